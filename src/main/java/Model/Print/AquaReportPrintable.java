/*
 * Prints a one-page measurement report through the Java printing API. The print callback draws the
 * sender and recipient address blocks from the top of the imageable area. It then draws the chart
 * of the panel's current measurement and, for one measurement kind, a second chart in the last 200
 * units of the page. When a table of strings is supplied, two centred four-column text blocks are
 * drawn upward from a baseline counted from the page bottom; the material rows come first, and the
 * baseline they return feeds the info rows. Column widths are measured with the current font and
 * kept in two arrays that the measuring and drawing helpers share, so each drawing helper measures
 * before it draws. Chart axes and bar spacing are changed only for printing and are restored after
 * the upper chart is drawn.
 */
package Model.Print;

import Model.AbsMessung;
import Model.Charts.JChartPanel;
import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;

/**
 * Only page index 0 exists; any other index, or a null chart panel, makes print return
 * NO_SUCH_PAGE, so the print system stops after one page.
 */
public class AquaReportPrintable implements Printable
{

	private JChartPanel panelMessung;
    /**
     * Report table read as at least ten rows of four String columns: rows 0 to 3 feed the info
     * block, rows 5 to 9 the material block, and row 4 is measured for width but never drawn. Null
     * skips both blocks.
     */
    private Object[][] infoData;
    /**
     * Widest pixel width per column of the material rows; values are only ever raised, never
     * reset, so a later call with a smaller font keeps the earlier maxima.
     */
    private int[] matStringWidth = new int[4];
    /**
     * Widest pixel width per column of info rows 0 to 4, kept the same way as matStringWidth.
     */
    private int[] infoStringWidth = new int[4];
    /**
     * Sender and recipient texts; never null after construction, because a null argument is
     * replaced by a default instance.
     */
    private PrintStrings infoStrings;

    /**
     * Chart for the upper image slot; print assigns it from the panel according to the measurement
     * subtype, and it stays in the field afterwards.
     */
    private JFreeChart messChart = null;
    /**
     * Chart for the lower image slot; only the GeoMessung branch assigns it.
     */
    private JFreeChart fftChart = null;

    public AquaReportPrintable( JChartPanel panelMessung, Object[][] infoData, PrintStrings infoStrings)
    {
        this.panelMessung = panelMessung;
        this.infoData = infoData;
        if ( infoStrings == null) this.infoStrings = new PrintStrings();
        else this.infoStrings = infoStrings;
    }

    /**
     * Leaves infoData null, so print draws the addresses and charts but neither text table.
     */
    public AquaReportPrintable( JChartPanel panelMessung,  PrintStrings infoStrings)
    {
        this.panelMessung = panelMessung;
        if ( infoStrings == null) this.infoStrings = new PrintStrings();
        else this.infoStrings = infoStrings;
    }

    /**
     * Loops over columns 0 to 3 and rows 5 to 9 and keeps the widest width per column; every cell
     * there must be a String, since each one is cast.
     */
    private void initMatStringWith(FontMetrics fontMetric)
    {
        if (infoData != null)
        {
            String tmp;
            int stringWidth;
            for (int i = 0; i < 4; i++)
            {
                for (int p = 0; p < 5; p++)
                {
                    tmp = (String) infoData[5 + p][i];
                    stringWidth = fontMetric.stringWidth(tmp);
                    if (stringWidth > matStringWidth[i]) matStringWidth[i] = stringWidth;
                }
            }
        }
    }

    /**
     * Runs the same scan as initMatStringWith over rows 0 to 4. Row 4 is included even though
     * paintMessInfo never draws it, so a long row-4 entry still widens the info columns.
     */
    private void initInfoStringWith(FontMetrics fontMetric)
    {
        if (infoData != null)
        {
            String tmp;
            int stringWidth;

            for (int i = 0; i < 4; i++)
            {
                for (int p = 0; p < 5; p++)
                {
                    tmp = (String) infoData[0 + p][i];
                    stringWidth = fontMetric.stringWidth(tmp);
                    if (stringWidth > infoStringWidth[i]) infoStringWidth[i] = stringWidth;
                }
            }
        }
    }

    /**
     * Draws rows 9 to 5 bottom-up: row 9 sits on the given baseline, each next row one font height
     * higher, and row 5 on top in italics. Returns the baseline one line above row 5 so the caller
     * can continue upward.
     */
    private int paintMatList(Graphics2D g2, PageFormat pageFormat, int start)
    {
        FontMetrics fontMetric = g2.getFontMetrics();
        int fontHeight = fontMetric.getHeight();
        initMatStringWith(fontMetric);

        String tmp;
        int stringLength;
        int pageLeft = (int) Math.round(pageFormat.getImageableX());

        int pageWidth = (int) Math.round(pageFormat.getImageableWidth());
        int infoStart = start;
        Font font = g2.getFont();

        // Table width is the four column maxima plus 60 units of spacing; the 10, 20 and 30
        // offsets below are cumulative gaps between columns. Example: widths 50, 40, 30 and 20
        // give 200; with imageable X 72 and width 468 the left edge becomes 72 + 234 - 100 = 206,
        // and the columns start at 206, 266, 316 and 356.
        int infoWith = 60;

        for (int i = 0; i < 4; i++)
        {
            infoWith += matStringWidth[i];
        }

        pageLeft = pageLeft + (pageWidth / 2) - (infoWith /2);

//		Überschriftenzeile drucken !!!!
        tmp = (String) infoData[9][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = matStringWidth[0];

        tmp = (String) infoData[9][1];
        g2.drawString(tmp, pageLeft + stringLength + 10, infoStart);
        stringLength = stringLength + matStringWidth[1];

        tmp = (String) infoData[9][2];
        g2.drawString(tmp, pageLeft + stringLength + 20, infoStart);
        stringLength = stringLength + matStringWidth[2];

        tmp = (String) infoData[9][3];
        g2.drawString(tmp, pageLeft + stringLength + 30, infoStart);

        // Subtracting moves the baseline up, because Java2D y grows downward.
        infoStart = infoStart - fontHeight;
        tmp = (String) infoData[8][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = matStringWidth[0];

        tmp = (String) infoData[8][1];
        g2.drawString(tmp, pageLeft + stringLength + 10, infoStart);
        stringLength = stringLength + matStringWidth[1];


        tmp = (String) infoData[8][2];
        g2.drawString(tmp, pageLeft + stringLength + 20, infoStart);
        stringLength = stringLength + matStringWidth[2];

        tmp = (String) infoData[8][3];
        g2.drawString(tmp, pageLeft + stringLength + 30, infoStart);

        infoStart = infoStart - fontHeight;

        tmp = (String) infoData[7][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = matStringWidth[0];

        tmp = (String) infoData[7][1];
        g2.drawString(tmp, pageLeft + stringLength + 10, infoStart);
        stringLength = stringLength + matStringWidth[1];


        tmp = (String) infoData[7][2];
        g2.drawString(tmp, pageLeft + stringLength + 20, infoStart);
        stringLength = stringLength + matStringWidth[2];

        tmp = (String) infoData[7][3];
        g2.drawString(tmp, pageLeft + stringLength + 30, infoStart);


        infoStart = infoStart - fontHeight;
        tmp = (String) infoData[6][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = matStringWidth[0];

        tmp = (String) infoData[6][1];
        g2.drawString(tmp, pageLeft + stringLength + 10, infoStart);
        stringLength = stringLength + matStringWidth[1];


        tmp = (String) infoData[6][2];
        g2.drawString(tmp, pageLeft + stringLength + 20, infoStart);
        stringLength = stringLength + matStringWidth[2];

        tmp = (String) infoData[6][3];
        g2.drawString(tmp, pageLeft + stringLength + 30, infoStart);

//		Font Kursiv setzen

        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        // The top row uses the italic font set just above, and the caller's font is put back after
        // it so later text is not italic.
        infoStart = infoStart - fontHeight;
        tmp = (String) infoData[5][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = matStringWidth[0];

        tmp = (String) infoData[5][1];
        g2.drawString(tmp, pageLeft + stringLength + 10, infoStart);
        stringLength = stringLength + matStringWidth[1];


        tmp = (String) infoData[5][2];
        g2.drawString(tmp, pageLeft + stringLength + 20, infoStart);
        stringLength = stringLength + matStringWidth[2];

        tmp = (String) infoData[5][3];
        g2.drawString(tmp, pageLeft + stringLength + 30, infoStart);

        g2.setFont(font);

        infoStart = infoStart - fontHeight;

        return infoStart;
    }

    /**
     * Draws rows 3 to 0 bottom-up as label/value pairs: columns 0 and 2 in italics, columns 1 and
     * 3 in the caller's font, with a 30-unit gutter between the two pairs. It then rules a
     * full-width line one font height above row 0.
     */
    private void paintMessInfo(Graphics2D g2, PageFormat pageFormat, int start)
    {
        FontMetrics fontMetric = g2.getFontMetrics();
        int fontHeight = fontMetric.getHeight();
        initInfoStringWith(fontMetric);
        int pageWidth = (int) Math.round(pageFormat.getImageableWidth());
        int pageLeft = (int) Math.round(pageFormat.getImageableX());

        // The right edge is taken before pageLeft is re-centred, so the closing line spans the
        // whole imageable width.
        int pageRight = pageLeft + (int) Math.round(pageFormat.getImageableWidth());


        String tmp;
        int stringLength;
        int infoStart = start;

        int spaltTren = 30;

        Font font = g2.getFont();

        // Width is the column maxima plus 30 for the small gaps (5, 10, 15) and two gutters; half
        // of it is subtracted from the page centre to centre the block.
        int infoWith = 30 + spaltTren * 2;

        for (int i = 0; i < 4; i++)
        {
            infoWith += infoStringWidth[i];
        }

        pageLeft = pageLeft + (pageWidth / 2) - (infoWith /2);


        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[3][0];
        g2.drawString(tmp, pageLeft, infoStart);
        // The offsets use widths measured in the current font even where labels are drawn in
        // italics, so the spacing follows the plain-font measure.
        stringLength = infoStringWidth[0];
        g2.setFont(font);
        tmp = (String) infoData[3][1];
        g2.drawString(tmp, pageLeft + stringLength + 5, infoStart);
        stringLength = stringLength + infoStringWidth[1];

        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[3][2];
        g2.drawString(tmp, pageLeft + stringLength + 10 + spaltTren, infoStart);
        stringLength = stringLength + infoStringWidth[2];
        g2.setFont(font);
        tmp = (String) infoData[3][3];
        g2.drawString(tmp, pageLeft + stringLength + 15 + spaltTren, infoStart);

        infoStart = infoStart - fontHeight;



        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[2][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = infoStringWidth[0];
        g2.setFont(font);
        tmp = (String) infoData[2][1];
        g2.drawString(tmp, pageLeft + stringLength + 5, infoStart);
        stringLength = stringLength + infoStringWidth[1];

        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[2][2];
        g2.drawString(tmp, pageLeft + stringLength + 10 + spaltTren, infoStart);
        stringLength = stringLength + infoStringWidth[2];
        g2.setFont(font);
        tmp = (String) infoData[2][3];
        g2.drawString(tmp, pageLeft + stringLength + 15 + spaltTren, infoStart);

        infoStart = infoStart - fontHeight;



        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[1][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = infoStringWidth[0];
        g2.setFont(font);
        tmp = (String) infoData[1][1];
        g2.drawString(tmp, pageLeft + stringLength + 5, infoStart);
        stringLength = stringLength + infoStringWidth[1];

        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[1][2];
        g2.drawString(tmp, pageLeft + stringLength + 10 + spaltTren, infoStart);
        stringLength = stringLength + infoStringWidth[2];
        g2.setFont(font);
        tmp = (String) infoData[1][3];
        g2.drawString(tmp, pageLeft + stringLength + 15 + spaltTren, infoStart);

        infoStart = infoStart - fontHeight;


        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[0][0];
        g2.drawString(tmp, pageLeft, infoStart);
        stringLength = infoStringWidth[0];
        g2.setFont(font);
        tmp = (String) infoData[0][1];
        g2.drawString(tmp, pageLeft + stringLength + 5, infoStart);
        stringLength = stringLength + infoStringWidth[1];

        g2.setFont(new Font(font.getFamily(), Font.ITALIC, font.getSize()));
        tmp = (String) infoData[0][2];
        g2.drawString(tmp, pageLeft + stringLength + 10 + spaltTren, infoStart);
        stringLength = stringLength + infoStringWidth[2];
        g2.setFont(font);
        tmp = (String) infoData[0][3];
        g2.drawString(tmp, pageLeft + stringLength + 15 + spaltTren, infoStart);

        infoStart = infoStart - fontHeight;

//		Mittellinie ziehen
        pageLeft = (int) Math.round(pageFormat.getImageableX());
        // pageLeft was reset to the imageable X just above, so the line starts at the margin
        // rather than at the centred table.
        g2.draw(new Line2D.Double(pageLeft, infoStart, pageRight, infoStart));

    }

    /**
     * Draws three sender lines downward from start: company, street, then postcode and town on one
     * line, with the town 2 units after the postcode. Returns the baseline one line below the last
     * line.
     */
    private int paintAdressFrom(Graphics2D g2, PageFormat pageFormat, int start)
    {

//		Absenderadresse
        FontMetrics fontMetric = g2.getFontMetrics();
        int fontHeight = fontMetric.getHeight();
        int pageLeft = (int) Math.round(pageFormat.getImageableX());
        g2.drawString(infoStrings.getVonFirma(), pageLeft, start);
        start += fontHeight;
        g2.drawString(infoStrings.getVonStrasse(), pageLeft, start);
        start += fontHeight;
        String plz = infoStrings.getVonPlz();
        g2.drawString(plz, pageLeft, start);
        g2.drawString(infoStrings.getVonOrt(), pageLeft + fontMetric.stringWidth(plz) + 2, start);
        start += fontHeight;
        return start;
    }

    /**
     * Draws four recipient lines downward the same way, starting with the salutation. Returns
     * nothing, and print places nothing relative to where it ends.
     */
    private void paintAdressTo(Graphics2D g2, PageFormat pageFormat, int start)
    {

//		Empfängeradresse
        FontMetrics fontMetric = g2.getFontMetrics();
        int fontHeight = fontMetric.getHeight();
        int pageLeft = (int) Math.round(pageFormat.getImageableX());
        g2.drawString(infoStrings.getAnAnrede(), pageLeft, start);
        start += fontHeight;
        g2.drawString(infoStrings.getAnFirma(), pageLeft, start);
        start += fontHeight;
        g2.drawString(infoStrings.getAnStrasse(), pageLeft, start);
        start += fontHeight;
        String plz = infoStrings.getAnPlz();
        g2.drawString(plz, pageLeft, start);
        g2.drawString(infoStrings.getAnOrt(), pageLeft + fontMetric.stringWidth(plz) + 2, start);
    }


    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        if (panelMessung != null && pageIndex == 0)
        {
            Graphics2D g2 = (Graphics2D) graphics;
            int pageLeft = (int) Math.round(pageFormat.getImageableX());
            int pageRight = pageLeft + (int) Math.round(pageFormat.getImageableWidth());
            int pageStart = (int) Math.round(pageFormat.getImageableY());
            int pageEnd = (int) Math.round(pageFormat.getImageableHeight()) + pageStart;

            int pageWidth = (int) Math.round(pageFormat.getImageableWidth());

            // drawString places text on its baseline at y, so the first sender line starts 15
            // units below the imageable top.
            int start = pageStart + 15;

            start = paintAdressFrom(g2, pageFormat, start);
            // The recipient block starts 60 units below the baseline that follows the sender
            // block.
            start = start + 60;
            paintAdressTo(g2, pageFormat, start);

            // Charts are 50 units narrower than the imageable width and 200 high, centred
            // horizontally.
            int imageWidth = pageWidth - 50;
            int imageHeight = 200;

            FontMetrics fontMetric = g2.getFontMetrics();
            String head1 = "";
            String head2 = "";

            // Chart set-up depends on the measurement subtype. Each branch hides the value axis
            // for printing and keeps references to what it changed so those changes can be undone
            // after drawing.
            AbsMessung mess = panelMessung.getMessung();
            ValueAxis rangeAxis = null;
            CategoryAxis categoryAxes = null;
            CategoryItemRenderer renderer = null;
            String categoryLabel = null;
            if (mess != null)
            {
                if (mess instanceof H2Messung)
                {
                    // H2 charts use a category plot: the domain axis is forced visible and its
                    // label blanked, with the old label saved in categoryLabel.
                    messChart = panelMessung.getMessungChart();
                    CategoryPlot plot = messChart.getCategoryPlot();
                    rangeAxis = plot.getRangeAxis();
                    categoryAxes = plot.getDomainAxis();
                    rangeAxis.setVisible(false);
                    categoryAxes.setVisible(true);
                    categoryLabel = categoryAxes.getLabel();
                    categoryAxes.setLabel("");
                }

                if (mess instanceof GeoMessung)
                {
                    // Geo charts need a BarRenderer on the category plot, or the cast fails. An
                    // item margin of 0.2 spaces the bars for print, and the FFT chart is fetched
                    // for the lower slot.
                    messChart = panelMessung.getMessungChart();
                    rangeAxis = messChart.getCategoryPlot().getRangeAxis();
                    rangeAxis.setVisible(false);
                    renderer = messChart.getCategoryPlot().getRenderer();
                    ((BarRenderer) renderer).setItemMargin(0.2);
                    fftChart = panelMessung.getFFTChart();
                }

                if (mess instanceof DMMessung)
                {
                    // DM charts use an XY plot, so only the range axis is hidden.
                    messChart = panelMessung.getMessungChart();
                    XYPlot plot = messChart.getXYPlot();
                    rangeAxis = plot.getRangeAxis();
                    rangeAxis.setVisible(false);
                }

            }

            if( messChart != null)
            {

                // All offsets count up from the page bottom. Example: with pageEnd 770 and font
                // height 15, the separator lies at 770 - 400 - 80 - 15 - 15 = 260, the heading at
                // 290, and the chart spans 305 to 505.
                int y = pageEnd - imageHeight * 2 - 80 - fontMetric.getHeight() - 15;
                g2.draw(new Line2D.Double(pageLeft, y, pageRight, y));

                y = pageEnd - imageHeight * 2 - 60 - fontMetric.getHeight() - 5;
                g2.drawString(head1, pageLeft + pageWidth / 2 -
                        fontMetric.stringWidth(head1) / 2, y);


                y = pageEnd - imageHeight * 2 - 50 - fontMetric.getHeight();


                int x_value = pageLeft + pageWidth / 2 - imageWidth / 2;
                int y_value = y;

                Rectangle2D area = new Rectangle2D.Double(x_value, y_value, imageWidth, imageHeight);
                messChart.draw(g2, area);

                // Restores the axes, label and bar margin changed above, because the charts come
                // from the panel and the changes would otherwise stay on them.
                if (rangeAxis != null) rangeAxis.setVisible(true);
                if (categoryAxes != null) categoryAxes.setVisible(true);
                if (categoryAxes != null) categoryAxes.setLabel(categoryLabel);
                if (renderer != null) ((BarRenderer) renderer).setItemMargin(0.0);

            }

            if (fftChart != null)
            {
                // The lower chart fills the last 200 units of the imageable area, and its heading
                // baseline sits 5 units above it; with pageEnd 770 the heading is at 565 and the
                // chart spans 570 to 770.
                int y = pageEnd - imageHeight - 5;
                int x = pageLeft + pageWidth / 2 - fontMetric.stringWidth(head2) / 2;
                g2.drawString(head2, x, y);


                y = pageEnd - imageHeight;
                int x_value = pageLeft + pageWidth / 2 - imageWidth / 2;
                int y_value = y;

                Rectangle2D area = new Rectangle2D.Double(x_value, y_value, imageWidth, imageHeight);
                fftChart.draw(g2, area);
            }


            if (infoData != null)
            {
                // Table baseline: with pageEnd 770 and font height 15, start is 770 - 400 - 15 -
                // 35 = 320. The material rows go upward from there, and the info block begins 20
                // units above the line the material list returns.
                start = pageEnd - imageHeight * 2 - fontMetric.getHeight() - 35;
                start = paintMatList(g2, pageFormat, start) - 20;
                paintMessInfo(g2, pageFormat, start);
            }

            return PAGE_EXISTS;
        }
        return NO_SUCH_PAGE;
    }

}
