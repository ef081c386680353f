package View.GuiMessung;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Zeichnet die Zellen (Typ, Nr., Name) der Messungstabelle; die Ausrichtung
 * setzt {@link GuiMessung}.
 */
public class MessungTableRenderer extends DefaultTableCellRenderer {
}
