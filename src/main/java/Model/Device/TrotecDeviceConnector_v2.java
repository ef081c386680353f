/*
 * Reads stored measurements from device flash over a serial connection and turns the raw bytes
 * into H2, Geo and DM measurement objects. getMessList reads the index block at a type's base
 * address to find which slots hold data. There are 21 slots: an autosave slot 0 plus slots 1 to
 * 20. The getOne methods then read one fixed-size record per slot from the page-aligned area after
 * that base and parse it at fixed byte offsets. All flash access goes through the inherited
 * readFlash, and a slot number outside 0 to 20 yields null rather than an exception.
 */
package Model.Device;

import Model.DMMessung;
import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.GeoMessung;
import Model.H2Messung;
import Model.MessListItem;
import Model.Utilitie.AquaUtilities;
import Model.com.SerialIo.SerialIoEventConnection;

import java.util.Vector;

/**
 * Package-private, so outside Model.Device it is reached only through its public subclasses.
 */
class TrotecDeviceConnector_v2 extends AbstactDeviceConnector {
	
	/**
	 * Base address of each measurement type's index block, read by getMessList; the records of
	 * that type are laid out from a page boundary beyond it.
	 */
	private static final int ADDR_H2 = 0x3CF0C0;
	private static final int ADDR_GEO = 0x3CF900;
	private static final int ADDR_DM = 0x3D17F0;

	/**
	 * Byte size of one record's parameters in each layout; Geo and DM records are followed
	 * directly by a spectrum of __FFT_SPEKTRUM_LENGTH bytes, so their stride is the sum.
	 */
	private static final int __H2_PARAMETER_LENGTH_T = 0x19;
	private static final int __GEO_PARAMETER_LENGTH_T = 0x3A;
	private static final int __DM_PARAMETER_LENGTH = 0x27B;
	private static final int __FFT_SPEKTRUM_LENGTH = 0x82;
	/**
	 * Number of bytes read for an index block, 446, which covers the flag bytes, five-byte numbers
	 * and 15-byte dates of slots up to 20.
	 */
	private static final int __SAVE_LOAD_PARAMETER_LENGTH = 0x1BE;

	public TrotecDeviceConnector_v2(SerialIoEventConnection serialConnection) {
		super(serialConnection);
	}

	/**
	 * Returns null for a slot outside 0 to 20, and also when the read yields no data or a record
	 * of the wrong length.
	 */
	@Override
	public H2Messung getOneH2Messung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
		H2Messung result = null;
		if (num >= 0 && num < 21){
			byte[] data = loadH2Data(num);
			result = parseH2DataT(data, nr, name);
		}
		return result;
	}
	
	/**
	 * Accepts only a record of exactly 25 bytes; the ten bytes from offset 2 become five values
	 * via byteArrayToWordArray, two bytes per value.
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
	
	private byte[] loadH2Data(int num) throws AquaM300CommunicationError {
		int readAddr = 0;
		byte[] dataAntwort = null;
		if (num >= 0 && num < 21) {
			final int dataSize = __H2_PARAMETER_LENGTH_T;
			// records start at the next 528-byte boundary
			readAddr = AquaUtilities.roundUp(ADDR_H2 + __PAGE_SIZE, __PAGE_SIZE);
			// Records are packed back to back, so slot 3 starts 3 * 25 = 75 bytes past the aligned
			// start.
			readAddr += __H2_PARAMETER_LENGTH_T * num;
			dataAntwort = readFlash(readAddr, dataSize);
		}
		return dataAntwort;
	}

	private byte[] loadGeoData(int num) throws AquaM300CommunicationError {
		int readAddr = 0;
		byte[] dataAntwort = null;
		if (num >= 0 && num < 21) {
			// Each Geo record is 58 parameter bytes plus 130 spectrum bytes, a 188-byte stride, so
			// slot 2 begins 376 bytes into the area.
			final int dataSize = __GEO_PARAMETER_LENGTH_T + __FFT_SPEKTRUM_LENGTH;
			readAddr = AquaUtilities.roundUp(ADDR_GEO + __PAGE_SIZE, __PAGE_SIZE);
			readAddr += dataSize * num;
			dataAntwort = readFlash(readAddr, dataSize);
		}
		return dataAntwort;
	}

	private GeoMessung parseGeoData(byte[] data, String nr, String name) throws AquaM300SetAsciException {
		GeoMessung result = null;
		final int lenExpected = __GEO_PARAMETER_LENGTH_T + __FFT_SPEKTRUM_LENGTH;
		if (data != null && data.length == lenExpected) {
			result = new GeoMessung(nr, name);
			byte[] minPegel = new byte[10];
			byte[] leckFreq = new byte[10];
			byte[] smartFreq = new byte[10];
			byte[] smartPeg = new byte[10];
			byte[] hp = new byte[2];
			byte[] tp = new byte[2];
			byte[] smf = new byte[2];
			byte[] fft = new byte[__FFT_SPEKTRUM_LENGTH];

			// init array with -1 (0xFF);
			AquaUtilities.initarray(minPegel, -1);
			AquaUtilities.initarray(leckFreq, -1);
			AquaUtilities.initarray(smartFreq, -1);
			AquaUtilities.initarray(smartPeg, -1);
			AquaUtilities.initarray(fft, -1);

			// The stored byte is one less than the entry count: a value of 4 copies five bytes
			// from each ten-byte block, and unused entries keep the -1 filler.
			byte lnr = (byte)(data[0x38] + 1);
			byte state = data[0x39];
			// Spectrum maximum frequency, high-pass and low-pass values are two-byte fields taken
			// whatever the state byte holds.
			System.arraycopy(data, 0x05, smf, 0, 2);
			System.arraycopy(data, 0x0C, hp, 0, 2);
			System.arraycopy(data, 0x0E, tp, 0, 2);
			// Level, frequency and spectrum data are copied only when the state byte is 0x0E;
			// otherwise the object carries the -1 filled arrays.
			if (state == 0x0E) {
				System.arraycopy(data, 0x10, minPegel, 0, lnr);
				System.arraycopy(data, 0x1A, leckFreq, 0, lnr);
				System.arraycopy(data, 0x24, smartFreq, 0, lnr);
				System.arraycopy(data, 0x2E, smartPeg, 0, lnr);
				System.arraycopy(data, __GEO_PARAMETER_LENGTH_T, fft, 0, __FFT_SPEKTRUM_LENGTH);
			}
			result.setMinPegel(minPegel);
			result.setLeckFreq(leckFreq);
			result.setSmartFreq(smartFreq);
			result.setSmartPeg(smartPeg);
			result.setSpek_Max_Frequenz(AquaUtilities.byteArrayToInt(smf));
			result.setHochpassFilter(AquaUtilities.byteArrayToInt(hp));
			result.setTiefpassFilter(AquaUtilities.byteArrayToInt(tp));
			result.setFftSpektrum(fft);
		}
		return result;
	}

	/**
	 * Pairs this class's private loadGeoData and parseGeoData; because they are private, a
	 * subclass with another record layout must override this method to reach its own versions.
	 */
	@Override
	public GeoMessung getOneGeoMessung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
		GeoMessung result = null;
		if (num >= 0 && num < 21){
			byte[] data = loadGeoData(num);
			result = parseGeoData(data, nr, name);
		}

		return result;
	}

	@Override
	public DMMessung getOneDMMessung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
		DMMessung result = null;

		if (num >= 0 && num < 21) {
			int readAddr = 0;
			// DM records are 635 parameter bytes plus a 130-byte spectrum, a 765-byte stride, so
			// slot 1 begins 765 bytes past the aligned start.
			readAddr = AquaUtilities.roundUp(ADDR_DM + __PAGE_SIZE, __PAGE_SIZE);
			readAddr += (__DM_PARAMETER_LENGTH + __FFT_SPEKTRUM_LENGTH) * num;
			final int dataSize = __DM_PARAMETER_LENGTH + __FFT_SPEKTRUM_LENGTH;
			byte[] dataAntwort = readFlash(readAddr, dataSize);
			
			if (dataAntwort != null) {
				result = new DMMessung(nr, name);
				byte[] pegel = new byte[310];
				byte[] farben = new byte[310];
				byte[] smf = new byte[2];
				byte[] hp = new byte[2];
				byte[] tp = new byte[2];
				byte[] fft = new byte[__FFT_SPEKTRUM_LENGTH];
				// Layout: high-pass at 0x01, low-pass at 0x03, max frequency at 0x07, then 310
				// level bytes from 0x09 and 310 bytes for setPegelFarbe from 0x13F, so the two
				// tables end at 0x274, and the spectrum starts right after the parameters at
				// 0x27B.
				System.arraycopy(dataAntwort, 0x01, hp, 0, 2);
				System.arraycopy(dataAntwort, 0x03, tp, 0, 2);
				System.arraycopy(dataAntwort, 0x07, smf, 0, 2);
				System.arraycopy(dataAntwort, 0x09, pegel, 0, 310);
				System.arraycopy(dataAntwort, 0x13F, farben, 0, 310);
				System.arraycopy(dataAntwort, __DM_PARAMETER_LENGTH, fft, 0, __FFT_SPEKTRUM_LENGTH);

				// Single byte two places before the spectrum, passed to setNummerMessdauer.
				byte nrMessdauer = dataAntwort[0x279];
				result.setPegelWerte(pegel);
				result.setPegelFarbe(farben);
				result.setSpek_Max_Frequenz(AquaUtilities.byteArrayToInt(smf));
				result.setHochpassFilter(AquaUtilities.byteArrayToInt(hp));
				result.setTiefpassFilter(AquaUtilities.byteArrayToInt(tp));
				result.setFftSpektrum(fft);
				result.setNummerMessdauer(nrMessdauer);
			}
		}
		
		return result;
	}

	/**
	 * This layout has no PWG level data; the subclass that parses it returns true.
	 */
	@Override
	public boolean isPWGSupported() {
		return false;
	}

	/**
	 * messType 0, 1 and 2 select the H2, Geo and DM index blocks; any other value throws before
	 * any flash read.
	 */
	@Override
	public Vector<MessListItem> getMessList(int messType) throws AquaM300CommunicationError {
		Vector<MessListItem> messList = new Vector<MessListItem>();
		int readAddr = -1;
		switch (messType) {
		case 0: {
			readAddr = ADDR_H2;
			break;
		}
		case 1: {
			readAddr = ADDR_GEO;
			break;
		}
		case 2: {
			readAddr = ADDR_DM;
			break;
		}
		}
		if (readAddr == -1) {
			throw new AquaM300CommunicationError("Wrong parameter!");
		}
		final int dataSize = __SAVE_LOAD_PARAMETER_LENGTH;
		byte[] dataAntwort = readFlash(readAddr, dataSize);
		if (dataAntwort != null) {
			byte[] stringNr = new byte[5];
			byte[] stringDate = new byte[15];

			// Byte 1 flags the autosave slot, which is listed with the label "Autosave", number
			// "0" and index 0.
			if (dataAntwort[1] == 0x01) {
				messList.add(new MessListItem("Autosave", "0", 0, messType));
			}
			// Slot i is in use when byte i + 1 is 0x01; its number is the five bytes at 22 + i * 5
			// and its date the 15 bytes at 127 + i * 15, e.g. slot 20 reads 122 to 126 and 427 to
			// 441, inside the 446-byte block.
			for (int i = 1; i < 21; i++) {
				if (dataAntwort[i + 1] == 0x01) {
					System.arraycopy(dataAntwort, 22 + i * 5, stringNr, 0, 5);
					System.arraycopy(dataAntwort, 127 + i * 15, stringDate, 0, 15);
					// Each string ends at the zero byte position indexInArray reports; the date
					// becomes the item label, and the slot index i matches the num accepted by the
					// getOne methods.
					messList.add(new MessListItem(new String(stringDate, 0, AquaUtilities.indexInArray(stringDate, 0)), new String(stringNr, 0, AquaUtilities.indexInArray(stringNr, 0)), i, messType));
				}
			}
		}
		return messList;
	}
}
