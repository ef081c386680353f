/*
 * Opens the program information from the main window and looks for the company name and version
 * labels. It then double-clicks the version line to open the manifest viewer and closes both
 * dialogs, the viewer first.
 */
package View;

import static View.ProgramWindow.click;
import static View.ProgramWindow.clickAction;
import static View.ProgramWindow.find;
import static View.ProgramWindow.onEdt;
import static View.ProgramWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import View.Utilities.JarManifestReader;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The program information shows the company data; a double click on the version shows the manifest.
 */
class GuiProgrammInfoPanelTest {

	@Test
	void infoShowsTheCompanyAndTheVersionOpensTheManifest() throws Exception {
		clickAction("infoAction");
		GuiProgrammInfoPanel info = waitFor(GuiProgrammInfoPanel.class);
		assertNotNull(onEdt(() -> find(info, JLabel.class, l -> l.getText().equals("F.A.S.T. GmbH"))));
		assertNotNull(onEdt(() -> find(info, JLabel.class, l -> l.getText().equals("2.0.0.5"))));

		JLabel version = onEdt(() -> find(info, JLabel.class, l -> l.getText().startsWith("Programmversion")));
		// The click count of 2 makes this a double click; posting it with invokeLater leaves the
		// test thread free to wait for the dialog it opens.
		SwingUtilities.invokeLater(() -> version.dispatchEvent(new MouseEvent(version, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
		JarManifestReader manifest = waitFor(JarManifestReader.class);
		// run from the class folder here; from the jar the lines are the manifest's attributes
		assertTrue(onEdt(() -> find(manifest, JTextArea.class, t -> true).getText()).contains("classes"));
		click(onEdt(() -> find(manifest, JButton.class, b -> b.getText().equals("OK"))));
		ProgramWindow.settle();
		// The info dialog is closed only after the manifest viewer is gone.
		click(onEdt(() -> find(info, JButton.class, b -> b.getText().equals("Schließen"))));
		ProgramWindow.settle();
	}
}
