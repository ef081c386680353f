/*
 * Reads a measurement resource, changed by text replacement, through XmlDataSaver and checks which
 * changes make it refuse the file. It then copies the measurements of a read file into a new
 * AquaM300Messung through getAsciInfo and setAsciInfo. Each read writes the content to the same
 * file in the temporary folder, overwriting the one before.
 */
package Model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import Model.Exceptions.NoAquaM300FileException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Error paths of reading a measurement file; the measurements as one text (getAsciInfo / setAsciInfo).
 */
class XmlDataSaverTest {

	@TempDir
	Path folder;

	@Test
	void fileOfAnotherKindIsRefused() throws Exception {
		// Only the root name changes, and that is enough for the file to be taken as another kind.
		String otherRoot = measurements().replace("AquaM300-Data-File", "Other-Data-File");
		assertThrows(NoAquaM300FileException.class, () -> read(otherRoot));

		// Only the first MaxCount goes from 130 to 64, and that file is refused as well.
		String otherFftSize = measurements().replaceFirst("<MaxCount>130</MaxCount>", "<MaxCount>64</MaxCount>");
		assertThrows(NoAquaM300FileException.class, () -> read(otherFftSize));
	}

	@Test
	void arraySizeThatDoesNotMatchTheValuesIsAParseError() throws Exception {
		// The Size of the first Level no longer equals its count of values, once with one more and
		// once with one fewer; both cases must give a ParseException.
		String moreAnnounced = measurements().replaceFirst("<Level Size=\"6\">", "<Level Size=\"7\">");
		assertThrows(ParseException.class, () -> read(moreAnnounced));

		String fewerAnnounced = measurements().replaceFirst("<Level Size=\"6\">", "<Level Size=\"5\">");
		assertThrows(ParseException.class, () -> read(fewerAnnounced));
	}

	@Test
	void measurementsOfAFileComeBackFromTheirText() throws Exception {
		AquaM300Messung file = read(measurements());
		AquaM300Messung copy = new AquaM300Messung();
		copy.setAsciInfo(file.getAsciInfo());

		// The copy's text must equal the source text, and its H2, GEO and DM lists must carry the
		// same date, values, smart levels and spectrum.
		assertEquals(file.getAsciInfo(), copy.getAsciInfo());
		assertEquals("01-12-26 10:11", copy.getH2_List().get(0).getStringDate());
		assertArrayEquals(file.getH2_List().get(1).getMessWerte(), copy.getH2_List().get(1).getMessWerte());
		assertArrayEquals(file.getGeo_List().get(1).getSmartPeg(), copy.getGeo_List().get(1).getSmartPeg());
		assertArrayEquals(file.getDM_List().get(0).getFftSpektrum(), copy.getDM_List().get(0).getFftSpektrum());

		AquaM300Messung none = new AquaM300Messung();
		// The text of a fresh, empty measurement must give three empty lists.
		none.setAsciInfo(new AquaM300Messung().getAsciInfo());
		assertEquals(0, none.getH2_List().size() + none.getGeo_List().size() + none.getDM_List().size());
	}

	private String measurements() throws Exception {
		return new String(getClass().getResourceAsStream("/measurements.aqXml").readAllBytes(), StandardCharsets.UTF_8);
	}

	private AquaM300Messung read(String content) throws Exception {
		Path file = folder.resolve("file.aqXml");
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		return XmlDataSaver.getInstance().readMeasuresFromFile(file.toString());
	}
}
