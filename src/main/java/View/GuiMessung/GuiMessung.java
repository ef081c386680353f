/*
 * Shows a modal table of measurement items with a checkbox column and returns the items the user
 * ticks and confirms. showModal builds the dialog, blocks in setVisible until dispose, then reads
 * the result field, which stays null on cancel, window close or a declined question. init first
 * filters the given vector in place, then builds the panels. getList creates the
 * MessungTableModel, whose row count decides whether OK is enabled. getAvailableMeasurements
 * builds the preset list that clicks on the first column header cycle through via
 * tableHeaderSelection.
 */
package View.GuiMessung;

import Model.Language.LocationTransform;
import Model.MessListItem;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Klasse zur Anzeige aller gespeicherten Messungen des aktuellen Kunden
 * und bietet die Moeglichkeit der Auswahl
 * 
 * stellt einige Methoden bereit um die Auswahl zu sortieren
 */

public class GuiMessung extends JDialog implements ActionListener, MouseListener {

	/**
	 * Dialog width and height in pixels, used both for setSize and for centering the dialog on the
	 * screen.
	 */
	private final int sizex = 600;
	private final int sizey = 450;
	
	//Fonts für die Schrift im Dialog
    private Font systemFont;
    private int font_Size;
	
	
	private JPanel headerPanel;
	private JPanel footerPanel;
	private JPanel contextPanel;
	
	private JButton cancelButton;
	private JButton okButton;
	
	private JTable list;
	private MessungTableModel model;
	/**
	 * Row count of the table model, set in getList; init reads it to enable OK only when at least
	 * one row exists.
	 */
	private int itemIndex;
	
	private Vector<MessListItem> mList;
	/**
	 * Stays null until the user confirms a non-empty selection, so showModal returns null for
	 * every other way of closing.
	 */
	private Vector<MessListItem> result;
	
	/**
	 * Index into measurements of the preset applied on the next header click; it wraps back to
	 * zero after the last preset.
	 */
	private int tableHeaderSelection = 0;	//zaehler fuer die vorauswahl
	private JLabel customerInfoText;		//titel
	private JLabel currentSelection;		//label auf der obersten oberflaeche
	private String currentSelectionText;	//aktuelle auswahl
	private Vector<String> measurements;	//alle moeglichen messungen des kunden
	/**
	 * Item currently examined by init's filter loop; checkDate reads it for its log message, so it
	 * must be set before checkDate runs.
	 */
	private MessListItem messItem;
	
	/**
	 * Dialog mit den Moeglichkeiten 
	 * zeigt alle gespeicherten Messungen des aktuellen Kunden in einer Tabelle an
	 * bietet Knoepfe zum uebenehmen oder zum schließen
	 */
	public static Vector<MessListItem> showModal(Vector<MessListItem> messList) {
		GuiMessung dialog = new GuiMessung(null, "", true, messList);
		dialog.setVisible(true);
		
		return dialog.result;
	}
	public static Vector<MessListItem> showModal(Frame owner, String title, boolean modal,
			Vector<MessListItem> messList) {
		// Modality is passed as true, so setVisible blocks and result is read only after the
		// dialog has been disposed.
		GuiMessung dialog = new GuiMessung(owner, title, true, messList);
		dialog.setVisible(true);
		
		return dialog.result;
	}
	
	private GuiMessung(Frame owner, String title, boolean modal, Vector<MessListItem> messList) {
		super(owner, title, modal);
		// If init throws, the error is only logged when a logger exists, and showModal still shows
		// the partly built dialog.
		try {
			init(messList);
		} catch (Exception ex) {
			if(ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties.getInstance().getLogger().log(Level.SEVERE,
						"GuiMessung GuiMessung(Frame, String, boolean) Methode", ex);	
			}
		}
	}
	
	/**
	 * prueft is das eingelesene datum dem standard entspricht
	 * 
	 * @param date
	 * @return true if tha date is correct
	 */
	private boolean checkDate(String date){
		// SimpleDateFormat.parse only needs a leading part of the text to match, so a name that
		// starts with this pattern and has more text after it is accepted; a name that does not
		// start with it throws and is dropped.
		String pattern = "dd-MM-yy HH:mm";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e){
			System.out.println("!!!  INFO: Leere Messung vorhanden  !!!");
			ProgramProperties.getInstance().getLogger().log(Level.ALL,
					"Invalid MessListItem " + messItem.toString(), e.getMessage());
			return false;
		}
	}
	
	/**
	 * initialisiert den dialog mit den darin enthaltenden elementen
	 * @param messList
	 * @throws Exception
	 */
	private void init(Vector<MessListItem> messList) throws Exception {
		// mList is the caller's vector itself, so the filtering below changes the caller's list in
		// place.
		mList = messList;
		if(mList != null){
			Vector<MessListItem> temp = new Vector<>();
			Enumeration<MessListItem> e = mList.elements();
			while(e.hasMoreElements()){
				messItem = e.nextElement();
				String date = messItem.getName();
				// Names containing "autosave" in any letter case are kept without the date check;
				// all others are kept only if they start with a parsable date.
				if(date.trim().toLowerCase().contains("autosave")){
					temp.add(messItem);
				} else {
					if(checkDate(messItem.getName())){
						temp.add(messItem);
					}
				}
			}
			// Rebuilding from temp after the loop avoids removing from the vector while it is
			// being enumerated.
			mList.clear();
			mList.addAll(temp);
			temp.clear();
			temp = null;
		}

		
		// Font-Einstellungen
        font_Size = 13;
        // getFont can return null before the dialog is shown; then a bold Times font is used,
        // otherwise the current family and style are kept at size 13.
        systemFont = this.getFont();
        if(systemFont == null)
            systemFont = new Font("Times", Font.BOLD, font_Size);
        else
            systemFont = new Font(this.systemFont.getFamily(), 
                    this.systemFont.getStyle(), font_Size);
        
		setLayout(new BorderLayout());
		
		// Alle Komponenten und Texte
		String infoText = LocationTransform.getInstance().getLangValue(
										"GuiMessungTableSelectionInfo", 
										"Klicken Sie zur Mehrfachauswahl auf die Spalten\u00fcberschrift");
		LocationTransform.getInstance().addItem(infoText, "GuiMessungTableSelectionInfo");
		
		String actAuswahl = LocationTransform.getInstance().getLangValue(
										"GuiMessungTableSelectionActAuswahl",
										"Aktuelle Auswahl:");
		LocationTransform.getInstance().addItem(actAuswahl, "GuiMessungTableSelectionActAuswahl");
		currentSelectionText = actAuswahl;
		currentSelection = new JLabel(actAuswahl + " --", SwingConstants.LEFT);
		currentSelection.setHorizontalAlignment(SwingConstants.LEFT);
		currentSelection.setBorder(BorderFactory.createCompoundBorder(
				currentSelection.getBorder(), 
				BorderFactory.createEmptyBorder(2, 30, 10, 0)));
		currentSelection.setFont(systemFont);
		// The info text ends with the title of column 0, the header that must be clicked to cycle
		// through the presets.
		String spaltenTitelLoad = LocationTransform.getInstance().getLangKey("MessungTableModelColumnNameLaden");
		customerInfoText = new JLabel(infoText + " " + spaltenTitelLoad, SwingConstants.LEFT);
		customerInfoText.setHorizontalAlignment(SwingConstants.LEFT);
		customerInfoText.setBorder(BorderFactory.createCompoundBorder(
				customerInfoText.getBorder(), 
				BorderFactory.createEmptyBorder(10, 30, 2, 0)));
		customerInfoText.setFont(systemFont);
		getHeaderPanel().setLayout(new BorderLayout());
		getHeaderPanel().add(customerInfoText, BorderLayout.NORTH);
		getHeaderPanel().add(currentSelection, BorderLayout.CENTER);
		
		add(getHeaderPanel(), BorderLayout.NORTH);
		// Order matters: getContextPanel calls getList, which creates model and sets itemIndex,
		// and getFooterPanel creates okButton; the enable check and getAvailableMeasurements below
		// need all three.
		add(getContextPanel(), BorderLayout.CENTER);
		add(getFooterPanel(), BorderLayout.SOUTH);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(sizex, sizey);		

		// Fenstergroesse und -position einstellen
		setResizable(true);
		// Centers the dialog; on a 1920 by 1080 screen it sits at x = 960 - 300 = 660 and y = 540
		// - 225 = 315.
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - (sizex / 2),
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - (sizey / 2));
		// OK is disabled when the filtered list is empty, since there is nothing to select.
		if(itemIndex>0)
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);
		//erzeugen der moeglichen vorauswahlen
		getAvailableMeasurements();
	}
	
	private JPanel getContextPanel() {
		if (contextPanel == null) {
			contextPanel = new JPanel(new BorderLayout());
			JScrollPane scrollPane = new JScrollPane(getList());
			contextPanel.add(scrollPane, BorderLayout.CENTER);			
		}
		return contextPanel;
	}
	
	private JPanel getFooterPanel() {
		if (footerPanel == null) {
			footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			
			// Knoepfe erzeugen
			String temp = LocationTransform.getInstance().getLangKey("GuiMessungSaveButton");
			okButton = new JButton(temp);
			okButton.addActionListener(this);
			footerPanel.add(okButton);
			temp = LocationTransform.getInstance().getLangKey("GuiMessungChancelButton");
			cancelButton = new JButton(temp);
			cancelButton.addActionListener(this);
			footerPanel.add(cancelButton);	
		}
		return footerPanel;
	}
	
	private JPanel getHeaderPanel() {
		if (headerPanel == null) {
			headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		}
		return headerPanel;
	}
	
	private JTable getList() {
		if (list == null) {
			model = new MessungTableModel();
			model.setMessList(mList);
			list = new JTable(model);

			// With row and column selection both off, rows are not highlighted; ticking happens
			// only through the editable checkbox column 0.
			list.setColumnSelectionAllowed(false);
			list.setRowSelectionAllowed(false);
			MessungTableRenderer rend = new MessungTableRenderer();
			rend.setHorizontalAlignment(SwingConstants.CENTER);			
			
			itemIndex = model.getRowCount();
			// getColumnClass reads row 0 of the model, so renderers and sorter are only set up
			// when a row exists; on an empty table that read would throw.
			if(itemIndex>0){
				// Columns 1 to 3 get the centered renderer by their value class, while column 0
				// keeps the table's default Boolean checkbox renderer.
				list.setDefaultRenderer(list.getColumnClass(1), rend);
				list.setDefaultRenderer(list.getColumnClass(2), rend);
				list.setDefaultRenderer(list.getColumnClass(3), rend);
				TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(model);
				list.setRowSorter(rowSorter);
				rowSorter.setSortable(0, false);	//erste Spalte ist nicht sortierbar
			}
			
			//Mausereignisse fuer header
			list.getTableHeader().addMouseListener(this);
			// Reordering is off so that header column 0 in mouseClicked is always the checkbox
			// column.
			list.getTableHeader().setReorderingAllowed(false);
		}
		return list;
	}
	
	/**
	 * check verhalten der buttons
	 * unterscheidet ob "übernehmen" oder "schließen" aktiv ist
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			result = null;
			dispose();
		}
		
		if (e.getSource() == okButton) {
			// getResult collects the ticked items in model order, regardless of how the view is
			// sorted.
			Vector<MessListItem> selectedMeasurements = model.getResult();
			if (selectedMeasurements.size()>0) {
				//Messung zum Einlesen gefunden
				
				String yesButton = LocationTransform.getInstance()
						.getLangKey("GuiMessungQuestionMessageYesButton");
				String noButton = LocationTransform.getInstance()
						.getLangKey("GuiMessungQuestionMessageNoButton");
				Object[] options = {yesButton,noButton};
				String message = LocationTransform.getInstance()
						.getLangKey("GuiMessungQuestionMessageReadingQuestion");
				String title = LocationTransform.getInstance()
						.getLangKey("GuiMessungQuestionMessageTitle");
				// The second option is the default; only answer 0, the first option, stores the
				// selection, while the second option or closing the question leaves result unset,
				// and the dialog closes either way.
				int answer = JOptionPane.showOptionDialog(
						this,
						message,
						title,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[1]);
				
					if(answer == 0) {
						result = selectedMeasurements;
					}
				dispose();
			} else {
				//keine Messung zum Einlesen markiert!
				String OkButton = LocationTransform.getInstance().getLangKey("GuiMessungInformationMessageOKButton");
				Object[] options = {OkButton};
				String message = LocationTransform.getInstance().getLangKey("GuiMessungInformationMessageOKMessage");
				String title = LocationTransform.getInstance().getLangKey("GuiMessungInformationMessageOKTitle");
				// With nothing ticked the dialog only shows a notice and stays open.
				JOptionPane.showOptionDialog(
						this,
						message,
						title,
						JOptionPane.OK_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
			}
		}
	}
	
	/**
	 * methode die alle haken bei messungen entfernt
	 * 
	 */
	private void deleteAllMarkers(){
		// Writes through list.getModel(), which is model; each setValueAt fires a cell update so
		// the checkbox repaints.
		for(int i = 0; i < model.getRowCount(); i++){
			list.getModel().setValueAt(false, i, 0);
		}
	}
	
	/**
	 * methode die aus den messarten im vektor alle paarweisen kombinationen bildet
	 * und sie an die moeglichen messungen anhaengt
	 * 
	 * @param v
	 */
	private void getAllCombinations(Vector<String> v){
		String actElement;
		String temp;
		// Pairs are collected in tempVec first because v is the measurements vector itself;
		// appending during the loop would grow v.size() and pair the new strings too.
		Vector<String> tempVec = new Vector<String>();
		for(int i = 0; i < v.size(); i++){
			actElement = (String) v.elementAt(i);
			// j starts at i but equal types are skipped, so each unordered pair appears once; H2,
			// GEO, DM gives H2GEO, H2DM and GEODM.
			for(int j = i; j < v.size(); j++){
				temp = (String) v.elementAt(j);
				if(!actElement.equalsIgnoreCase(temp))
					tempVec.addElement(actElement + temp);
			}
		}
		for(int t = 0; t < tempVec.size(); t++){
			measurements.add((String) tempVec.elementAt(t));
		}
		tempVec = null;
	}
	
	/**
	 * Methode um alle moeglichen abschlüge der verschiedenen messungen anzuzeigen
	 * 
	 * @return
	 */
	private Vector<String> getAvailableMeasurements(){
		measurements = new Vector<String>();
		String messArt = "";
		String temp;
		//alle elemente durchlaufen
		for(int i = 0; i < model.getRowCount(); i++){
			temp = (String) model.getValueAt(i, 1);
			//gibt es messart schon im vektor?
			if(!measurements.contains(temp)){
				messArt = temp;
				measurements.add(messArt);
			}
		}
		// A single type is dropped because ALL already selects it; with exactly two types no pair
		// is added, since the pair would select the same rows as ALL.
		if(measurements.size() == 1){	//wenn nur eine messart da ist wird der vektor gelöscht
			measurements.removeAllElements();
		}
		if(measurements.size() > 2){	//wenn mehrere messarten vorhanden sind, werden alle kombination erzeugt
			getAllCombinations(measurements);
		}
		// Worked example: types H2, GEO, DM give H2, GEO, DM, H2GEO, H2DM, GEODM, ALL, NONE; an
		// empty table gives only ALL and NONE.
		measurements.add("ALL");
		measurements.add("NONE");
		return measurements;
	}
	
	/**
	 * Methode die Messichten holt die zurzeit gehakt sind fuer die aktuelle auswahl
	 * 
	 * @return
	 */
	public  String getSelectedMeasureNames(){
		String selection = "";
		String label;
		boolean b;
		for(int i = 0; i < model.getRowCount(); i++){
			b = ((Boolean) model.getValueAt(i, 0)).booleanValue();
			if(b){
				label = (String)model.getValueAt(i, 1);
				// Each label is added once, so ticked rows H2, H2, DM give "H2,DM" after the
				// trailing comma is cut; nothing ticked yields "--".
				if(!selection.contains(label)){
					selection += (label + ",");
				}
			}
		}
		if(selection.equalsIgnoreCase(""))
			return "--";
		selection = selection.substring(0, selection.length() - 1);
		return selection;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only the table header carries this listener, so this runs for header clicks; clicks on
		// other columns are ignored.
		JTableHeader header = list.getTableHeader();  
		int column = header.columnAtPoint(e.getPoint());  
		if(column==0){   // naechste vorauswahl setzen
			deleteAllMarkers();
			String type = (String) measurements.elementAt(tableHeaderSelection);
			if(type.equalsIgnoreCase("ALL")){
				for(int i = 0; i < model.getRowCount(); i++){
					list.getModel().setValueAt(true, i, 0);
				}
			}else {
				String label;
				for(int i = 0; i < model.getRowCount(); i++){
					label = (String)model.getValueAt(i, 1);
					// A preset matches a row when the preset string contains the row's label, so
					// "H2DM" ticks the H2 and DM rows and NONE ticks none.
					if(type.contains(label)){
						list.getModel().setValueAt(true, i, 0);
					}
				}
			}
			// Advances to the next preset, wrapping to the first one after the last.
			tableHeaderSelection++;
			if(tableHeaderSelection == measurements.size()){
				tableHeaderSelection = 0;
			}
			currentSelection.setText(currentSelectionText + " " + getSelectedMeasureNames());
		}
	}	

	/**
	 * The remaining MouseListener methods are required by the interface and do nothing.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
