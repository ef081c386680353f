/*
 * Callback through which SerialIoPortEvent instances reach their receivers.
 */
package Model.com.SerialIo;

public interface SerialIoPortEventListener
{
    public void serialEvent(SerialIoPortEvent serialPortEvent);
}
