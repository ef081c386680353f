package Model.com.SerialIo;

/**
 * This interface is used if data is available on the comport<br>
 * the implementation which is called, is called by the parameter {@link SerialIoEventConnection#setSerialDataAvailableObject(SerialDataAvailable)}
 * result: void onSerialDataAvailable(true)
 */
public interface SerialDataAvailable
{
    /**
    This implementation is called if data is available in the StringBuffer which calls {@link SerialIoEventConnection#getDataBuffer()}
    @param result: if data is here the parameter ser to true otherwise false
    */
    public abstract void onSerialDataAvailable(Object sender, boolean result);
}
