package Model.Charts;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Klasse um Labels zu errechnen.
 */
public class SmartLabelGenerator implements CategoryItemLabelGenerator {
	/**
	 * Spektrum für die Anzeige von 126 Farben. Es werden die Werte Errechnet.
	 */
	private byte[] spekfreq;

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateColumnLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateColumnLabel(CategoryDataset arg0, int arg1) {
		// Column and row labels are always empty; only item labels carry text.
		return "";
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateLabel(org.jfree.data.category.CategoryDataset, int, int)
	 */

	public String generateLabel(CategoryDataset dataset, int row, int column) {
		// The label depends only on the column. The byte is shown unsigned, so -1 becomes "255".
		// setFreqValues must have been called first with at least one entry per column.
		int retValue = spekfreq[column] & 0xFF;

		return retValue+"";
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateRowLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateRowLabel(CategoryDataset arg0, int arg1) {
		return "";
	}

	/**
	 * Für die Anzeige von 126 Farben wird das Frequenzspektrum benötigt.
	 * 
	 * @param value
	 *            Spektrum wird benötigt um die Anzeigewerte daraus zu errechnen
	 */
	public void setFreqValues(byte[] value) 
	{
		// The array is kept by reference, so later changes by the caller show up in the labels.
		spekfreq = value;		
	}
}
