/*
 * Starts the program in its own JVM with an empty home folder, prints the main window's title,
 * menus and component classes, then closes it. The test checks for exit code 0 and a settings file
 * written to home.
 */
package Model.Run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program starts with its main window.
 */
class MainTest {

	@Test
	void mainWindowOpensWithMenusToolbarChartAndListPanels(@TempDir Path home) throws Exception {
		ProgramDriver.Run run = ProgramDriver.launch(home, null, "show", "close");

		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("TITLE=Aqua M300 Printmonitor  2.0.0.5"), run.output);
		assertTrue(run.output.contains("MENUS=Datei,Einstellungen,Extras,Hilfe"), run.output);
		// Searching only after COMPONENTS= keeps matches in the title or menu lines from counting.
		String components = run.output.substring(run.output.indexOf("COMPONENTS="));
		assertTrue(components.contains("ToolBar") && components.contains("JChartPanel") && components.contains("InfoPanel"), components);
		assertTrue(Files.exists(home.resolve("AquaM300.properties")));
	}
}
