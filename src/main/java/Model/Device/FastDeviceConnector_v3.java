/*
 * Keeps the Geo, DM and list handling of FastDeviceConnector_v2 but reads H2 records of 31 bytes
 * instead of 29. It still takes the 12 level bytes from offset 2.
 */
package Model.Device;

import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.H2Messung;
import Model.Utilitie.AquaUtilities;
import Model.com.SerialIo.SerialIoEventConnection;

class FastDeviceConnector_v3 extends FastDeviceConnector_v2
{
	private static final int ADDR_H2 = 3993792;
	/**
	 * Hides the parent's 29-byte constant. Slot addresses and the length check below use 31.
	 */
	private static final int __H2_PARAMETER_LENGTH_F = 31;

	public FastDeviceConnector_v3(SerialIoEventConnection serialConnection) {
		super(serialConnection);
	}

	/**
	 * This method is redeclared because the parent's loadH2Data and parseH2DataF are private and
	 * cannot be overridden. Only this copy calls the 31-byte versions below.
	 */
	public H2Messung getOneH2Messung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
	    H2Messung result=null;
	    if ((num>=0)&&(num<21)){
	      byte [] data=loadH2Data(num);
	    	result=parseH2DataF(data,nr,name);
	    }
	    return result;
	  }

	private H2Messung parseH2DataF(byte[] data, String nr, String name) throws AquaM300SetAsciException {
		H2Messung result=null;
		int lenExpected=__H2_PARAMETER_LENGTH_F;
		if ((data!=null)&&(data.length==lenExpected)){
			result = new H2Messung(nr,name);
			  byte[] pegel=new byte[12];
			  int[] wordData=new int[6];
			  System.arraycopy(data, 2, pegel, 0, 12);
			  wordData=AquaUtilities.byteArrayToWordArray(pegel);
			  result.setMessWerte(wordData);
		}
		return result;	
	}

	private byte[] loadH2Data(int num) throws AquaM300CommunicationError {
	      byte[] dataAntwort=null;
	      if ((num>=0)&&(num<21)){
	        int dataSize;
	        int readAddr;
	        dataSize = __H2_PARAMETER_LENGTH_F;
	        readAddr=AquaUtilities.roundUp(ADDR_H2+__PAGE_SIZE,__PAGE_SIZE);
	        // With 31 bytes per slot, num = 2 now starts 62 bytes after the base.
	        readAddr+=dataSize*num;
	        dataAntwort=readFlash(readAddr,dataSize);
	      }
	      return dataAntwort;
	}
	
}
