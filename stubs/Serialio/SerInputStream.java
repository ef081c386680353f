/*
 * Stand-in for Serialio.SerInputStream of the commercial serial library "Serialio"
 * (not available). Only the members the program calls; reads through SerialPortLocal
 * (com.fazecast:jSerialComm).
 */
package Serialio;

import java.io.IOException;

/**
 * Reads the received bytes of an open serial port.
 */
public class SerInputStream
{
    private SerialPortLocal port;

    public SerInputStream(SerialPortLocal port) throws IOException
    {
        if (port == null || !port.isOpen())
        {
            throw new IOException("Serial port is not open");
        }
        this.port = port;
    }

    /**
     * @return the number of bytes that can be read without waiting
     */
    public int available() throws IOException
    {
        return port.bytesAvailable();
    }

    /**
     * Reads up to buffer.length bytes.
     * @return the number of bytes read
     */
    public int read(byte[] buffer) throws IOException
    {
        return port.readBytes(buffer, buffer.length);
    }
}
