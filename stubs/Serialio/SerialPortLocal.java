/*
 * Stand-in for Serialio.SerialPortLocal of the commercial serial library "Serialio"
 * (not available). Only the members the program calls; the port itself is opened,
 * configured, written and read through com.fazecast:jSerialComm.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

/**
 * A local serial port. The same object may be opened and closed several times.
 */
public class SerialPortLocal
{
    private SerialConfig config;
    private SerialPort port;
    private int timeoutRx = 0;
    private int timeoutTx = 0;

    public SerialPortLocal()
    {
    }

    /**
     * @return the names of the serial ports of this machine
     */
    public static String[] getPortList() throws IOException
    {
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for (int i = 0; i < ports.length; i++)
        {
            names[i] = ports[i].getSystemPortName();
        }
        return names;
    }

    public void setConfig(SerialConfig config)
    {
        this.config = config;
    }

    public void open() throws IOException
    {
        if (config == null)
        {
            throw new IOException("No configuration for the serial port");
        }
        SerialPort newPort = SerialPort.getCommPort(config.getPortNameString());
        newPort.setComPortParameters(SerialConfig.BIT_RATES[config.getBitRate()], config.getDataBits() + 5,
                config.getStopBits() == 1 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT, toParity(config.getParity()));
        newPort.setFlowControl(toFlowControl(config.getHandshake()));
        if (!newPort.openPort())
        {
            throw new IOException("Serial port " + config.getPortNameString() + " cannot be opened");
        }
        port = newPort;
        applyTimeouts();
    }

    public boolean isOpen()
    {
        return port != null && port.isOpen();
    }

    public void close() throws IOException
    {
        if (port != null && !port.closePort())
        {
            throw new IOException("Serial port " + port.getSystemPortName() + " cannot be closed");
        }
    }

    public void setDTR(boolean on)
    {
        if (isOpen())
        {
            if (on)
            {
                port.setDTR();
            }
            else
            {
                port.clearDTR();
            }
        }
    }

    public void setTimeoutRx(int milliSeconds)
    {
        timeoutRx = milliSeconds;
        applyTimeouts();
    }

    public void setTimeoutTx(int milliSeconds)
    {
        timeoutTx = milliSeconds;
        applyTimeouts();
    }

    public void putData(byte[] data) throws IOException
    {
        checkOpen();
        int written = 0;
        while (written < data.length)
        {
            int count = port.writeBytes(data, data.length - written, written);
            if (count < 0)
            {
                throw new IOException("Writing to the serial port failed");
            }
            written += count;
        }
    }

    public void putByte(byte data) throws IOException
    {
        putData(new byte[] {data});
    }

    /**
     * Waits until all written bytes have left the port.
     */
    public void txDrain() throws IOException
    {
        checkOpen();
        while (port.bytesAwaitingWrite() > 0)
        {
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException ex)
            {
                throw new IOException(ex);
            }
        }
    }

    /**
     * Discards the received bytes that have not been read yet.
     */
    public void rxFlush() throws IOException
    {
        byte[] buffer = new byte[256];
        int available;
        while ((available = bytesAvailable()) > 0)
        {
            readBytes(buffer, Math.min(available, buffer.length));
        }
    }

    /**
     * Discards the bytes that have been written but not sent yet.
     */
    public void txFlush() throws IOException
    {
        checkOpen();
        if (port.bytesAwaitingWrite() > 0 && !port.flushIOBuffers())
        {
            throw new IOException("Flushing the serial port failed");
        }
    }

    int bytesAvailable() throws IOException
    {
        checkOpen();
        int available = port.bytesAvailable();
        if (available < 0)
        {
            throw new IOException("Reading from the serial port failed");
        }
        return available;
    }

    int readBytes(byte[] buffer, int length) throws IOException
    {
        checkOpen();
        int count = port.readBytes(buffer, length);
        if (count < 0)
        {
            throw new IOException("Reading from the serial port failed");
        }
        return count;
    }

    private void checkOpen() throws IOException
    {
        if (!isOpen())
        {
            throw new IOException("Serial port is not open");
        }
    }

    private void applyTimeouts()
    {
        if (port != null)
        {
            port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, timeoutRx, timeoutTx);
        }
    }

    private static int toParity(int parity)
    {
        switch (parity)
        {
            case 1:
                return SerialPort.ODD_PARITY;
            case 2:
                return SerialPort.EVEN_PARITY;
            default:
                return SerialPort.NO_PARITY;
        }
    }

    private static int toFlowControl(int handshake)
    {
        int result = SerialPort.FLOW_CONTROL_DISABLED;
        if ((handshake & 0x10) != 0)
        {
            result |= SerialPort.FLOW_CONTROL_RTS_ENABLED;
        }
        if ((handshake & 0x20) != 0)
        {
            result |= SerialPort.FLOW_CONTROL_CTS_ENABLED;
        }
        if ((handshake & 0x40) != 0)
        {
            result |= SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED;
        }
        if ((handshake & 0x80) != 0)
        {
            result |= SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
        }
        return result;
    }
}
