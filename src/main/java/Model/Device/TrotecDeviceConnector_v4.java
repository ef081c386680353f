/*
 * Changes only the H2 record size, from 25 to 26 bytes, and inherits its parent's Geo, DM, index
 * and PWG handling. Since the parent's H2 helpers are private, getOneH2Messung is overridden to
 * call copies here. These copies use the 26-byte constant for both the stride and the length
 * check, while the level values are still the five two-byte words at offset 2.
 */
package Model.Device;

import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.H2Messung;
import Model.Utilitie.AquaUtilities;
import Model.com.SerialIo.SerialIoEventConnection;

public class TrotecDeviceConnector_v4 extends TrotecDeviceConnector_v3{
	
	private static final int ADDR_H2 = 0x3CF0C0;
	/**
	 * A 26-byte H2 record, so slot 3 now starts 78 bytes past the aligned start rather than 75.
	 */
	private static final int __H2_PARAMETER_LENGTH_T = 0x1A;

	public TrotecDeviceConnector_v4(SerialIoEventConnection serialConnection) throws AquaM300CommunicationError {
		super(serialConnection);
	}
	
	@Override
	public H2Messung getOneH2Messung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
		H2Messung result = null;
		if (num >= 0 && num < 21) {
			byte[] data = loadH2Data(num);
			result = parseH2DataT(data, nr, name);
		}
		return result;
	}
	
	private byte[] loadH2Data(int num) throws AquaM300CommunicationError {
		int readAddr = 0;
		byte[] dataAntwort = null;
		if (num >= 0 && num < 21) {
			final int dataSize = __H2_PARAMETER_LENGTH_T;
			readAddr = AquaUtilities.roundUp(ADDR_H2 + __PAGE_SIZE, __PAGE_SIZE);
			readAddr += __H2_PARAMETER_LENGTH_T * num;
			dataAntwort = readFlash(readAddr, dataSize);
		}
		return dataAntwort;
	}
	
	/**
	 * A reply must be exactly 26 bytes, and bytes outside offsets 2 to 11 are not read.
	 */
	private H2Messung parseH2DataT(byte[] data, String nr, String name) throws AquaM300SetAsciException {
		H2Messung result = null;
		final int lenExpected = __H2_PARAMETER_LENGTH_T;
		if (data != null && data.length == lenExpected) {
			result = new H2Messung(nr, name);
			byte[] pegel = new byte[10];
			int[] wordData = new int[5];
			System.arraycopy(data, 2, pegel, 0, 10);
			wordData = AquaUtilities.byteArrayToWordArray(pegel);
			result.setMessWerte(wordData);
		}
		return result;
	}

}
