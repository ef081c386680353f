package View.GuiMessung;

import Model.Language.LocationTransform;
import Model.MessListItem;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Implementation der Tabelle fuer die Messungsauswahl
 * bietet einige Hilfsfunktionen zum spaltenaufbauen und zum markieren der Spalten
 * 
 * verwendet das Interface TableModel
 */
public class MessungTableModel extends AbstractTableModel {

	private Vector<MessListItem> messList;		//Items, die angezeigt werden sollen
	private Vector<MessListItem> result;		//Items, die der Anwender gewaehlt hat
	private Vector<Boolean> select;				//Vektor mit den Check der Einzelnen Zeilen
	
	private static final int COLUMN_COUNT = 4;	//Anzahl der Spalten
	
	
	//prueft welche Zelle bearbeitet werden kann
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 0);
	}
	
	/**
	 * gibt die anzahl der Reihen zurueck, die Angezeigt werden sollen
	 * dabei wird diese auf die leere oder geladene Messlist bezogen
	 */
	@Override
	public int getRowCount() {
		int result = 0;
		// A null list gives zero rows.
		if (messList != null) {
			result = messList.size();
		}
		return result;
	}
	
	/**
	 * gibt die feste Spaltenanzahl zurueck
	 */
	@Override
	public int getColumnCount() {
		return MessungTableModel.COLUMN_COUNT;
	}
	
	/**
	 * gibt den Klasdentyp zurueck fuer die entsprechende Spalte zurueck
	 * 
	 * Als Typ wird der Klassentyp des Objekts angeniomen, welches in der entsprechenden Zelle steht
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex){
		// This returns the class of row 0's value; it throws when there are no rows, so callers
		// only ask when getRowCount() > 0.
		return getValueAt(0, columnIndex).getClass();
	}
	
	/**
	 * gibt anhand der nr den spaltennamen zurueck
	 * @param column
	 * @return
	 */
	@Override
	public String getColumnName(int column) {
		String name = "";
		switch (column) {
		case 0: name = LocationTransform.getInstance().getLangKey("MessungTableModelColumnNameLaden");		// Laden
				break;
		case 1: name = LocationTransform.getInstance().getLangKey("MessungTableModelColumnNameTyp");		// Typ
				break;
		case 2: name = LocationTransform.getInstance().getLangKey("MessungTableModelColumnNameNr");		// Nr.
				break;
		case 3: name = LocationTransform.getInstance().getLangKey("MessungTableModelColumnNameName");	// Name
				break;
		}
		return name;
	}
	
	/**
	 * gibt den objektwert zurueck der an einer bestimmten Position in der Tabelle befindet
	 * dabei wird erwartet dass mit rowIndex der index des elements in der messlist und mit columIndex die spalte entsteht
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = new Object();
		switch (columnIndex) {
		// select holds one check per messList entry at the same index; setMessList keeps both the
		// same length.
		case 0: result = select.get(rowIndex);
				break;
		case 1:{
			// Messart: 0 = H2, 1 = GEO, 2 = DM
			switch(messList.get(rowIndex).getType()){
				case 0: result = "H2";
									break;
				case 1: result = "GEO";
									break;
				case 2: result = "DM";
									break;
				default: result = "Unknow";
				}
		}break;
		case 2: result = messList.get(rowIndex).getNr();
				break;
		case 3: result = messList.get(rowIndex).getName();
		} 	
		return result;
	}
	
	/**
	 * setzen der Wertes an einer Bestimmten stelle
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex){
		if (columnIndex == 0) {
			// Removing and reinserting at the same index replaces the check without changing the
			// length; columns other than 0 are ignored.
			select.remove(rowIndex);
			select.add(rowIndex, (Boolean)aValue);
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
	
	/**
	 * getter der vector<MesListItem>
	 * 
	 * @return messList
	 */
	public Vector<MessListItem> getMessList() {
		return messList;
	}
	
	/**
	 * setter der vector<MesListItem>
	 * setzt die Messliste und auch die liste mit den tabellen zellen dir spalte 1
	 * @param messList
	 */
	public void setMessList(Vector<MessListItem> messList) {
		// A new list resets every check to false.
		this.messList = messList;
		if(select == null)
			select = new Vector<Boolean>();
		select.clear();
		if(messList != null){
			for(int i = 0; i < messList.size(); i++){
				select.add(false);
			}
		}
		// A structure change makes the JTable rebuild its columns.
		fireTableStructureChanged();
	}
	
	/**
	 * setzt die checkboxen auf true bzw false fuer verschiedene messarten
	 * 
	 * auf grundlage der elemnte des vektors und der auswahl der messart im besondern 
	 * @param MessArt
	 * @param status
	 */
	public void setCategoryMessung(int MessArt, boolean status){
		String tmp = "";
		String result = "";
		// An unknown code leaves tmp empty, which matches no label, so nothing changes.
		if(MessArt == 2)
			tmp = "DM";
		if(MessArt == 1)
			tmp = "GEO";
		if(MessArt == 0)
			tmp = "H2";
		
		//alle Zeilen durchgehen und berpruefen auf status und set der checkbox
		for(int i = 0; i < getRowCount(); i++){
			result = (String)getValueAt(i, 1);
			if(result.equalsIgnoreCase(tmp)){
				if(status)
					setValueAt(true, i, 0);
				else
					setValueAt(false, i, 0);
			}
		}
	}
	
	/**
	 * The same vector is cleared and refilled on each call, so a previously returned vector
	 * changes too. Rows come in model order, not sorted view order.
	 */
	public Vector<MessListItem> getResult() {
		if (result == null) {
			result = new Vector<MessListItem>();
		}
		result.clear();
		
		for (int i = 0; i < select.size(); i++) {
			if (select.get(i)) {
				result.add(messList.get(i));
			}
		}
		
		return result;
	}
	
	/**
	 * This counts rows of one type; an unknown code gives 0.
	 */
	public int getMessListItems(int messungArt){
		String tmp = "";
		String result = "";
		int returnValue = 0;
		
		if (messungArt == 2)
			tmp = "DM";
		if (messungArt == 1)
			tmp = "GEO";
		if (messungArt == 0)
			tmp = "H2";
		
		for (int i = 0; i < getRowCount(); i++) {
			result = (String) getValueAt(i, 1);
			if (result.equalsIgnoreCase(tmp)) {
				returnValue++;
			}
		}
		
		return returnValue;
	}
	
}
