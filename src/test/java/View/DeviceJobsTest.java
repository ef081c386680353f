/*
 * Drives the main window's device actions through ProgramWindow's static helpers against a served
 * FlashImage, which gives a port path and is closed at the end of its try block. Each test clicks
 * an action by name, waits for the dialog class, works on the event dispatch thread through onEdt
 * and answers message boxes by their text. The tests cover the port search and saving of the
 * serial settings, reading chosen measurements into the lists and the chart, and showing the
 * device information. They also cover the messages for a device of the other layout or a port that
 * never answers, after which the window must still work.
 */
package View;

import static View.ProgramWindow.answer;
import static View.ProgramWindow.click;
import static View.ProgramWindow.clickAction;
import static View.ProgramWindow.find;
import static View.ProgramWindow.onEdt;
import static View.ProgramWindow.settle;
import static View.ProgramWindow.useDevice;
import static View.ProgramWindow.waitFor;
import static View.ProgramWindow.waitWhileBusy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import Model.Charts.JChartPanel;
import Model.Device.FlashImage;
import Model.Device.FlashImage.Layout;
import Model.Properties.ProgramProperties;

import Test.SerialParametersTest;

import View.GuiMessung.GuiMessung;
import View.InfoPanel.InfoPanel;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device jobs from the main window against the device stand-in: port settings with the wizard,
 * reading measurements, device information, and the errors of a wrong or silent device.
 */
class DeviceJobsTest {

	@TempDir
	Path folder;

	@Test
	void wizardFindsTheDeviceAndSaveStoresThePortSettings() throws Exception {
		// The three zeros give a flash without measurements; only the port is needed here.
		try (FlashImage.Served device = new FlashImage(Layout.FAST_V3, 0, 0, 0).serve(folder)) {
			// When the port lies elsewhere, the test is skipped rather than failed.
			assumeTrue(device.port.startsWith("/dev/"), "the program lists the serial ports in /dev, which may not be written here");
			// The port list shows names without their folder, so only the file name is compared.
			String port = Path.of(device.port).getFileName().toString();
			clickAction("seriallAction");
			GuiComm comm = waitFor(GuiComm.class);
			click(onEdt(() -> find(comm, JButton.class, b -> "Schnittstelle automatisch suchen".equals(b.getToolTipText()))));
			// The found message is answered with Nein before the end of the search is confirmed;
			// the answers must come in this order.
			answer("Es wurde eine Ausleseeinheit gefunden", "Nein");
			answer("Die Suche nach Ausleseeinheiten ist beendet.", "OK");
			onEdt(() -> {
				assertEquals(port, combo(comm, "ttyUSB").getSelectedItem());
				// combo finds each box by an item prefix, and the values chosen here are the ones
				// the saved settings must show below.
				combo(comm, "even").setSelectedItem("even");
				combo(comm, "Hardware").setSelectedItem("Hardware");
				return null;
			});
			click(onEdt(() -> find(comm, JButton.class, b -> b.getText().equals("Speichern"))));
			settle();
		}
		// This is checked after the served device is closed, from the stored program properties.
		assertEquals("even", ProgramProperties.getInstance().getProperty("Parity"));
		// SerialParametersTest reads the saved port, speed, frame and flow settings back as
		// numbers and constants.
		SerialParametersTest parameters = new SerialParametersTest();
		assertTrue(parameters.getPortName().startsWith("ttyUSB"));
		assertEquals(115200, parameters.getBaudRate());
		assertEquals(8, parameters.getDatabits());
		assertEquals(1, parameters.getStopbits());
		assertEquals(SerialParametersTest.PARITY_EVEN, parameters.getParity());
		assertEquals(SerialParametersTest.FLOWCONTROL_RTSCTS_IN, parameters.getFlowControlIn());
		assertEquals(SerialParametersTest.FLOWCONTROL_RTSCTS_OUT, parameters.getFlowControlOut());
	}

	@Test
	void withoutAnyListedPortSaveStoresTheOtherSettings() throws Exception {
		ProgramWindow.start();
		clickAction("seriallAction");
		GuiComm comm = waitFor(GuiComm.class);
		onEdt(() -> {
			find(comm, JComboBox.class, c -> true).removeAllItems(); // the port list comes first
			combo(comm, "even").setSelectedItem("odd");
			return null;
		});
		click(onEdt(() -> find(comm, JButton.class, b -> b.getText().equals("Speichern"))));
		settle();
		assertEquals("odd", ProgramProperties.getInstance().getProperty("Parity"));
		// After saving, the dialog must be closed, even though the port list was emptied.
		assertFalse(onEdt(() -> comm.isShowing()));
	}

	@Test
	void chosenMeasurementsAreReadListedAndCharted() throws Exception {
		// The counts 2, 2 and 1 come back as the three tab labels and add up to the five table
		// rows.
		try (FlashImage.Served device = new FlashImage(Layout.FAST_V3, 2, 2, 1).serve(folder)) {
			useDevice(device.port);
			clickAction("getListAction");
			GuiMessung choice = waitFor(GuiMessung.class);
			JTable table = onEdt(() -> find(choice, JTable.class, t -> true));
			onEdt(() -> {
				assertEquals(5, table.getRowCount());
				for (int row = 0; row < table.getRowCount(); row++)
					table.setValueAt(true, row, 0);
				return null;
			});
			click(onEdt(() -> find(choice, JButton.class, b -> b.getText().equals("Einlesen"))));
			answer("Sollen die markierten Messungen eingelesen werden?", "Ja");

			// The read runs in the background, so the tabs are read only after it ends.
			waitWhileBusy();
			JTabbedPane tabs = onEdt(() -> find(find(ProgramWindow.mainPanel(), InfoPanel.class, c -> true), JTabbedPane.class, c -> true));
			assertEquals("2", tabLabel(tabs, 0));
			assertEquals("2", tabLabel(tabs, 1));
			assertEquals("1", tabLabel(tabs, 2));
			// Tab 1 is the GEO list, and each entry starts with its two-digit number.
			JList<?> geo = onEdt(() -> (JList<?>) ((JScrollPane) tabs.getComponentAt(1)).getViewport().getView());
			assertEquals("02: " + FlashImage.name(2), onEdt(() -> geo.getModel().getElementAt(1)));
			onEdt(() -> {
				tabs.setSelectedIndex(1);
				geo.setSelectedIndex(1);
				return null;
			});
			settle();
			JChartPanel chart = onEdt(() -> find(ProgramWindow.mainPanel(), JChartPanel.class, c -> true));
			// The first value of the level chart must be the level FlashImage wrote for
			// measurement 2 at index 0.
			assertEquals(FlashImage.geoMinLevel(2, 0), chart.getMessungChart().getCategoryPlot().getDataset().getValue(0, 0).intValue());
			assertNotNull(chart.getFFTChart());
		}
	}

	@Test
	void deviceInformationShowsSerialNumberAndVersions() throws Exception {
		try (FlashImage.Served device = new FlashImage(Layout.FAST_V3, 0, 0, 0).serve(folder)) {
			useDevice(device.port);
			clickAction("getDeviceInformation");
			GuiHardwareInfoPanel info = waitFor(GuiHardwareInfoPanel.class);
			// Each value must stand in a label of its own; the value is also the message of a
			// failing assertion.
			for (String value : new String[] {"4711", "1.8", "0.3"})
				assertNotNull(onEdt(() -> find(info, JLabel.class, l -> value.equals(l.getText()))), value);
			click(onEdt(() -> find(info, JButton.class, b -> b.getText().equals("Schließen"))));
			settle();
		}
	}

	@Test
	void deviceOfTheOtherTypeOrSilentPortGivesItsMessageAndTheProgramGoesOn() throws Exception {
		// A flash of the other layout is refused with its message before any list opens.
		try (FlashImage.Served device = new FlashImage(Layout.TROTEC_V4, 1, 0, 0).serve(folder)) {
			useDevice(device.port);
			clickAction("getListAction");
			answer("Das angeschlossene Gerät passt nicht zu dieser Software.", "OK");
		}

		String silentPort = FlashImage.newPort();
		Path silentEnd = folder.resolve("silent");
		// Two linked pseudo terminals: the program gets one end and nothing answers on the other,
		// so the connection fails.
		Process silent = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + silentPort, "pty,raw,echo=0,link=" + silentEnd).start();
		try {
			// Waits up to 100 × 50 ms, which is five seconds, for the far end to appear before the
			// port is used.
			for (int i = 0; i < 100 && !Files.exists(silentEnd); i++)
				Thread.sleep(50);
			useDevice(silentPort);
			clickAction("getDeviceInformation");
			answer("Die Verbindung zum Gerät ist fehlgeschlagen.", "OK");
		} finally {
			// The process is ended even when an expected answer box is not found.
			silent.destroy();
		}
		// start returns the running window, which must still be showing; opening and cancelling
		// the address dialog then shows that it still takes actions.
		assertTrue(onEdt(() -> ProgramWindow.start().isShowing()));
		clickAction("openAdressDialog");
		GuiAdresse address = waitFor(GuiAdresse.class);
		click(onEdt(() -> find(address, JButton.class, b -> b.getText().equals("Abbrechen"))));
		settle();
	}

	@SuppressWarnings("unchecked")
	private static JComboBox<Object> combo(GuiComm comm, String item) {
		return find(comm, JComboBox.class, c -> {
			for (int i = 0; i < c.getItemCount(); i++)
				if (String.valueOf(c.getItemAt(i)).startsWith(item))
					return true;
			return false;
		});
	}

	private static String tabLabel(JTabbedPane tabs, int tab) throws Exception {
		// Each tab shows its count in a JLabel set as the tab component; trim removes its padding.
		return onEdt(() -> ((JLabel) tabs.getTabComponentAt(tab)).getText().trim());
	}
}
