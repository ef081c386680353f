/*
 * Fills a MessListModel with 40 items and checks its size and the form of the first entry. It then
 * builds an InfoPanel, adds the same items, renames the list with updateScrollpane and compares
 * the list's preferred height with the height of 40 rows.
 */
package View.InfoPanel;

import static View.ProgramWindow.find;
import static View.ProgramWindow.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.MessListItem;

import View.ProgramWindow;

import java.util.Vector;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * The measurement lists: items added to a list model are listed, and a long list stays scrollable after a rename.
 */
class InfoPanelTest {

	@Test
	void addedItemsAreListedAndALongListStaysScrollableAfterARename() throws Exception {
		Vector<MessListItem> items = new Vector<>();
		for (int i = 1; i <= 40; i++)
			items.add(new MessListItem("Messung " + i, Integer.toString(i), i, 0));
		MessListModel model = new MessListModel();
		model.addMessList(items);
		assertEquals(40, model.getSize());
		// An entry is the number in two digits, then the name.
		assertEquals("01: Messung 1", model.getElementAt(0));

		View.MainPanel main = ProgramWindow.mainPanel();
		int[] heights = onEdt(() -> {
			InfoPanel panel = new InfoPanel(main, ProgramWindow.start());
			panel.addH2MessList(items);
			panel.updateScrollpane(0, "Leitung Nord");
			JList<?> h2 = find(panel, JList.class, l -> true);
			// Gives the preferred height of the list and the height that 40 rows of the first
			// row's size would need.
			return new int[] {h2.getPreferredSize().height, 40 * h2.getCellBounds(0, 0).height};
		});
		// A shorter preferred height would let the scroll pane cut off the last rows.
		assertTrue(heights[0] >= heights[1], heights[0] + " < " + heights[1]);
	}
}
