package View.InfoPanel;

import Model.AquaM300Messung;
import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;
import Model.Language.LocationTransform;
import Model.MeasureSelectedInterface;
import Model.MessListItem;
import Model.Properties.ProgramProperties;

import View.GuiMessung.GuiRenameListItems;
import View.MainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Das Infopanel zeigt alle archiverten Messungen, also die Ergebnisse pro
 * Messfahrt an.
 */
public class InfoPanel extends JPanel implements ListSelectionListener
,ChangeListener,ActionListener {

	public static final String ACTION_MEASURE_SELECTED = "infoMeasureSelectedAction";

	// Interface auf das MainPanel
	private MeasureSelectedInterface messungSelectedInterface;

	// Hier werden alle Messungen je Messparameter aufgelistet
	private JTabbedPane messListPanel = null;
	// List mit allen Gasmessungen
	private JList messH2List = null;
	// List mit allen GEO Messungen
	private JList messGeoList = null;
	// List mit allen Druckmessungen
	private JList messDMList = null;

	// Original Farbe vom Panel
	private Color originalColor;
	// Neue Farbe bei Auswahl eines Tabs
	private Color selectedTabColor;
	// Schriftatart in dem InfoPanel
	private Font listEntryFont;

	// Listenmodelle der Messungen je Messparameter
	private MessListModel h2Messungen = null;
	private MessListModel geoMessungen = null;
	private MessListModel dmMessungen = null;
	// Selektion
	private MessListRenderer listRenderer;
	
	// Anzahl der Messungen pro MessParameter
	private int anzH2Messungen; // Anzahl aller Gasmessungen
	private int anzGEOMEssungen;
	private int anzDMMessungen;

	// Zeigt den Messparameter in der Tabreite
	private JLabel tab1;
	private JLabel tab2;
	private JLabel tab3;
	
	/**
	 * Ein Rechter mouse click erzeugt ein Menü zum umbennen der Messpunkte
	 */
	private JPopupMenu menu;
	private JMenuItem item;
	
	// 0 => H2 Messung
	// 1 => Geo Messung
	// 2 => DM Messung
	private int messArt;
	
	private JFrame owner;
	
	private JScrollPane scrollDM;
	private JScrollPane scrollH2;
	private JScrollPane scrollGEO;


	/**
	 * Both constructors log any failure during setup instead of throwing, so the panel can come
	 * back partly built. Nothing is logged when no logger is set.
	 */
	public InfoPanel(boolean isDoubleBuffered,
			MeasureSelectedInterface measureSelectedInterface,JFrame owner) {
		super(isDoubleBuffered);
		try {
			this.owner = owner;
			jbInit(measureSelectedInterface);
		} catch (Exception ex) {
			if (ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(
						Level.SEVERE, "InfoPanel InfoPanel Methode", ex);
		}
	}

	/**
	 * Same as the constructor above, but keeps the default JPanel buffering.
	 */
	public InfoPanel(MeasureSelectedInterface measureSelectedInterface,JFrame owner) {

		try {
			this.owner = owner;
			jbInit(measureSelectedInterface);
		} catch (Exception ex) {
			if (ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(
						Level.SEVERE, "InfoPanel InfoPanel Methode", ex);
		}
	}

	/**
	 * The interface is stored first because building the tabs ends in setTabBackgroundColor(0),
	 * which calls clearChartPanel on it. The font must exist before getMessListPanel, since each
	 * list takes listEntryFont only when it is created.
	 */
	private void jbInit(MeasureSelectedInterface measureSelectedInterface) throws Exception {

		// Referenz auf das MainPanel
		messungSelectedInterface = measureSelectedInterface;

		// Schriftart bei den Listeneinträgen
		if (listEntryFont == null){
			listEntryFont = new Font("SansSerif",Font.PLAIN, 12);
		}

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		add(getMessListPanel(),BorderLayout.CENTER);

	}

	/**
	 * liefert eine initiallisierte Liste mit allen Wasserstoffmessungen
	 * @return MessListModel
	 */
	private MessListModel getH2Messungen() {
		// Each model is created once and handed to its JList, so the list and these getters always
		// work on the same model.
		if (h2Messungen == null)
			h2Messungen = new MessListModel();
		return h2Messungen;
	}

	/**
	 * 
	 * @return MessListModel
	 */
	private MessListModel getGeoMessungen() {
		if (geoMessungen == null)
			geoMessungen = new MessListModel();
		return geoMessungen;
	}

	/**
	 * 
	 * @return MessListModel
	 */
	private MessListModel getDmMessungen() {
		if (dmMessungen == null)
			dmMessungen = new MessListModel();
		return dmMessungen;
	}
	
	/**
	 * Erzeugt einen Instanz MessListRenderer, welche ein eigenes handling der
	 * Selektion in der JList bietet.
	 * @return MessListRenderer
	 */
	private MessListRenderer getRenderer(){
		// One renderer instance serves all three lists.
		if(listRenderer==null){
			listRenderer = new MessListRenderer();
		}
		
		return listRenderer;
	}
	
	/**
	 * Zeigt das Menü zum Umbenennen für die angeklickte Liste
	 * @param evt
	 * @param list
	 */
	public void showMenu(MouseEvent evt,JList list){
		
		// Reset so that a right click on a list without a selection shows no menu. messArt records
		// which list the menu belongs to, with the same codes as the tabs and item types (0 H2, 1
		// Geo, 2 DM); actionPerformed reads it.
		menu = null;
		// Gas Messliste 
		if(list==messH2List){
			if(!messH2List.isSelectionEmpty()){
				menu = new JPopupMenu();
				messArt = 0;
			}
		}
		
		// Druck Messliste
		if(list==messDMList){
			if(!messDMList.isSelectionEmpty()){
				menu = new JPopupMenu();
				messArt = 2;
			}
		}
		
		if(list==messGeoList){
			if(!messGeoList.isSelectionEmpty()){
				menu = new JPopupMenu();
				messArt = 1;
			}
		}
		
		
		if(menu!=null){
			String menuEntry = LocationTransform.getInstance().getLangKey("MenuInfoPanelListNameRename");
			// A new item is built for every menu, and actionPerformed reacts only to the item of
			// the latest menu.
			item = new JMenuItem(menuEntry);
			item.addActionListener(this);
			menu.add(item);
			menu.show(list,evt.getX(),evt.getY()); 
		}
	}

	/**
	 * Erzeugt eine JList fuer alle Gasmessungen
	 * @return JList
	 */
	private JList getMessH2List() {
		if (messH2List == null) {
			
			messH2List = new JList<>(getH2Messungen());
			messH2List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			messH2List.addListSelectionListener(this);
			messH2List.setSize(new Dimension(300, 300));
			messH2List.setFont(listEntryFont);
			messH2List.setCellRenderer(getRenderer());
			messH2List.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent evt){
					// event showMenu
					if(evt.isPopupTrigger())
						showMenu(evt,messH2List);
				}
				// Forwards the press so the popup also opens where the trigger comes with the
				// press; only the event flagged by isPopupTrigger opens the menu.
				@Override
				public void mousePressed(MouseEvent evt){
					// unter Linux kommt der Popup-Trigger mit mousePressed
					mouseReleased(evt);
				}
			});
		}
		return messH2List;
	}
	
	/**
	 * Erzeugt eine JList fuer alle Geomessungen
	 * @return JList
	 */
	private JList getMessGeoList() {
		if (messGeoList == null) {
			
			messGeoList = new JList<>(getGeoMessungen());
			messGeoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			messGeoList.addListSelectionListener(this);
			messGeoList.setSize(new Dimension(300, 300));
			messGeoList.setFont(listEntryFont);
			messGeoList.setCellRenderer(getRenderer());
			messGeoList.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent evt){
					// event showMenu
					if(evt.isPopupTrigger())
						showMenu(evt,messGeoList);
				}
				// Same forwarding as for the H2 list.
				@Override
				public void mousePressed(MouseEvent evt){
					// unter Linux kommt der Popup-Trigger mit mousePressed
					mouseReleased(evt);
				}
			});
		}
		return messGeoList;
	}
	
	/**
	 * Erzeugt eine JList fuer alle Druckmessungen
	 * @return JList
	 */
	private JList getMessDMList() {
		if (messDMList == null) {
			messDMList = new JList<>(getDmMessungen());
			messDMList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			messDMList.addListSelectionListener(this);
			messDMList.setSize(new Dimension(300, 300));
			messDMList.setFont(listEntryFont);
			messDMList.setCellRenderer(getRenderer());
			messDMList.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent evt){
					// event showMenu
					if(evt.isPopupTrigger())
						showMenu(evt,messDMList);
				}
				// Same forwarding as for the H2 list.
				@Override
				public void mousePressed(MouseEvent evt){
					// unter Linux kommt der Popup-Trigger mit mousePressed
					mouseReleased(evt);
				}
			});
		}
		return messDMList;
	}


	/**
	 * Erzeugt das Panel mit den einzelnen Messingen
	 * @return JTabbedPane
	 */
	private JTabbedPane getMessListPanel() {
		if (messListPanel == null) {
			// The tab order fixes the indices used throughout: 0 = H2, 1 = Geo, 2 = DM, matching
			// messArt and the item types.
			messListPanel = new JTabbedPane(JTabbedPane.RIGHT);
			messListPanel.setEnabled(true);
			
			messListPanel.setFont(new Font("Dialog", Font.BOLD, 13));
			// Eigenschaften des Tabs
			messListPanel.setPreferredSize(new Dimension(240,300));

			// Basis Tab Border (leerer Rand)
			Border border = BorderFactory.createEmptyBorder();
			// Innerer Rand 
			Border margin = new EmptyBorder(15, 8, 15, 8);

			ClassLoader cl = this.getClass().getClassLoader();
			
			// Only versions 1 and 2 build tabs. With any other value the tab count stays 0 and
			// tab1 to tab3 stay null.
			if(MainPanel.SOFTWARE_VERSION==2){

				// Tool Tip Text
				String toolTipH2 = LocationTransform.getInstance().getLangKey("GuiInfoPanelToolTipH2");
				ImageIcon iconGas = new ImageIcon(cl.getResource("images/TabIcons/H2_F.png"));
				scrollH2 = new JScrollPane(getMessH2List());
				messListPanel.addTab("",null, scrollH2,toolTipH2);
				
				tab1 = new JLabel("0 ",iconGas, JLabel.CENTER);
				tab1.setVerticalAlignment(JLabel.CENTER);
				tab1.setBorder(new CompoundBorder(border, margin));
				// The index given to setTabComponentAt must be that of the tab just added. The
				// label shows the measurement count, starting at 0.
				messListPanel.setTabComponentAt(0,tab1);

				LocationTransform.getInstance().addToolTipItem(messListPanel, "GuiInfoPanelToolTipH2");
				
				// Tool Tip Text
				String toolTipGeo = LocationTransform.getInstance().getLangKey("GuiInfoPanelToolTipGeo");
				ImageIcon iconGeo = new ImageIcon(cl.getResource("images/TabIcons/Geo_F.png"));
				scrollGEO = new JScrollPane(getMessGeoList());
				messListPanel.addTab("",null, scrollGEO,toolTipGeo);
				
				tab2 = new JLabel("0 ",iconGeo, JLabel.CENTER);
				tab2.setVerticalAlignment(JLabel.CENTER);
				tab2.setBorder(new CompoundBorder(border, margin));
				messListPanel.setTabComponentAt(1,tab2);

				LocationTransform.getInstance().addToolTipItem(messListPanel, "GuiInfoPanelToolTipGeo");
				// Tool Tip Text
				String toolTipDM = LocationTransform.getInstance().getLangKey("GuiInfoPanelToolTipDM");

				ImageIcon iconDM = new ImageIcon(cl.getResource("images/TabIcons/DM_F.png"));
				scrollDM = new JScrollPane(getMessDMList());
				messListPanel.addTab("",null,scrollDM,toolTipDM);
				
				tab3 = new JLabel("0 ",iconDM, JLabel.CENTER);
				tab3.setVerticalAlignment(JLabel.CENTER);
				tab3.setBorder(new CompoundBorder(border, margin));
				messListPanel.setTabComponentAt(2,tab3);

				LocationTransform.getInstance().addToolTipItem(messListPanel, "GuiInfoPanelToolTipDM");

			}

			if(MainPanel.SOFTWARE_VERSION==1){


				// Tool Tip Text
				String toolTipH2 = LocationTransform.getInstance().getLangKey("GuiInfoPanelToolTipH2");
				ImageIcon iconGas = new ImageIcon(cl.getResource("images/TabIcons/Gas.png"));
				scrollH2 = new JScrollPane(getMessH2List());
				messListPanel.addTab("",null, scrollH2,toolTipH2);
				
				tab1 = new JLabel("0",iconGas, JLabel.CENTER);
				tab1.setVerticalTextPosition(JLabel.CENTER);
				tab1.setBorder(new CompoundBorder(border, margin));
				messListPanel.setTabComponentAt(0,tab1);

				LocationTransform.getInstance().addToolTipItem(messListPanel, "GuiInfoPanelToolTipH2");
				
				// Tool Tip Text
				String toolTipGeo = LocationTransform.getInstance().getLangKey("GuiInfoPanelToolTipGeo");


				ImageIcon iconGeo = new ImageIcon(cl.getResource("images/TabIcons/Geo.png"));
				scrollGEO = new JScrollPane(getMessGeoList());
				messListPanel.addTab("",null, scrollGEO,toolTipGeo);
				
				tab2 = new JLabel("0",iconGeo, JLabel.CENTER);
				tab2.setVerticalAlignment(JLabel.CENTER);
				tab2.setVerticalTextPosition(JLabel.CENTER);
				tab2.setBorder(new CompoundBorder(border, margin));
				messListPanel.setTabComponentAt(1,tab2);

				LocationTransform.getInstance().addToolTipItem(messListPanel, "GuiInfoPanelToolTipGeo");
				// Tool Tip Text
				String toolTipDM = LocationTransform.getInstance().getLangKey("GuiInfoPanelToolTipDM");

				ImageIcon iconDM = new ImageIcon(cl.getResource("images/TabIcons/DM.png"));
				scrollDM = new JScrollPane(getMessDMList());
				messListPanel.addTab("",null,scrollDM,toolTipDM);
				
				tab3 = new JLabel("0",iconDM, JLabel.CENTER);
				tab3.setVerticalAlignment(JLabel.CENTER);
				tab3.setVerticalTextPosition(JLabel.CENTER);
				tab3.setBorder(new CompoundBorder(border, margin));
				messListPanel.setTabComponentAt(2,tab3);
				
				LocationTransform.getInstance().addToolTipItem(messListPanel, "GuiInfoPanelToolTipDM");

			}

			// Originale Color vom Panel
			originalColor = messListPanel.getBackground();
			// Färbe den Tab bei Auswahl anders ein
			selectedTabColor = new Color(175, 175, 176);
			// Guarded because setTabBackgroundColor writes to tabs 0 to 2.
			if (messListPanel.getTabCount() > 0)
				setTabBackgroundColor(0);
			// Registered after the tabs are added, so the selection moving to the first tab during
			// construction does not reach stateChanged.
			messListPanel.addChangeListener(this);
		}

		return messListPanel;
	}

	/**
	 * Bereinigt das Infopanel
	 */
	public void clear(){
		// This removes the tab pane itself. messListPanel stays set, so a later getMessListPanel
		// call returns it without adding it back.
		removeAll();
		updateUI();
	}
	
	
	/**
	 * Die Breite der JLists ist wichtig für die ListBreite
	 * @param type int
	 * @param newName String
	 */
	public void updateScrollpane(int type,String newName){
		// Sets a fixed preferred size from the width of newName: the text width in pixels plus 50,
		// with a height of at least 420. For example, a name 130 px wide gives 180 by max(420, UI
		// height). The size stays fixed until the next call. Type values other than 0 to 2 do
		// nothing. The matching list must already exist, since its font metrics are read from the
		// field.
		FontMetrics f;
		int tmp;
		Dimension d;
		switch (type) {
		case 0: // H2
			// Schriftart der JList
			f = messH2List.getFontMetrics(messH2List.getFont());
			// setzte die maximale Breite
			tmp = f.stringWidth(newName);
			// fixe Liste suboptimal
			d = new Dimension(tmp + 50, Math.max(420, getMessH2List().getUI().getPreferredSize(getMessH2List()).height));
			
			getMessH2List().setPreferredSize(d);
			getMessH2List().revalidate();

			break;

		case 1: // geo

			f = messGeoList.getFontMetrics(messGeoList.getFont());
			// setzte die maximale Breite
			tmp = f.stringWidth(newName);
			// fixe Liste suboptimal
			d = new Dimension(tmp + 50, Math.max(420, getMessGeoList().getUI().getPreferredSize(getMessGeoList()).height));
			
			getMessGeoList().setPreferredSize(d);
			getMessGeoList().revalidate();

			break;
		case 2: // dm

			f = messDMList.getFontMetrics(messDMList.getFont());
			// setzte die maximale Breite
			tmp = f.stringWidth(newName);
			// fixe Liste suboptimal
			d = new Dimension(tmp + 50, Math.max(420, getMessDMList().getUI().getPreferredSize(getMessDMList()).height));
			
			getMessDMList().setPreferredSize(d);
			getMessDMList().revalidate();

			break;
		}
	}
	
	/**
	 * Replaces the H2 list contents; null just empties it. Counters and tab labels are left
	 * unchanged, and item types are not checked.
	 */
	public void addH2MessList(Vector<MessListItem> messList) {
		getH2Messungen().clear();
		if (messList != null) {
			for (int i = 0; i < messList.size(); i++) {

				getH2Messungen().addElement(messList.get(i));
			}
		}
	}

	/**
	 * Same as addH2MessList, for the Geo list.
	 */
	public void addGeoMessList(Vector<MessListItem> messList) {
		getGeoMessungen().clear();
		if (messList != null) {
			for (int i = 0; i < messList.size(); i++) {

				getGeoMessungen().addElement(messList.get(i));
			}
		}
	}

	/**
	 * Same as addH2MessList, for the DM list.
	 */
	public void addDmMessList(Vector<MessListItem> messList) {
		getDmMessungen().clear();
		if (messList != null) {
			for (int i = 0; i < messList.size(); i++) {

				getDmMessungen().addElement(messList.get(i));
			}
		}
	}
	/**
	 * Fügt die Messungen in das Panel ein und ändert die Messung Anzahl.
	 * @param messList
	 */

	public void addAllMessList(Vector<MessListItem> messList) {
		// bereinige die listen da neue Messdaten vorliegen
		getH2Messungen().clear();
		getGeoMessungen().clear();
		getDmMessungen().clear();
		// Rücksetzen der Anzahl
		anzH2Messungen = 0;
		anzDMMessungen = 0;
		anzGEOMEssungen = 0;
		// Items are sorted by getType: 0 H2, 1 Geo, 2 DM. Any other type is dropped and not
		// counted. With a null list the models are emptied, but the tab labels keep their old
		// counts.
		if (messList != null) {
			for (int i = 0; i < messList.size(); i++) {
				// fülle die Listen
				switch (messList.get(i).getType()) {
				case 0: {
					anzH2Messungen++;
					getH2Messungen().addElement(messList.get(i));
					break;
				}

				case 1: {
					anzGEOMEssungen++;
					getGeoMessungen().addElement(messList.get(i));
					break;
				}
				case 2: {
					anzDMMessungen++;
					getDmMessungen().addElement(messList.get(i));
					break;
				}
				}
			}
			// Needs the tab labels, which exist only when SOFTWARE_VERSION is 1 or 2.
			tab1.setText(anzH2Messungen + "");
			tab2.setText(anzGEOMEssungen + "");
			tab3.setText(anzDMMessungen + "");
		}
	}

	/**
	 * Fügt alle Messungen der übergebenen Messung in die Listen ein.
	 * @param messung AquaM300Messung
	 */
	public void addMeasures(AquaM300Messung messung) {
		// bereinige die listen da neue Messdaten vorliegen
		getH2Messungen().clear();
		getGeoMessungen().clear();
		getDmMessungen().clear();
		// Rücksetzen der Anzahl
		anzH2Messungen = 0;
		anzDMMessungen = 0;
		anzGEOMEssungen = 0;

		H2Messung mess;
		GeoMessung geoMess;
		DMMessung dmMess;
		MessListItem item;
		// Same null rule as addAllMessList: a null measurement empties the lists but leaves the
		// tab counts as they were.
		if(messung != null) {
			Vector<H2Messung> h2_list = messung.getH2_List();

			if (h2_list != null) {
				for (int i = 0; i < h2_list.size(); i++) {

					anzH2Messungen++;
					mess = h2_list.get(i);
					// The last argument is the type code, equal to the index of the tab the item
					// goes into.
					item = new MessListItem(mess.getStringDate(), mess
							.getStringNr(), mess.getNr(), 0);
					getH2Messungen().addElement(item);
				}
			}
			Vector<GeoMessung> geo_list = messung.getGeo_List();
			if (geo_list != null) {
				for (int i = 0; i < geo_list.size(); i++) {
					anzGEOMEssungen++;
					geoMess = geo_list.get(i);
					item = new MessListItem(geoMess.getStringDate(),
							geoMess.getStringNr(), geoMess.getNr(), 1);
					getGeoMessungen().addElement(item);
				}
			}
			Vector<DMMessung> dm_list = messung.getDM_List();
			if (dm_list != null) {
				for (DMMessung dMMessung : dm_list) {
					anzDMMessungen++;
					dmMess = dMMessung;
					item = new MessListItem(dmMess.getStringDate(), dmMess
							.getStringNr(), dmMess.getNr(), 2);
					getDmMessungen().addElement(item);
				}
			}

			tab1.setText(anzH2Messungen + "");
			tab2.setText(anzGEOMEssungen + "");
			tab3.setText(anzDMMessungen + "");
		}
	}

	/**
	 * Setzte den Hintergrund des entsprechenden Tabs
	 * 
	 * @param index int
	 */
	private void setTabBackgroundColor(int index) {
		// Assumes exactly three tabs. Any index outside 0 to 2, such as -1 with no tab selected,
		// only clears the chart panel.
		messListPanel.setOpaque(true);
		
		// loesche die anderen Charts, falls der Benutzer zwischen den Tabs "wechselt"
		messungSelectedInterface.clearChartPanel();

		if (index == 0) {
			messListPanel.setBackgroundAt(0, selectedTabColor);
			messListPanel.setBackgroundAt(1, originalColor);
			messListPanel.setBackgroundAt(2, originalColor);

		}
		if (index == 1) {
			messListPanel.setBackgroundAt(1, selectedTabColor);
			messListPanel.setBackgroundAt(0, originalColor);
			messListPanel.setBackgroundAt(2, originalColor);

		}
		if (index == 2) {
			messListPanel.setBackgroundAt(2, selectedTabColor);
			messListPanel.setBackgroundAt(1, originalColor);
			messListPanel.setBackgroundAt(0, originalColor);
		}
	}

	/**
	 * Die selektierte MessListe liefert die Information für das MainPanel
	 * 
	 * @param e
	 *            ListSelectionEvent
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {

		// The name passed on is the formatted "NN: name" entry from MessListModel, not the raw
		// item name.
		int type = -1;
		int nr = -1;
		String listName = "";
		// Antwort der Liste, die Daten abzurufen
		if (e.getSource() == messH2List) {

			type = 0;
			nr = messH2List.getSelectedIndex();
			// When the selection is cleared, nr is -1. The model returns null for -1 instead of
			// throwing, and the nr check below keeps the event from being forwarded.
			listName = (String)messH2List.getModel().getElementAt(nr);
		}
		if (e.getSource() == messGeoList) {

			type = 1;
			nr = messGeoList.getSelectedIndex();
			listName = (String)messGeoList.getModel().getElementAt(nr);
		}
		if (e.getSource() == messDMList) {

			type = 2;
			nr = messDMList.getSelectedIndex();
			listName = (String)messDMList.getModel().getElementAt(nr);
		}
		// Messung wurde ausgewählt
		if (type > -1 && nr > -1) {

			/**
			 * Sende die aetuelle Auswahl an das hauptfenster
			 */
			messungSelectedInterface.measureSelected(type, nr, listName);

		}

	}
	
	/**
	 * Aendere die Farben der Messungen
	 * @param e ChangeEvent
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// Setze den Tabhintergrund auf die neue Farbe
		if (messListPanel != null && messListPanel.getTabCount() > 0)
			setTabBackgroundColor(messListPanel.getSelectedIndex());
	
		// Switching tabs drops every selection. The resulting events carry index -1 and are
		// ignored by valueChanged.
		updateSelection();
	}
	
	/**
	 * Bereinigt alle Listen 
	 */
	public void DeleteAllMeasurements() {

		if (messH2List != null) {
			MessListModel model = (MessListModel) messH2List.getModel();
			// removeAllElements only empties the inherited storage. The shown entries come from
			// messList, which is cleared separately.
			model.removeAllElements();
			model.messList.clear();
		}
		if (messGeoList != null) {
			MessListModel model = (MessListModel) messGeoList.getModel();
			model.removeAllElements();
			model.messList.clear();
		}
		if (messDMList != null) {
			MessListModel model = (MessListModel) messDMList.getModel();
			model.removeAllElements();
			model.messList.clear();
		}
		
	}
	
	/**
	 * Entferne alle Selektionen in den Listen
	 */
	public void updateSelection(){
		
		if (messH2List != null )
			messH2List.clearSelection();
		
		if (messGeoList != null)
			messGeoList.clearSelection();
		
		if (messDMList != null)
			messDMList.clearSelection();
		
	}

	/**
	 * Umbenennen eines Messpunktes.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Only the item of the most recent menu matches here.
		if(e.getSource()==item){
			
			int selectedIndex = -1;
			String oldName = "";
			MessListItem mess = null;
			
			// DM Messungen
			if(messArt==2){
				// messArt comes from showMenu and selects the list that was right-clicked.
				selectedIndex = messDMList.getSelectedIndex();
				// ermittle den ausgewählten Eintrag
				if(selectedIndex != -1){
					mess = dmMessungen.getMessList().get(selectedIndex);
					oldName = mess.getName();
				}
			}
			
			// GEO Messungen
			if(messArt==1){
				selectedIndex = messGeoList.getSelectedIndex();
				// ermittle den ausgewählten Eintrag
				if(selectedIndex != -1){
					mess = geoMessungen.getMessList().get(selectedIndex);
					oldName = mess.getName();
				}
			}

			// Wasserstoffmessungen
			if(messArt==0){
				selectedIndex = messH2List.getSelectedIndex();
				// ermittle den ausgewählten Eintrag
				if(selectedIndex != -1){
					mess = h2Messungen.getMessList().get(selectedIndex);
					oldName = mess.getName();
				}
			}

			// der Dialog erhaelt den Listeneintrag "Nr: Name"
			MessListModel model = (messArt == 0) ? h2Messungen : (messArt == 1) ? geoMessungen : dmMessungen;
			// With no selection the index is -1 and the model returns null, so the dialog receives
			// null as the entry.
			String newName = GuiRenameListItems.showModal(owner, (String) model.getElementAt(selectedIndex));

			//If a string was returned, 
			// its a new name
			if ((mess != null) && (newName != null) && 
					(newName.trim().length() > 0)) {
				// Blank or null input changes nothing. oldName was read before the rename below,
				// so changeMeasurementNames receives both names.
				int type = mess.getType();
				int nr = mess.getNr();
				
				// The item is shared with the model, so setting its name afterwards changes the
				// list text on the next repaint. No model event is fired for it.
				messungSelectedInterface.changeMeasurementNames(type,nr,oldName,newName);
				
				// sofortige Darstellung in der Liste
				mess.setName(newName);
			}
		}
	}
}
