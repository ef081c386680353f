/*
 * Starts the program with a given home folder and reads AquaM300.properties there after each run,
 * expecting Language 1 after English and 0 after German. A second test puts a
 * CompanyAdress.properties with a company name ahead of the class path and checks the title and
 * stored language.
 */
package Model.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.Run.ProgramDriver;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Leaving the program stores the settings, the next start reads them back.
 */
class ProgramPropertiesTest {

	@Test
	void exitStoresTheSettingsAndTheNextStartReadsThem(@TempDir Path home) throws Exception {
		ProgramDriver.Run first = ProgramDriver.launch(home, null, "click:LanguageEnglishAction", "click:exitAction");
		assertEquals(0, first.exitCode, first.output);
		assertEquals("1", settings(home).getProperty("Language"));

		// The menus are shown before switching, so English there proves the first run's choice was
		// read back; after close, German is stored.
		ProgramDriver.Run second = ProgramDriver.launch(home, null, "show", "click:LanguageGermanAction", "close");
		assertEquals(0, second.exitCode, second.output);
		assertTrue(second.output.contains("MENUS=File,Settings,Extras,Help"), second.output);
		assertEquals("0", settings(home).getProperty("Language"));
	}

	@Test
	void withoutACompanyNameTheFirstStartMakesTheAquaM300Settings(@TempDir Path home, @TempDir Path variant) throws Exception {
		Path company = variant.resolve("View/Utilities/CompanyAdress.properties");
		Files.createDirectories(company.getParent());
		Files.writeString(company, "GuiProgrammInfoPanelCompany=F.A.S.T. GmbH\n");

		ProgramDriver.Run run = ProgramDriver.launch(home, variant, "show", "click:LanguageEnglishAction", "click:exitAction");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("TITLE=Aqua M300 Printmonitor"), run.output);
		assertEquals("1", settings(home).getProperty("Language"));
	}

	/**
	 * Reads the file only after the child JVM has ended, since launch waits for the process.
	 */
	private static Properties settings(Path home) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(home.resolve("AquaM300.properties").toFile())) {
			properties.load(in);
		}
		return properties;
	}
}
