/*
 * Reads Geo records in a longer layout that adds PWG level data, keeping its parent's H2 and DM
 * handling and index reading unchanged. Its getOneGeoMessung override routes to private load and
 * parse methods sized for 72 parameter bytes plus the 130-byte spectrum, and isPWGSupported
 * reports true.
 */
package Model.Device;

import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.GeoMessung;
import Model.Utilitie.AquaUtilities;
import Model.com.SerialIo.SerialIoEventConnection;

public class TrotecDeviceConnector_v3 extends TrotecDeviceConnector_v2 {

	/**
	 * These hide the parent constants of the same names, which are private there; the Geo
	 * parameter block grows from 0x3A to 0x48 bytes.
	 */
	private static final int ADDR_GEO = 0x3CF900;

	private static final int __GEO_PARAMETER_LENGTH_T = 0x48;
	private static final int __FFT_SPEKTRUM_LENGTH = 0x82;

	public TrotecDeviceConnector_v3(SerialIoEventConnection serialConnection) throws AquaM300CommunicationError {
		super(serialConnection);
	}

	/**
	 * Same addressing as the parent with a 202-byte stride, so slot 2 starts 404 bytes into the
	 * aligned area.
	 */
	private byte[] loadGeoData(int num) throws AquaM300CommunicationError {
		int readAddr = 0;
		byte[] dataAntwort = null;
		if (num >= 0 && num < 21) {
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
			int[] intPegel;
			// The entry count is capped at ten so the copies below stay within the ten-byte target
			// arrays.
			byte lnr = (byte) (data[0x38] + 1);
			if (lnr > 10) {
				lnr = 10;
			}
			byte state = data[0x39];
			byte pnr = data[0x46];
			byte pwgState = data[0x47];
			byte[] minPegel = new byte[10];
			byte[] leckFreq = new byte[10];
			byte[] smartFreq = new byte[10];
			byte[] smartPeg = new byte[10];
			byte[] bytePegel = new byte[10];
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

			// Unlike the parent, the filter and max-frequency fields are also read only for state
			// 0x0E; otherwise they stay zero bytes.
			if (state == 0x0E) {
				System.arraycopy(data, 0x05, smf, 0, 2);
				System.arraycopy(data, 0x0C, hp, 0, 2);
				System.arraycopy(data, 0x0E, tp, 0, 2);
				System.arraycopy(data, 0x10, minPegel, 0, lnr);
				System.arraycopy(data, 0x1A, leckFreq, 0, lnr);
				System.arraycopy(data, 0x24, smartFreq, 0, lnr);
				System.arraycopy(data, 0x2E, smartPeg, 0, lnr);
				System.arraycopy(data, __GEO_PARAMETER_LENGTH_T, fft, 0, __FFT_SPEKTRUM_LENGTH);
			}
			// The PWG count byte is also stored one less than the count and capped at ten: a
			// stored 3 copies four level bytes from 0x3C, and entries 4 to 9 of the converted
			// array are then overwritten with -1.
			pnr++;
			if (pnr > 10) {
				pnr = 10;
			}
			if (pwgState == 0x0E) {
				System.arraycopy(data, 0x3C, bytePegel, 0, pnr);
				intPegel = AquaUtilities.byteArrayToIntArray(bytePegel, false);
				for (int i = pnr; i < 10; i++) {
					intPegel[i] = -1;
				}
			} else {
				// Without a 0x0E PWG state, all ten PWG levels are -1.
				intPegel = new int[10];
				AquaUtilities.initarray(intPegel, -1);
			}
			result.setMinPegel(minPegel);
			result.setLeckFreq(leckFreq);
			result.setSmartFreq(smartFreq);
			result.setSmartPeg(smartPeg);
			result.setPwgPegel(intPegel);
			result.setSpek_Max_Frequenz(AquaUtilities.byteArrayToInt(smf));
			result.setHochpassFilter(AquaUtilities.byteArrayToInt(hp));
			result.setTiefpassFilter(AquaUtilities.byteArrayToInt(tp));
			result.setFftSpektrum(fft);
		}
		return result;
	}

	@Override
	public GeoMessung getOneGeoMessung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
		GeoMessung result = null;
		if (num >= 0 && num < 21) {
			byte[] data = loadGeoData(num);
			result = parseGeoData(data, nr, name);
		}
		return result;
	}

	/**
	 * Reports the PWG levels this layout parses; the v4 connector inherits this.
	 */
	@Override
	public boolean isPWGSupported() {
		return true;
	}

}
