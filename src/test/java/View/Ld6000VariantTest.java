/*
 * Runs the program as a separate process with a properties file that sets the company name. It
 * passes commands to show the window, open a measurement file under the other extension, switch to
 * the GEO view and close, then reads the title, file filter and chart modes from the output.
 */
package View;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.Run.ProgramDriver;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The LD 6000 variant (Trotec, version 1): a CompanyAdress.properties saying TROTEC ahead on the class path.
 */
class Ld6000VariantTest {

	@Test
	void ld6000OpensLdXmlFilesAndOffersTheFAndLMode(@TempDir Path home, @TempDir Path variant) throws Exception {
		Path company = variant.resolve("View/Utilities/CompanyAdress.properties");
		Files.createDirectories(company.getParent());
		Files.writeString(company, "ProgrammPropertiesCompanyName=TROTEC\n");
		Path file = home.resolve("measurements.ldXml");
		// The same measurement content is used, only under the ldXml extension.
		Files.copy(getClass().getResourceAsStream("/measurements.aqXml"), file);

		ProgramDriver.Run run = ProgramDriver.launch(home, variant, "show", "open:" + file, "geo", "close");

		// The output is passed as the message, so a failing run shows what the program printed.
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("TITLE=LD6000 Transfer 2.0.0.5"), run.output);
		assertTrue(run.output.contains("FILTER=LD 6000 Data (*.ldXml)"), run.output);
		assertTrue(run.output.contains("MODES=Pegel,F&L,Smart,PWG"), run.output);
		// The run creates its settings file under the given home folder.
		assertTrue(Files.exists(home.resolve("Trotec/LD6000.properties")));
	}
}
