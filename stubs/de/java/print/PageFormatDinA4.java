/*
 * Stand-in for de.java.print.PageFormatDinA4 of an outside printing library
 * (not available): a java.awt.print.PageFormat on DIN A4 paper.
 */
package de.java.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * A page format on DIN A4 paper (210 x 297 mm) with a margin of 15 mm.
 */
public class PageFormatDinA4 extends PageFormat
{
    private static final double MM = 72.0 / 25.4;
    private static final double WIDTH = 210 * MM;
    private static final double HEIGHT = 297 * MM;
    private static final double MARGIN = 15 * MM;

    public PageFormatDinA4()
    {
        Paper paper = new Paper();
        paper.setSize(WIDTH, HEIGHT);
        paper.setImageableArea(MARGIN, MARGIN, WIDTH - 2 * MARGIN, HEIGHT - 2 * MARGIN);
        setPaper(paper);
    }
}
