package Model.Charts;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Klasse um die Labels der H2 Balken zu errechnen: jeder Balken zeigt seinen Messwert.
 */
public class LabelGenerator implements CategoryItemLabelGenerator {

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateColumnLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateColumnLabel(CategoryDataset dataset, int column) {
		return "";
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateLabel(org.jfree.data.category.CategoryDataset, int, int)
	 */
	public String generateLabel(CategoryDataset dataset, int row, int column) {
		Number value = dataset.getValue(row, column);
		if (value == null)
			return "";
		return Integer.toString(value.intValue());
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateRowLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateRowLabel(CategoryDataset dataset, int row) {
		return "";
	}
}
