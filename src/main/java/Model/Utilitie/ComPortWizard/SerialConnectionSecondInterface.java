/*
 * Operations of a serial connection: open and close it, set a timeout, write bytes, and get
 * incoming data through a StringBuffer or a registered SerialDataAvailable object.
 */
package Model.Utilitie.ComPortWizard;

import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialDataAvailable;

import java.io.IOException;

public interface SerialConnectionSecondInterface {
	public void writeData(final byte[] ausgehendeDaten) throws IOException;
	public StringBuffer getDataBuffer() ;
	public void setSerialDataAvailableObject(SerialDataAvailable serialDataAvailableObject);

	public void setConnectionTimeout(int timeOut);
	public int getConnectionTimeout();
	
	/**
	 * Opening can fail with the checked SerialConnectionException, while writeData reports its
	 * failures as IOException instead.
	 */
	public void openConnection() throws SerialConnectionException;
	
	public boolean isOpen();
	
	public void closeConnection();
	
}
