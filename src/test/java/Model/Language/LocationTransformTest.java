/*
 * Copies the German properties into lang/Sprache_fr_FR.xml with three menu texts replaced. It then
 * starts the program three times on one home folder. The first run switches to English, then
 * French. The second run shows the stored French menus. The third runs without the extra folder.
 */
package Model.Language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.Run.ProgramDriver;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings > Language switches the texts; a language with lang/Sprache_xx_XX.xml on the class path
 * is offered, and the choice is used at the next start.
 */
class LocationTransformTest {

	@Test
	void languageMenuSwitchesTheTextsAndAnXmlBundleAddsItsLanguage(@TempDir Path home, @TempDir Path classes) throws Exception {
		Properties french = new Properties();
		// Starting from the German file keeps every other key present, so only the replaced titles
		// differ; Extras reads the same in each language.
		french.load(new InputStreamReader(getClass().getResourceAsStream("/Model/Language/Sprache_de_DE.properties"), StandardCharsets.UTF_8));
		french.put("Datei", "Fichier");
		french.put("Einstellungen", "Paramètres");
		french.put("MenueBarHelp", "Aide");
		Files.createDirectories(classes.resolve("lang"));
		try (OutputStream out = Files.newOutputStream(classes.resolve("lang/Sprache_fr_FR.xml"))) {
			french.storeToXML(out, null, StandardCharsets.UTF_8);
		}

		ProgramDriver.Run first = ProgramDriver.launch(home, classes, "show", "click:LanguageEnglishAction", "show",
				"click:LanguageFrenchAction", "click:exitAction");
		assertEquals(0, first.exitCode, first.output);
		// The output holds both show blocks: the first lists the three languages while German is
		// active, the second shows the English menus; the trailing newline rules out a longer
		// list.
		assertTrue(first.output.contains("LANGUAGES=Deutsch,Englisch,Französisch\n"), first.output);
		assertTrue(first.output.contains("MENUS=File,Settings,Extras,Help"), first.output);

		ProgramDriver.Run second = ProgramDriver.launch(home, classes, "show", "close");
		assertTrue(second.output.contains("MENUS=Fichier,Paramètres,Extras,Aide"), second.output);

		// without the bundle the stored language falls back to German
		ProgramDriver.Run third = ProgramDriver.launch(home, null, "show", "close");
		assertTrue(third.output.contains("MENUS=Datei,Einstellungen,Extras,Hilfe"), third.output);
		assertTrue(third.output.contains("LANGUAGES=Deutsch,Englisch\n"), third.output);
	}
}
