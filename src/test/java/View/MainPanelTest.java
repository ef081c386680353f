/*
 * Works the main window on a measurement resource that is copied into a temporary folder and
 * opened before each test through the open action and the file chooser. The fields chartPanel and
 * tabs are looked up once per test and then used by the helpers. select switches the tab and list
 * index, mode clicks a chart mode button, and each waits with settle for the window to react. The
 * tests check list labels and chart data per measurement kind and the GEO modes. They also check
 * that renaming and the customer address survive save and open, that the service address lands in
 * the settings, and what printing puts on paper, measured by counting dark pixels.
 */
package View;

import static View.ProgramWindow.chooseFile;
import static View.ProgramWindow.clickAction;
import static View.ProgramWindow.find;
import static View.ProgramWindow.onEdt;
import static View.ProgramWindow.settle;
import static View.ProgramWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.Charts.JChartPanel;
import Model.Print.AquaReportPrintable;
import Model.Properties.ProgramProperties;

import View.GuiMessung.GuiRenameListItems;
import View.InfoPanel.InfoPanel;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Measurement files, charts, rename, addresses and print preview, worked from the main window.
 */
class MainPanelTest {

	@TempDir
	Path folder;

	private JChartPanel chartPanel;

	private JTabbedPane tabs;

	@BeforeEach
	void openTheMeasurements() throws Exception {
		Component main = ProgramWindow.mainPanel();
		// Both components are found once the panel exists, and the helpers below depend on them.
		chartPanel = onEdt(() -> find((MainPanel) main, JChartPanel.class, c -> true));
		tabs = onEdt(() -> find(find((MainPanel) main, InfoPanel.class, c -> true), JTabbedPane.class, c -> true));
		Path file = folder.resolve("measurements.aqXml");
		Files.copy(getClass().getResourceAsStream("/measurements.aqXml"), file);
		open(file.toFile());
	}

	@Test
	void openListsEachKindAndChartsTheSelectedMeasurement() throws Exception {
		// the DM group stands before the GEO group in the file
		assertEquals("2", tabLabel(0));
		assertEquals("2", tabLabel(1));
		assertEquals("1", tabLabel(2));
		// Entries begin with the two-digit number, here followed by the measurement's date and
		// time.
		assertEquals("01: 01-12-26 10:11", entry(0, 0));

		select(0, 1);
		assertEquals("Spürgasmessung", chartPanel.getMessungChart().getTitle().getText());
		CategoryPlot h2 = chartPanel.getMessungChart().getCategoryPlot();
		// Measurement 2 of tab 0 starts at 50; its kind has no spectrum, so no FFT chart is made.
		assertEquals(50, h2.getDataset().getValue(0, 0).intValue());
		assertNull(chartPanel.getFFTChart());

		select(1, 0);
		assertEquals("Geophonmessung", chartPanel.getMessungChart().getTitle().getText());
		// The GEO chart comes with its frequency spectrum as a second chart.
		assertEquals(21, chartPanel.getMessungChart().getCategoryPlot().getDataset().getValue(0, 0).intValue());
		assertEquals("Frequenzspektrum", chartPanel.getFFTChart().getTitle().getText());

		select(2, 0);
		XYPlot dm = chartPanel.getMessungChart().getXYPlot();
		assertEquals("Dauermessung", chartPanel.getMessungChart().getTitle().getText());
		// The DM measurement is an XY plot with six series.
		assertEquals(6, dm.getDataset().getSeriesCount());
	}

	@Test
	void geoModesDrawTheirCharts() throws Exception {
		select(1, 1);
		mode("Smart");
		// Smart mode is diagram 1 and draws two rows of values, and the spectrum stays.
		assertEquals(1, chartPanel.getSelectedDiagramm());
		assertEquals(2, chartPanel.getMessungChart().getCategoryPlot().getDataset().getRowCount());
		assertNotNull(chartPanel.getFFTChart());

		mode("PWG");
		assertEquals("PWG", chartPanel.getMessungChart().getTitle().getText());
		// PWG draws its own chart and drops the spectrum.
		assertEquals(12, chartPanel.getMessungChart().getCategoryPlot().getDataset().getValue(0, 1).intValue());
		assertNull(chartPanel.getFFTChart());

		mode("Pegel");
		assertEquals(0, chartPanel.getSelectedDiagramm());
		assertEquals("Geophonmessung", chartPanel.getMessungChart().getTitle().getText());
		// find returns null when no button matches, so the F&L button must not be showing here.
		assertNull(onEdt(() -> find(chartPanel, JRadioButton.class, b -> b.isShowing() && b.getText().equals("F&L"))));
	}

	@Test
	void renamedMeasurementAndCustomerAddressAreSavedAndOpenedAgain() throws Exception {
		select(0, 0);
		JList<?> list = list(0);
		onEdt(() -> {
			// A right-button press with the popup flag set, at a point in the first row, opens the
			// list's context menu.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 10, 5, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		JPopupMenu popup = waitFor(JPopupMenu.class);
		ProgramWindow.click(onEdt(() -> find(popup, JMenuItem.class, i -> i.getText().equals("Umbenennen"))));
		GuiRenameListItems rename = waitFor(GuiRenameListItems.class);
		// The rename field starts with the current name.
		assertEquals("01-12-26 10:11", onEdt(() -> find(rename, JTextField.class, f -> true).getText()));
		fillAndConfirm(rename, "OK", "Leitung Nord");
		assertEquals("01: Leitung Nord", entry(0, 0));

		clickAction("customerASdress");
		fillAndConfirm(waitFor(GuiAdresse.class), "Speichern", "Müller & Söhne", "Königstraße 5", "70173", "Stuttgart");

		File saved = folder.resolve("saved.aqXml").toFile();
		clickAction("saveAction");
		// chooseFile returns the name the save dialog proposed, which starts with Messung-, and
		// the chosen file is saved.
		assertTrue(chooseFile(saved).startsWith("Messung-"));
		settle();
		assertTrue(saved.exists());

		open(saved);
		// After the saved file is opened again, the new name and the first value, 120, of the
		// first measurement are both there.
		assertEquals("01: Leitung Nord", entry(0, 0));
		select(0, 0);
		assertEquals(120, chartPanel.getMessungChart().getCategoryPlot().getDataset().getValue(0, 0).intValue());
		clickAction("customerASdress");
		GuiAdresse address = waitFor(GuiAdresse.class);
		// The first text field holds the saved customer name.
		assertEquals("Müller & Söhne", onEdt(() -> find(address, JTextField.class, f -> true).getText()));
		// Cancel closes the dialog without changes.
		fillAndConfirm(address, "Abbrechen");
	}

	@Test
	void serviceAddressIsKeptInTheSettings() throws Exception {
		clickAction("openAdressDialog");
		fillAndConfirm(waitFor(GuiAdresse.class), "Speichern", "Leckortung GmbH", "Ringstraße 2", "10115", "Berlin");
		// Saving writes the company and the place into the program properties under these keys.
		assertEquals("Leckortung GmbH", ProgramProperties.getInstance().getProperty("ServiceAdressCompany"));
		assertEquals("Berlin", ProgramProperties.getInstance().getProperty("ServiceAdressPlace"));
	}

	@Test
	void printPreviewShowsThePageAndLeavesTheChartAsItWas() throws Exception {
		select(0, 0);
		PreviewDialog preview = printPreview();
		// The preview must show a painted page with more than 2000 dark pixels, not a nearly blank
		// one.
		assertTrue(darkPixels(preview) > 2000);
		closePreview(preview);
		// After the preview, the axis label must be the same as before printing.
		assertEquals("Messwerte Nr.", chartPanel.getMessungChart().getCategoryPlot().getDomainAxis().getLabel());
	}

	@Test
	void printAfterATabChangeShowsThePageWithoutTheClearedChart() throws Exception {
		select(0, 0);
		onEdt(() -> {
			tabs.setSelectedIndex(1);
			return null;
		});
		PreviewDialog preview = printPreview();
		// After the tab change, the print must still give a page with some dark pixels.
		assertTrue(darkPixels(preview) > 0);
		closePreview(preview);
	}

	@Test
	void reportWithInfoDataPrintsItOnItsOnePage() throws Exception {
		select(0, 0);
		// A 10 by 4 table with the same text in every cell is used as the info data.
		Object[][] infoData = new Object[10][4];
		for (Object[] row : infoData)
			java.util.Arrays.fill(row, "Rohr DN 100");
		PageFormatDinA4 page = new PageFormatDinA4();
		int without = onEdt(() -> darkPixels(new AquaReportPrintable(chartPanel, null, null), page));
		int with = onEdt(() -> darkPixels(new AquaReportPrintable(chartPanel, infoData, null), page));
		// The table must add more than 500 dark pixels to the page printed without it.
		assertTrue(with > without + 500, with + " <= " + without);

		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		// The report has only page 0, so page 1 is not there.
		assertEquals(Printable.NO_SUCH_PAGE, new AquaReportPrintable(chartPanel, null).print(image.getGraphics(), page, 1));
	}

	private void open(File file) throws Exception {
		clickAction("openAction");
		chooseFile(file);
		settle();
	}

	private String tabLabel(int tab) throws Exception {
		return onEdt(() -> ((javax.swing.JLabel) tabs.getTabComponentAt(tab)).getText().trim());
	}

	private JList<?> list(int tab) throws Exception {
		return onEdt(() -> (JList<?>) ((JScrollPane) tabs.getComponentAt(tab)).getViewport().getView());
	}

	private String entry(int tab, int index) throws Exception {
		JList<?> list = list(tab);
		return onEdt(() -> (String) list.getModel().getElementAt(index));
	}

	private void select(int tab, int index) throws Exception {
		JList<?> list = list(tab);
		onEdt(() -> {
			tabs.setSelectedIndex(tab);
			list.setSelectedIndex(index);
			return null;
		});
		settle();
	}

	private void mode(String text) throws Exception {
		JRadioButton button = onEdt(() -> find(chartPanel, JRadioButton.class, b -> b.getText().equals(text)));
		onEdt(() -> {
			button.doClick(0);
			return null;
		});
		settle();
	}

	/** Types the texts into the dialog's text fields, in order, and clicks the button. */
	private static void fillAndConfirm(java.awt.Container dialog, String button, String... texts) throws Exception {
		onEdt(() -> {
			java.util.List<JTextField> fields = new java.util.ArrayList<>();
			// The predicate adds each field and returns false, since add returns true, so find
			// visits every field in order and matches none, leaving all of them in the list.
			find(dialog, JTextField.class, f -> !fields.add(f));
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			return null;
		});
		ProgramWindow.click(onEdt(() -> find(dialog, JButton.class, b -> b.getText().equals(button))));
		settle();
	}

	private static PreviewDialog printPreview() throws Exception {
		clickAction("printAction");
		return waitFor(PreviewDialog.class);
	}

	private static void closePreview(PreviewDialog preview) throws Exception {
		ProgramWindow.click(onEdt(() -> find(preview, JButton.class, b -> b.getText().equals("Schließen"))));
		settle();
	}

	/** Paints the preview and counts the dark pixels of the page. */
	private static int darkPixels(PreviewDialog preview) throws Exception {
		return onEdt(() -> {
			java.awt.Container content = preview.getContentPane();
			// The image is painted at the content pane's present size.
			BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
			content.paint(image.getGraphics());
			return darkPixels(image);
		});
	}

	/** Prints the first page on white paper and counts its dark pixels. */
	private static int darkPixels(Printable report, PageFormat page) throws Exception {
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(java.awt.Color.WHITE);
		// A new RGB image starts black, so the paper is filled white first; otherwise every pixel
		// would count as dark.
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setColor(java.awt.Color.BLACK);
		// Page 0 must exist, or the count would measure nothing.
		assertEquals(Printable.PAGE_EXISTS, report.print(graphics, page, 0));
		return darkPixels(image);
	}

	private static int darkPixels(BufferedImage image) {
		int dark = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				// A pixel counts as dark when its red, green and blue add up to less than 200:
				// black gives 0 and counts, grey of 64 per channel gives 192 and counts, and grey
				// of 70 gives 210 and does not.
				if (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 200)
					dark++;
			}
		return dark;
	}
}
