/*
 * Event delivered to SerialIoPortEventListener, holding its source, an int read value and the byte
 * buffer reference exactly as passed in.
 */
package Model.com.SerialIo;

import java.util.EventObject;

public class SerialIoPortEvent extends EventObject
{
    private int readedByte;

    private byte[] buffer;
    
    public SerialIoPortEvent(Object source, int readedByte, byte[] buffer)
    {
        super(source);
        this.readedByte = readedByte;
        this.buffer = buffer;
    }

    public int getReadedByte()
    {
        return readedByte;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

}
