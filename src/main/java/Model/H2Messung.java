package Model;

import Model.Exceptions.AquaM300SetAsciException;
import Model.Utilitie.Tokenizer;

/**
 * Klasse Datencontainer fuer die H2 Messwerte
 */
public class H2Messung extends AbsMessung {
	
	/**
	 * Anzahl der Messwerte. Wird verwendet um diesen Wert mit abzuspeichern
	 */
	public static final int MESSWERTE_ANZAHL = 5;

	/**
	 * Ein Array mit den Messwerten.
	 */
	private int[] messWerte;

	/**
	 * Leerer Konstruktor fuer den Datencontainer.
	 */
	public H2Messung() {
		super();
	}

	/**
	 * Konstruktor fuer einen Datencontainer der bereits Messnummer und dem
	 * Messdatum enthaelt.
	 * 
	 * @param stringNr
	 *            Ist die Nummer der H2 Messung.
	 * @param stringDate
	 *            Ist der Zeitpunkt der H2 Messung.
	 * @throws AquaM300SetAsciException
	 */
	public H2Messung(String stringNr, String stringDate)
			throws AquaM300SetAsciException {
		super(stringNr, stringDate);
	}

	/**
	 * Methoden um ein Array aus Messwerten zu uebergeben.
	 * 
	 * @param messWerte
	 *            Ein Array mit den Messwerten.
	 */
	public void setMessWerte(int[] messWerte) {
		this.messWerte = messWerte;
	}

	/**
	 * Mit dieser Methode kann ein Array mit Messwerten (Messwerte[]) ausgelesen
	 * werden. Diese Messwerte entsprechen den Indizies des Arrays
	 * 
	 * @return int[]
	 */
	public int[] getMessWerte() {
		return messWerte;
	}

	/**
	 * 
	 * @return String Es wird ein String im Ascii Format zurueck geliefert.
	 */
	public String getAsciInfo() {
		// The layout is the parent text, then MESSWERTE_ANZAHL and "|#|", then "count|v1|...|",
		// then "|#~#|". A null array leaves the values part empty.
		StringBuffer result = new StringBuffer(super.getAsciInfo());
		result.append(MESSWERTE_ANZAHL).append("|#|");

		if (messWerte != null) {
			result.append(messWerte.length).append("|");
			for (int i = 0; i < messWerte.length; i++) {
				result.append(messWerte[i]).append("|");
			}
		}

		result.append("|#~#|");
		return result.toString();
	}

	/**
	 * 
	 * @param infoString
	 *            Ein String in Ascii-Format dient zum auswerten der enthaltenen
	 *            Daten. Die Daten werden auf dieses Objekt angewendet.
	 * @throws AquaM300SetAsciException
	 */
	public void setAsciInfo(String infoString) throws AquaM300SetAsciException {
		// Each failure in this block, including bad numbers and missing tokens, becomes
		// AquaM300SetAsciException carrying only the original message.
		try {
			Tokenizer tokens = new Tokenizer(infoString.trim(), "|#~#|");// String
																		 // sections
			StringBuffer superString = new StringBuffer();
			for (int i = 0; i < tokens.countTokens() - 1; i++) {
				superString.append(tokens.nextToken()).append("|#~#|");
			}
			// The tokens taken in the loop go to the parent, re-joined with "|#~#|". The next
			// token is parsed here.
			super.setAsciInfo(superString.toString());
			Tokenizer teilTokens = new Tokenizer(tokens.nextToken(), "|#|");// teilTokens

			// Exactly two parts are expected: the header count and the value list.
			if (teilTokens.countTokens() != 2) {
				throw new AquaM300SetAsciException("H2 Incomming String Error");
			}
			// Anzahl der Messwerte pruefen
			Tokenizer wertTokens = new Tokenizer(teilTokens.nextToken(), "|");// Wert1|Wert2|Wert3
			Integer wertCount = new Integer(wertTokens.nextToken());// Anzahl

			// The first part must consist of the single number MESSWERTE_ANZAHL (5) and nothing
			// else.
			if (wertTokens.countTokens() != 1
					|| wertCount.intValue() != MESSWERTE_ANZAHL) {
				throw new AquaM300SetAsciException("H2 Unsupported String Error");
			}
			wertTokens = new Tokenizer(teilTokens.nextToken(), "|");// Wert1|Wert2|Wert3
			wertCount = new Integer(wertTokens.nextToken());// Anzahl

			// The value count itself is not compared with MESSWERTE_ANZAHL. Any count is accepted
			// if the number of values matches it.
			if (wertTokens.countTokens() != wertCount.intValue() + 1) {
				throw new AquaM300SetAsciException("H2 Values-String Error");
			}
			// A messWerte array that is already set is filled in place and must be at least count
			// long. Otherwise the index error surfaces as AquaM300SetAsciException.
			if (messWerte == null) messWerte = new int[wertCount.intValue()];
			for (int i = 0; i < wertCount.intValue(); i++) {
				messWerte[i] = new Integer(wertTokens.nextToken()).intValue();
			}

		} catch (Exception ex) {
			throw new AquaM300SetAsciException(ex.getMessage());
		}
	}

	/**
	 * Waehrend das Debuggen hilfreich.
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer(super.toString());
		temp.append("Messwerte: ");
		if (messWerte != null) {
			temp.append("\n");
			for (int i = 0; i < messWerte.length; i++) {
				temp.append(messWerte[i]).append(", ");
			}
			temp.append("\n");
		} else {
			// A null array is shown as "keine" rather than skipped.
			temp.append("keine \n");
		}



		if (getMessDatum() != null) {
			temp.append("Datum: ").append(getMessDatum()).append(";\n");
		}
		return temp.toString();
	}

}
