/*
 * Holds one geophone measurement on top of the FFT measurement base class: four byte arrays
 * (minimum levels, leak frequencies, smart frequency and smart level spectra) and an int array of
 * PWG levels. getAsciInfo appends the four byte arrays to the base class text. setAsciInfo reads
 * them back after handing every earlier section to the base class. Both directions tie each array
 * to MAX_ANZ entries, and the PWG array takes part in neither serialisation nor toString.
 */
package Model;

import Model.Exceptions.AquaM300SetAsciException;
import Model.Utilitie.Tokenizer;

/**
 * Klasse
 * 
 * Beschreibung Datencontainer der Messwerte eines Geofons
 */
public class GeoMessung extends AbsFftMessung {
	/**
	 * MaximumValue of measurement fields.
	 */
	private static final int MAX_ANZ = 10;

	/**
	 * Array mit Minimalwerten.
	 */
	private byte[] minPegel;

	/**
	 * Array mit Leckfrequenzen.
	 */
	private byte[] leckFreq;

	/**
	 * Array mit Frequenzspektrum.
	 */
	private byte[] smartFreq;

	/**
	 * Array mit Pegelspektrum.
	 */
	private byte[] smartPeg;

	/**
	 * PWG levels are kept only in memory, since getAsciInfo, setAsciInfo and toString never touch
	 * them.
	 */
	private int[] pwgPegel;

	public GeoMessung() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param stringNr
	 * @param stringDate
	 * @throws AquaM300SetAsciException
	 */
	public GeoMessung(String stringNr, String stringDate)
			throws AquaM300SetAsciException {
		super(stringNr, stringDate);
	}

	/**
	 * Method getMinPegel.
	 * 
	 * @return byte[]
	 */
	public byte[] getMinPegel() {
		return minPegel;
	}

	/**
	 * Method setMinPegel.
	 * 
	 * @param Pegel
	 */
	public void setMinPegel(byte[] Pegel) {
		minPegel = Pegel;
	}

	/**
	 * Method getLeckFreq.
	 * 
	 * @return byte[]
	 */
	public byte[] getLeckFreq() {
		return leckFreq;
	}

	/**
	 * Method setLeckFreq.
	 * 
	 * @param LeckFreq
	 */
	public void setLeckFreq(byte[] LeckFreq) {
		leckFreq = LeckFreq;
	}

	/**
	 * Method setSmartFreq.
	 * 
	 * @param SmartFreq
	 */
	public void setSmartFreq(byte[] SmartFreq) {
		smartFreq = SmartFreq;
	}

	/**
	 * Method getSmartFreq.
	 * 
	 * @return byte[]
	 */
	public byte[] getSmartFreq() {
		return smartFreq;
	}

	/**
	 * Method getSmartPeg.
	 * 
	 * @return byte[]
	 */
	public byte[] getSmartPeg() {
		return smartPeg;
	}

	/**
	 * Method setSmartPeg.
	 * 
	 * @param SmartPeg
	 */
	public void setSmartPeg(byte[] SmartPeg) {
		smartPeg = SmartPeg;
	}

	/**
	 * Method getMaxAnz.
	 * 
	 * @return int
	 */
	public static int getMaxAnz() {
		return MAX_ANZ;
	}

	/**
	 * Method getAsciInfo.
	 * 
	 * @return String
	 * 
	 * @see Model.AbsMessung#getAsciInfo()
	 */
	public String getAsciInfo() {
		// All four byte arrays must be set, since their lengths are read without a null check.
		// After the leading MAX_ANZ entry, each array is written as its length followed by its
		// values, every item closed by '|', with arrays separated by '|#|' and the whole closed by
		// '|#~#|'. Bytes are written signed, so a stored 200 appears as -56, and setAsciInfo masks
		// it back to the same byte.
		StringBuffer result = new StringBuffer(super.getAsciInfo());
		result.append(MAX_ANZ).append("|#|");
		result.append(minPegel.length).append("|");
		for (int i = 0; i < minPegel.length; i++) {
			result.append(minPegel[i]).append("|");
		}

		result.append("|#|");
		result.append(leckFreq.length).append("|");
		for (int i = 0; i < leckFreq.length; i++) {
			result.append(leckFreq[i]).append("|");
		}

		result.append("|#|");
		result.append(smartFreq.length).append("|");
		for (int i = 0; i < smartFreq.length; i++) {
			result.append(smartFreq[i]).append("|");
		}

		result.append("|#|");
		result.append(smartPeg.length).append("|");
		for (int i = 0; i < smartPeg.length; i++) {
			result.append(smartPeg[i]).append("|");
		}

		result.append("|#~#|");
		return result.toString();
	}

	/**
	 * Method setAsciInfo.
	 * 
	 * @param infoString
	 * @throws AquaM300SetAsciException
	 * 
	 * @see Model.AbsMessung#setAsciInfo(String)
	 */
	public void setAsciInfo(String infoString) throws AquaM300SetAsciException {
		try {
			Tokenizer tokens = new Tokenizer(infoString.trim(), "|#~#|");// String
			// sections
			StringBuffer superString = new StringBuffer();
			// Every section before the last belongs to the base class and is rejoined with the
			// separator it was split on; the last section is the geophone part.
			for (int i = 0; i < tokens.countTokens() - 1; i++) {
				superString.append(tokens.nextToken()).append("|#~#|");
			}
			super.setAsciInfo(superString.toString());

			// Exactly five parts are expected: the MAX_ANZ header followed by the four arrays in
			// the order getAsciInfo writes them.
			Tokenizer teilTokens = new Tokenizer(tokens.nextToken(), "|#|");// teilTokens
			// =MaxAnz,MinPeg,LeckFrq,SmF,SmP
			if (teilTokens.countTokens() != 5) {
				throw new AquaM300SetAsciException("Geo String Error");
			}

			// Text written with a different field count is rejected rather than read with
			// mismatched sizes.
			int help = new Integer(teilTokens.nextToken()).intValue();// Anzahl
																	  // MaxAnz
			if (help != MAX_ANZ) {
				throw new AquaM300SetAsciException("Unsupported string (Geo)");
			}

			// get Values String Nr2
			// Anzahl (MinPegel)|Werte1|Werte2|...|
			Tokenizer wertTokens = new Tokenizer(teilTokens.nextToken(), "|");// Wert1|Wert2|Wert3
			Integer wertCount = new Integer(wertTokens.nextToken());// Anzahl
			// After the count token is taken, countTokens must equal the declared count plus one,
			// and the count itself must be MAX_ANZ; the same check guards all four arrays.
			if (wertTokens.countTokens() != (wertCount.intValue() + 1)
					|| wertCount.intValue() != MAX_ANZ) {
				throw new AquaM300SetAsciException("Geo Values String Nr2 Error");
			}
			// An existing array is refilled in place instead of replaced, so one set earlier must
			// hold at least MAX_ANZ entries, or the index error is rethrown as a parse error.
			if (minPegel == null) minPegel = new byte[wertCount.intValue()];
			for (int i = 0; i < wertCount.intValue(); i++) {
				help = new Integer(wertTokens.nextToken()).intValue();// minPegel
				// Only the low eight bits are kept: 300 becomes 44, and -56 masks to 200, which
				// casts back to the byte -56.
				minPegel[i] = (byte) (help & 0xFF);
			}

			// get Values String Nr3 (LeckFreq)
			wertTokens = new Tokenizer(teilTokens.nextToken(), "|");// Wert1|Wert2
			wertCount = new Integer(wertTokens.nextToken());// Anzahl

			if (wertTokens.countTokens() != (wertCount.intValue() + 1)
					|| wertCount.intValue() != MAX_ANZ) {
				throw new AquaM300SetAsciException("Geo Values String Nr3 Error");
			}
			if (leckFreq == null) leckFreq = new byte[wertCount.intValue()];
			for (int i = 0; i < wertCount.intValue(); i++) {
				help = new Integer(wertTokens.nextToken()).intValue();// LeckFreq
				leckFreq[i] = (byte) (help & 0xFF);
			}

			// get Values String Nr4 (SmartFreq)
			wertTokens = new Tokenizer(teilTokens.nextToken(), "|");// Wert1|Wert2
			wertCount = new Integer(wertTokens.nextToken());// Anzahl
			if (wertTokens.countTokens() != (wertCount.intValue() + 1)
					|| wertCount.intValue() != MAX_ANZ) {
				throw new AquaM300SetAsciException("Geo Values String Nr4 Error");
			}
			if (smartFreq == null) smartFreq = new byte[wertCount.intValue()];
			for (int i = 0; i < wertCount.intValue(); i++) {
				help = new Integer(wertTokens.nextToken()).intValue();// SmartFreq
				smartFreq[i] = (byte) (help & 0xFF);
			}

			// get Values String Nr5 (SmartPeg)
			wertTokens = new Tokenizer(teilTokens.nextToken(), "|");// Wert1|Wert2
			wertCount = new Integer(wertTokens.nextToken());// Anzahl

			if (wertTokens.countTokens() != (wertCount.intValue() + 1)
					|| wertCount.intValue() != MAX_ANZ) {
				throw new AquaM300SetAsciException("Geo Values String Nr5 Error");
			}
			if (smartPeg == null) smartPeg = new byte[wertCount.intValue()];
			for (int i = 0; i < wertCount.intValue(); i++) {
				help = new Integer(wertTokens.nextToken()).intValue();// SmartPeg
				smartPeg[i] = (byte) (help & 0xFF);
			}
		} catch (Exception ex) {
			// Any failure leaves as AquaM300SetAsciException carrying the original message,
			// whether it is one of the explicit errors above, a non-numeric token or a missing
			// token. Arrays filled before the failure keep their new values.
			throw new AquaM300SetAsciException(ex.getMessage());
		}
	}

	/**
	 * Method toString.
	 * 
	 * @return String
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer(super.toString());
		temp.append("\n");

		// Unlike getAsciInfo, this skips null arrays, so a partly filled measurement can still be
		// printed.
		if (minPegel != null) {
			temp.append("MinPegel: ");
			for (int i = 0; i < minPegel.length; i++) {
				temp.append(minPegel[i]).append(", ");
			}
			temp.append("\n");
		}
		if (leckFreq != null) {
			temp.append("LeckFreq: ");
			for (int i = 0; i < leckFreq.length; i++) {
				temp.append(leckFreq[i]).append(", ");
			}
			temp.append("\n");
		}
		if (smartFreq != null) {
			temp.append("SmartFreq: ");
			for (int i = 0; i < smartFreq.length; i++) {
				temp.append(smartFreq[i]).append(", ");
			}
			temp.append("\n");
		}
		if (smartPeg != null) {
			temp.append("SmartPegel: ");
			for (int i = 0; i < smartPeg.length; i++) {
				temp.append(smartPeg[i]).append(", ");
			}
			temp.append("\n");
		}
		// Filter settings, date and FFT spectrum come from the base class getters.
		temp.append("TP: ").append(getTiefpassFilter()).append("; \n");
		temp.append("HP: ").append(getHochpassFilter()).append("; \n");

		if (getMessDatum() != null) {
			temp.append("Datum: ").append(getMessDatum()).append("; \n");
		}

		if (getFftSpektrum() != null) {
			temp.append("FFT Spektrum: ");
			for (int i = 0; i < getFftSpektrum().length; i++) {
				temp.append(getFftSpektrum()[i]).append(", ");
			}
			temp.append("\n");
		}
		return temp.toString();
	}

	public int[] getPwgPegel() {
		return pwgPegel;
	}

	public void setPwgPegel(int[] pwgPegel) {
		this.pwgPegel = pwgPegel;
	}

}
