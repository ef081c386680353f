/*
 * Builds and lays out JFreeChart bar charts for one measurement at a time, picking the chart kind
 * from the runtime type of the AbsMessung given to setChart. Hydrogen and continuous measurements
 * get one chart. Geophone measurements get a chart whose content follows the mode chosen in a
 * JModePanel, plus, except in PWG mode, a stretched frequency-spectrum chart below it. Every build
 * starts with clear(), and the private get…Chart builders fill the chart and panel fields that
 * setChart then places in a GridBagLayout. The mode panel calls back through getSelectedButton,
 * which stores the mode and rebuilds, while array sizes and some decorations depend on
 * MainPanel.SOFTWARE_VERSION being 1 or 2.
 */
package Model.Charts;

import Model.AbsMessung;
import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.print.PageFormat;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ExtendedCategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * Implements GeoMessungSelection so the JModePanel created in getModePanel can report mode changes
 * back through getSelectedButton.
 */
public class JChartPanel extends JPanel implements GeoMessungSelection {
	
	// -------------------- Attributes ----------------------
 	private JFreeChart chartMess;
	/**
	 * Panel wrapping the main chart; isChartSet and printChartMessung depend on it being non-null.
	 */
	private ChartPanel chartPanelMessung;

	/**
	 * Spectrum chart; only the geophone path leaves it set, because the H2, DM and PWG builders
	 * reset it to null, so setChart then places no spectrum panel.
	 */
	private JFreeChart chartFFT;
	private ChartPanel chartPanelFFT;
	/**
	 * One constraints object reused for every add in setChart; each placement overwrites gridx,
	 * gridy, gridwidth and gridheight, and fill stays HORIZONTAL once set.
	 */
	private GridBagConstraints c;
	
	private AbsMessung messung;
	/**
	 * Current geophone display mode, compared with the JModePanel RBUTTON constants; clear() does
	 * not reset it, so a newly set measurement opens in the last chosen mode.
	 */
	private int selection;
	/**
	 * Created lazily for geophone measurements and set to null for H2 and DM ones; setChart adds
	 * it to the layout only when it is non-null.
	 */
	private JModePanel modePanel;
	
	public static final int PAINT_FFT_MESSUNG 		= 0;
	public static final int PAINT_FFT 				= 1;
	public static final int PAINT_FFT_HOCHPASS 		= 2;
	public static final int PAINT_FFT_TIEFPASS 		= 3;

	public static final int PAINT_H2_MESSUNG 		= 4;
	public static final int PAINT_DM_MESSUNG 		= 5;
	/**
	 * Bin count of the raw spectrum; the stretched sizes below are divided by it to get the
	 * stretch factor, e.g. 178 / 126 ≈ 1.41 for version 1.
	 */
	public static final int FFT_SPEKTRUM_SIZE = 126;
	/**
	 * Number of spectrum bars drawn for software version 1; the next constant is the count for
	 * version 2.
	 */
	public static final int FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC = 178;
	public static final int FFT_STRETCHED_SPEKTRUM_SIZE_FAST	= 250;
	
	/**
	 * Bar positions read from the geophone level arrays per software version; the arrays read in
	 * getGEOChart must hold at least this many entries.
	 */
	private static final int FAST_GEO_DIAGRAMM_SIZE = 6;
	private static final int	FAST_H2_DIAGRAMM_SIZE = 6;
	
	private static final int TROTEC_GEO_DIAGRAMM_SIZE = 10;
	private static final int TROTEC_H2_DIAGRAMM_SIZE = 5;
	private static final int TROTEC_PWG_DIAGRAMM_SIZE = 10;
	private static final int FAST_PWG_DIAGRAMM_SIZE = 6;
	
	
	// -------------------- Methoden ----------------------

	public JChartPanel(boolean isDoubleBuffered) 
	{
		super(isDoubleBuffered);		
		// A failure in jbInit is only logged, at Level.ALL and only when a logger is configured,
		// and construction still completes.
		try 			
		{
			jbInit();			
		}
		catch (Exception ex) 
		{
			// logge den Fehler
			if (ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "JChartPanel JChartPanel Methode", ex);
		}
	}
	
	/**
	 * Same as the other constructor, using JPanel's default buffering.
	 */
	public JChartPanel() {
		super();		
		try 			
		{
			jbInit();			
		}
		catch (Exception ex) 
		{
			// logge den Fehler
			if (ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "JChartPanel JChartPanel Methode", ex);
		}
	}
	
	public AbsMessung getMessung()
	{
		return messung;
	}
	
	/**
	 * Installs the GridBagLayout and creates the constraints object that setChart writes into
	 * before each add.
	 */
	private void jbInit() throws Exception 
	{
		this.setLayout(new GridBagLayout());
		c = new GridBagConstraints();
	}

	/**
	 * Drops every chart and panel reference and the measurement, removes all child components and
	 * refreshes the UI; selection and modePanel are kept, so the next setChart reuses the chosen
	 * mode.
	 */
	public void clear()
	{
		if(chartMess != null)
			chartMess = null;
		
		if(chartFFT != null)
			chartFFT = null;

		chartPanelMessung = null;
		chartPanelFFT = null;
		messung = null;
		removeAll();
		updateUI();
	}
	
	/**
	 * Checks only the main chart panel; this is enough because getSpektrumChart is called only
	 * from getGEOChart, which sets chartPanelMessung first.
	 */
	public boolean isChartSet()
	{
	  if (chartPanelMessung == null)
			return false;
		
		else
			return true;
	}
	
	/**
	 * Returns a new font object on each call; all chart titles use it.
	 */
	private Font getDiagrammTitleFont()
	{
		return new Font("SansSerif", Font.PLAIN, 13);
	}
	
	/**
	 * Lazily creates the mode panel, passing this panel as the listener that receives mode
	 * changes.
	 */
	private JModePanel getModePanel()
	{
		if(modePanel == null)
			modePanel = new JModePanel(this);
		
		return modePanel;
	}
	
	
	/**
	 * Returns the 1-based position of the highest unsigned level, or 0 for null input; for example
	 * {10, 40, -1, 40} keeps index 1 (the later 40 is not strictly higher), so the result is 2.
	 */
	private int getLeakPosition(byte[] levelValues) {
		if (levelValues != null) 
		{
			int index = 0;
			// Index 0 seeds the running maximum as an unsigned value; from index 1 on, bytes equal
			// to -1 (0xFF) are skipped.
			int actValue = (levelValues[0] & 0xff);
			int value = 0;
			 
			for (int i = 1; i < levelValues.length; i++) 
			{
				if (levelValues[i] != -1)
				{
					 value = levelValues[i] & 0xff;
	
					// Strict comparison, so on equal values the earlier position wins.
					if (value > actValue) 
					{
						index = i;
						actValue = levelValues[i] & 0xff;
					}
				}
			}
			// Shifted by one to match the category keys, which the geophone datasets build with
			// Integer.toString(i) starting at 1.
			return (index + 1);
		}
		return 0;
	}
	
	
	/**
	 * Shared base for all geophone bar charts: a localized title and range-axis label, and a fixed
	 * range from 0 to maxValue; callers then replace the plot's renderer and colors.
	 */
	private JFreeChart createGeoChart(final CategoryDataset dataset, int maxValue, byte[] levelValues) 
	{
		final String diagrammTitelGeo = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtGEO", "Geophonmessung");
		// Vertical bar chart without legend or URLs, with tooltips enabled.
		final JFreeChart chart = ChartFactory.createBarChart(diagrammTitelGeo, "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
		chart.getTitle().setFont(getDiagrammTitleFont());
		// Registers the title with LocationTransform under its language key, along with the later
		// no-data message and axis label.
		LocationTransform.getInstance().addItem(chart.getTitle(), "PrintPreviewDialogHeaderDiagArtGEO");

		final CategoryPlot plot = chart.getCategoryPlot();
		
		String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
		plot.setNoDataMessage(NoDataMessage);
		LocationTransform.getInstance().addItem(plot, "JChartPanelPlotSetNoDataMessage");

		String YAchseBeschriftung = LocationTransform.getInstance().getLangValue("JChartPanelYGEOMessungAchseBeschriftung", "Pegelwerte");
		ValueAxis rangeAxis = plot.getRangeAxis();
		CategoryAxis categoryAxes = plot.getDomainAxis();
		LocationTransform.getInstance().addItem(rangeAxis, "JChartPanelYGEOMessungAchseBeschriftung");
		rangeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		rangeAxis.setLabel(YAchseBeschriftung);

		// Callers pass 110, leaving headroom above bars that are capped at 100.
		rangeAxis.setRange(new Range(0, maxValue));

		// The highlighted leak column is drawn only for software version 1.
		if(MainPanel.SOFTWARE_VERSION == 1)
		{
			int leakPosition = getLeakPosition(levelValues);
			// The marker key must equal a column key string; for null input getLeakPosition yields
			// 0, giving key "0", which is not among the keys "1".."n".
			CategoryMarker marker = new CategoryMarker(leakPosition + "");
	      // Alpha 128 keeps the background band semi-transparent behind the bars.
	      marker.setPaint(new Color(255, 197, 38, 128));
	      plot.addDomainMarker(marker, Layer.BACKGROUND);
		}
		
		plot.setRangeAxis(rangeAxis);
		plot.setDomainAxis(categoryAxes);
		
		return chart;
	}

	/**
	 * Same title, no-data message, axis label and range setup as createGeoChart, but without the
	 * leak marker and with an empty domain label.
	 */
	private JFreeChart createPWGChart(final CategoryDataset dataset, int maxValue, int[] levelValues) 
	{
		final String diagrammTitelGeo =  LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtPWG", "PWG");
		final JFreeChart chart = ChartFactory.createBarChart(diagrammTitelGeo, "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
		LocationTransform.getInstance().addItem(chart.getTitle(), "PrintPreviewDialogHeaderDiagArtPWG");
		chart.getTitle().setFont(getDiagrammTitleFont());

		final CategoryPlot plot = chart.getCategoryPlot();
		
		String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
		plot.setNoDataMessage(NoDataMessage);
		LocationTransform.getInstance().addItem(plot, "JChartPanelPlotSetNoDataMessage");

		String YAchseBeschriftung = LocationTransform.getInstance().getLangValue("JChartPanelYGEOMessungAchseBeschriftung", "Pegelwerte");
		ValueAxis rangeAxis = plot.getRangeAxis();
		CategoryAxis categoryAxes = plot.getDomainAxis();
		LocationTransform.getInstance().addItem(rangeAxis, "JChartPanelYGEOMessungAchseBeschriftung");
		rangeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		rangeAxis.setLabel(YAchseBeschriftung);

		rangeAxis.setRange(new Range(0, maxValue));

		categoryAxes.setLabel("");
		plot.setRangeAxis(rangeAxis);
		plot.setDomainAxis(categoryAxes);
		return chart;
	}

	
	
	// die gemessene Spektrumsfrequenz
	private void getSpektrumChart(final GeoMessung messung) 
	{
		// Builds chartFFT and chartPanelFFT from the raw spectrum, stretched to arraySize bars
		// plus twelve blank bars, with red and black markers for the high- and low-pass filter
		// limits; arraySize stays 0 for any other version.
		int arraySize = 0;
		
		if(MainPanel.SOFTWARE_VERSION == 2)
			arraySize = FFT_STRETCHED_SPEKTRUM_SIZE_FAST;
		if(MainPanel.SOFTWARE_VERSION == 1)
			arraySize = FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC;

		
		//Haufen Farben definieren
		Paint[] colorsFft = (new FftColors()).getColors();			
		
		// Copies the first arraySize colors, so FftColors must supply at least that many.
		Paint[] colorTempfft = new Paint[arraySize];
						
		for (int i = 1; i < arraySize+1; i++) 			
			colorTempfft[i - 1] = colorsFft[i-1]; 
		
		byte[] data = messung.getFftSpektrum();
		
		final XYSeriesCollection xyData = new XYSeriesCollection();
		XYBarRenderer xyrenderer = null;

		// A margin of 0 lets neighbouring bars touch, so the spectrum looks continuous.
		xyrenderer = new XYBarRenderer(0.0);
		xyrenderer.setBarPainter(new StandardXYBarPainter());
		xyrenderer.setDrawBarOutline(false);
		xyrenderer.setShadowVisible(false);
		xyrenderer.setShadowXOffset(0.0);
		xyrenderer.setShadowYOffset(0.0);
			
		
		// Stretch factor from raw bins to drawn bars, e.g. 178 / 126 ≈ 1.413 for version 1.
		double div  = (double)arraySize/FFT_SPEKTRUM_SIZE;
		
		XYSeries serie = null;

		// Each bar is its own series so each can get its own paint; bar i reads bin ceil(i / div),
		// so for version 1 bars 1, 2, 3, 4 read bins 1, 2, 3, 3, and bar 177 reads bin 126,
		// repeating some bins to fill the width.
		for (int i = 1; i < arraySize+13; i++)
		{
			int next = (int) Math.ceil(i/div);
			 
			serie = new XYSeries("Serie"+(i-1));
			
			// The bounds check comes first, so data is read only below arraySize; the twelve bars
			// past it and any bin holding -1 become white zero-height bars.
			if(i < arraySize && data[next] != -1)
			{
				serie.add(i, data[next]);
				xyrenderer.setSeriesPaint (i - 1, colorTempfft[i-1]);
			}
			else
			{
				serie.add(i, 0.0);
				xyrenderer.setSeriesPaint (i - 1, Color.white);
			}
			xyData.addSeries(serie);
		}
		
		String diagrammTitelFreqspek = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderFreqSpektrum", "Frequenzspektrum");
		LocationTransform.getInstance().addItem(diagrammTitelFreqspek, "PrintPreviewDialogHeaderFreqSpektrum");
		// XY bar chart without a date axis, legend or URLs, and with tooltips.
		this.chartFFT = ChartFactory.createXYBarChart(diagrammTitelFreqspek, "", false, "", xyData, PlotOrientation.VERTICAL, false, true, false);
		LocationTransform.getInstance().addItem(this.chartFFT.getTitle(), "PrintPreviewDialogHeaderFreqSpektrum");
		this.chartFFT.getTitle().setFont(getDiagrammTitleFont());
		
		final XYPlot plot = this.chartFFT.getXYPlot();
				
		plot.setNoDataMessage("No Data");
		plot.setBackgroundPaint(Color.WHITE);
		
		// Symbol labels for the domain axis, all blank except the three set below.
		String[] temp = new String[arraySize+13];
		
		for (int i = 1; i < arraySize+13; i++)
		{
			 temp[i] = "";
		}
		
		// Labels 0 Hz at the left edge, half the maximum frequency at the middle bar and the full
		// maximum at the last bar, e.g. indexes 0, 89 and 178 for version 1.
		temp[0] = "0 Hz";
		int tickUnitSize = 0; 
		if(MainPanel.SOFTWARE_VERSION == 1)
		{
			temp[FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC] = messung.getSpek_Max_Frequenz() + " Hz";
			temp[FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC/2] = (messung.getSpek_Max_Frequenz() / 2) + " Hz";
			tickUnitSize = FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC/2;
		}
		if(MainPanel.SOFTWARE_VERSION == 2)
		{
			temp[FFT_STRETCHED_SPEKTRUM_SIZE_FAST] = messung.getSpek_Max_Frequenz() + " Hz";
			temp[FFT_STRETCHED_SPEKTRUM_SIZE_FAST/2] = (messung.getSpek_Max_Frequenz()/ 2) + " Hz";
			tickUnitSize = FFT_STRETCHED_SPEKTRUM_SIZE_FAST/2;
		}
		
		SymbolAxis symAxis = new SymbolAxis("",temp);
		symAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		symAxis.setGridBandsVisible(false);
		symAxis.setVerticalTickLabels(false);
		// A tick unit of half the bar count places ticks exactly on those three labelled indexes.
		NumberTickUnit tickUnit = new NumberTickUnit(tickUnitSize);
		symAxis.setTickUnit(tickUnit);
		ValueAxis range = plot.getRangeAxis();
		range.setVisible(false);
		range.setTickMarksVisible(false);
		range.setTickLabelsVisible(false);
		// Range 0..100 with the axis hidden; the bars show the shape of the spectrum, not their
		// values.
		final Range r = new Range(0, 100);
		range.setRange(r);

		plot.setRangeGridlinesVisible(false);
		plot.setDomainGridlinesVisible(false);
		plot.setDomainAxis(symAxis);
		
		plot.setRangeAxis(range);
		plot.setRenderer (xyrenderer);
		
		//Filterwerte anzeigen
		int maxFrequenz = messung.getSpek_Max_Frequenz();
		float hpValue = 0;
		float tpValue = 0;
		
		// Guards the divisions below against a zero maximum frequency.
		if(maxFrequenz == 0)
			maxFrequenz = 1;
		
		// Converts a filter frequency to a bar index, e.g. a 200 Hz high-pass with a 1000 Hz
		// maximum gives 200 * 126 / 1000 ≈ 25.2, and times 178 / 126 about 35.6, so the marker
		// sits on bar 35.
		hpValue = messung.getHochpassFilter() * FFT_SPEKTRUM_SIZE/ maxFrequenz;
		tpValue = messung.getTiefpassFilter() * FFT_SPEKTRUM_SIZE/ maxFrequenz;
		float div1 = arraySize / (float)FFT_SPEKTRUM_SIZE;

		hpValue *= div1;
		tpValue  *= div1;

		// Keeps the high-pass marker off the left edge and the low-pass marker within the drawn
		// bars.
		if(hpValue == 0)
			hpValue = 1;
		if(tpValue > arraySize)
			tpValue = arraySize;
		
		int hp = (int)hpValue;
		int tp = (int)tpValue;
		int difference;
	
		// Distance in bars between the two markers, used below to stop their labels overlapping.
		difference = tp - hp;

		String hpFilterValue = messung.getHochpassFilter() + " Hz";
		String tpFilterValue = messung.getTiefpassFilter() + " Hz";

		//Haufen Filter definieren
		IntervalMarker  markerHP = new IntervalMarker(hp-0.4, hp+0.4);
		markerHP.setPaint(Color.RED);
		markerHP.setLabelPaint(Color.RED);
		markerHP.setLabel(hpFilterValue);
		markerHP.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		markerHP.setLabelOffset(new RectangleInsets(2, -5, 2, 5));
		markerHP.setLabelTextAnchor(TextAnchor.TOP_RIGHT);

		// Low-pass marker: a 0.8-bar-wide black band whose label reads to the right of the line.
		IntervalMarker  markerTP = new IntervalMarker(tp-0.4, tp+0.4);
		markerTP.setPaint(Color.BLACK);
		markerTP.setLabelPaint(Color.BLACK);
		markerTP.setLabel(tpFilterValue);
		markerTP.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		markerTP.setLabelOffset(new RectangleInsets(2, 5, 2, -5));
		markerTP.setLabelTextAnchor(TextAnchor.TOP_LEFT);

		// Near the left edge the high-pass label is flipped to the right of its line, and pushed
		// down 15 pixels when the low-pass marker is within 15 bars so both labels stay readable.
		if(hp < 25)
        {
			markerHP.setLabelTextAnchor(TextAnchor.TOP_LEFT);
			markerHP.setLabelOffset(new RectangleInsets(2, 5, 2, 5));
			
			if(difference < 15)
			{
				markerHP.setLabelOffset(new RectangleInsets(15, 5, 2, 5));
			}
        }
		// Near the right edge the low-pass label is flipped to the left of its line, with the same
		// downward push when the markers are close.
		if(tp > 170)
        {
			markerTP.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
			markerTP.setLabelOffset(new RectangleInsets(2, -5, 2, -5));

			if(difference < 15)
			{
				markerTP.setLabelOffset(new RectangleInsets(15, -5, 2, -5));
			}
        }
		plot.addDomainMarker(markerHP);
		plot.addDomainMarker(markerTP);
		
		// Leaves a 10-pixel gap between the plot and its left axis.
		plot.setAxisOffset(new RectangleInsets(0, 10, 0, 0));
		
		// Das Chartpanel erstellen
		this.chartPanelFFT = new ChartPanel(this.chartFFT, false, false, false, true,true);
	}

	/**
	 * Builds the H2 bar chart into chartMess and chartPanelMessung; only an array of exactly the
	 * version's length is drawn, otherwise the dataset stays empty and the no-data message
	 * appears.
	 */
	private void getH2Chart(H2Messung messung)
	{
		int length = 0;
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		//Daten anlegen
		int[] data = messung.getMessWerte();
		
		// Version 2 expects 6 values, version 1 expects 5.
		if(MainPanel.SOFTWARE_VERSION == 2)
			length = FAST_H2_DIAGRAMM_SIZE;
		if(MainPanel.SOFTWARE_VERSION == 1)
			length = TROTEC_H2_DIAGRAMM_SIZE;
		
		if(data != null && data.length == length)
		{
			for (int i = 1; i < length+1; i++)			
			{
				int posValue = data[i-1];
			
				// Caps values at 1000 so bars stay inside the 0..1100 range set below.
				if(posValue > 1000)
					posValue = 1000;
			
				// Category keys are the 1-based positions "1".."n".
				dataset.addValue(posValue, "series1", Integer.toString(i));
			}	
		}

		//Daten dem Renderer zuweisen
		String diagrammTitelH2 = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtH2", "SpUergasmessung");
		this.chartMess = ChartFactory.createBarChart(diagrammTitelH2, "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
		LocationTransform.getInstance().addItem(this.chartMess.getTitle(), "PrintPreviewDialogHeaderDiagArtH2");

		this.chartMess.getTitle().setFont(getDiagrammTitleFont());
		
		// Das Plot Objekt initialisieren 
		CategoryPlot plot= this.chartMess.getCategoryPlot();
		
		plot.setDomainGridlinesVisible(false);
		plot.setBackgroundPaint(Color.white);		  
		plot.setRangeGridlinePaint(Color.LIGHT_GRAY);

		String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
		plot.setNoDataMessage(NoDataMessage);
		LocationTransform.getInstance().addItem(plot, "JChartPanelPlotSetNoDataMessage");

		String XAchseBeschriftung = LocationTransform.getInstance().getLangValue("JChartPanelXH2MessungAchseBeschriftung", "Messwerte Nr.");		

		// Haufen Farben definieren
		Paint[] colors = {new Color(76, 255, 0)};
		// Single green paint shared by all bars; the H2 mode is set on the renderer right after.
		CustomRenderer renderer = new CustomRenderer(colors,40,1050);
		renderer.setMode(CustomRenderer.MODE_H2);
		renderer.setBaseItemLabelsVisible(true);
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setDrawBarOutline(false);
		renderer.setShadowVisible(false);
		renderer.setShadowXOffset(0.0);
		renderer.setShadowXOffset(0.0);
		// Adds value labels to the bars through LabelGenerator.
		LabelGenerator labelGenerator = new LabelGenerator();
		renderer.setBaseItemLabelGenerator(labelGenerator);
		plot.setRenderer(renderer);

		ValueAxis rangeAxis = plot.getRangeAxis();
		// Range 0..1100 leaves room above the 1000 cap.
		rangeAxis.setRange(new Range(0, 1100));
		CategoryAxis categoryAxes = plot.getDomainAxis();
		categoryAxes.setLabel(XAchseBeschriftung);
		LocationTransform.getInstance().addItem(categoryAxes, "JChartPanelXH2MessungAchseBeschriftung");
		plot.setRangeAxis(rangeAxis);
		plot.setDomainAxis(categoryAxes);
	
	      CategoryMarker categorymarker = new CategoryMarker(4, Color.blue, new BasicStroke(3F));
	      categorymarker.setDrawAsLine(true);
	      categorymarker.setLabel("Category marker");
	      categorymarker.setLabelFont(new Font("Dialog", Font.PLAIN, 11));
	      categorymarker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
	      plot.addDomainMarker(1, categorymarker, Layer.FOREGROUND);
	         
		// Das Chartpanel erstellen
		this.chartPanelMessung = new ChartPanel(this.chartMess, false, false, false, true,false);

        // Resets the spectrum so setChart places only this chart.
        this.chartFFT = null;
        this.chartPanelFFT = null;
	}
	
	/**
	 * Builds the continuous-measurement chart: 300 level samples, each sorted by its color code
	 * into one of six series and drawn at a position that depends on the measurement duration
	 * code.
	 */
	private void getDMChart(DMMessung messung)
	{
		byte[] data = messung.getPegelWerte();
		byte[] color = messung.getPegelFarbe();
		int schrittweite = 1;
		String XAchsenlabel = "";
		byte messDauer = messung.getNummerMessdauer();
		float bar_abstand  = 0;

		// Duration codes 0 and 1 use seconds, with code 1 repeating each sample on three bars;
		// codes 2 and 3 use minutes with bar spacings of 0.1 and 0.2 on the x-axis.
		if(messDauer == 0)
		{
			schrittweite = 1;
			bar_abstand = 1;
			XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelSec", "sec");
		}
		else if(messDauer == 1)
		{
			schrittweite = 3;
			bar_abstand = 1;
			XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelSec", "sec");
		}
		else if(messDauer == 2)
		{
			schrittweite = 1;
			bar_abstand = 0.1F;
			XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelMin", "min");
		}
		else if(messDauer == 3)
		{
			schrittweite = 1;
			bar_abstand = 0.2F;
			XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelMin", "min");
		}
		
		
		XYSeries serie1 = new XYSeries("Serie1");
		XYSeries serie2 = new XYSeries("Serie2");
		XYSeries serie3 = new XYSeries("Serie3");
		XYSeries serie4 = new XYSeries("Serie4");
		XYSeries serie5 = new XYSeries("Serie5");
		XYSeries serie6 = new XYSeries("Serie6");

		float act_bar_abstand = 0;
		float act_position = 0;
		
		// Runs 300 * schrittweite times and reads sample j / schrittweite, e.g. with schrittweite
		// 3, bars 0, 1 and 2 all show sample 0, so the level and color arrays must hold at least
		// 300 entries.
		for (int j = 0; j < 300 * schrittweite; j++)
		{
			int act_Value = j/schrittweite;
			int farbe = color[act_Value];
			int value = data[act_Value] & 0xFF;
			
			// The 0xFF mask gives 0..255; anything above 100 is drawn at 100, the top of the fixed
			// range.
			if(value < 0 || value > 100)
				value = 100;
			
			// Rounds the accumulated position to three decimals, e.g. after ten additions of 0.1F
			// the float is just above 1.0 and becomes 1.0.
			act_position = (float)(Math.round(act_bar_abstand*1000) / 1000.0);
			
			// Color codes 0..4 choose the series painted below; any other code is added to the
			// sixth series with height 0.
			switch(farbe)
			{
			case 0:
				serie1.add(act_position, value);
				break;
			case 1:
				serie2.add(act_position, value);
				break;
			case 2:
				serie3.add(act_position, value);
				break;
			case 3:
				serie4.add(act_position, value);
				break;
			case 4:
				serie5.add(act_position, value);
				break;
				default:
					serie6.add(act_position, 0);
			}
				
			// Advances by the spacing for the duration code, so with 0.1 the 300 bars span 0 to
			// 29.9.
			act_bar_abstand += bar_abstand;
		}
		
		final XYSeriesCollection xyData = new XYSeriesCollection();
		xyData.addSeries(serie1);
		xyData.addSeries(serie2);
		xyData.addSeries(serie3);
		xyData.addSeries(serie4);
		xyData.addSeries(serie5);
		xyData.addSeries(serie6);

		String diagrammTitelDM = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtDM", "Dauermessung");
		this.chartMess = ChartFactory.createXYBarChart(diagrammTitelDM, "", false, "", xyData, PlotOrientation.VERTICAL, false, true, false);
		LocationTransform.getInstance().addItem(this.chartMess.getTitle(), "PrintPreviewDialogHeaderDiagArtDM");
		this.chartMess.getTitle().setFont(getDiagrammTitleFont());
		
		
		// The renderer's margin is 1 minus the spacing: a spacing of 1 gives margin 0, a spacing
		// of 0.1 gives margin 0.9.
		float barWidth = 1-bar_abstand; 
		XYBarRenderer xyrenderer = new XYBarRenderer(barWidth);
		xyrenderer.setBarPainter(new StandardXYBarPainter());
		xyrenderer.setDrawBarOutline(false);
		xyrenderer.setShadowVisible(false);
		xyrenderer.setShadowXOffset(0.0);
		xyrenderer.setShadowYOffset(0.0);
		// Series indexes 0..4 match color codes 0..4 in the switch above; the sixth series keeps
		// the renderer's default paint.
		xyrenderer.setSeriesPaint(0, Color.DARK_GRAY);
		xyrenderer.setSeriesPaint(1, Color.YELLOW);
		xyrenderer.setSeriesPaint(2, Color.RED);
		xyrenderer.setSeriesPaint(3, Color.GREEN);
		xyrenderer.setSeriesPaint(4, Color.BLUE);
		// Das Plot Objekt initialisieren 
		final XYPlot plot = this.chartMess.getXYPlot();

		String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
		plot.setNoDataMessage(NoDataMessage);
		LocationTransform.getInstance().addItem(plot, "JChartPanelPlotSetNoDataMessage");


		plot.setBackgroundPaint(Color.WHITE);
		plot.setRangeGridlinePaint(Color.LIGHT_GRAY);

		// Integer tick units keep the time axis from showing fractional ticks.
		ValueAxis valueAxis = plot.getDomainAxis();
		valueAxis.setLabel(XAchsenlabel);
		valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		final Range r = new Range(0, 100);
		plot.getRangeAxis().setRange(r);

		plot.setRenderer (xyrenderer);
		
		// Registers the axis under the same key that chose its label, so the seconds/minutes label
		// and its key stay in step.
		if(messDauer > 1)
		{
			LocationTransform.getInstance().addItem(valueAxis, "JChartPanelDMMessungXAchseLabelMin");
		}
		else
		{
			LocationTransform.getInstance().addItem(valueAxis, "JChartPanelDMMessungXAchseLabelSec");
		}
		
		// Das Chartpanel erstellen
		this.chartPanelMessung = new ChartPanel(this.chartMess, false, false, false, true,true);
		
		// Resets the spectrum so setChart places only this chart.
		this.chartFFT = null;
        this.chartPanelFFT = null;
	}
	
	/**
	 * Builds the PWG bar chart into chartMess and chartPanelMessung without a spectrum chart; with
	 * no PWG levels an empty chart showing the no-data message is built instead.
	 */
	private void getPWGChart(GeoMessung messung) 
	{
		if(messung.getPwgPegel() != null)
		{
			int arraySize = 0;
			if(MainPanel.SOFTWARE_VERSION == 2)
				arraySize = FAST_PWG_DIAGRAMM_SIZE;
			if(MainPanel.SOFTWARE_VERSION == 1)
				arraySize = TROTEC_PWG_DIAGRAMM_SIZE;
			
			final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

			// Daten anlegen
			int[] data = messung.getPwgPegel();
			int posValue = 0;
			
			// Always adds the version's full count of positions; positions beyond the data array
			// are drawn as 0.
			for (int i = 0; i < arraySize; i++) 
			{
				if(i < data.length)
				{
					posValue = data[i];
					if(posValue > 99)
						posValue = 99;
					// A -1 entry is drawn as 0 and also overwritten with 0 in the array, which is
					// then handed to the label generator below.
					if(posValue == -1)
					{
						data[i] = 0;
						posValue = 0;
					}
				}
				else
				{
					// keine Daten fuer diese Position vorhanden
					posValue = 0;
				}
				
				dataset.addValue(posValue, "series", Integer.toString( i + 1 ));
			}

			ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
			
			// Passes 110 as the range top, leaving headroom above the 99 cap.
			this.chartMess = createPWGChart(dataset,110, messung.getPwgPegel());
			final CategoryPlot plot = this.chartMess.getCategoryPlot(); 

			plot.setDomainGridlinesVisible(false);
			plot.setBackgroundPaint(Color.WHITE);		  
			plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
			
			
			// Haufen Farben definieren
			Paint[] paint = {new Color( 192, 192, 192)};
			// Single gray paint for all PWG bars; the renderer is switched to PWG mode next.
			CustomRenderer renderer2 = new CustomRenderer(paint);
			renderer2.setMode(CustomRenderer.MODE_PWG);
			renderer2.setBaseItemLabelsVisible(null);
			renderer2.setBaseItemLabelsVisible(true);
			renderer2.setBasePositiveItemLabelPosition(p);
			GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
			// Value labels come from the same array that was cleaned of -1 above.
			labelGenerator.setPwgValues(data);
			labelGenerator.setModus(GeoLabelGenerator.LABELS_PWG);
			renderer2.setBaseItemLabelGenerator(labelGenerator);
			renderer2.setBaseItemLabelPaint(Color.BLACK);
			plot.setRenderer (renderer2);
			
			// Das Chartpanel erstellen
			this.chartPanelMessung = new ChartPanel(this.chartMess, false, false, false, true,true);
		
			this.chartFFT = null;
		}
		else
		{
			// A null dataset makes JFreeChart draw only the no-data message.
			this.chartMess = createPWGChart(null, 110, null);
			this.chartPanelMessung = new ChartPanel(this.chartMess, false, false, false, true,true);		
			this.chartFFT = null;
		}
	}
	
	/**
	 * Builds the geophone chart for the given mode into chartMess and chartPanelMessung, then
	 * always builds the spectrum chart; each mode block reads the version's count of positions
	 * from the measurement arrays.
	 */
	private void getGEOChart(GeoMessung messung, int type) 
	{
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String noDataMessage = "No Data";
		int spektrumSize = 0;
		int chartSize = 0;
		if(MainPanel.SOFTWARE_VERSION == 2)
		{
			spektrumSize = FFT_STRETCHED_SPEKTRUM_SIZE_FAST;
			chartSize = FAST_GEO_DIAGRAMM_SIZE;
		}
		if(MainPanel.SOFTWARE_VERSION == 1)
		{
			spektrumSize = FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC;
			chartSize = TROTEC_GEO_DIAGRAMM_SIZE;
		}
		
		// Frequency/level mode: bar heights come from the minimum levels, bar colors and sublabels
		// from the leak frequencies.
		if (type == JModePanel.RBUTTON_FL) 
		{
			byte[] data = messung.getMinPegel();
			byte[] leckFreq = messung.getLeckFreq();
			int posValue = 0;
			
			if (data != null) 
			{
				for (int i = 1; i < chartSize+1; i++) 
				{
					String series = "Serie";
					// -1 marks an empty position; it is drawn as 0 and written back as 0 into the
					// array later handed to the label generator.
					if(data[i-1] == -1)
					{
						data[i-1] = 0;
						posValue = 0;
					}
					else
					{
						posValue = data[i - 1] & 0xFF;
						if(posValue > 100)
							posValue = 100;
					}

					dataset.addValue(posValue, series, Integer.toString(i));
				}
			}
			
			// The leak marker is computed from the same minimum-level array; after the write-back
			// above, -1 entries read as 0 there.
			this.chartMess = createGeoChart(dataset,110, messung.getMinPegel());
			final CategoryPlot plot = this.chartMess.getCategoryPlot(); 
			plot.setNoDataMessage(noDataMessage);

			plot.setDomainGridlinesVisible(false);
			plot.setBackgroundPaint(Color.WHITE);		  
			plot.setRangeGridlinePaint(Color.LIGHT_GRAY);

			ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
			
			//Haufen Farben definieren
			FftColors fftColor = new FftColors();			
			// Sized by the leak-frequency array, which must hold at least chartSize entries for
			// the loop below.
			Paint[] Tempfft = new Paint[leckFreq.length];

			ExtendedCategoryAxis extCatAxis = new ExtendedCategoryAxis(null);
			
			int freq;
			String retValue;
			float multi;
			float value;
			
			// For each position, picks a spectrum color for the leak frequency and adds a
			// frequency sublabel under the category label.
			for(int i = 0; i < chartSize; i++)
			{
				posValue = messung.getLeckFreq()[i];
				// Colors come from FftColors using the raw bin count, the high-pass filter and the
				// stretched spectrum size.
				Tempfft[i] = fftColor.getColorByValue(posValue,(FFT_SPEKTRUM_SIZE), messung.getHochpassFilter(), spektrumSize);
				
				if(posValue != -1)
				{
					// Converts a leak bin to Hz, rounded down to tens, e.g. bin 50 with a 1000 Hz
					// maximum gives 50 * 7.874 ≈ 393.7, which becomes "390 Hz".
					multi = (messung.getSpek_Max_Frequenz()) / 127F;
					value = leckFreq[i] * multi;
					freq = (int)(value / 10) * 10;
					
					if(freq == 0)
						retValue = "0";
					else
						retValue = freq + "";
					
					// Keys match the dataset columns "1".."n"; positions without a frequency get a
					// blank sublabel.
					extCatAxis.addSubLabel(i+1 + "",retValue + " Hz"); 
				}
				else
				{
					extCatAxis.addSubLabel(i+1 + ""," ");
				}
			}
			
			// Replaces the default domain axis so the frequency sublabels are shown.
			plot.setDomainAxis(extCatAxis);
			
			CustomRenderer renderer1 = new CustomRenderer(Tempfft);
			renderer1.setMode(CustomRenderer.MODE_FREQ_LAUT);
			
			renderer1.setBaseItemLabelsVisible(null);
			renderer1.setBaseItemLabelsVisible(true);
			renderer1.setBasePositiveItemLabelPosition(p);
			GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
			labelGenerator.setFreqValues(data, messung.getSpek_Max_Frequenz());
			labelGenerator.setModus(GeoLabelGenerator.LABELS_FL);
			renderer1.setBaseItemLabelGenerator(labelGenerator);
			renderer1.setBaseItemLabelPaint(Color.BLACK);
			
			// Places the second domain axis slot at the bottom or right.
			plot.setDomainAxisLocation (1, AxisLocation.BOTTOM_OR_RIGHT) ;
			plot.setRenderer(renderer1);
		}
		// Level mode: minimum levels as uniform gray bars with value labels.
		if (type == JModePanel.RBUTTON_PEGEL) 
		{
			byte[] data = messung.getMinPegel();
			int posValue = 0;

			if (data != null) 
			{
				for (int i = 1; i < chartSize+1; i++) 
				{
					if(data[i-1] != -1)
					{
						posValue = data[i - 1] & 0xFF;
						if(posValue > 100)
							posValue = 100;
					}
					else
					{
						// Same -1 write-back as in the other modes, so the labels show 0.
						data[i-1] = 0;
						posValue = 0;
					}
					dataset.addValue(posValue, "series", Integer.toString(i));
				}
			}
			
			ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
			this.chartMess = createGeoChart(dataset,110, messung.getMinPegel());
			final CategoryPlot plot = this.chartMess.getCategoryPlot(); 

			plot.setDomainGridlinesVisible(false);
			plot.setBackgroundPaint(Color.WHITE);		  
			plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
			
			// Haufen Farben definieren
			Paint[] paint = {new Color(160, 160, 174)};
			CustomRenderer renderer1 = new CustomRenderer(paint);
			renderer1.setMode(CustomRenderer.MODE_LEVEL);

			renderer1.setBaseItemLabelsVisible(null);
			renderer1.setBaseItemLabelsVisible(true);
			renderer1.setBasePositiveItemLabelPosition(p);
			GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
			labelGenerator.setFreqValues(data, messung.getSpek_Max_Frequenz());
			labelGenerator.setModus(GeoLabelGenerator.LABELS_PEGEL);
			renderer1.setBaseItemLabelGenerator(labelGenerator);
			renderer1.setBaseItemLabelPaint(Color.BLACK);
			plot.setNoDataMessage("Keine Daten");	
			plot.setRenderer (renderer1);
		}
		// Smart mode: two bars per position, series FIRST from the smart levels and SECOND from
		// the minimum levels, with colors taken from the smart frequencies.
		if (type == JModePanel.RBUTTON_SMART) 
		{			
			byte[] data = messung.getSmartPeg();
			byte[] pegel = messung.getMinPegel();
			
			int posValue = 0;
			
			String series1 = "FIRST";
			String series2 = "SECOND";
			
			if (data != null) 
			{
				for (int i = 1; i < chartSize+1; i++) 
				{
					if(data[i-1] != -1)
					{
						posValue = data[i - 1] & 0xFF;
						// Values above 100 are drawn as 99; only version 2 also writes 99 back
						// into the array.
						if(posValue > 100)
						{
							posValue = 99;
							if(MainPanel.SOFTWARE_VERSION == 2)
								data[i-1] = 99;
						}
					}
					else
					{
						data[i-1] = 0;
						posValue = 0;
					}
					
					dataset.addValue( posValue, series1, Integer.toString(i) );
					// The second bar uses the minimum level, treating a missing array or -1 as 0.
					dataset.addValue( (pegel == null || pegel[i-1] == -1) ? 0 : pegel[i-1] & 0xFF, series2, Integer.toString(i) );
				}
			}

			// Here the leak marker follows the smart levels rather than the minimum levels.
			this.chartMess = createGeoChart(dataset,110, messung.getSmartPeg());
			final CategoryPlot plot = this.chartMess.getCategoryPlot(); 

			plot.setDomainGridlinesVisible(false);
			plot.setBackgroundPaint(Color.WHITE);		  
			plot.setRangeGridlinePaint(Color.LIGHT_GRAY);

			String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
			plot.setNoDataMessage(NoDataMessage);
			LocationTransform.getInstance().addItem(plot, "JChartPanelPlotSetNoDataMessage");

			ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
			//Haufen Farben definieren
			FftColors fftColor = new FftColors();			
			// Colors indexed by position and sized by the smart-frequency array, which must hold
			// at least chartSize entries.
			Paint[] Tempfft = new Paint[messung.getSmartFreq().length];

			for(int i = 0; i < chartSize; i++)
			{
				posValue = messung.getSmartFreq()[i] & 0xFF;
				Tempfft[i] = fftColor.getColorByValue(posValue,(FFT_SPEKTRUM_SIZE), messung.getHochpassFilter(), spektrumSize);
			}

			CustomRenderer renderer1 = new CustomRenderer(Tempfft);
			renderer1.setMode(CustomRenderer.MODE_SMART);
			renderer1.setBaseItemLabelsVisible(null);
			renderer1.setSeriesItemLabelsVisible(0, true);
			renderer1.setSeriesItemLabelsVisible(1, true);
			renderer1.setBasePositiveItemLabelPosition(p);
			// Zero item margin keeps each position's two bars side by side.
			renderer1.setItemMargin(0);

			GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
			int m = 0;
			int n = 0;

			// The label array holds both series in order: first the chartSize smart levels, then
			// the chartSize minimum levels.
			int length = chartSize*2;
			labelGenerator.setArraySize(length);
			byte[] spekFreq = new byte[length];
			
			for(int i = 0; i < length; i++)
			{
				if(i < length/2)
				{
					spekFreq[i] = messung.getSmartPeg()[m];
					m++;
				}
				else
				{
					spekFreq[i] = messung.getMinPegel()[n];
					n++;
				}
			}
			
			labelGenerator.setSpekValues(spekFreq);
			labelGenerator.setModus(GeoLabelGenerator.LABELS_SMART);
			renderer1.setBaseItemLabelGenerator(labelGenerator);

			plot.setRenderer (renderer1);
		}

		// Das Chartpanel erstellen
		this.chartPanelMessung = new ChartPanel(this.chartMess, false, false, false, true,true);

		// Cleared just before getSpektrumChart sets it again, so every geophone mode except PWG
		// ends with a spectrum chart.
		this.chartFFT = null;
		getSpektrumChart(messung);
	}
	
	
	/**
	 * Replaces whatever is shown with charts for the given measurement, or leaves the panel empty
	 * for null; H2, geophone and continuous measurements are each checked by type.
	 */
	public void setChart(AbsMessung messung)
	{
		// Must run first so the old children and references are gone before the builders fill the
		// fields again.
		clear();
		
		this.messung = messung;
    
		if (this.messung != null) 
		{
			if(this.messung instanceof H2Messung)
			{
				getH2Chart((H2Messung)this.messung);
				// H2 charts have no modes, so the panel is dropped and not laid out.
				this.modePanel = null;
			}
			
			if(this.messung instanceof GeoMessung)
			{
				// Creates the mode panel before building, so the chosen radio button can be
				// marked.
				getModePanel();
				
				// Only the mode stored in selection is built; a value matching none of the four
				// constants leaves the geophone chart unbuilt.
				if(selection == JModePanel.RBUTTON_FL)
				{ 
					getGEOChart((GeoMessung)this.messung, JModePanel.RBUTTON_FL);
					getModePanel().setRadioButtonActivated(JModePanel.RBUTTON_FL);
				}
				if(selection == JModePanel.RBUTTON_PEGEL) 
				{
					getGEOChart((GeoMessung)this.messung, JModePanel.RBUTTON_PEGEL);
					getModePanel().setRadioButtonActivated(JModePanel.RBUTTON_PEGEL);
				}
				if(selection == JModePanel.RBUTTON_SMART) 
				{
					getGEOChart((GeoMessung)this.messung, JModePanel.RBUTTON_SMART);
					getModePanel().setRadioButtonActivated(JModePanel.RBUTTON_SMART);
				}
				if(selection == JModePanel.RBUTTON_PWG)
				{
					getPWGChart((GeoMessung)this.messung);
					getModePanel().setRadioButtonActivated(JModePanel.RBUTTON_PWG);
				}
			}

			if(this.messung instanceof DMMessung)
			{
				getDMChart((DMMessung)this.messung);
				this.modePanel = null;
			}
			
			// DiagrammPanel bzw. der EineMessungsPanel einstellen			
			c.fill = GridBagConstraints.HORIZONTAL;  

			// ButtonPanel nur bei Geomessung ...
			if(this.modePanel != null)
			{
				// Mode panel in column 1 of the first row, above the chart.
				c.gridx = 1;
				c.gridy = 0;
				c.gridwidth = 1;
				c.gridheight = 1;

				this.add(modePanel, c);
			}
			
			// Messdiagramm
			if (this.chartPanelMessung != null)
			{							
				// Main chart from row 1, spanning three columns and four rows.
				c.gridx = 0;
				c.gridy = 1;
				c.gridwidth = 3;
				c.gridheight = 4;
					
				this.add(chartPanelMessung, c);		
									
				// Relabels the chart's context menu in the current language.
				translateChartPopupMenu(this.chartPanelMessung.getPopupMenu());
			}
			
			//Frequenzspektrum
			if (this.chartFFT != null && this.chartPanelFFT != null)
			{					
				// Spectrum below the main chart, from row 5.
				c.gridx = 0;
				c.gridy = 5;
				c.gridwidth = 3;
				c.gridheight = 1;
					
				this.add(chartPanelFFT, c);	
				
				translateChartPopupMenu(this.chartPanelFFT.getPopupMenu());
			}
			
		}
	
		// Refreshes the UI for both the filled and the empty case.
		updateUI();	
	}
	
	
	/**
	 * Relabels the JFreeChart context menu; with properties, save and print disabled and zoom
	 * enabled it holds zoom in, zoom out and auto range, each with a three-item submenu for both,
	 * horizontal and vertical axes.
	 */
	private void translateChartPopupMenu(JPopupMenu popUp) 
	{
		if(popUp != null)
		{
			MenuElement[] elm = popUp.getSubElements();
			
			String strTmp;
			
			// Any other menu shape is left unchanged.
			if(elm.length == 3)
			{
				JMenuItem tmp = (JMenuItem)elm[0];
				
				strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelZoomInLabel", "Hineinzoomen");
				tmp.setText(strTmp);
				
				
				MenuElement[] tmpElm = tmp.getSubElements();
				
				// Relabels the zoom-in submenu items only when they are found in exactly the
				// expected three-item shape.
				if(tmpElm.length == 1)
				{
					JPopupMenu subPopMen = (JPopupMenu)tmpElm[0];
					
					MenuElement[] subItems = subPopMen.getSubElements();
					
					if(subItems.length == 3)
					{ 
						strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
						((JMenuItem)subItems[0]).setText(strTmp);
						
						
						strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
						((JMenuItem)subItems[1]).setText(strTmp);
							
						
						strTmp = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
						((JMenuItem)subItems[2]).setText(strTmp);
					}
				}
				
				
				// The same relabelling follows for the zoom-out entry and then the auto-range
				// entry.
				strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelZoomOutLabel", "Herauszoomen");
				((JMenuItem)elm[1]).setText(strTmp);
				
				tmp = (JMenuItem)elm[1];
				tmpElm = tmp.getSubElements();
				
				if(tmpElm.length == 1)
				{
					JPopupMenu subPopMen = (JPopupMenu)tmpElm[0];
					
					MenuElement[] subItems = subPopMen.getSubElements();
					
					if(subItems.length == 3)
					{ 
						strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
						((JMenuItem)subItems[0]).setText(strTmp);
						
						
						strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
						((JMenuItem)subItems[1]).setText(strTmp);
						
						
						strTmp = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
						((JMenuItem)subItems[2]).setText(strTmp);
					}
				}
				

				strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelAutoJustLabel", "Autojustage");
				((JMenuItem)elm[2]).setText(strTmp);
				
				tmp = (JMenuItem)elm[2];
				tmpElm = tmp.getSubElements();
				
				if(tmpElm.length == 1)
				{
					JPopupMenu subPopMen = (JPopupMenu)tmpElm[0];
					
					MenuElement[] subItems = subPopMen.getSubElements();
					
					if(subItems.length == 3)
					{ 
						strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
						((JMenuItem)subItems[0]).setText(strTmp);
						
						
						strTmp  = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
						((JMenuItem)subItems[1]).setText(strTmp);
						
						
						strTmp = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
						((JMenuItem)subItems[2]).setText(strTmp);
					}
				}
			}
    }
	}
	
	/**
	 * Delegates to the panel's Printable implementation; call only when isChartSet() is true, as
	 * the panel field is used without a null check.
	 */
	public int printChartMessung(Graphics graphics, PageFormat pageFormat, int pageIndex) 
	{
		return this.chartPanelMessung.print(graphics, pageFormat, pageIndex);
	}
	
	/**
	 * Only a geophone measurement outside PWG mode leaves a spectrum panel, so call this only in
	 * that case.
	 */
	public int printChartFFT(Graphics graphics, PageFormat pageFormat, int pageIndex) 
	{
		return this.chartPanelFFT.print(graphics, pageFormat, pageIndex);
	}
	
	/**
	 * Returns the current main chart, or null after clear() or before any setChart.
	 */
	public JFreeChart getMessungChart() {
		return this.chartMess;
	}
	
	public JFreeChart getFFTChart() {
		return this.chartFFT;
	}

	/**
	 * Mode-panel callback: stores the chosen mode and rebuilds everything for the current
	 * measurement.
	 */
	@Override
	public void getSelectedButton(int type) {
		selection = type;
		setChart(messung);
	}
	
	/**
	 * Returns the last mode stored by getSelectedButton.
	 */
	public int getSelectedDiagramm() {
		return this.selection;
	}
	// -------------------- Ende ----------------------

}
