package Model.Charts;

import Model.Language.LocationTransform;

import View.MainPanel;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Klasse dient zum selektieren der gewuenschten Pegel oder <br>
 * FL Darstellung
 */
public class JModePanel extends JPanel implements ActionListener {
	private JRadioButton modeVolume;

	private JRadioButton modeFL;
	
	private JRadioButton modeSmart;
	
	private JRadioButton modePWG;

	private ButtonGroup rbGroup;

	/**
	 * Used without a null check whenever a button is clicked.
	 */
	private GeoMessungSelection geoMessungSelection;

	/**
	 * Konstante um voluemchart auszuwaehlen
	 * 
	 * @see Model.Charts.GeoChart
	 * @see Model.Charts.AbstractMessungsChart
	 */
	public static final int RBUTTON_PEGEL = 0;

	/**
	 * Konstante um smart-chart auszuwaehlen
	 * @see Model.Charts.GeoChart
	 * @see Model.Charts.AbstractMessungsChart
	 */
	public static final int RBUTTON_SMART = 1;

	/**
	 * Konstante um fl-chart auszuwaehlen
	 * @see Model.Charts.GeoChart
	 * @see Model.Charts.AbstractMessungsChart
	 */
	public static final int RBUTTON_FL = 2;

	/**
	 * PWG Button
	 */
	public static final int RBUTTON_PWG = 3;

	public JModePanel(GeoMessungSelection gms) {
		super();
		geoMessungSelection = gms;
		init();
	}

	/**
	 * @param isDoubleBuffered
	 */
	public JModePanel(boolean isDoubleBuffered, GeoMessungSelection gms) {
		super(isDoubleBuffered);
		geoMessungSelection = gms;
		init();
	}

	/**
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public JModePanel(LayoutManager layout, boolean isDoubleBuffered, GeoMessungSelection gms) {
		super(layout, isDoubleBuffered);
		geoMessungSelection = gms;
		init();
	}

	/**
	 * @param layout
	 */
	public JModePanel(LayoutManager layout, GeoMessungSelection gms) {
		super(layout);
		geoMessungSelection = gms;
		init();
	}

	/**
	 * Liefert ein Objekt fuer die GUI
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton getModePWG() {
		// Each button is created only once. init and actionPerformed call these getters repeatedly
		// and compare the results by identity, so they must always return the same instance.
		if (modePWG == null) {
			modePWG = new JRadioButton();
			String modePWGText = LocationTransform.getInstance().getLangValue("JModePanelRBModePWGText","PWG");
			modePWG.setText(modePWGText);
			// The button is registered with LocationTransform under the same key that was used to
			// look up its text.
			LocationTransform.getInstance().addItem(modePWG,"JModePanelRBModePWGText");
		}
		return modePWG;
	}

	/**
	 * Liefert ein Objekt fuer die GUI
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton getModeVolume() {
		if (modeVolume == null) {
			modeVolume = new JRadioButton();
			String modeVolumeText = LocationTransform.getInstance().getLangValue("JModePanelRBModeVolumeText","Pegel");
			modeVolume.setText(modeVolumeText);
			LocationTransform.getInstance().addItem(modeVolume,"JModePanelRBModeVolumeText");
		}
		return modeVolume;
	}

	/**
	 * Liefert ein Objekt fuer die GUI
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton getModeFL() {
		if (modeFL == null) {
			modeFL = new JRadioButton();
			String modeFLText = LocationTransform.getInstance().getLangValue("JModePanelRBModeFLText","F&L");
			modeFL.setText(modeFLText);
			LocationTransform.getInstance().addItem(modeFL,"JModePanelRBModeFLText");
		}
		return modeFL;
	}

	/**
	 * Liefert ein Objekt fuer die GUI
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton getModeSmart() {
		if (modeSmart == null) {
			modeSmart = new JRadioButton();
			String modeSmartText = LocationTransform.getInstance().getLangValue("JModePanelRBModeSmart","F&L");
			modeSmart.setText(modeSmartText);
			LocationTransform.getInstance().addItem(modeSmart,"JModePanelRBModeSmart");
		}
		return modeSmart;
	}

	/**
	 * Mit dieser Methode kann ein RadioButton selektiert werden.
	 * 
	 * @param i
	 *            Ist die Konstante die einen RadioButton aktiviert
	 */
	public void setRadioButtonActivated(int i) {
		// Only fields created by init are touched. A value that is not an RBUTTON_ constant
		// changes nothing. setSelected fires no action event, so geoMessungSelection is not
		// notified here.
		if (i == RBUTTON_FL) {
			modeFL.setSelected(true);
		}
		if (i == RBUTTON_PEGEL) {
			modeVolume.setSelected(true);
		}
		if (i == RBUTTON_SMART) {
			modeSmart.setSelected(true);
		}
		if (i == RBUTTON_PWG) {
			modePWG.setSelected(true);
		}
	}

	/**
	 * Die Methode dient der Initialisierung
	 */
	private void init() {
		// A layout handed to the constructor is kept; only a null layout is replaced.
		if (getLayout() == null) {
			setLayout(new FlowLayout());
		}

		// The group makes the four buttons mutually exclusive.
		rbGroup = new ButtonGroup();
		rbGroup.add(getModeVolume());
		rbGroup.add(getModeFL());
		rbGroup.add(getModeSmart());
		rbGroup.add(getModePWG());

		getModeVolume().addActionListener(this);
		getModeFL().addActionListener(this);
		getModeSmart().addActionListener(this);
		getModePWG().addActionListener(this);

		Font f = getModeFL().getFont();

		// All four buttons share one font, the FL button's font made bold and two points larger.
		Font temp = new Font(f.getFontName(), Font.BOLD, f.getSize() + 2);
		getModeFL().setFont(temp);
		getModeSmart().setFont(temp);
		getModeVolume().setFont(temp);
		getModePWG().setFont(temp);

		add(getModeVolume());
		// The FL button is shown only when SOFTWARE_VERSION is 1. It is still grouped and listened
		// to either way, so setRadioButtonActivated(RBUTTON_FL) can select a button that is not
		// displayed.
		if(MainPanel.SOFTWARE_VERSION==1) add(getModeFL());
		add(getModeSmart());
		add(getModePWG());

		// Pegel starts out selected. No action event fires for this, so the selection interface
		// gets no initial call.
		getModeVolume().setSelected(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Each button maps to exactly one RBUTTON_ constant passed to the selection interface.
		if (event.getSource() == getModeFL()) {
			geoMessungSelection.getSelectedButton(RBUTTON_FL);
		}

		if (event.getSource() == getModeSmart()) {
			geoMessungSelection.getSelectedButton(RBUTTON_SMART);
		}

		if (event.getSource() == getModeVolume()) {
			geoMessungSelection.getSelectedButton(RBUTTON_PEGEL);
		}

		if (event.getSource() == getModePWG()) {
			geoMessungSelection.getSelectedButton(RBUTTON_PWG);
		}
	}
}
