package Model.com;

/**
 * This interface declare all methods an implemented object must be provide, to get access to <br>
 * the SerialPort of the system.
 * Through this interface it is possible to change the SerialPort-Access Class.
 */
public interface SerialEventConInterface
{
    /**                                      
     * The method return the SerialParameter Object which saved all SerialPort parameter.
     */
    public SerialParameterInterface getSerialParameterInterface();

    /**
     * This method send a single command to the given Serial Port Devicee.
     */
    public void write(final byte[] newCharacter);
    
    /**
     * Read all data which comes from the SerialPort.
     * If a enableSerialEventParameter is set to true, this method can not be use.
     */
    public int read(StringBuffer inputBuffer);
    
    /**
     * To recived every new SerialPort data which comes from the connected decive,
     * this value can be set to true. 
     */
    public void enableSerialEvent(final boolean enable);
    
    /**
     * To open the connection to the given SerialPort decive this methode should be called.
     * To guarantee that the connection is open and readable, <br>
     * it is essential to close before open any connection.
     * 
     * @throws SerialConnectionException will throw, if the connection can not be opened. 
     * 
     * @see #closeConnection()
     */
    public void openConnection() throws SerialConnectionException;

    /**
     * To close the connection to a given SerialPort Decvice this methode should be called.
     * If no SerialPort object or no open connection exists, the port is not touched. 
     */
    public void closeConnection();

    /**
     * This method check if the connection to a device is open or close.<br>
     * True if it open, otherwise false.
     */
    public boolean isOpen();
}//end interface
