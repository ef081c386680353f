package View.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Statusleiste des Hauptfensters: ein Infotext und ein Fortschrittsbalken (0 - 100).
 */
public class AquaM300StatusBar extends JPanel {

	private JLabel infoLabel;

	private JProgressBar progressBar;

	/**
	 * @param borderWidth Breite des Randes in Pixel
	 * @param height Hoehe der Statusleiste in Pixel
	 */
	public AquaM300StatusBar(int borderWidth, int height) {
		super(new BorderLayout(10, 0));
		setBorder(BorderFactory.createEmptyBorder(borderWidth, borderWidth, borderWidth, borderWidth));
		infoLabel = new JLabel();
		progressBar = new JProgressBar(0, 100);
		progressBar.setPreferredSize(new Dimension(200, height));
		add(infoLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
	}

	public void setInfoLabelText(String text) {
		infoLabel.setText(text);
	}

	/**
	 * Der Fortschrittsbalken zeigt an, dass gearbeitet wird, ohne einen Fortschritt.
	 */
	public void setProcesBarInd() {
		progressBar.setIndeterminate(true);
	}

	/**
	 * Der Fortschrittsbalken zeigt wieder den Fortschritt an.
	 */
	public void setProcesBarUnInd() {
		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
	}

	public void setProgressValue(int value) {
		progressBar.setIndeterminate(false);
		progressBar.setValue(value);
	}
}
