/*
 * Checks the font width table read from XML and the cutting of a text to a width, then writes an
 * AquaText to a character stream and reads it into an empty AquaText, which must come out equal.
 */
package Model.Text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.Device.AquaCodepage;
import Model.Text.Font.AquaFont;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device texts: font widths for the help pages, and the texts as a stream.
 */
class TextsTest {

	@Test
	void fontWidthsAreLoadedAndAWordIsCutToTheWidth(@TempDir Path folder) throws Exception {
		// The font gives character spacing 1 and widths 5, 6 and 7 for codes 65 to 67; the range
		// runs to 68, but no width is listed for that code.
		Path file = Files.writeString(folder.resolve("font1.xml"), "<FAST_FONT_PROPERTIES Version=\"1.0\"><CharSpacing>1</CharSpacing>"
				+ "<Chars From=\"65\" To=\"68\"><Char Nr=\"65\" Width=\"5\"/><Char Nr=\"66\" Width=\"6\"/><Char Nr=\"67\" Width=\"7\"/></Chars>"
				+ "</FAST_FONT_PROPERTIES>");
		AquaFont font = new AquaFont();
		assertTrue(font.loadFontFromXml(file.toString()));
		// Each character counts its width plus the spacing: 5+1, 6+1 and 7+1 make 21.
		assertEquals(6 + 7 + 8, font.getTextWidth("ABC", "windows-1252"));
		// A costs 6 and B costs 7, together 13; the next C would bring the total to 21, so only
		// the prefix AB fits in width 13.
		assertEquals("AB", font.truncString("ABCABC", 13));
		assertEquals("A", font.truncString("A", 13));

		// A second AquaFont class, from Model.Text, set up by hand with a spacing and no widths
		// loaded.
		Model.Text.AquaFont plain = new Model.Text.AquaFont();
		plain.setCharSpacing(1);
		assertEquals("abc", plain.truncString("abcdef", 3));
	}

	@Test
	void textsWrittenToAStreamAreReadBack() throws Exception {
		AquaText text = new AquaText(new Vector<>(List.of("Messung", "Pegel")), 105, AquaCodepage.AQUA_CODEPAGE_WESTEUROPE);
		StringWriter out = new StringWriter();
		BufferedWriter writer = new BufferedWriter(out);
		text.saveToStream(writer);
		// Without the flush, the buffered text would not yet be in the StringWriter when it is
		// read back.
		writer.flush();

		AquaText read = new AquaText();
		read.loadFromStream(new BufferedReader(new StringReader(out.toString())));
		assertEquals(text, read);
	}
}
