/*
 * Bar renderer for category charts that colours the first data row from a supplied palette and
 * paints every other row grey. Before BarRenderer draws each bar, it forces a fixed bar width
 * chosen by a mode code. The constructors and setMaxValue keep maxValue at least as large as the
 * palette; getItemPaint uses it only to decide when a first-row column lies past the scale.
 * setMode must be called before drawing for any width other than the MODE_LEVEL one.
 */
package Model.Charts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.data.category.CategoryDataset;

/**
 * My own bar painter.
 */
class CustomRenderer extends BarRenderer {
	private Paint[] colors;

	/**
	 * At least colors.length once a constructor has run, so the scaled index in getItemPaint stays
	 * below the palette for columns below maxValue.
	 */
	private int maxValue = 0;

	private int itemWidth = 1;

	/**
	 * One of the MODE_ constants; any other value leaves the width BarRenderer calculated.
	 */
	private int mode = MODE_LEVEL;

	public static final int MODE_LEVEL = 0;

	public static final int MODE_FREQ_LAUT = 1;

	public static final int MODE_SMART = 2;

	public static final int MODE_FFT = 10;

	public static final int MODE_H2 = 3;

	public static final int MODE_PWG = 4;

	/**
	 * Constructor for CustomRenderer.
	 * 
	 * @param colors
	 */
	public CustomRenderer(Paint[] colors) {
		// The one-argument form uses an item width of 10 and the palette length as maxValue.
		this(colors, 10, colors.length);
	}

	public CustomRenderer(Paint[] colors, int itemWidth) {
		this(colors, itemWidth, colors.length);
	}

	/**
	 * Constructor for CustomRenderer.
	 * 
	 * @param colors
	 * @param itemWidth
	 * @param maxValue
	 *            maximaler X Wert:
	 */
	public CustomRenderer(Paint[] colors, int itemWidth, int maxValue) {
		this.colors = colors;
		this.maxValue = maxValue > colors.length ? maxValue : colors.length;
		this.itemWidth = itemWidth;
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
		// Only row 0 gets palette colours, and the scaled index only decides grey. With 10 colours
		// and maxValue 10, column 12 gives 12*9/10 = 10 and is grey. Column 10 gives 9, which
		// passes, but 10 lies past the palette, so it gets colors[0]. Column 3 gets colors[3]
		// directly, not colors[index].
		if (row == 0) {
			int index = column * (colors.length - 1) / maxValue;
			if (index >= colors.length) {
				return new Color(160, 160, 160);
			} else {
				if (column >= colors.length) {
					return colors[0];
				} else {
					return colors[column];
				}
			}
		} else {
			return new Color(160, 160, 160);
		}
	}

	protected void calculateBarWidth(CategoryPlot plot, Rectangle2D dataArea,
			int rendererIndex, CategoryItemRendererState state) {
		super.calculateBarWidth(plot, dataArea, rendererIndex, state);
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.renderer.category.CategoryItemRenderer#drawItem(java.awt.Graphics2D, org.jfree.chart.renderer.category.CategoryItemRendererState, java.awt.geom.Rectangle2D, org.jfree.chart.plot.CategoryPlot, org.jfree.chart.axis.CategoryAxis, org.jfree.chart.axis.ValueAxis, org.jfree.data.category.CategoryDataset, int, int, int)
	 */
	public void drawItem(Graphics2D g2, CategoryItemRendererState state,
			Rectangle2D dataArea, CategoryPlot plot, CategoryAxis domainAxis,
			ValueAxis rangeAxis, CategoryDataset dataset, int row, int column,
			int pass) {
		// The fixed width overwrites what calculateBarWidth stored in the shared state; in
		// MODE_SMART the first row is drawn wider (21) than the others (13).
		switch (mode) {
		case MODE_LEVEL:
			state.setBarWidth(27.0);
			break;
		case MODE_FREQ_LAUT:
			state.setBarWidth(27.0);
			break;
		case MODE_SMART:
			state.setBarWidth(row == 0 ? 21.0 : 13.0);
			break;
		case MODE_H2:
			state.setBarWidth(55);
			break;
		case MODE_PWG:
			state.setBarWidth(27);
			break;
		case MODE_FFT:
			state.setBarWidth(3.0);
			break;
		}

		super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis,
				dataset, row, column, pass);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * @param mode
	 *            einer der MODE_ Konstanten
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

}
