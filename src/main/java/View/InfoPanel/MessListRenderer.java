package View.InfoPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Zeichnet die Eintraege der Messlisten; die ausgewaehlte Messung wird
 * in der Farbe des ausgewaehlten Tabs hinterlegt.
 */
public class MessListRenderer extends DefaultListCellRenderer {

	private static final Color SELECTED_COLOR = new Color(175, 175, 176);

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (isSelected) {
			setBackground(SELECTED_COLOR);
			setForeground(Color.BLACK);
		}
		return this;
	}
}
