/*
 * Builds language packs with LangPackSaver, sends one through the window's send language pack
 * action to a served FlashImage, and reads the image file back to check where the texts and helps
 * landed. send confirms the action and picks the file, and waitWhileBusy waits for the transfer to
 * finish. A pack of the other device type and a file that is not a zip must both give the same
 * message and leave the flash unchanged. Loading a pack into an existing object must leave the
 * file closed, which is checked through the process's open descriptors.
 */
package View;

import static View.ProgramWindow.answer;
import static View.ProgramWindow.chooseFile;
import static View.ProgramWindow.clickAction;
import static View.ProgramWindow.useDevice;
import static View.ProgramWindow.waitWhileBusy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Model.Device.AquaCodepage;
import Model.Device.AquaTypedVersion;
import Model.Device.FlashImage;
import Model.Device.FlashImage.Layout;
import Model.Text.AquaHelp;
import Model.Text.AquaText;
import Model.Text.HelpItem;
import Model.Text.LangPack.LanguagePack;
import Model.Text.LangPack.LanguagePackItem;
import Model.Text.Savers.LangPackSaver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A language pack (*.pkg) is sent from the main window into the flash of the device stand-in.
 */
class LanguagePackTest {

	/** Addresses of the texts and helps in the device's flash (AbstactDeviceConnector) */
	private static final int ADDR_SPRACHEN = 4023888;
	private static final int ADDR_HILFE = 4177536;

	@TempDir
	Path folder;

	@Test
	void packIsWrittenIntoTheFlashUpToTheLastHelpSlot() throws Exception {
		Path pack = pack(AquaTypedVersion.DEVICE_FAST, 14);
		try (FlashImage.Served device = new FlashImage(Layout.FAST_V3, 0, 0, 0).serve(folder)) {
			send(device, pack);
			waitWhileBusy();

			byte[] flash = Files.readAllBytes(device.image);
			for (int language : new int[] {0, 13}) {
				// The test expects the text blocks of the languages 4224 bytes apart from
				// ADDR_SPRACHEN on; 0 and 13 are the first and last of the 14 languages sent.
				int texts = ADDR_SPRACHEN + 4224 * language;
				// Texts stand in fields of 50 bytes: the first at 0, the second at 50 and the
				// fourth at 150.
				assertEquals("Sprache " + language, string(flash, texts, 50));
				assertEquals("Messung", string(flash, texts + 50, 50));
				assertEquals("Ende", string(flash, texts + 150, 50)); // the text before it is cut at 50
				// The last four bytes of each text block carry the marker.
				assertEquals("FAST", string(flash, texts + 4220, 4));
			}
			// the help of the last slot ends exactly at the end of the flash
			int help = ADDR_HILFE + 10560 * 13;
			// Help blocks are 10560 bytes apart; only slot 13, the help of the last language, is
			// prepared, and its title is read from a field of 35 bytes.
			assertEquals("Hilfe 13", string(flash, help, 35));
			assertEquals("FAST", string(flash, help + 1057, 4));
		}
	}

	@Test
	void packOfTheOtherDeviceTypeOrABrokenFileIsRefused() throws Exception {
		Path otherType = pack(AquaTypedVersion.DEVICE_TROTEC, 1);
		Path broken = Files.writeString(folder.resolve("broken.pkg"), "no zip");
		try (FlashImage.Served device = new FlashImage(Layout.FAST_V3, 0, 0, 0).serve(folder)) {
			byte[] before = Files.readAllBytes(device.image);
			for (Path file : List.of(otherType, broken)) {
				send(device, file);
				answer("Die Datei konnte nicht gelesen oder nicht an das Gerät übertragen werden.", "OK");
			}
			// The image is compared byte for byte with the copy taken before both sends.
			assertEquals(true, Arrays.equals(before, Files.readAllBytes(device.image)));
		}
	}

	@Test
	void packLoadedIntoAnExistingObjectFillsItAndLeavesNoFileOpen() throws Exception {
		// toRealPath resolves links, so the path can be compared with the targets read from the
		// descriptor links.
		Path file = pack(AquaTypedVersion.DEVICE_FAST, 2).toRealPath();
		LanguagePack pack = new LanguagePack();
		pack.loadFromFile(file.toString());
		assertEquals(2, pack.size());
		assertEquals(AquaTypedVersion.DEVICE_FAST, pack.getVersion().getType());
		assertFalse(isOpen(file));
	}

	/** Whether this program holds the file open (Linux) */
	private static boolean isOpen(Path file) throws Exception {
		try (java.util.stream.Stream<Path> handles = Files.list(Path.of("/proc/self/fd"))) {
			return handles.anyMatch(handle -> {
				try {
					// Each descriptor is a link to what it holds open; a descriptor closed between
					// listing and reading throws and counts as not this file.
					return Files.readSymbolicLink(handle).equals(file);
				} catch (java.io.IOException e) {
					return false;
				}
			});
		}
	}

	/** Help > Send language pack, confirmed, with the file chosen, to the device on the port. */
	private static void send(FlashImage.Served device, Path file) throws Exception {
		useDevice(device.port);
		clickAction("setLanguagePack");
		answer("Soll ein Sprachpaket an das Gerät übertragen werden?", "OK");
		chooseFile(file.toFile());
	}

	/** A pack of the device type with the languages; only the help of the last one is prepared. */
	private Path pack(int type, int languages) throws Exception {
		// 105 is passed as the version here, as it is in each text and help of the pack.
		LanguagePack pack = new LanguagePack(105, type);
		for (int i = 0; i < languages; i++) {
			// The third text has 60 characters, more than a 50-byte field holds.
			AquaText text = new AquaText(new Vector<>(List.of("Sprache " + i, "Messung", "x".repeat(60), "Ende")), 105, AquaCodepage.AQUA_CODEPAGE_WESTEUROPE);
			AquaHelp help = new AquaHelp();
			help.setVersion(new AquaTypedVersion(105));
			help.setCodepage(new AquaCodepage(AquaCodepage.AQUA_CODEPAGE_WESTEUROPE));
			help.add(new HelpItem("Hilfe " + i, "Text der Hilfe"));
			// Only the help of the last language is marked as prepared.
			help.setPrepaired(i == languages - 1);
			LanguagePackItem item = new LanguagePackItem(text, help);
			item.setLangName("Sprache" + i);
			pack.add(item);
		}
		Path file = folder.resolve("pack" + type + ".pkg");
		LangPackSaver.writeToFile(file.toString(), pack);
		return file;
	}

	private static String string(byte[] flash, int address, int length) {
		int end = address;
		// Reads up to length bytes and stops at the first zero byte; ISO-8859-1 maps each byte to
		// one character. For example, Ende followed by a zero gives four characters, while a field
		// filled to its end gives all length bytes.
		while (end < address + length && flash[end] != 0)
			end++;
		return new String(flash, address, end - address, StandardCharsets.ISO_8859_1);
	}
}
