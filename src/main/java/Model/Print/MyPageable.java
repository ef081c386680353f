/*
 * Joins several Printable and PageFormat pairs into one Pageable with a single continuous page
 * numbering. Each append stores a block with its page count and the total pages of earlier blocks
 * as its start page, so blocks cover consecutive index ranges in append order. Page lookups scan
 * the blocks in that order.
 */
package Model.Print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.Vector;

public class MyPageable implements Pageable
{
	/**
	 * Holds MyPrintable blocks in append order; start pages depend on this order.
	 */
	private Vector vec = new Vector();
	private class MyPrintable
	{
		private Printable	prinable;
		private PageFormat	pagFormat;
		private int			pages;
		private int			startpage;


		MyPrintable(Printable prinable, PageFormat pagFormat, int pages, int startpage)
		{
			this.prinable = prinable;
			this.pagFormat = pagFormat;
			this.pages = pages;
			this.startpage = startpage;
		}

		public void setPrinable(Printable prinable)
		{
			this.prinable = prinable;
		}

		public void setPagFormat(PageFormat pagFormat)
		{
			this.pagFormat = pagFormat;
		}

		public void setPages(int pages)
		{
			this.pages = pages;
		}

		public void setStartpage(int startpage)
		{
			this.startpage = startpage;
		}

		public Printable getPrinable()
		{
			return prinable;
		}

		public PageFormat getPagFormat()
		{
			return pagFormat;
		}

		public int getPages()
		{
			return pages;
		}

		public int getStartpage()
		{
			return startpage;
		}

	}

	/**
	 * The new block starts right after all pages appended so far, so appending blocks of 3 and
	 * then 2 pages gives start pages 0 and 3.
	 */
	public void append(Printable printable, PageFormat form, int pages)
	{
		int pagecount = getActualPageCount();
		vec.add(new MyPrintable(printable, form, pages, pagecount));
	}

	/**
	 * Sums the page counts of all blocks; with no blocks this is 0.
	 */
	private int getActualPageCount()
	{
		int count = 0;
		Iterator iter = vec.iterator();
		while (iter.hasNext())
		{
			MyPrintable prin = (MyPrintable) iter.next();
			count += prin.getPages();
		}
		return count;
	}

	public int getNumberOfPages()
	{
		return getActualPageCount();
	}

	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
	{
		Iterator iter = vec.iterator();
		while (iter.hasNext())
		{
			MyPrintable prin = (MyPrintable) iter.next();
			// Inclusive range from startpage to startpage plus pages minus 1: index 4 lies in the
			// block starting at 3 with 2 pages (3 to 4), and a block with 0 pages matches no
			// index.
			if (pageIndex >= prin.getStartpage() && pageIndex <= prin.getStartpage() + prin.getPages() - 1)
			{
				return prin.getPagFormat();
			}
		}
		// An index outside every block, such as a negative one or any index when nothing was
		// appended, gives null.
		return null;
	}

	/**
	 * Uses the same range scan as getPageFormat, so both return data from the same block for a
	 * given index.
	 */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
	{
		Iterator iter = vec.iterator();
		while (iter.hasNext())
		{
			MyPrintable prin = (MyPrintable) iter.next();
			if (pageIndex >= prin.getStartpage() && pageIndex <= prin.getStartpage() + prin.getPages() - 1)
			{
				return prin.getPrinable();
			}
		}
		return null;
	}

}
