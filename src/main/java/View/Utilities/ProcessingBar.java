package View.Utilities;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Zeigt einen Hinweis mit einem laufenden Balken an, solange eine laengere
 * Aktion (z. B. die Suche nach einer Ausleseeinheit) arbeitet.
 */
public class ProcessingBar extends JDialog {

	public ProcessingBar(String message, JDialog owner) {
		super(owner, false);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(bar, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Zeigt den Hinweis an.
	 */
	public void start() {
		setVisible(true);
	}

	/**
	 * Schliesst den Hinweis; darf mehrfach aufgerufen werden.
	 */
	public void stopProcessingBar() {
		dispose();
	}
}
