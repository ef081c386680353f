/*
 * Builds the application's Swing menu bar with file, settings, extras and help menus. Each item
 * gets an icon, a keyboard accelerator and a key passed to LocationTransform, and when a listener
 * is given, every menu item (but not the menus themselves) is wired to that one shared
 * ActionListener. The constructor does all the work through jbInit. jbInit creates the components,
 * registers them with the LocationTransform singleton, nests them, and attaches the listener. It
 * then disables language entries that LocationTransform reports as unavailable, and finally asks
 * LocationTransform to update all registered objects. After construction, setMenueItemEnabled
 * toggles four file items, and setLanguage checks one of fifteen language radio items and records
 * that language as current in LocationTransform.
 */
package View;

import Model.Language.LocationTransform;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu bar whose items all report to the single listener handed to the constructor, which tells
 * them apart by the ACTION_COMMAND_* strings below. Components are kept in fields so later calls
 * can enable, disable or select them.
 */
public class MenueBar extends JMenuBar {
    /**
     * Top-level menu holding open, save, customer address, print and exit, in that order, with two
     * separators.
     */
    private JMenu menuDatei;

    private JMenuItem open;
    private JMenuItem save;
    private JMenuItem print;
    private JMenuItem exit;

    /**
     * The only item in the first menu that gets no keyboard accelerator.
     */
    private JMenuItem customerAdress;

    /**
     * Holds a single entry, mniGetList.
     */
    private JMenu menuExtras;
    private JMenuItem mniGetList;

    /**
     * Holds the language submenu, the communication submenu and the fromAdress item, in that
     * order.
     */
    private JMenu menuEinstellungen;
    private JMenu sublanguage;
    private JRadioButtonMenuItem germanButton;
    private JRadioButtonMenuItem englishButton;
    private JRadioButtonMenuItem frenchButton;
    private JRadioButtonMenuItem spanishButton;
    private JRadioButtonMenuItem italianButton;
    private JRadioButtonMenuItem danishButton;
    private JRadioButtonMenuItem norwegianButton;
    private JRadioButtonMenuItem swedishButton;
    private JRadioButtonMenuItem portugueseButton;
    private JRadioButtonMenuItem polishButton;
    private JRadioButtonMenuItem russianButton;
    private JRadioButtonMenuItem chineseButton;
    private JRadioButtonMenuItem czechButton;
    private JRadioButtonMenuItem slovenianButton;
    private JRadioButtonMenuItem turkeyButton;
    /**
     * All fifteen language radio items share this group, so checking one unchecks the one checked
     * before. Until setLanguage runs, no item in it is checked.
     */
    private ButtonGroup laguageGroup;


    /**
     * Submenu of menuEinstellungen that holds only the serially item.
     */
    private JMenu communication;
    private JMenuItem serially;
    private JMenuItem fromAdress;


    /**
     * Holds info, the language pack entry and the device information entry, in that order.
     */
    private JMenu menuHilfe;
    private JMenuItem info;
    private JMenuItem addLangauagePack;
    private JMenuItem deviceInformation;

    /**
     * Codes accepted by setMenueItemEnabled; any other int passed there is ignored.
     */
    public static final int MENUE_ITEM_OPEN = 10;
    public static final int MENUE_ITEM_SAVE = 11;
    public static final int MENUE_ITEM_CUST_ADRESS = 12;
    public static final int MENUE_ITEM_PRINT = 13;

    /**
     * Action command strings set on the items when a listener is supplied. The shared listener
     * reads ActionEvent.getActionCommand to learn which item fired, so changing a value here
     * changes what the listener receives.
     */
    public static final String ACTION_COMMAND_OPEN = "openAction";
    public static final String ACTION_COMMAND_CLOSE = "closeAction";
    public static final String ACTION_COMMAND_EXIT = "exitAction";
    public static final String ACTION_COMMAND_SAVE = "saveAction";
    public static final String ACTION_COMMAND_PRINT = "printAction";
    public static final String ACTION_COMMAND_OPEN_CUST_ADRESS = "customerASdress";
    public static final String ACTION_COMMAND_SERIALL = "seriallAction";
    public static final String ACTION_COMMAND_OPEN_ADRESS_DIALOG = "openAdressDialog";
    public static final String ACTION_COMMAND_CREATE_DATABASE = "createDatabase";
    /**
     * One command per language radio item, fifteen in all, each set on its matching button in
     * jbInit.
     */
    public static final String ACTION_COMMAND_LANGUAGE_GERMAN = "LanguageGermanAction";
    public static final String ACTION_COMMAND_LANGUAGE_ENGLISH = "LanguageEnglishAction";
    public static final String ACTION_COMMAND_LANGUAGE_FRENCH = "LanguageFrenchAction";
    public static final String ACTION_COMMAND_LANGUAGE_SPANISH = "LanguageSpanishAction";
    public static final String ACTION_COMMAND_LANGUAGE_ITALIAN = "LanguageItalianAction";
    public static final String ACTION_COMMAND_LANGUAGE_DANISH = "LanguageDanishAction";
    public static final String ACTION_COMMAND_LANGUAGE_NORWEGIAN = "LanguageNorwegianAction";
    public static final String ACTION_COMMAND_LANGUAGE_SWEDISH = "LanguageSwedishAction";
    public static final String ACTION_COMMAND_LANGUAGE_PORTUGUESE = "LanguagePortugueseAction";
    public static final String ACTION_COMMAND_LANGUAGE_POLISH = "LanguagePolishAction";
    public static final String ACTION_COMMAND_LANGUAGE_RUSSIAN = "LanguageRussianAction";
    public static final String ACTION_COMMAND_LANGUAGE_CHINESE = "LanguageChineseAction";
    public static final String ACTION_COMMAND_LANGUAGE_CZECH = "LanguageCzechAction";
    public static final String ACTION_COMMAND_LANGUAGE_SLOVENIAN = "LanguageSlovenianAction";
    public static final String ACTION_COMMAND_LANGUAGE_TURKEY = "LanguageTurkeyAction";
    public static final String ACTION_COMMAND_GET_LIST = "getListAction";
    public static final String ACTION_COMMAND_INFO = "infoAction";
    public static final String ACTION_COMMAND_LANGUAGE_PACK = "setLanguagePack";
    public static final String ACTION_COMMAND_DEVICE_INFORMATION = "getDeviceInformation";


    /**
     * Throws whatever jbInit throws, for example when an icon resource cannot be found. A null
     * listener still yields a complete, visible menu bar, but with no listener attached and no
     * action commands set.
     */
    public MenueBar(ActionListener actionListener) throws Exception {
        jbInit(actionListener);
    }//END Constructor

    /**
     * Runs in a fixed order: create and register every component, nest them, attach the listener,
     * disable unavailable languages, update registered objects, then show the bar.
     * updateAllObjects is called only after every addItem call, so any component it acts on has
     * already been registered. The language check likewise needs the radio items to exist.
     */
    private void jbInit(ActionListener actionListener) throws Exception {
        // Icons are loaded through this class's loader, so paths like images/Menu/Open.png resolve
        // from the classpath root, not relative to the View package. A missing file makes
        // getResource return null, and the ImageIcon constructor then throws a
        // NullPointerException that aborts construction.
        ClassLoader cl = this.getClass().getClassLoader();
        this.menuDatei = new JMenu();
        // No text is set on this menu here; it is handed to LocationTransform together with the
        // key Datei. Every other component below is handed over the same way with its own key.
        LocationTransform.getInstance().addItem(this.menuDatei, "Datei");

        this.open = new JMenuItem();
        this.open.setIcon(new ImageIcon(cl.getResource("images/Menu/Open.png")));
        // Ctrl+O. The other items here use Ctrl+S, Ctrl+P and Ctrl+E, and the list item in the
        // extras menu uses Ctrl+L, so these five combinations must stay distinct.
        this.open.setAccelerator(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(this.open, "Oeffnen");

        this.save = new JMenuItem();
        this.save.setIcon(new ImageIcon(cl.getResource("images/Menu/Save.png")));
        this.save.setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(this.save, "Speichern");

        this.print = new JMenuItem();
        this.print.setIcon(new ImageIcon(cl.getResource("images/Menu/Print.png")));
        this.print.setAccelerator(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(this.print, "Drucken");

        this.exit = new JMenuItem();
        this.exit.setIcon(new ImageIcon(cl.getResource("images/Menu/Close.png")));
        this.exit.setAccelerator(KeyStroke.getKeyStroke('E', InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(this.exit, "Beenden");

        // Gets an icon but no accelerator, so it can only be reached through the menu.
        this.customerAdress = new JMenuItem();
        this.customerAdress.setIcon(new ImageIcon(cl.getResource("images/Menu/Scenario.png")));
        LocationTransform.getInstance().addItem(this.customerAdress, "KundenAdresse");

        this.menuExtras = new JMenu();
        // A literal text is set before registering. The list item, the help menu and its three
        // entries also get literal German or plain texts on the component before it goes to
        // LocationTransform.
        this.menuExtras.setText("Extras");
        LocationTransform.getInstance().addItem(this.menuExtras, "Extras");

        this.mniGetList = new JMenuItem();
        this.mniGetList.setText("Liste auslesen");
        this.mniGetList.setIcon(new ImageIcon(cl.getResource("images/Menu/List.png")));
        this.mniGetList.setAccelerator(KeyStroke.getKeyStroke('L', InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(this.mniGetList, "MenuGetList");

        this.menuEinstellungen = new JMenu();
        LocationTransform.getInstance().addItem(this.menuEinstellungen, "Einstellungen");

        this.sublanguage = new JMenu();
        LocationTransform.getInstance().addItem(this.sublanguage, "Sprache");

        // Each language item pairs a flag icon from images/Flaggen with its own key. The fifteen
        // items are built here in field order but grouped and added to the submenu in a different
        // order below.
        this.germanButton = new JRadioButtonMenuItem();
        this.germanButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/de.gif")));
        LocationTransform.getInstance().addItem(this.germanButton, "Deutsch");

        this.englishButton = new JRadioButtonMenuItem();
        this.englishButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/gb.gif")));
        LocationTransform.getInstance().addItem(this.englishButton, "Englisch");

        this.frenchButton = new JRadioButtonMenuItem();
        this.frenchButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/fr.gif")));
        LocationTransform.getInstance().addItem(this.frenchButton, "Franzoesisch");

        this.spanishButton = new JRadioButtonMenuItem();
        this.spanishButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/es.gif")));
        LocationTransform.getInstance().addItem(this.spanishButton, "Spanisch");

        this.italianButton = new JRadioButtonMenuItem();
        this.italianButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/it.gif")));
        LocationTransform.getInstance().addItem(this.italianButton, "Italienisch");

        this.danishButton = new JRadioButtonMenuItem();
        this.danishButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/dk.gif")));
        LocationTransform.getInstance().addItem(this.danishButton, "Daenisch");

        this.norwegianButton = new JRadioButtonMenuItem();
        this.norwegianButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/no.gif")));
        LocationTransform.getInstance().addItem(this.norwegianButton, "Norwegisch");

        this.swedishButton = new JRadioButtonMenuItem();
        this.swedishButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/se.gif")));
        LocationTransform.getInstance().addItem(this.swedishButton, "Schwedisch");

        this.portugueseButton = new JRadioButtonMenuItem();
        this.portugueseButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/pt.gif")));
        LocationTransform.getInstance().addItem(this.portugueseButton, "Portugisisch");

        this.polishButton = new JRadioButtonMenuItem();
        this.polishButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/pl.gif")));
        LocationTransform.getInstance().addItem(this.polishButton, "Polnisch");

        this.russianButton = new JRadioButtonMenuItem();
        this.russianButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/ru.gif")));
        LocationTransform.getInstance().addItem(this.russianButton, "Russisch");

        this.chineseButton = new JRadioButtonMenuItem();
        this.chineseButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/cn.gif")));
        LocationTransform.getInstance().addItem(this.chineseButton, "Chinesisch");

        this.czechButton = new JRadioButtonMenuItem();
        this.czechButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/cz.gif")));
        LocationTransform.getInstance().addItem(this.czechButton, "Czech");

        this.slovenianButton = new JRadioButtonMenuItem();
        this.slovenianButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/si.gif")));
        LocationTransform.getInstance().addItem(this.slovenianButton, "Slovenian");

        this.turkeyButton = new JRadioButtonMenuItem();
        this.turkeyButton.setIcon(new ImageIcon(cl.getResource("images/Flaggen/tr.gif")));
        LocationTransform.getInstance().addItem(this.turkeyButton, "Turkish");




        // Grouping order here matches the submenu order further down: German, English, French,
        // Italian, Spanish, Portuguese, Swedish, Norwegian, Danish, Polish, Russian, Chinese,
        // Czech, Slovenian, Turkish. Leaving a button out of the group would let it be checked
        // alongside another language.
        this.laguageGroup = new ButtonGroup();
        this.laguageGroup.add(this.germanButton);
        this.laguageGroup.add(this.englishButton);
        this.laguageGroup.add(this.frenchButton);
        this.laguageGroup.add(this.italianButton);
        this.laguageGroup.add(this.spanishButton);
        this.laguageGroup.add(this.portugueseButton);
        this.laguageGroup.add(this.swedishButton);
        this.laguageGroup.add(this.norwegianButton);
        this.laguageGroup.add(this.danishButton);
        this.laguageGroup.add(this.polishButton);
        this.laguageGroup.add(this.russianButton);
        this.laguageGroup.add(this.chineseButton);
        this.laguageGroup.add(this.czechButton);
        this.laguageGroup.add(this.slovenianButton);
        this.laguageGroup.add(this.turkeyButton);



        // Built here but only reachable as a submenu of menuEinstellungen.
        this.communication = new JMenu();
        LocationTransform.getInstance().addItem(this.communication, "Kommunikation");

        this.serially = new JMenuItem();
        LocationTransform.getInstance().addItem(this.serially, "Seriell");

        // adressEntry
        this.fromAdress = new JMenuItem();
        // Although created next to the communication items, this entry is later added directly to
        // the settings menu, not under communication.
        LocationTransform.getInstance().addItem(this.fromAdress, "ServiceAdress");


        // The Hilfe text passed to the JMenu constructor is already in place when the menu is
        // handed to LocationTransform.
        this.menuHilfe = new JMenu("Hilfe");
        LocationTransform.getInstance().addItem(this.menuHilfe, "MenueBarHelp");

        this.info = new JMenuItem("Info");
        LocationTransform.getInstance().addItem(this.info, "MenueBarInfo");

        // Created with a literal German label, then registered under its own key like every other
        // component.
        this.addLangauagePack = new JMenuItem("Sprachpaket übertragen");
        LocationTransform.getInstance().addItem(this.addLangauagePack, "MenueBarEntryAddLanguagePackage");


        // Last component created. All nesting below happens only after every component has been
        // registered.
        this.deviceInformation = new JMenuItem("Geräteversion");
        LocationTransform.getInstance().addItem(this.deviceInformation, "MenueBarEntryGetDeviceInformation");

        /** add first level */
        this.menuDatei.add(this.open);
        // File menu order is open, save, separator, customer address, print, separator, exit.
        // Print is added after customer address even though it was created before it.
        this.menuDatei.add(this.save);
        this.menuDatei.addSeparator();
        this.menuDatei.add(this.customerAdress);
        this.menuDatei.add(this.print);
        this.menuDatei.addSeparator();
        this.menuDatei.add(this.exit);

        /** add sub level */
        // Einstellungen
        this.menuEinstellungen.add(this.sublanguage);
        // The submenu shows the languages in the group order, not in the order the buttons were
        // created.
        this.sublanguage.add(this.germanButton);
        this.sublanguage.add(this.englishButton);
        this.sublanguage.add(this.frenchButton);
        this.sublanguage.add(this.italianButton);
        this.sublanguage.add(this.spanishButton);
        this.sublanguage.add(this.portugueseButton);
        this.sublanguage.add(this.swedishButton);
        this.sublanguage.add(this.norwegianButton);
        this.sublanguage.add(this.danishButton);
        this.sublanguage.add(this.polishButton);
        this.sublanguage.add(this.russianButton);
        this.sublanguage.add(this.chineseButton);
        this.sublanguage.add(this.czechButton);
        this.sublanguage.add(this.slovenianButton);
        this.sublanguage.add(this.turkeyButton);




        // The communication submenu follows the language submenu inside the settings menu.
        this.menuEinstellungen.add(this.communication);
        this.communication.add(this.serially);

        // adress
        this.menuEinstellungen.add(this.fromAdress);

        // Liste auslesen
        this.menuExtras.add(this.mniGetList);

        // hilfe erstellen
        this.menuHilfe.add(this.info);
        this.menuHilfe.add(addLangauagePack);
        this.menuHilfe.add(deviceInformation);


        // add menuBar
        this.add(this.menuDatei);
        // Top-level order is the file menu, then Einstellungen, Extras and Hilfe. Extras appears
        // after the settings menu even though it was built before it.
        this.add(this.menuEinstellungen);
        this.add(this.menuExtras);
        this.add(this.menuHilfe);


        // add listenre
        if (actionListener != null) {
            // Each menu item gets the same listener plus its own command. With a null listener
            // this whole block is skipped, and Swing then reports an item's text as its action
            // command because none was set.
            this.open.addActionListener(actionListener);
            this.open.setActionCommand(this.ACTION_COMMAND_OPEN);
            this.save.addActionListener(actionListener);
            this.save.setActionCommand(this.ACTION_COMMAND_SAVE);
            this.print.addActionListener(actionListener);
            this.print.setActionCommand(this.ACTION_COMMAND_PRINT);
            this.exit.addActionListener(actionListener);
            this.exit.setActionCommand(this.ACTION_COMMAND_EXIT);
            this.customerAdress.addActionListener(actionListener);
            this.customerAdress.setActionCommand(this.ACTION_COMMAND_OPEN_CUST_ADRESS);
            this.serially.addActionListener(actionListener);
            this.serially.setActionCommand(this.ACTION_COMMAND_SERIALL);

            // A user click on a language item fires its command to the listener. Unlike
            // setLanguage, this class itself neither checks the button nor updates
            // LocationTransform in response.
            this.germanButton.addActionListener(actionListener);
            this.germanButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_GERMAN);
            this.englishButton.addActionListener(actionListener);
            this.englishButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_ENGLISH);
            this.frenchButton.addActionListener(actionListener);
            this.frenchButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_FRENCH);
            this.italianButton.addActionListener(actionListener);
            this.italianButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_ITALIAN);
            this.spanishButton.addActionListener(actionListener);
            this.spanishButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_SPANISH);
            this.portugueseButton.addActionListener(actionListener);
            this.portugueseButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_PORTUGUESE);
            this.norwegianButton.addActionListener(actionListener);
            this.norwegianButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_NORWEGIAN);
            this.swedishButton.addActionListener(actionListener);
            this.swedishButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_SWEDISH);
            this.danishButton.addActionListener(actionListener);
            this.danishButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_DANISH);
            this.polishButton.addActionListener(actionListener);
            this.polishButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_POLISH);
            this.russianButton.addActionListener(actionListener);
            this.russianButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_RUSSIAN);
            this.chineseButton.addActionListener(actionListener);
            this.chineseButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_CHINESE);
            this.czechButton.addActionListener(actionListener);
            this.czechButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_CZECH);
            this.slovenianButton.addActionListener(actionListener);
            this.slovenianButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_SLOVENIAN);
            this.turkeyButton.addActionListener(actionListener);
            this.turkeyButton.setActionCommand(this.ACTION_COMMAND_LANGUAGE_TURKEY);
            // adress button
            this.fromAdress.addActionListener(actionListener);
            // The address item in the settings menu reports ACTION_COMMAND_OPEN_ADRESS_DIALOG.
            this.fromAdress.setActionCommand(this.ACTION_COMMAND_OPEN_ADRESS_DIALOG);
            // Get List
            this.mniGetList.addActionListener(actionListener);
            this.mniGetList.setActionCommand(this.ACTION_COMMAND_GET_LIST);
            // Info
            this.info.addActionListener(actionListener);
            // The three help entries each get their own command: info, language pack and device
            // information.
            this.info.setActionCommand(this.ACTION_COMMAND_INFO);
            this.addLangauagePack.addActionListener(actionListener);
            this.addLangauagePack.setActionCommand(this.ACTION_COMMAND_LANGUAGE_PACK);
            this.deviceInformation.addActionListener(actionListener);
            this.deviceInformation.setActionCommand(this.ACTION_COMMAND_DEVICE_INFORMATION);
        }


        // Must run after the radio items exist. It can only disable items, so every language not
        // reported as false stays enabled.
        chekAvailableLanguage();
        // Runs after every component in this bar has been registered with addItem and after the
        // language check.
        LocationTransform.getInstance().updateAllObjects();

        // Makes the bar visible only once it is fully built and wired.
        this.setVisible(true);
    }//END METHODE



    /**
     * Reads the availability map from LocationTransform, expecting Integer language codes mapped
     * to Boolean flags, and passes each pair on. A key of another type causes a
     * ClassCastException, and a null flag causes a NullPointerException in booleanValue. Entry
     * order does not matter, since each entry touches only its own button. Example: an entry
     * mapping LocationTransform.FRENCH to false disables the French item, while mapping it to true
     * leaves the item as it is.
     */
    private void chekAvailableLanguage() {
        HashMap langMap = LocationTransform.getInstance().getAvailableLocals();

        Iterator iter = langMap.keySet().iterator();

        while (iter.hasNext()) {
            Integer key = (Integer) iter.next();
            Boolean val = (Boolean) langMap.get(key);

            disableLanguageButtons(key.intValue(), val.booleanValue());
        }
    }




    /**
     * Despite the parameter name enable, this method only ever disables. A false flag disables the
     * matching radio item and a true flag does nothing, so a button disabled once stays disabled
     * for the life of this bar.
     */
    private void disableLanguageButtons(int location, boolean enable) {
        switch (location) {
            case LocationTransform.GERMAN:
                if (!enable)
                    this.germanButton.setEnabled(false);
                break;

            case LocationTransform.ENGLISH:
                if (!enable)
                    this.englishButton.setEnabled(false);
                break;

            case LocationTransform.FRENCH:
                if (!enable)
                    this.frenchButton.setEnabled(false);
                break;

            case LocationTransform.SPANISH:
                if (!enable)
                    this.spanishButton.setEnabled(false);
                break;

            case LocationTransform.ITALIAN:
                if (!enable)
                    this.italianButton.setEnabled(false);
                break;

            case LocationTransform.DANISH:
                if (!enable)
                    this.danishButton.setEnabled(false);
                break;

            case LocationTransform.NORWEGIAN:
                if (!enable)
                    this.norwegianButton.setEnabled(false);
                break;

            case LocationTransform.SWEDISH:
                if (!enable)
                    this.swedishButton.setEnabled(false);
                break;

            case LocationTransform.PORTUGUESE:
                if (!enable)
                    this.portugueseButton.setEnabled(false);
                break;

            case LocationTransform.POLISH:
                if (!enable)
                    this.polishButton.setEnabled(false);
                break;

            case LocationTransform.RUSSIAN:
                if (!enable)
                    this.russianButton.setEnabled(false);
                break;

            case LocationTransform.CHINESE:
                if (!enable)
                    this.chineseButton.setEnabled(false);
                break;

            case LocationTransform.CZECH:
                if (!enable)
                    this.czechButton.setEnabled(false);
                break;

            case LocationTransform.SLOVENIAN:
                if (!enable)
                    this.slovenianButton.setEnabled(false);
                break;

            case LocationTransform.TURKEY:
                if (!enable)
                    this.turkeyButton.setEnabled(false);
                break;

            // Codes that match no language constant are ignored without error.
            default:
                break;
        }
    }




    /**
     * Toggles only open, save, customer address and print, chosen by the MENUE_ITEM_* codes 10 to
     * 13. Exit, the other menus and any other code are left alone. Example:
     * setMenueItemEnabled(MENUE_ITEM_SAVE, false) greys out save, while passing 14 changes
     * nothing.
     */
    public void setMenueItemEnabled(int item, boolean enabeld) {
        switch (item) {
            case MENUE_ITEM_OPEN:
                this.open.setEnabled(enabeld);
                break;

            case MENUE_ITEM_SAVE:
                this.save.setEnabled(enabeld);
                break;

            case MENUE_ITEM_CUST_ADRESS:
                this.customerAdress.setEnabled(enabeld);
                break;

            case MENUE_ITEM_PRINT:
                this.print.setEnabled(enabeld);
                break;

            default:
                break;
        }//END SWITCH
    }//END SET







    /**
     * Checks the matching radio item and stores the same code as current in LocationTransform.
     * Because all fifteen items share laguageGroup, checking one unchecks the previous one.
     * setSelected fires no ActionEvent, so the shared listener is not called. The method also
     * ignores whether the button was disabled by the availability check.
     */
    public void setLanguage(int location) {
        switch (location) {
            case LocationTransform.GERMAN:
                this.germanButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.ENGLISH:
                this.englishButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.FRENCH:
                this.frenchButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.SPANISH:
                this.spanishButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.ITALIAN:
                this.italianButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.DANISH:
                this.danishButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.NORWEGIAN:
                this.norwegianButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.SWEDISH:
                this.swedishButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.PORTUGUESE:
                this.portugueseButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.POLISH:
                this.polishButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.RUSSIAN:
                this.russianButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.CHINESE:
                this.chineseButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.CZECH:
                this.czechButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.SLOVENIAN:
                this.slovenianButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            case LocationTransform.TURKEY:
                this.turkeyButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(location);
                break;

            // Any code that matches no case, for example a negative one, checks German and stores
            // LocationTransform.GERMAN instead of the code passed in. In every branch, the stored
            // language matches the button that is checked.
            default:
                this.germanButton.setSelected(true);
                LocationTransform.getInstance().setCurrentLocal(LocationTransform.GERMAN);
                break;
        }//END switch
    }//END setLanguage
}//END class
