/*
 * Stand-in for Serialio.SerialConfig of the commercial serial library "Serialio"
 * (not available). Only the members the program calls; the values are handed to
 * com.fazecast:jSerialComm by SerialPortLocal.
 */
package Serialio;

/**
 * Settings of a serial port in the index form the program uses:
 * bit rate 0..13 = 110..460800 baud, data bits 0..3 = 5..8, stop bits 0 = 1, 1 = 2,
 * parity 0 none, 1 odd, 2 even, handshake as bit mask (0x10 RTS, 0x20 CTS, 0x40 XON in, 0x80 XON out).
 */
public class SerialConfig
{
    static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800};

    private String portName;
    private int bitRate = 7;
    private int dataBits = 3;
    private int stopBits = 0;
    private int parity = 0;
    private int handshake = 0;

    public SerialConfig(String portName)
    {
        this.portName = portName;
    }

    public String getPortNameString()
    {
        return portName;
    }

    public int getBitRate()
    {
        return bitRate;
    }

    public void setBitRate(int bitRate)
    {
        this.bitRate = bitRate;
    }

    public int getDataBits()
    {
        return dataBits;
    }

    public void setDataBits(int dataBits)
    {
        this.dataBits = dataBits;
    }

    public int getStopBits()
    {
        return stopBits;
    }

    public void setStopBits(int stopBits)
    {
        this.stopBits = stopBits;
    }

    public int getParity()
    {
        return parity;
    }

    public void setParity(int parity)
    {
        this.parity = parity;
    }

    public int getHandshake()
    {
        return handshake;
    }

    public void setHandshake(int handshake)
    {
        this.handshake = handshake;
    }
}
