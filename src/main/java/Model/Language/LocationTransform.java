/*
 * Keeps one shared language setting for the application and retranslates registered Swing
 * components and JFreeChart objects when that setting changes. Callers get the single instance
 * through getInstance and register objects with a bundle key through addItem or addToolTipItem.
 * Setting a language sets currentLocale and messages, then walks both registration lists and
 * writes the translated strings into each object. German and English strings come from the
 * class-path bundle Model.Language.Sprache; every other language comes from lang/Sprache through
 * XMLResourceBundleControl. getAvailableLocals probes the second source to report which of the
 * fifteen language numbers have a dedicated translation.
 */
package Model.Language;

import Model.Language.XML.XMLResourceBundleControl;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.PeriodAxis;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.title.TextTitle;

/**
 * Klasse um Sprachunterstuetzung zu ermoeglichen
 */

public class LocationTransform {
	/**
	 * Created lazily by getInstance and then shared, so every caller registers into the same lists
	 * and reads the same bundle.
	 */
	private static LocationTransform instance;
	/**
	 * Holds LocaleComponent entries from addItem in registration order. updateAll walks all of
	 * them, and updateLast reads only the final one. The code never removes an entry, so a
	 * component registered twice is translated twice.
	 */
	private Vector vector = new Vector();
    private Vector toolTipVector = new Vector();
	/**
	 * Decides which bundle source is loaded. de_DE and en_US use the class-path bundle, and any
	 * other locale uses the XML bundle.
	 */
	private Locale currentLocale;
	/**
	 * The bundle that every lookup and update reads. Most update paths reload it first, but
	 * getLangKey reads it as it stands.
	 */
	private ResourceBundle messages;
	/**
	 * Language and country are read only by the constructor, so German is the starting language
	 * until a set or update call changes it.
	 */
	private String language = "de";
	private String country = "DE";
	/**
	 * The numbers 0 to 14 are the keys shared by getLocalMapedObject, setCurrentLocal,
	 * updateAllObjects(int) and the map from getAvailableLocals. The probe loop there runs over 2
	 * to 14, so it relies on these values staying contiguous.
	 */
	public static final int GERMAN = 0;
    public static final int ENGLISH = 1;
    public static final int FRENCH = 2;
    public static final int SPANISH = 3;
    public static final int ITALIAN = 4;
    public static final int DANISH = 5;
    public static final int NORWEGIAN = 6;
    public static final int SWEDISH = 7;
    public static final int PORTUGUESE = 8;
    public static final int POLISH = 9;
    public static final int RUSSIAN = 10;
    public static final int CHINESE = 11;
    public static final int CZECH = 12;
    public static final int SLOVENIAN = 13;
    public static final int TURKEY = 14;

	/**
	 * Privater Konstruktor da das Singleton Pattern verwendet wird
	 */
	private LocationTransform() {
		// Standard Lang-Daten aufnehmen
		currentLocale = new Locale(language, country);
        // If the German bundle cannot be found, getBundle throws MissingResourceException, and
        // getInstance fails before any instance exists.
        messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
	}

	/**
	 * Singleton Pattern
	 */
	public static synchronized LocationTransform getInstance() {
		// getInstance is synchronized so that two threads calling it together cannot each create
		// an instance and register into separate lists.
		if (instance == null) {
			instance = new LocationTransform();
		}
		return instance;
	}

    /**
     * Returns a map from each language number 0 to 14 to TRUE or FALSE, depending on whether a
     * dedicated translation exists. It only reads the bundles and does not change currentLocale or
     * messages.
     */
    public HashMap getAvailableLocals(){
        // German and English are always available
        HashMap<Integer, Boolean> langMap = new HashMap(15);
        // German and English are marked available without a lookup because they are served by
        // Model.Language.Sprache, which this method never probes.
        langMap.put(GERMAN, Boolean.TRUE);
        langMap.put(ENGLISH, Boolean.TRUE);

        // test the other local
        for(int i=2;i<15;i++){
            // Returns null only for numbers that are not constants. Every value from 2 to 14 maps
            // to a locale, so this branch is reached only if the constants change.
            Locale loc = getLocalMapedObject(i);
            if(loc == null){
                langMap.put(i, Boolean.FALSE);
                continue;
            }
            try{
                // Each probe builds a new XMLResourceBundleControl and asks for lang/Sprache in
                // exactly the locale mapped to this language number.
                ResourceBundle res = ResourceBundle.getBundle("lang/Sprache",loc,new XMLResourceBundleControl());
                // getBundle can return a bundle for a parent or fallback locale. Requiring an
                // exact match makes only a translation for that language and country count. For
                // example, a probe for pt_PT that finds only a plain pt bundle is marked FALSE.
                if(res.getLocale().equals(loc)){
                    langMap.put(i, Boolean.TRUE);
                } else {
                    langMap.put(i, Boolean.FALSE);
                }
            } catch (MissingResourceException e){
                // A language with no bundle at all is recorded as unavailable instead of letting
                // the exception escape. The loop then goes on to the next number.
                langMap.put(i, Boolean.FALSE);
            }
        }
        return langMap;
    }

    /**
     * Maps a language number to a new Locale on each call, with the same language and country
     * pairs that setCurrentLocal uses. Any number outside 0 to 14 gives null.
     */
    private Locale getLocalMapedObject(int local){
        switch(local){
            case GERMAN :
                return new Locale("de", "DE");
            case ENGLISH :
                return new Locale("en", "US");
            case FRENCH :
                return new Locale("fr", "FR");
            case SPANISH :
                return new Locale("es", "ES");
            case ITALIAN :
                return new Locale("it","IT");
            case DANISH :
                return new Locale("da","DK");
            case NORWEGIAN :
                return new Locale("no","NO");
            case SWEDISH :
                return new Locale("sv","SE");
            case PORTUGUESE :
                return new Locale("pt", "PT");
            case POLISH :
                return new Locale("pl", "PL");
            case RUSSIAN :
                return new Locale("ru", "RU");
            case CHINESE :
                return new Locale("zh", "CN");
            case CZECH :
                return new Locale("cs", "CZ");
            case SLOVENIAN :
                return new Locale("sl","SI");
            case TURKEY :
                return new Locale("tr", "TR");
        }
        return null;
    }

    /**
     * Returns the locale object currently held. Set and update calls replace it with a new Locale
     * instead of changing it.
     */
    public Locale getCurrentLocal(){
        return currentLocale;
    }

    /**
     * Setzen der aktuellen Sprache
     */
     public void setCurrentLocal(int location) {
        // German and English load the class-path bundle with the default control, and the other
        // thirteen languages load lang/Sprache through the XML control. If that bundle is missing,
        // getBundle throws before the updates below run, after currentLocale has already changed.
        switch(location){
            case GERMAN : currentLocale = new Locale("de", "DE");
                        messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
                        break;
            case ENGLISH  :
                        currentLocale = new Locale("en", "US");
                        messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
                        break;
            case FRENCH   :
                        currentLocale = new Locale("fr", "FR");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case SPANISH :
                        currentLocale = new Locale("es","ES");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case ITALIAN :
                        currentLocale = new Locale("it","IT");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case DANISH :
                        currentLocale = new Locale("da", "DK");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case NORWEGIAN :
                        currentLocale = new Locale("no","NO");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case SWEDISH :
                        currentLocale = new Locale("sv", "SE");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case PORTUGUESE :
                        currentLocale = new Locale("pt", "PT");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case POLISH :
                        currentLocale = new Locale("pl", "PL");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case RUSSIAN :
                        currentLocale = new Locale("ru", "RU");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case CHINESE :
                        currentLocale = new Locale("zh", "CN");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case CZECH :
                        currentLocale = new Locale("cs", "CZ");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case SLOVENIAN:
                        currentLocale = new Locale("sl","SI");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            case TURKEY :
                        currentLocale = new Locale("tr", "TR");
                        messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                        break;
            // Any number that is not a constant, such as -1 or 15, selects German instead of
            // raising an error.
            default       :
                        currentLocale = new Locale("de", "DE");
                        messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
                        break;
        }
		// updateAllObjects() picks the bundle source again from currentLocale; de_DE and en_US
		// equal Locale.GERMANY and Locale.US, so it picks the same source. It then refreshes every
		// registered label and tooltip.
		updateAllObjects();
        updateAllToolTip();
	}

	/**
	 * Hinzufügen der Objekte
	 */
	public void addItem(Object item, String fildKey) {
		// Only records the pair; the object's text is not changed here. Callers see the
		// translation only after updateLastObject or a full update.
		vector.add(new LocaleComponent(item, fildKey));
	}

    /**
     *
     * @param item Komponente
     * @param fildKey
     */
    public void addToolTipItem(Object item, String fildKey){
        // For a JTabbedPane, each call adds the tooltip key for the next tab in order, counted
        // across all tab-pane entries in this list.
        toolTipVector.add(new LocaleComponent(item, fildKey));
    }

	/**
	 * Sprache der Komponenten ändern
	 *
	 * @param location
	 */
	public void updateAllObjects(int location) {
		// The checks are separate if statements, and only one constant can match. A number that
		// matches no constant leaves the locale, the bundle and all components unchanged, whereas
		// setCurrentLocal falls back to German.
		if(LocationTransform.ENGLISH == location) {
			currentLocale = new Locale("en", "US");
			messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
			updateAll();
            updateAllToolTip();
		}
		if(LocationTransform.GERMAN == location) {
			currentLocale = new Locale("de", "DE");
			messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
			updateAll();
            updateAllToolTip();
		}
        if(LocationTransform.FRENCH == location){
            currentLocale = new Locale("fr","FR");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.SPANISH == location){
            currentLocale = new Locale("es","ES");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.ITALIAN == location){
           currentLocale = new Locale("it","IT");
           messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.DANISH == location){
            currentLocale = new Locale("da","DK");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.NORWEGIAN == location){
            currentLocale = new Locale("no","NO");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.SWEDISH == location){
            currentLocale = new Locale("sv","SE");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.PORTUGUESE == location){
            currentLocale = new Locale("pt","PT");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.POLISH == location){
            currentLocale = new Locale("pl","PL");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.RUSSIAN == location){
            currentLocale = new Locale("ru","RU");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.CHINESE == location){
            currentLocale = new Locale("zh","CN");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.CZECH == location){
            currentLocale = new Locale("cs","CZ");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.SLOVENIAN == location){
            currentLocale = new Locale("sl","SI");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if(LocationTransform.TURKEY == location){
            currentLocale = new Locale("tr","TR");
            messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
	}

	/**
	 * Alle Objekte updaten
	 */
	public void updateAllObjects() {
        // Locale.GERMANY is de_DE and Locale.US is en_US, so only these two use the class-path
        // bundle. The single bar runs both equals calls but gives the same result as the
        // short-circuit operator.
        if(currentLocale.equals(Locale.GERMANY)|currentLocale.equals(Locale.US)){
            messages = ResourceBundle.getBundle("Model.Language.Sprache",currentLocale);
        } else {
     		messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
        }
		updateAll();
        updateAllToolTip();
	}

	/**
	 * Das zuletzt hinzugefügte Objekt aktualisieren
	 */
	public void updateLastObject() {
        // This must come after at least one addItem. updateLast calls lastElement, which throws
        // NoSuchElementException when vector is empty. updateLastToolTip, by contrast, returns
        // quietly when it has nothing to update.
        if(currentLocale.equals(Locale.GERMANY)|currentLocale.equals(Locale.US)){
            messages = ResourceBundle.getBundle("Model.Language.Sprache",currentLocale);
        } else {
     		messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
        }
		updateLast();
        updateLastToolTip();
	}

	/**
	 * Liefert den Sprach-Value zu einem Schluessel
	 *
	 * @param keyString
	 *            String mit dem Schluessel
	 * @return String mit dem Value
	 */
	public String getLangKey(String keyString) {
		// Reads the bundle as last loaded, without reloading it. ResourceBundle.getString throws
		// MissingResourceException for an unknown key, so use getLangValue when a fallback is
		// needed.
		return messages.getString(keyString);
	}

	/**
	 * Liefert den Sprach-Value zu einem Schluessel
	 *
	 * @param key
	 *            String mit dem Schluessel
	 * @param defaultValue
	 *            Value falls ein Schluessel falsch ist
	 * @return String mit dem Value
	 */
	public String getLangValue(String key, String defaultValue) {
        // Reloads the bundle for the current locale on every call, using the same choice of source
        // as updateAllObjects(), before it looks up the key.
        if(currentLocale.equals(Locale.GERMANY)|currentLocale.equals(Locale.US)){
            messages = ResourceBundle.getBundle("Model.Language.Sprache",currentLocale);
        } else {
     		messages = ResourceBundle.getBundle("lang/Sprache",currentLocale,new XMLResourceBundleControl());
        }
		// containsKey also searches parent bundles. A key that is present but blank counts as
		// missing: a value of two spaces trims to an empty string, so defaultValue is returned.
		if (messages.containsKey(key)) {
			String tempValue = messages.getString(key);
			if (tempValue.trim().equals("")) {
				return defaultValue;
			}
			return tempValue;
		} else {
			return defaultValue;
		}
	}
	/**
	 * Sprachkomponenten aktualisieren
	 */
	private void updateAll() {
		// Each entry is tested against every supported type, by exact class with getClass(). A
		// subclass of JButton or JLabel therefore matches nothing and is left unchanged.
		// JInternalFrame alone is tested with instanceof, so its subclasses do get titles. A key
		// missing from the bundle makes getString throw, which ends the loop and leaves later
		// entries in the old language.
		for (int i = 0; i < vector.size(); i++) {
			LocaleComponent lc = (LocaleComponent) vector.get(i);
			if (lc.getObject().getClass() == JMenuItem.class) {
				JMenuItem tempItem = (JMenuItem) lc.getObject();
				tempItem.setText(messages.getString(lc.getFieldKey()));
				// Swing components get updateUI after their text changes. Borders, chart objects
				// and StringHolder get only their setter, and nothing here repaints the component
				// that contains them.
				tempItem.updateUI();
			}
            if (lc.getObject().getClass() == JCheckBox.class) {
                JCheckBox checkBox = (JCheckBox)lc.getObject();
                checkBox.setText(messages.getString(lc.getFieldKey()));
                checkBox.updateUI();
            }
			if (lc.getObject().getClass() == JMenu.class) {
				JMenu tempMenu = (JMenu) lc.getObject();
				tempMenu.setText(messages.getString(lc.getFieldKey()));
				tempMenu.updateUI();
			}
			if (lc.getObject().getClass() == JRadioButtonMenuItem.class) {
				JRadioButtonMenuItem tempRadio = (JRadioButtonMenuItem) lc.getObject();
				tempRadio.setText(messages.getString(lc.getFieldKey()));
				tempRadio.updateUI();
			}
			if (lc.getObject() instanceof JInternalFrame) {
				JInternalFrame tempIFram = (JInternalFrame) lc.getObject();
				tempIFram.setTitle(messages.getString(lc.getFieldKey()));
				tempIFram.repaint();
			}
			if (lc.getObject().getClass() == JTextArea.class) {
				JTextArea tempTa = (JTextArea) lc.getObject();
				tempTa.setText(messages.getString(lc.getFieldKey()));
				tempTa.updateUI();
			}
			if (lc.getObject().getClass() == JButton.class) {
				JButton tempBut = (JButton) lc.getObject();
				tempBut.setText(messages.getString(lc.getFieldKey()));
				tempBut.updateUI();
			}
			if(lc.getObject().getClass() == JFileChooser.class) {
				JFileChooser fc = (JFileChooser) lc.getObject();
				fc.setDialogTitle(messages.getString(lc.getFieldKey()));
				fc.updateUI();
			}
			if(lc.getObject().getClass() == JLabel.class) {
				JLabel la = (JLabel) lc.getObject();
				la.setText(messages.getString(lc.getFieldKey()));
				la.updateUI();
			}
			// StringHolder stores plain text for code that reads getText later. It sees the new
			// language only after an update has run.
			if(lc.getObject().getClass() == StringHolder.class) {
				StringHolder sth = (StringHolder) lc.getObject();
				sth.setText(messages.getString(lc.getFieldKey()));
			}
			if(lc.getObject().getClass() == TitledBorder.class) {
				TitledBorder tb = (TitledBorder) lc.getObject();
				tb.setTitle(messages.getString(lc.getFieldKey()));
			}
            if(lc.getObject().getClass() == PeriodAxis.class) {
				PeriodAxis pa = (PeriodAxis) lc.getObject();
				pa.setLabel(messages.getString(lc.getFieldKey()));
			}
            if(lc.getObject().getClass() == NumberAxis.class){
                NumberAxis vaax = (NumberAxis) lc.getObject();
                vaax.setLabel(messages.getString(lc.getFieldKey()));
            }
            if(lc.getObject().getClass() == CategoryAxis.class){
                CategoryAxis catAxis = (CategoryAxis) lc.getObject();
                catAxis.setLabel(messages.getString(lc.getFieldKey()));
            }
            if(lc.getObject().getClass() == CategoryMarker.class){
                CategoryMarker catMarker = (CategoryMarker) lc.getObject();
                catMarker.setLabel(messages.getString(lc.getFieldKey()));
            }
            if(lc.getObject().getClass() == JRadioButton.class) {
				JRadioButton radio = (JRadioButton) lc.getObject();
				radio.setText(messages.getString(lc.getFieldKey()));
				radio.updateUI();
			}
            if(lc.getObject().getClass() == TextTitle.class) {
				TextTitle chartTitle = (TextTitle) lc.getObject();
				chartTitle.setText(messages.getString(lc.getFieldKey()));
			}
            // For a CategoryPlot, the key sets the message shown when the plot has no data, not a
            // title or label.
            if(lc.getObject().getClass() == CategoryPlot.class) {
				CategoryPlot plot= (CategoryPlot) lc.getObject();
				plot.setNoDataMessage(messages.getString(lc.getFieldKey()));
			}
		}
	}

	/**
	 * Sprachkomponenten aktualisieren (nur die letzte Komponente)
	 */
	private void updateLast() {
		// Handles fewer types than updateAll. A CategoryAxis, CategoryMarker, TextTitle or
		// CategoryPlot registered last is not translated here, and gets its text only at the next
		// full update.
		LocaleComponent lc = (LocaleComponent) vector.lastElement();
		if (lc.getObject().getClass() == JMenuItem.class) {
			JMenuItem tempItem = (JMenuItem) lc.getObject();
			tempItem.setText(messages.getString(lc.getFieldKey()));
			tempItem.updateUI();
		}
        if (lc.getObject().getClass() == JCheckBox.class) {
            JCheckBox checkBox = (JCheckBox)lc.getObject();
            checkBox.setText(messages.getString(lc.getFieldKey()));
            checkBox.updateUI();
        }
		if (lc.getObject().getClass() == JMenu.class) {
			JMenu tempMenu = (JMenu) lc.getObject();
			tempMenu.setText(messages.getString(lc.getFieldKey()));
			tempMenu.updateUI();
		}
		if (lc.getObject().getClass() == JRadioButtonMenuItem.class) {
			JRadioButtonMenuItem tempRadio = (JRadioButtonMenuItem) lc.getObject();
			tempRadio.setText(messages.getString(lc.getFieldKey()));
			tempRadio.updateUI();
		}
		if (lc.getObject() instanceof JInternalFrame) {
			JInternalFrame tempIFram = (JInternalFrame) lc.getObject();
			tempIFram.setTitle(messages.getString(lc.getFieldKey()));
			tempIFram.repaint();
		}
		if (lc.getObject().getClass() == JTextArea.class) {
			JTextArea tempTa = (JTextArea) lc.getObject();
			tempTa.setText(messages.getString(lc.getFieldKey()));
			tempTa.updateUI();
		}
		if (lc.getObject().getClass() == JButton.class) {
			JButton tempBut = (JButton) lc.getObject();
			tempBut.setText(messages.getString(lc.getFieldKey()));
			tempBut.updateUI();
		}
		if(lc.getObject().getClass() == JFileChooser.class) {
			JFileChooser fc = (JFileChooser) lc.getObject();
			fc.setDialogTitle(messages.getString(lc.getFieldKey()));
			fc.updateUI();
		}
		if(lc.getObject().getClass() == JLabel.class) {
			JLabel la = (JLabel) lc.getObject();
			la.setText(messages.getString(lc.getFieldKey()));
			la.updateUI();
		}
		if(lc.getObject().getClass() == StringHolder.class) {
			StringHolder sth = (StringHolder) lc.getObject();
			sth.setText(messages.getString(lc.getFieldKey()));
		}
		if(lc.getObject().getClass() == TitledBorder.class) {
			TitledBorder tb = (TitledBorder) lc.getObject();
			tb.setTitle(messages.getString(lc.getFieldKey()));
		}
		if(lc.getObject().getClass() == PeriodAxis.class) {
			PeriodAxis pa = (PeriodAxis) lc.getObject();
			pa.setLabel(messages.getString(lc.getFieldKey()));
		}
        if(lc.getObject().getClass() == NumberAxis.class){
			NumberAxis vaax = (NumberAxis) lc.getObject();
			vaax.setLabel(messages.getString(lc.getFieldKey()));
        }
        if(lc.getObject().getClass() == JRadioButton.class) {
			JRadioButton radio = (JRadioButton) lc.getObject();
			radio.setText(messages.getString(lc.getFieldKey()));
			radio.updateUI();
		}
	}

    /**
      * Updating the Tool tips of the objects
      */
     private void updateAllToolTip() {
         // startIndex is local to each call but shared by all tab-pane entries in the list. So the
         // n-th JTabbedPane entry sets tab n. For example, three entries for one pane set tabs 0,
         // 1 and 2, and the next entry, even for another pane, targets tab 3.
         int startIndex = 0;
         for (int i = 0; i < toolTipVector.size(); i++) {
             LocaleComponent lc = (LocaleComponent) toolTipVector.get(i);
             if (lc.getObject().getClass() == JButton.class) {
                 JButton tempBut = (JButton) lc.getObject();
                 tempBut.setToolTipText(messages.getString(lc.getFieldKey()));
                 tempBut.updateUI();
             }
             if(lc.getObject().getClass() == JTabbedPane.class){
                 JTabbedPane pane = (JTabbedPane) lc.getObject();
                 String toolTip = messages.getString(lc.getFieldKey());
                 int numberTabs = pane.getTabCount();
                 // When there are more entries than tabs, the extra entries are skipped instead of
                 // reaching setToolTipTextAt with an index out of range, and startIndex stops
                 // advancing.
                 if(startIndex < numberTabs){
                    pane.setToolTipTextAt(startIndex,toolTip);
                    startIndex++;
                 }
             }
         }
     }

    /**
     * Updating the Tool tips's
     */
    private void updateLastToolTip() {
        // With no tooltip registered, this returns without doing anything, so updateLastObject
        // also works for components that have no tooltip.
        if(toolTipVector == null || toolTipVector.size() < 1)
            return;
        // This is the most recent tooltip registration, which may belong to a different object
        // from the last addItem call. Only a JButton is handled, so a JTabbedPane registered last
        // gets its tooltip only from updateAllToolTip.
        LocaleComponent lc = (LocaleComponent)toolTipVector.lastElement();
        if (lc.getObject().getClass() == JButton.class) {
            JButton tempBut = (JButton) lc.getObject();
            tempBut.setToolTipText(messages.getString(lc.getFieldKey()));
            tempBut.updateUI();
        }
    }

	/**
	 * Innner Class um die Komponenten zu speichern
	 */
	private class LocaleComponent {
		/**
		 * The key is looked up in messages on every update, so it must exist in each bundle that
		 * setCurrentLocal can load.
		 */
		private String fieldkey;

		/**
		 * Stored as Object so that Swing, JFreeChart and StringHolder instances can share one
		 * list. An object of any other class is kept, but no update ever changes it.
		 */
		private Object object;

		/**
		 * Konstruktor
		 */
		public LocaleComponent(Object comp, String key) {
			fieldkey = key;
			object = comp;
		}

		/**
		 * Liefert den String
		 */
		private String getFieldKey() {
			return fieldkey;
		}

		/**
		 * Liefert die Komponenten
		 */
		private Object getObject() {
			return object;
		}
	}
}
