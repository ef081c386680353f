/*
 * Runs each of the seven layouts through a FlashImage with one measurement of every kind, served
 * on a fresh port, and reads it back with AquaM300Connector at 115200 baud. Expected values come
 * from FlashImage's own formulas.
 */
package Model.Device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;
import Model.MessListItem;
import Model.Text.AquaText;
import Model.com.SerialIo.SerialIoEventConnection;

import Test.SerialParametersTest;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * Reading measurements at the device: the software version in the device picks the connector, and each connector
 * decodes the list and a record of each kind from an image in its own layout, over a pseudo terminal.
 */
class AquaM300ConnectorTest {

	@TempDir
	Path folder;

	@ParameterizedTest
	@EnumSource(FlashImage.Layout.class)
	void connectorOfTheDeviceVersionDecodesListAndRecords(FlashImage.Layout layout) throws Exception {
		try (FlashImage.Served device = new FlashImage(layout, 1, 1, 1).serve(folder)) {
			SerialIoEventConnection connection = new SerialIoEventConnection(new SerialParametersTest(device.port, 115200, 0, 0, 8, 1, 0));
			// The fast flag picks the device family; initConnection must run first, and the
			// finally block ends communication even when an assertion fails.
			AquaM300Connector connector = new AquaM300Connector(connection, layout.fast ? AquaTypedVersion.DEVICE_FAST : AquaTypedVersion.DEVICE_TROTEC);
			connector.initConnection();
			try {
				assertEquals(layout.software, connector.getDeviceVersion().getSw_version().get());
				assertEquals(FlashImage.SERIAL_NUMBER, connector.getDeviceVersion().getSN());
				assertEquals(layout.pwg(), connector.isPWGSuppotred());

				Vector<MessListItem> list = connector.getAllMessList();
				assertEquals(3, list.size());
				for (int type = 0; type < 3; type++) {
					assertEquals(type, list.get(type).getType());
					assertEquals(1, list.get(type).getNr());
					assertEquals("1", list.get(type).getNumber());
					assertEquals(FlashImage.name(1), list.get(type).getName());
				}

				H2Messung h2 = connector.getSelectedH2Messungen(list).get(0);
				assertEquals(layout.h2Levels(), h2.getMessWerte().length);
				// Checks the last level: index 5 on fast layouts gives h2Level(1, 5) = 100 + 50 =
				// 150, index 4 on the others gives 140.
				assertEquals(FlashImage.h2Level(1, layout.h2Levels() - 1), h2.getMessWerte()[layout.h2Levels() - 1]);
				assertEquals(FlashImage.name(1), h2.getStringDate());

				GeoMessung geo = connector.getSelectedGeoMessungen(list).get(0);
				// Only six levels are written, with count byte 5, so slot 6 is expected as -1;
				// level 5 is 10 + 25 + 1 = 36.
				assertEquals(FlashImage.geoMinLevel(1, 5), geo.getMinPegel()[5]);
				assertEquals(-1, geo.getMinPegel()[6]);
				assertEquals(1000, geo.getSpek_Max_Frequenz());
				assertEquals(800, geo.getTiefpassFilter());
				// The spectrum bytes are j % 60, so indexes 0, 59 and 129 give 0, 59 and 9.
				assertArrayEquals(new byte[] {0, 59, 9}, new byte[] {geo.getFftSpektrum()[0], geo.getFftSpektrum()[59], geo.getFftSpektrum()[129]});
				if (layout.pwg())
					assertEquals(FlashImage.pwgLevel(1, 5), geo.getPwgPegel()[5]);

				DMMessung dm = connector.getSelectedDMMessungen(list).get(0);
				// DM level 309 is (309 + 1) % 90 = 40, and its colour byte is 309 / 62 = 4; the
				// spectrum is j % 50, so index 129 gives 29.
				assertEquals(FlashImage.dmLevel(1, 309), dm.getPegelWerte()[309]);
				assertEquals(4, dm.getPegelFarbe()[309]);
				assertArrayEquals(new int[] {100, 800, 1000}, new int[] {dm.getHochpassFilter(), dm.getTiefpassFilter(), dm.getSpek_Max_Frequenz()});
				assertArrayEquals(new byte[] {0, 29}, new byte[] {dm.getFftSpektrum()[0], dm.getFftSpektrum()[129]});
			} finally {
				connector.communicationEnd();
			}
		}
	}

	@Test
	void textWriteWithoutAnswerIsNoSuccess() throws Exception {
		// No device is served on this newly named port, and the test expects -1 from
		// sendPrepairedText rather than an exception.
		SerialIoEventConnection silent = new SerialIoEventConnection(new SerialParametersTest(FlashImage.newPort(), 115200, 0, 0, 8, 1, 0));
		AquaText text = new AquaText(new Vector<>(List.of("Messung")), 105, AquaCodepage.AQUA_CODEPAGE_WESTEUROPE);
		assertEquals(-1, new FastDeviceConnector_v3(silent).sendPrepairedText(0, text));
	}
}
