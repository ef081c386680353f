/*
 * Panel that lists the main manifest attributes of the jar this class was loaded from in a
 * read-only text area, with an OK button that disposes the owning dialog. The text is read once in
 * the constructor, and any failure is shown in the area instead of being thrown.
 */
package View.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Zeigt die Hauptattribute des Manifests der laufenden Jar-Datei an.
 */
public class JarManifestReader extends JPanel implements ActionListener {

	private JDialog owner;

	private JButton closeButton;

	public JarManifestReader(JDialog owner) {
		super(new BorderLayout());
		this.owner = owner;
		JTextArea text = new JTextArea(readManifest(), 10, 40);
		text.setEditable(false);
		add(new JScrollPane(text), BorderLayout.CENTER);
		closeButton = new JButton("OK");
		closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(closeButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Liest die Hauptattribute des Manifests als Zeilen "Name: Wert".
	 */
	private String readManifest() {
		StringBuilder result = new StringBuilder();
		try {
			// When run from a jar the code source location is the jar file; when run from a class
			// directory it is a directory, and the method returns a note instead.
			File location = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
			if (!location.isFile())
				return "No jar file: " + location;
			JarFile jar = new JarFile(location);
			try {
				Manifest manifest = jar.getManifest();
				if (manifest == null)
					return "No manifest in " + location;
				for (Map.Entry<Object, Object> entry : manifest.getMainAttributes().entrySet()) {
					result.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
				}
			} finally {
				// Closing in finally also covers the early return when the jar has no manifest.
				jar.close();
			}
		} catch (Exception ex) {
			// Any exception, such as an unreadable jar or a location URL that is not a valid URI,
			// is returned as text so the dialog still opens.
			return ex.toString();
		}
		return result.toString();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With a null owner the button does nothing.
		if (e.getSource() == closeButton && owner != null)
			owner.dispose();
	}
}
