package Model.Charts;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Klasse um Labels zu errechnen.
 */
public class GeoLabelGenerator implements CategoryItemLabelGenerator {
	/**
	 * Frequenzwerte für einen Balken. Es werden nur einzelnen Frequenzen
	 * angezeigt.
	 */
	private byte[] freqValues;

	/**
	 * Spektrum für die Anzeige von 126 Farben. Es werden die Werte Errechnet.
	 */
	private byte[] spekfreq;

	/**
	 * Pegel Array um die PWG Pegel zu erhalten
	 */
	private int[] pwgValues;

	/**
	 * Interne Variable um die richtige Methode anzuwenden
	 */
	private int modus;

	/**
	 * Entspricht der Anzeige der Pegelwerte
	 */
	public static final int LABELS_PEGEL = 1;

	/**
	 * Entspricht der Anzeige von Lackfrequenz oder Losklangfrequenz
	 */
	public static final int LABELS_FL = 2;

	/**
	 * Entspricht der Anzeige des Spektrums um 126 Farben darzustellen
	 */
	public static final int LABELS_SMART = 3;

	/**
	 * Anzeige des PWG Pegel
	 */
	public static final int LABELS_PWG = 4;

	/**
	 * Die Länge der Array (PegelSpektrum)
	 */
	private int arraySize;

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateColumnLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateColumnLabel(CategoryDataset arg0, int arg1) {
		return "";
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateLabel(org.jfree.data.category.CategoryDataset, int, int)
	 */

	public String generateLabel(CategoryDataset dataset, int row, int column) {
		String retValue = "";
		int freq = 0;

		if (freqValues != null) {
			if (modus == LABELS_FL) {
				freq = freqValues[column];
				if (freq == 0)
					retValue = "";
				else
					retValue = freq + "";
			}
			if (modus == LABELS_PEGEL) {
				freq = freqValues[column];
				if (freq == 0)
					retValue = "";
				else
					retValue = freq + "";
			}
		}

		if (spekfreq != null && modus == LABELS_SMART) {
			int temp = 0;
			if (row == 0)
				temp = spekfreq[column] & 0xFF; // Pegel
			else
				temp = spekfreq[column + (arraySize / 2)] & 0xFF; // Frequenz

			if (temp == 0)
				retValue = "";
			else
				retValue = temp + "";
		}

		if (pwgValues != null && modus == LABELS_PWG) {
			freq = pwgValues[column];
			if (freq == -1)
				retValue = "";
			else if(freq > 99)
				retValue = "99";
			else
				retValue = freq + "";
		}
		return retValue;
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateRowLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateRowLabel(CategoryDataset arg0, int arg1) {
		return "";
	}

	/**
	 * Setzt den Modus der den LabelGeoGenerator annimmt. Ist notwendig um die
	 * richtige Methode zu verwenden
	 * 
	 * @param modus
	 *            Verwendet die Konstanten um den modus zu setzen. Accepted werden
	 *            die Konstanten: LABELS_PEGEL, LABELS_FL, LABELS_SMART, LABELS_PWG
	 */
	public void setModus(int modus) {
		this.modus = modus;
	}

	/**
	 * Setzt die PWG Pegel fuer die Anzeige.
	 */
	public void setPwgValues(int[] pwgVs) { pwgValues = pwgVs; }


	/**
	 * Frequenzen für die Anzeigen fest stehen.
	 * 
	 * @param value
	 *            Frequenz Array
	 */

	public void setFreqValues(byte[] value, int maxFrequenz) {
		freqValues = value;
	}

	/**
	 * Für die Anzeige von 126 Farben wird das Frequenzspektrum benötigt.
	 * 
	 * @param value
	 *            Spektrum wird benötigt um die Anzeigewerte daraus zu errechnen
	 */
	public void setSpekValues(byte[] value) {
		spekfreq = value;
	}

	/**
	 * Die Arraygröße wird hier gesetzt um die Spektrum Anzeige richtig zu
	 * berechnen
	 * 
	 * @param value
	 */
	public void setArraySize(int value) {
		arraySize = value;
	}
}
