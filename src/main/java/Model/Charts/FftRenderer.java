package Model.Charts;

import java.awt.Paint;

import org.jfree.chart.renderer.xy.XYAreaRenderer;

/**
 * My own area painter.
 */
class FftRenderer extends XYAreaRenderer {
	private Paint[] colors;
	private int maxValue = 0;

	/**
	 * Constructor for FftRenderer.
	 * 
	 * @param colors
	 */
	public FftRenderer(Paint[] colors) {
		this(colors, colors.length);
	}

	/**
	 * Constructor for FftRenderer.
	 * 
	 * @param colors
	 * @param maxValue
	 *            maximaler X Wert:
	 */
	public FftRenderer(Paint[] colors, int maxValue) {
		this.colors = colors;
		this.maxValue = maxValue > colors.length ? maxValue : colors.length;
	}

	/**
	 * @param maxValue
	 *            maximaler X Wert, mindestens die Anzahl der Farben
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue > colors.length ? maxValue : colors.length;
	}

	/**
	 * Das muss wahrscheinlich noch ein wenig angepasst werden
	 * 
	 * @see org.jfree.chart.renderer.AbstractRenderer#getItemPaint(int, int)
	 */
	public Paint getItemPaint(int row, int column) {
		int index = column * (colors.length - 1) / maxValue;
		if (index >= colors.length) {
			return colors[0];
		} else {
			return colors[index];
		}
	}
}
