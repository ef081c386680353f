package Model.com;

import java.io.IOException;

public interface SerialEventInterface
{
    /**
     * This methode implements the default SerialEvent for a SerialDevice.
     * In the Project it handle the data which comes on a SerialPort
     * 
     * @param lokal300EventObject
     *            which contains all necessary informations.
     */
    public void sereialEventRecived(Lokal300EventObject lokal300EventObject);

    /**
     * This implemented methode can be use to handle a {@link SerialConnectionException}
     * 
     * @param ex
     *            which was called by some of the responsible methods.
     */
    public void fireSerialConnectionException(SerialConnectionException ex);

    /**
     * This implemented methode can be use to handle a {@link IOException}
     * 
     * @param ex
     *            or another ending Exception which must usually be treated separately.
     */
    public void fireIOException(IOException ex);

    /**
     * This implemented methode can be use to handle general Exceptions.
     * 
     * @param ex
     *            which was called by some of the responsible methods.
     */
    public void fireException(Exception ex);
}//end interface
