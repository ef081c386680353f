package Model.Charts;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Klasse um aus einem Pitmap Regenbogenfarben zu entnehmen
 */
public class FftColors {
	/**
	 * Name der Bilddatei
	 */
	private static final String fileName = "images/FFT_Regenbogen.png";

	/**
	 * Farb-Array indem die gefundenen Farben gespeichert werden
	 */
	private Paint[] colors;

	/**
	 * Constructor for FftColors, the colors of FFT will be read from an image file
	 */
	public FftColors() {
		init();
	}

	/**
	 * Extrates all paints from File
	 */
	private void init() {
		ClassLoader cl = this.getClass().getClassLoader();
		BufferedImage img = null;
		// The palette is the image's first pixel row, one colour per pixel column from left to
		// right. If reading fails, the error is only printed and colors stays null.
		try (InputStream in = cl.getResourceAsStream(fileName)) {
			img = ImageIO.read(in);
			final int arrSize = img.getWidth();
			colors = new Paint[arrSize];
			for (int i = 0; i < arrSize; i++) {
				colors[i] = new Color(img.getRGB(i, 0));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the colors
	 * 
	 * @return Paint[] die Farben aus der Bilddatei
	 */
	public Paint[] getColors() {
		return colors;
	}

	/**
	 * Diese Methode liefert eine Farbe aus einer Liste. Es wird der Wert und
	 * der Grenzwert angegeben.
	 * 
	 * @param value
	 *            Wert fuer den eine Farbe gesucht wird.
	 * @param maxValue
	 *            Grenzwert bis zu dem eine Farbe gesucht wird.
	 * @return Paint eine Farbe fuer den Balken.
	 */
	public Paint getColorByValue(int value, int maxValue, int hp,
			int spektrumSize) {
		Paint result;

		if (value > 0) {
			// The spektrumSize argument is always replaced by 178, so div is about 1.41. A value
			// of 50 maps to index 70, and larger indexes are clamped to the last colour.
			spektrumSize = 128 + 50;
			final float div = spektrumSize / 126.0f;
			int index = (int) (value * div);
			if (index >= colors.length) {
				index = colors.length - 1;
			}
			result = colors[index];
		} else {
			//gar kein Signal
			result = colors[1];
		}
		// Values of zero or below take colors[1], so the image must be at least two pixels wide.
		return result;
	}
}
