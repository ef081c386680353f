/*
 * Builds the main window's content and routes every menu and toolbar command: opening and saving
 * measurement files, printing a report, editing addresses, switching language, and reading data
 * from a serial device. The panel shows a toolbar, a chart, an info list and a hidden status bar.
 * Slow device work runs on a new thread whose task is picked by the threadSelection field, which
 * must be set before start() is called. Each device operation opens a fresh serial connection,
 * checks that the device type matches SOFTWARE_VERSION, and closes the connection again when it
 * succeeds or fails. The loaded data is held in aqMessung and the charted entry in messung. Both
 * are shared by the chart, printing, saving and renaming.
 */
package View;

import Model.AbsMessung;
import Model.AquaM300Messung;
import Model.Charts.JChartPanel;
import Model.Device.AquaDeviceVersion;
import Model.Device.AquaM300CommandInterface;
import Model.Device.AquaM300Connector;
import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.Exceptions.NoAquaM300FileException;
import Model.Exceptions.NotSupportedFileVersionException;
import Model.ExtensionFileFilter;
import Model.Language.LocationTransform;
import Model.ListenerInterface.ProgressListener;
import Model.MeasureSelectedInterface;
import Model.MessListItem;
import Model.Print.AquaReportPrintable;
import Model.Print.MyPageable;
import Model.Print.PrintStrings;
import Model.Properties.ProgramProperties;
import Model.Text.LangPack.LanguagePack;
import Model.Text.Savers.LangPackSaver;
import Model.XmlDataSaver;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoEventConnection;

import Test.SerialParametersTest;

import View.GuiMessung.GuiMessung;
import View.InfoPanel.InfoPanel;
import View.StatusBar.AquaM300StatusBar;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.xml.stream.XMLStreamException;

/**
 * <p>MainPanel</p>
 * <p>Beschreibung: 
 * Die Klasse MainPanel ist die Zentrale Klasse der MessungBetrachten Komponente.
 * Diese Klasse bildet die Ausgangsbasis, von wo aus alle Aktionen starten.
 * </p>
 */
public class MainPanel extends JPanel implements Runnable,ActionListener,MeasureSelectedInterface, ProgressListener
{
	/**
	 * File extension used by saveFile and openFile when SOFTWARE_VERSION is 2;
	 * TROTEC_FILE_EXTENSION is the one used when it is 1.
	 */
	private final static String  FAST_FILE_EXTENSION   = "aqXml";
	private final static String TROTEC_FILE_EXTENSION = "ldXml";
	
	/**
	 * Set outside this class. The device check accepts only DEVICE_FAST with 2 or DEVICE_TROTEC
	 * with 1, and the file dialogs pick a filter only for these two values.
	 */
	public static int SOFTWARE_VERSION; //es muss immer 1 oder 2 sein.
	private MenueBar menueBar; 
	private JFrame owner;
	private SerialIoEventConnection connection;
	private ToolBar toolbar;
	private JChartPanel chartPanel; 
	private InfoPanel infoPanel;
	/**
	 * The single measurement now shown in the chart, chosen by measureSelected and set back to
	 * null when the data is cleared.
	 */
	private AbsMessung messung;
	/**
	 * The whole loaded data set with its H2, Geo and DM lists. It stays null until a file is
	 * opened or the device is read, and while it is null printing and the customer address dialog
	 * do nothing.
	 */
	private AquaM300Messung aqMessung; 
	private AquaM300CommandInterface device;
	private AquaM300StatusBar statusBar;
	/**
	 * Written on the event thread just before a worker thread starts, and read by run() to choose
	 * what that thread does; one of the SEL_ constants below.
	 */
	private int threadSelection;
	private static final int SEL_SERIAL=1;
	private static final int SEL_LANGUAGE=2;
	private static final int SEL_DEVICEINFORMATION=3;
	
	/**
	 * Constructor
	 */
	public MainPanel(boolean isDoubleBuffered)
	{
		// With this constructor owner stays null, so jbInit adds no window-closing listener and
		// does not pack a frame.
		super( isDoubleBuffered );
		try 
		{
			jbInit();
		} 
		catch(Exception ex)
		{
			if(ProgramProperties.getInstance().getLogger()!=null)
			{
				ProgramProperties.getInstance().getLogger().log(
						Level.ALL,"MainPanel MainPanel Methode", ex);
			}
		}
	}
	
	/**
	 * Constructor
	 */
	public MainPanel(JFrame owner)
	{
		// owner must be set before jbInit, because jbInit passes it to InfoPanel and uses it to
		// add the close listener and to pack.
		this.owner=owner;
		try 
		{
			  jbInit();
		} 
		catch(Exception ex)
		{
			if(ProgramProperties.getInstance().getLogger()!=null)
			{
			  ProgramProperties.getInstance().getLogger().log(
			                                     Level.ALL,"MainPanel MainPanel Methode", ex);
			 }
		}
	}
	
	/**
	 * Liefert die Menueleiste des Hauptprogramms
	 * @return JMenuBar
	 */
	public JMenuBar getMenueBar() 
	{
		return this.menueBar;
	}
	
	/**
	 * Applies the stored "Language" property to the menu bar. The first time it runs it stores
	 * German and applies it. A stored code whose resources cannot be found sets both the menu and
	 * the property back to German.
	 */
	private void setLanguage(MenueBar bar) 
	{
		//pr?fen ob die Sprache schon in den Einstellungen hinterlegt ist
		if(!ProgramProperties.getInstance().containsKey("Language"))
		{
			ProgramProperties.getInstance().put("Language", Integer.toString(LocationTransform.GERMAN));
		  bar.setLanguage(LocationTransform.GERMAN);
			
		}
		else
		{
			try
			{
			  	// The property holds the language constant as decimal text, the same form the
			  	// language menu actions write.
			  	String lang=(String)ProgramProperties.getInstance().get("Language");
				bar.setLanguage(Integer.parseInt(lang));
			}
		  	catch(MissingResourceException e)
		  	{
		  		bar.setLanguage(LocationTransform.GERMAN);
		  			
		  		//Sprache nicht gefunden, auf Standard zurücksetzen
		  		ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.GERMAN));
		  	}
		  	
		}
	}
	
	/**
	 * Methode zur Initialisierung der Bildschirm Objekte
	 */
	private void jbInit() throws Exception
	{
		aqMessung=null;
		setLayout(new BorderLayout());
		this.menueBar=new MenueBar(this);
		setLanguage(menueBar); //Sprache einstellen
				
		toolbar=new ToolBar(this);
		// A left-aligned FlowLayout with a vertical gap of 3 keeps the toolbar at its preferred
		// size instead of stretching it across the NORTH area.
		JPanel pan= new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 3) );
		pan.add(toolbar);
		add(pan, BorderLayout.NORTH);
		
		// PAGE_AXIS stacks whatever the chart panel holds from top to bottom.
		chartPanel=new JChartPanel();
		chartPanel.setLayout(new BoxLayout(chartPanel, BoxLayout.PAGE_AXIS));
		String chartPanelBorderTitle=LocationTransform.getInstance().getLangKey("ChartPanelBorderTitle");
		Border titledBorderChartPanel=BorderFactory.createTitledBorder(chartPanelBorderTitle);
		// The border is registered with LocationTransform under the same key its title was read
		// from.
		LocationTransform.getInstance().addItem(titledBorderChartPanel, "ChartPanelBorderTitle");
		chartPanel.setBorder(titledBorderChartPanel);
		add(chartPanel, BorderLayout.CENTER);
				
		infoPanel=new InfoPanel(this,this.owner);
		String infoPanelBorderTitle=LocationTransform.getInstance().getLangKey("InfoPanelBorderTitle");
		Border titledBorderInfoPanel=BorderFactory.createTitledBorder(infoPanelBorderTitle);
		LocationTransform.getInstance().addItem(titledBorderInfoPanel, "InfoPanelBorderTitle");
		infoPanel.setBorder(titledBorderInfoPanel);

		
		// Kept hidden until showProgressInformation(true, ...) makes it visible during device or
		// file work.
		this.statusBar= new AquaM300StatusBar(1, 20);
		this.statusBar.setVisible(false);
		
		add(infoPanel,BorderLayout.WEST);
		add(statusBar,BorderLayout.SOUTH);
		// Save, customer address and print stay disabled until data is loaded; updateAll and the
		// serial read unlock them.
		this.lockMenue();
		
		// Closing the window goes through closeProgramm, which saves the properties before
		// exiting.
		if(this.owner!=null) 
		{
			owner.addWindowListener
			(
				new WindowAdapter() 
				{ 
					@Override 
					public void windowClosing(WindowEvent e) 
					{ 
						closeProgramm();
					} 
				}
			);
		}
		
		if (this.owner!=null) this.owner.pack(); 
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Each command is tested in its own if, so one event can run more than one block only if
		// the commands share a string. The device tasks set threadSelection before start(), so
		// run() sees the right choice.
		if (e.getActionCommand()== "setLanguagePack" )
		{
			Thread t1= new Thread(this,"LanguageThread");
						
			this.threadSelection=SEL_LANGUAGE;
			t1.start();
		}
		
		if (e.getActionCommand() == "infoAction")
		{
			String tempTitel=LocationTransform.getInstance().getLangKey("GuiProgrammInfoFrameText");
			new GuiProgrammInfoPanel(owner,tempTitel,true).setVisible(true);
		}

		if (e.getActionCommand() == "exitAction")
		{
			closeProgramm();
		}
		
		if (e.getActionCommand() == "getListAction")
		{	
			Thread t1=new Thread(this,"SerialReadingThread");		
			this.threadSelection=SEL_SERIAL;
			t1.start();		
		}
		
		if (e.getActionCommand()== "seriallAction")
		{
			//COM-Port konfigurieren
			String tmp=LocationTransform.getInstance().getLangKey("GuiCommFrameTitel");
			// The port dialog is modal, so the properties are saved only after the user has closed
			// it.
			new GuiComm(owner,tmp,true);
			
			try 
			{
				ProgramProperties.getInstance().saveProperties(); 
			}
			catch (IOException ex) 
			{
				this.showSavePropertieException(ex.getMessage());
			}	
		}
		
		if (e.getActionCommand()== "getDeviceInformation" )
		{
			Thread t1= new Thread(this,"SerialReadingThread");
						
			this.threadSelection=SEL_DEVICEINFORMATION;
			t1.start();
		}
		
		//************************************************************
		////Sprach Events
		//************************************************************
		if (e.getActionCommand() == "LanguageEnglishAction")
		{
			// Each language action switches the menu text at once and stores the constant as text.
			// The value is written to disk only when the properties are saved, for example in
			// closeProgramm.
			this.menueBar.setLanguage(LocationTransform.ENGLISH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.ENGLISH));
		}
		
		if (e.getActionCommand() == "LanguageGermanAction")
		{
			this.menueBar.setLanguage(LocationTransform.GERMAN);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.GERMAN));
		}		

		if (e.getActionCommand() == "LanguageFrenchAction")
		{
			this.menueBar.setLanguage(LocationTransform.FRENCH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.FRENCH));
		}
		
		if (e.getActionCommand() == "LanguageDanishAction")
		{
			this.menueBar.setLanguage(LocationTransform.DANISH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.DANISH));
		}
		if (e.getActionCommand() == "LanguageItalianAction")
		{
			this.menueBar.setLanguage(LocationTransform.ITALIAN);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.ITALIAN));
		}
		if (e.getActionCommand() == "LanguageNorwegianAction")
		{
			this.menueBar.setLanguage(LocationTransform.NORWEGIAN);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.NORWEGIAN));
		}		
		if (e.getActionCommand() == "LanguagePortugueseAction")
		{
			this.menueBar.setLanguage(LocationTransform.PORTUGUESE);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.PORTUGUESE));
		}
		if (e.getActionCommand() == "LanguageSpanishAction")
		{
			this.menueBar.setLanguage(LocationTransform.SPANISH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.SPANISH));
		}
		if (e.getActionCommand() == "LanguageSwedishAction")
		{
			this.menueBar.setLanguage(LocationTransform.SWEDISH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.SWEDISH));
		}
		if (e.getActionCommand() == "LanguagePolishAction")
		{
			this.menueBar.setLanguage(LocationTransform.POLISH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.POLISH));
		}
		if (e.getActionCommand() == "LanguageRussianAction")
		{
			this.menueBar.setLanguage(LocationTransform.RUSSIAN);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.RUSSIAN));
		}
		if (e.getActionCommand() == "LanguageChineseAction")
		{
			this.menueBar.setLanguage(LocationTransform.CHINESE);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.CHINESE));
		}
		
		if (e.getActionCommand() == "LanguageCzechAction")
		{
			this.menueBar.setLanguage(LocationTransform.CZECH);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.CZECH));
		}
		
		if (e.getActionCommand() == "LanguageSlovenianAction")
		{
			this.menueBar.setLanguage(LocationTransform.SLOVENIAN);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.SLOVENIAN));
		}
		
		if (e.getActionCommand() == "LanguageTurkeyAction")
		{
			this.menueBar.setLanguage(LocationTransform.TURKEY);
			ProgramProperties.getInstance().setProperty("Language", Integer.toString(LocationTransform.TURKEY));
		}
		//****************************************************************************
		//Ende Sprach Events
		//****************************************************************************
		
		
		
		
		if (e.getActionCommand() == "openAction")
		{
			this.openFile();
		}
		
		if (e.getActionCommand()== "saveAction")
		{
			this.saveFile();
		}
		
		if (e.getActionCommand() == "printAction" )
		{
			// With no data loaded the print command is ignored, which matches the disabled menu
			// item.
			if (aqMessung!=null)
			{
    		  	String printTitel  =LocationTransform.getInstance().getLangKey("PrintPreviewDialogTitel");
    		  	String anTex=LocationTransform.getInstance().getLangKey("PrintPreviewDialogAnAdresse");	
			
				//Druckdokument erstellen
				MyPageable book= new MyPageable();
			
				// Collects the texts for the report: the addressee salutation, the service address
				// from the properties and the customer address from the loaded data.
				PrintStrings printStrings= new PrintStrings();
			
				printStrings.setAnAnrede(anTex);
				this.loadServiceAdressForPrint(printStrings);
				this.loadKundenAdressForPrint(printStrings);
			
				//Druckseite festlegen 
				PageFormatDinA4 page= new PageFormatDinA4();
			
				// Portrait A4 is the only page layout that is set up here.
				page.setOrientation(PageFormat.PORTRAIT);
			
				//ein Report zum Drucken
				AquaReportPrintable aquaReport= new AquaReportPrintable(chartPanel,printStrings);			
			
				// The report draws from the live chartPanel, so the preview shows whatever
				// measurement is charted at this moment.
				book.append(aquaReport, page, 1 );
			

				// The preview dialog holds the book and is shown with a localized caption on its
				// close button.
				PreviewDialog prevDialog = new PreviewDialog(printTitel, owner, book);
    		  	String buttonText=LocationTransform.getInstance().getLangKey("PrintPreviewDialogCloseButton");
		 	  	prevDialog.setTextForCloseButton(buttonText);
		 	  	prevDialog.setVisible( true );
			}
		}
		
		if (e.getActionCommand()== "openAdressDialog")
		{
			String tmp=LocationTransform.getInstance().getLangKey("ServiceAdressTitel");
			new GuiAdresse(owner,tmp,true,false);
		}
		
		if (e.getActionCommand()== "customerASdress" )
		{
			// The customer address dialog writes straight into aqMessung, so it opens only when
			// data is loaded.
			if (aqMessung!=null)
			{
				String tmp=LocationTransform.getInstance().getLangKey("KundenAdressTitel");
				GuiAdresse adress=new GuiAdresse(owner,tmp,true,true);
				adress.setKundenAdresse(this.aqMessung);	
				adress.setVisible(true);
			}
		}
	}
	
	/**
	 * Runs on a worker thread. It shows the progress bar, connects using SerialParametersTest
	 * parameters, reads the device version, closes the port, and then shows the hardware info
	 * dialog only if the device type matches SOFTWARE_VERSION.
	 */
	private void getDeviceInformation()
	{
		AquaDeviceVersion aquaVersion=null;
		
		try
		{
			this.showProgressInformation(true,"");
			// A new connection and connector are built each time, so no state from an earlier
			// operation is reused.
			this.connection=new SerialIoEventConnection(new SerialParametersTest());
			this.device=null;
			
			if (this.device==null)
			{
				this.device=new AquaM300Connector(this.connection,this.SOFTWARE_VERSION);
			}
			device.initConnection();
			aquaVersion=this.device.getDeviceVersion();
			// The port is closed before any dialog opens, so the hardware info window does not
			// keep the device busy.
			this.closeSerialConnection();
			this.showProgressInformation(false,"");
		}
		
		catch(AquaM300CommunicationError e)
		{
			this.closeSerialConnection();
			this.showSerialException(e.getMessage());
			return;
		}
		
		catch (SerialConnectionException e)
		{
			this.closeSerialConnection();
			this.showSerialException(e.getMessage());
			return;
		}
				


		// Example: SOFTWARE_VERSION 1 with a DEVICE_TROTEC device opens the info window; the same
		// device with SOFTWARE_VERSION 2 shows the version mismatch dialog.
		int type=aquaVersion.getType();
		if ((type==AquaDeviceVersion.DEVICE_FAST && SOFTWARE_VERSION==2) || (type==AquaDeviceVersion.DEVICE_TROTEC && SOFTWARE_VERSION==1))
		{
			String windowTitle=LocationTransform.getInstance().getLangKey("MenueBarEntryGetDeviceInformation");
			
			if (aquaVersion!=null) 
			{
			  new GuiHardwareInfoPanel(this.owner,windowTitle,true,aquaVersion).setVisible(true);
			}
		}
		
		else
		{
			this.showDifferentVersionsException("Different Device Versions");
		}
	}
	
	/**
	 * Lets the user pick a language pack file, checks that the device matches the software, checks
	 * that the pack's version type equals the device type, and then sends the pack. The connection
	 * is left open when it returns, and run() closes it afterwards.
	 */
	private void openLanguagePackDialog()
	{
		int type=-1;
		
		//Dateiauswahl
		//Filechooser-Objekt erzeugen und im aktuellen Verzeichnis ?ffnen
	  	JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
	  	
	  	//Alle Dateien z.B. *.* nicht auswählbar
	  	fc.setAcceptAllFileFilterUsed(false);

	  	// The filter text fills in the extension, giving "Language Pack (*.pkg)"; the "*" filter
	  	// offers all files as a second choice.
	  	String filterName = "Language Pack (*.%s)";
		String fileExtension = "pkg";
	  		
		ExtensionFileFilter fileFilter_Data =
			new ExtensionFileFilter(fileExtension, String.format(filterName, fileExtension));

		ExtensionFileFilter fileFilter_All = new ExtensionFileFilter("*", "Alle Dateien (*.*)");

		fc.addChoosableFileFilter(fileFilter_Data);
		fc.addChoosableFileFilter(fileFilter_All);

		//Wenn nur eine Dateiendung ausgewählt werden darf, dann
		fc.setFileFilter(fileFilter_Data);

	  	int returnVal = fc.showOpenDialog(this.owner);
	  	if(returnVal == JFileChooser.APPROVE_OPTION)
		{
	  		
	  		String infoStringLanguage=LocationTransform.getInstance().getLangKey("MainPanelInfoLabelLanguage");
		  	this.showProgressInformation(true, infoStringLanguage);
	  		
	  		// Stays empty if no usable directory comes back, and then the loading step below is
	  		// skipped.
	  		String path="";
	  		
			if(fc.getCurrentDirectory().getAbsolutePath().trim()!="")
			{
			  path=fc.getSelectedFile().getPath();
			}
			
//*********************************************************************************************************
			//Verbindung aufbauen um die Version des Devices zu ermitteln
			this.closeSerialConnection(); //eine bestehenden Verbindung schliessen.
			
			// The device type read here is used twice: once for the software version check and
			// once to compare against the pack file's version.
			try
			{
				this.connection=new SerialIoEventConnection(new SerialParametersTest());
				this.device=null;
				
				if (device==null)
				{
					this.device=new AquaM300Connector(this.connection,this.SOFTWARE_VERSION);
				}
				device.initConnection();
				// type keeps its initial -1 only if this line is never reached, and in that case
				// the catch blocks have already returned.
				type=this.device.getDeviceVersion().getType();
			}
			
			catch(AquaM300CommunicationError e)
			{
				this.closeSerialConnection();
				this.showSerialException(e.getMessage());
				return;
			}
			
			catch (SerialConnectionException e)
			{
				this.closeSerialConnection();
				this.showSerialException(e.getMessage());
				return;
			}
//*********************************************************************************************************
			//Pr?ft ob es sich um die selben Versionen handelt.
			if ((type==AquaDeviceVersion.DEVICE_FAST && SOFTWARE_VERSION==2) || (type==AquaDeviceVersion.DEVICE_TROTEC && SOFTWARE_VERSION==1));
			else
			{
			    // Matching pairs fall through the empty if branch; any other pair ends the
			    // operation here.
			    this.closeSerialConnection();
				this.showDifferentVersionsException("Different Device Versions");
				return;
			}
			
//*********************************************************************************************************
			//Lade die Sprach Datei
			if (!path.isEmpty())
			{
				try
				{
					// A null pack ends the operation with no message, and the caller still closes
					// the port. A pack whose type differs from the device's type is reported as a
					// file reading error, and nothing is sent.
					LanguagePack lg=LangPackSaver.loadFromFile(path);
					if (lg==null) return;
					
					//pr?fen ob die Versionen in der Datei mit dem Device ?bereinstimmen
					if (lg.getVersion().getType()==type)
					{
			         //alles OK
						this.device.sendLanguagePack(lg);
					}
					else
				    {
					   this.closeSerialConnection();
					   this.showFileReadingException("File Reading Exception");
					   return;
					}
					
				}
				
		  		catch (NotSupportedFileVersionException e)
		  		{
					this.closeSerialConnection();
					this.showFileReadingException(e.getMessage());
					return;
		  		}
		  		
		  		catch (IOException e)
		  		{
					this.closeSerialConnection();
					this.showFileReadingException(e.getMessage());
					return;
		  		}
				
				catch (AquaM300CommunicationError e)
				{
					this.closeSerialConnection();
					this.showFileReadingException(e.getMessage());
					return;
				}
//*********************************************************************************************************
//*********************************************************************************************************
			}	
       }
	}
	
	/**
	 * Saves aqMessung as XML. The default file name is built from a localized prefix plus the
	 * measurement's date and time, and the chosen directory is remembered as LastOpeningPath.
	 */
	private void saveFile()
	{
		if(aqMessung!=null)
		{
		
		  Date date=aqMessung.getDate();
		  String datum="";
		  String zeit="";
		  if (date!=null)	
		  {
		    DateFormat f=DateFormat.getDateInstance(DateFormat.MEDIUM); 
			datum=f.format(date);
		  	f=DateFormat.getTimeInstance(DateFormat.MEDIUM);
		  	zeit=f.format(date);
		  }
		  
		  JFileChooser fc;
		  // Starts in the last directory used for opening or saving, or in the working directory
		  // if none is stored yet.
		  String lastOpeningPath= ProgramProperties.getInstance().getProperty("LastOpeningPath","");
		  
		  if (lastOpeningPath.trim().equals("")) fc = new JFileChooser(System.getProperty("user.dir"));
		  else fc = new JFileChooser(lastOpeningPath);
		 
		  
		 
		  
		  //Alle Dateien z.B. *.* nicht auswählbar
		  fc.setAcceptAllFileFilterUsed(false);

		  String filterName=null;
		  String fileExtension=null;
		  
		  // The data filter and extension depend on SOFTWARE_VERSION: 2 gives aqXml and 1 gives
		  // ldXml.
		  if (SOFTWARE_VERSION==2){ filterName="Aqua M300 Data (*.%s)";   fileExtension=this.FAST_FILE_EXTENSION;}
		  if (SOFTWARE_VERSION==1){ filterName="LD 6000 Data (*.%s)";    fileExtension=this.TROTEC_FILE_EXTENSION;}
		 
		  
		  ExtensionFileFilter fileFilter_Data =  new ExtensionFileFilter(fileExtension, String.format(filterName, fileExtension));

		  ExtensionFileFilter fileFilter_All = new ExtensionFileFilter("*", "Alle Dateien (*.*)");

		  fc.addChoosableFileFilter(fileFilter_Data);
		  fc.addChoosableFileFilter(fileFilter_All);

		 //Wenn nur eine Dateiendung ausgewählt werden darf, dann
		fc.setFileFilter(fileFilter_Data);
		
		// Example: a prefix P with a date d.m.y and a time h:m:s becomes "P-d_m_y-h_m_s". Dots and
		// colons turn into underscores and spaces are removed. With no date the name is "P--".
		String fileName=LocationTransform.getInstance().getLangKey("SaveingName");
		fileName=fileName + "-"+datum+"-"+zeit;
		
		fileName=fileName.replace(".", "_");		
		fileName=fileName.replace(":", "_");
		
		fileName=fileName.replace(" ", "");       
		fc.setSelectedFile(new File(fc.getCurrentDirectory(), fileName));
		
	
		int returnVal = fc.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			
			// The directory is stored as soon as the dialog is approved, before the write is
			// tried, so it is kept even if saving fails.
			if(fc.getCurrentDirectory().getAbsolutePath().trim()!="")
			{
				String openingPath=fc.getCurrentDirectory().getAbsolutePath();
				ProgramProperties.getInstance().setProperty("LastOpeningPath", openingPath);
			}
			
			String path= fc.getSelectedFile().getPath();
		
			// The extension is added only when the path does not contain it anywhere. "run"
			// becomes "run.aqXml", while a name that already holds "aqXml" stays unchanged.
			if(!path.contains(fileExtension))
			{
				path=path+"."+fileExtension;
			}
	
			// XmlDataSaver is a shared singleton; an XML error and a missing file each get their
			// own localized error dialog.
			XmlDataSaver xml=XmlDataSaver.getInstance();
			
		  
		  try
		  {
			  xml.writeMeasuresToFile(path,this.aqMessung);
		  }
		  
		  catch(XMLStreamException ex)
		  {
			String temp=LocationTransform.getInstance().getLangKey("IOExceptionSaveFile");
				JOptionPane.showMessageDialog(this.owner,temp,"",JOptionPane.ERROR_MESSAGE);
		 }
		  
		 catch(FileNotFoundException ex)
		 {
				String temp=LocationTransform.getInstance().getLangKey("IOExceptionFileNotFound");
				JOptionPane.showMessageDialog(this.owner,temp,"",JOptionPane.ERROR_MESSAGE);
		 }
	   }
	}
}
	
	/**
	 * Opens a measurement file with the same filter and remembered directory as saveFile. It
	 * replaces aqMessung with the file's data and refreshes the chart, the info list and the menus
	 * through updateAll.
	 */
	private void openFile()
	{
		JFileChooser fc ;
		String lastOpeningPath= ProgramProperties.getInstance().getProperty("LastOpeningPath","");
		
		if (lastOpeningPath.trim().equals("")) fc = new JFileChooser(System.getProperty("user.dir"));
		else fc = new JFileChooser(lastOpeningPath);

		//Alle Dateien z.B. *.* nicht auswählbar
	  	fc.setAcceptAllFileFilterUsed(false);


		String filterName=null;
		String fileExtension=null;
		
		if (SOFTWARE_VERSION==2){ filterName="Aqua M300 Data (*.%s)";   fileExtension=this.FAST_FILE_EXTENSION;}
		if (SOFTWARE_VERSION==1){ filterName="LD 6000 Data (*.%s)";    fileExtension=this.TROTEC_FILE_EXTENSION;}
	  		
		ExtensionFileFilter fileFilter_Data =
			new ExtensionFileFilter(fileExtension, String.format(filterName, fileExtension));

		ExtensionFileFilter fileFilter_All = new ExtensionFileFilter("*", "Alle Dateien (*.*)");

		fc.addChoosableFileFilter(fileFilter_Data);
		fc.addChoosableFileFilter(fileFilter_All);

		//Wenn nur eine Dateiendung ausgewählt werden darf, dann
		fc.setFileFilter(fileFilter_Data);
		
		
		
		int returnVal = fc.showOpenDialog(owner);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			// The directory is remembered before reading, so a later open or save starts there
			// even if this file fails to load.
			if(fc.getCurrentDirectory().getAbsolutePath().trim()!="")
			{
				String openingPath=fc.getCurrentDirectory().getAbsolutePath();
				ProgramProperties.getInstance().setProperty("LastOpeningPath", openingPath);
			}
			
			String path= fc.getSelectedFile().getPath();

			XmlDataSaver xml=XmlDataSaver.getInstance();
			try
			{
			    // updateAll runs only if reading succeeds. On any listed error the old aqMessung
			    // stays and one localized message is shown for that error type.
			    this.aqMessung=xml.readMeasuresFromFile(path);
				this.updateAll();
			} 
			
			catch (XMLStreamException e1)
			{
				String temp=LocationTransform.getInstance().getLangKey("IOExceptionOpenFile");
				JOptionPane.showMessageDialog(this.owner,temp,"",JOptionPane.ERROR_MESSAGE);
			}
	
			catch (ParseException e1)
			{
				String temp=LocationTransform.getInstance().getLangKey("IOExceptionParseFile");
				JOptionPane.showMessageDialog(this.owner,temp,"",JOptionPane.ERROR_MESSAGE);
			}
	
			catch (NoAquaM300FileException e1)
			{
				String temp=LocationTransform.getInstance().getLangKey("IOExceptionWrongFile");
				JOptionPane.showMessageDialog(this.owner,temp,"",JOptionPane.ERROR_MESSAGE);
			}

			catch (FileNotFoundException e1)
			{
				String temp=LocationTransform.getInstance().getLangKey("IOExceptionFileNotFound");
				JOptionPane.showMessageDialog(this.owner,temp,"",JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Methode zum setzen der Kundenadresse, zum drucken
	 * @param printStrings PrintStrings
	 */
	private void loadKundenAdressForPrint(PrintStrings printStrings)
	{
		// Copies the customer company, street, postal code and town from the loaded data into the
		// recipient fields. With no data loaded, all four fields are set to empty strings.
		if (aqMessung!=null && printStrings!=null) 
		{
			String tmp;
			
			tmp=aqMessung.getKundenFirma();
			printStrings.setAnFirma(tmp);
			
			tmp=aqMessung.getKundenStrasse();
			printStrings.setAnStrasse(tmp);
			
			tmp=aqMessung.getKundenPlz();
			printStrings.setAnPlz(tmp);
			
			tmp=aqMessung.getKundenOrt();
			printStrings.setAnOrt(tmp);
		}
		
		else
		{
			printStrings.setAnFirma("");
			printStrings.setAnStrasse("");
			printStrings.setAnPlz("");
			printStrings.setAnOrt("");
		}
	}
	
	/**
	 * Methode zum setzen der Serviceadresse, zum drucken
	 * @param printStrings PrintStrings
	 */
	private void loadServiceAdressForPrint(PrintStrings printStrings)
	{
		// Each of the four service address parts is read from its own property key, and a key that
		// is missing gives an empty string.
		if (printStrings!=null)
		{
			if (!ProgramProperties.getInstance().containsKey("ServiceAdressCompany"))
			{
				printStrings.setVonFirma("");
			}
			
			else
			{
				String tmp=(String)ProgramProperties.getInstance().get("ServiceAdressCompany");
				printStrings.setVonFirma(tmp);
			}
			
			if (!ProgramProperties.getInstance().containsKey("ServiceAdressStreet"))
			{
				printStrings.setVonStrasse("");
			}
			
			else
			{
				String tmp=(String)ProgramProperties.getInstance().get("ServiceAdressStreet");
				printStrings.setVonStrasse(tmp);
			}
			
			if (!ProgramProperties.getInstance().containsKey("ServiceAdressPlz"))
			{
				printStrings.setVonPlz("");
			}
			
			else
			{
				String tmp=(String)ProgramProperties.getInstance().get("ServiceAdressPlz");
				printStrings.setVonPlz(tmp);
			}
			
			if (!ProgramProperties.getInstance().containsKey("ServiceAdressPlace"))
			{
				printStrings.setVonOrt("");
			}
			
			else
			{
				String tmp=(String)ProgramProperties.getInstance().get("ServiceAdressPlace");
				printStrings.setVonOrt(tmp);
			}
		}
	}
	
	/**
	 * Methode zum anzeigen der Fehlermeldung- wird der Fehler beim speichern 
	 * der Propertie Datei aufgetreten
	 * @param exceptionMessage String exceptionMessage
	 */
    private void showSavePropertieException(String exceptionMessage)
    {
		// Unlike the other error dialogs, this one does not hide the progress bar; the raw
		// exception message is added after the localized warning.
		String frameText=LocationTransform.getInstance().getLangKey("SavePropertieFrameText");
		String message=LocationTransform.getInstance().getLangKey("SavePropertieWarningText");
		
		message= message +"\n\nExceptionMessage:\n"+exceptionMessage;
		
	    JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Methode um MessageDialog mit einer Fehlermeldung anzuzeigen,<br>
	 * wenn die serielle Verbindung abgebrochen wurde
	 * @param exceptionMessage
	 */
	public void showSerialException(String exceptionMessage)
	{
		// Hides the progress bar and restores the cursor first, so the error dialog is not shown
		// over a running progress display.
		this.showProgressInformation(false, "");
		
		
        String frameText=LocationTransform.getInstance().getLangKey("SerialAlertExceptionFrameText");
        String message=LocationTransform.getInstance().getLangKey("SerialAlertExceptionWarning");
        
        message= message +"\n\nExceptionMessage:\n"+exceptionMessage;
        
	    JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Methode um MessageDialog mit einer Fehlermeldung anzuzeigen,<br>
	 * wenn es beim lesen einer Datei Probleme gegeben hat
	 * @param exceptionMessage
	 */
	public void showFileReadingException(String exceptionMessage)
	{
		this.showProgressInformation(false, "");
		
		
        String frameText=LocationTransform.getInstance().getLangKey("FileReadingExceptionFrameText");
        String message=LocationTransform.getInstance().getLangKey("FileReadingExceptionWarning");
        
        message= message +"\n\nExceptionMessage:\n"+exceptionMessage;
        
	    JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Methode um MessageDialog mit einer Fehlermeldung anzuzeigen,<br>
	 * wenn die Version des Devices nicht zur Software passt
	 * 
	 * @param exceptionMessage
	 */
	public void showDifferentVersionsException(String exceptionMessage)
	{
		// The title and text come from the get-list keys for every caller, and the caller's
		// message is added below them.
		this.showProgressInformation(false, "");
	
        String message=LocationTransform.getInstance().getLangKey("MainPanelActionCommandGetListWrongSWVersion");
        
        message= message +"\n\nExceptionMessage:\n"+exceptionMessage;
        
        String frameText=LocationTransform.getInstance().getLangKey(
        		"MainPanelActionCommandGetListWrongSWVersionTitel");
        
	    JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Runs on a worker thread. It reconnects, checks the device type, fetches the list of all
	 * measurements and lets the user choose some in a modal dialog. It then loads the H2, Geo and
	 * DM data for the chosen entries into aqMessung and refreshes the view. The finally block
	 * always hides the progress bar and closes the port, even after the catch blocks return.
	 */
	private void startSerialConnection_v2() throws AquaM300SetAsciException
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// An earlier connection that is still open is closed first, so the new connection gets the
		// port.
		if(this.connection!=null && this.connection.isOpen())
		{
			this.connection.closeConnection();
		}
		
		try
		{
			//neue Verbindung mit neuen Parametern aufbauen.
			this.connection=new SerialIoEventConnection(new SerialParametersTest());
			this.device=null;
			
			if (device==null)
			{
				// The connector receives SOFTWARE_VERSION together with the new connection;
				// initConnection must succeed before any version or data request is made.
				this.device=new AquaM300Connector(this.connection,this.SOFTWARE_VERSION);
			}
			
			//ASCI einstellen
			device.initConnection();
			
			int type= device.getDeviceVersion().getType();
			
			if ((type==AquaDeviceVersion.DEVICE_FAST && SOFTWARE_VERSION==2) || (type==AquaDeviceVersion.DEVICE_TROTEC && SOFTWARE_VERSION==1) )
			{
				//alle Messungen auslesen
				Vector<MessListItem> allMess= device.getAllMessList();
				String temp=LocationTransform.getInstance().getLangKey("GuiMessungTitel");
				
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The cursor is reset before the modal selection dialog, so the user is not shown
				// a wait cursor while choosing. A null or empty result means nothing is loaded.
				allMess=  GuiMessung.showModal(this.owner, temp, true,allMess);
				
				if (allMess!=null && allMess.size()>0)
				{
			   		String statusText=LocationTransform.getInstance().getLangKey("MainPanelReadMeasurementsStatusText");
			   		// Swing components are changed on the event thread, and the worker waits until
			   		// that is done before it starts the long device reads.
			   		onEventThread(() -> {
			   			this.chartPanel.clear();
			   			this.infoPanel.DeleteAllMeasurements();
			   			this.infoPanel.repaint();
			   			this.showProgressInformation(true, statusText);
			   		});
			   		
			   		//messungen einlesen
	    	        if (aqMessung!=null) aqMessung.clear();
	    	        else aqMessung= new AquaM300Messung();
	    	
	    	        // An existing aqMessung object is cleared and reused, so the three lists are
	    	        // filled from the device selection on the same object.
	    	        aqMessung.setH2_List(device.getSelectedH2Messungen(allMess));
	    	        aqMessung.setGeo_List(device.getSelectedGeoMessungen(allMess));
	    	        aqMessung.setDM_List(device.getSelectedDMMessungen(allMess));
	    	
	    	        //einander zuordnen
	    	        final Vector<MessListItem> chosen = allMess;
	    	        // chosen is a final copy because allMess is reassigned above, and a lambda may
	    	        // capture only effectively final variables.
	    	        onEventThread(() -> {
	    	        	infoPanel.addAllMessList(chosen);
	    	        	unlockMenue();
	    	        	updateAll();
	    	        });
		 	    }			
		    }
		    
			else
			{
			   // With a mismatched device no measurement list is requested; the finally block
			   // closes the port again, which does nothing once it is closed.
			   this.closeSerialConnection();
			   this.showDifferentVersionsException("Different Device Versions");
			}
		  
		}
		
		catch (SerialConnectionException ex)
	    {
			// These cleanup steps repeat in finally; the return does not skip finally, so both
			// run.
			this.showProgressInformation(false, "");
			this.closeSerialConnection();
	    	this.showSerialException(ex.getMessage());
	      	return;
	    }
		
		catch (AquaM300CommunicationError e)
		{
			this.showProgressInformation(false, "");
			this.closeSerialConnection();
			this.showSerialException(e.getMessage());
			return;
		}
		
		finally
		{
			this.showProgressInformation(false, "");
			this.closeSerialConnection();
		}
	}
	
	/**
	 * Methode wird aufgerufen, wenn es ein SerialConnectionException gegeben hat.
	 * @param SerialConnectionException ex
	 */
	public void fireSerialConnectionException(SerialConnectionException ex)
	{
		// Part of the listener interface this panel implements; it shows the same dialog as a
		// direct serial failure.
		this.showSerialException(ex.getMessage());	
	}
	
	/**
	 * Methode wird aufgerufen, wenn eine IOException gemeldet wurde
	 * @param IOException ex
	 */
	public void fireIOException(IOException ex)
	{
  	   // IO errors reported through the listener are only logged, and only when a logger exists;
  	   // the user sees nothing.
  	   if (ProgramProperties.getInstance().getLogger()!=null)
	   {
		 ProgramProperties.getInstance().getLogger().log(
		          Level.ALL,"MainPanel fireIOException Methode", ex);
	   } 
	}
	
	/**
	 * Methode wird aufgerufen, um allgemeine Fehler zu melden, die nicht <br>
	 * abgefangen wurden.
	 * 
	 * @param Exception ex
	 */
	public void fireException(Exception ex)
	{
		// Also receives failures of onEventThread, such as an interrupted wait or an exception
		// thrown inside the queued work.
		if(ProgramProperties.getInstance().getLogger()!=null)
		{
			ProgramProperties.getInstance().getLogger().log(
		                        Level.ALL,"MainPanel fireException Methode", ex);
		}
	}

	/** Fuehrt die Arbeit an der Oberflaeche im Event-Thread aus und wartet darauf */
	private void onEventThread(Runnable work)
	{
		try
		{
			// invokeAndWait blocks the calling worker thread until the event thread has run work,
			// so later steps see the updated components.
			SwingUtilities.invokeAndWait(work);
		}
		catch (Exception ex)
		{
			fireException(ex);
		}
	}

	/**
	 * Disables the three menu items that need loaded data: save, customer address and print.
	 */
	private void lockMenue()
	{
		this.menueBar.setMenueItemEnabled(MenueBar.MENUE_ITEM_SAVE,false);
  	  	this.menueBar.setMenueItemEnabled(MenueBar.MENUE_ITEM_CUST_ADRESS,false);
  	  	this.menueBar.setMenueItemEnabled(MenueBar.MENUE_ITEM_PRINT,false);
	}
	
	/**
	 * Reverses lockMenue; called from updateAll and after a successful serial read.
	 */
	private void unlockMenue()
	{
		this.menueBar.setMenueItemEnabled(MenueBar.MENUE_ITEM_SAVE,true);
  	  	this.menueBar.setMenueItemEnabled(MenueBar.MENUE_ITEM_CUST_ADRESS,true);
  	  	this.menueBar.setMenueItemEnabled(MenueBar.MENUE_ITEM_PRINT,true);
	}
	
	/**
	 * Hilfsmethode um das Programm zu schließen
	 */
	void closeProgramm()
	{
		// The properties, including language, port settings and LastOpeningPath, are saved before
		// shutdown; a save error is only logged.
		try 
		{
			ProgramProperties.getInstance().saveProperties();
		} 
		catch (IOException ex) 
		{
			if (ProgramProperties.getInstance().getLogger()!=null)
			{
		      ProgramProperties.getInstance().getLogger().log(Level.ALL,
		      					"MainPanel actionPerformed Methode", ex);
			}
		}
		finally
		{
			// The cleanup in finally runs even when saving fails, so an open port is always
			// released before the process ends.
			if(this.connection!=null && this.connection.isOpen())
			{
				this.connection.closeConnection();
			}
			
			this.removeAll();
			
			if (this.menueBar!=null)
		    {
			   this.menueBar.removeAll();
		    }
			
			// Both branches end the JVM with status 0; the window is disposed first only when an
			// owner frame exists.
			if(this.owner!=null) 
			{
				owner.dispose();
				System.exit(0);
			}
			
			else System.exit(0);
		}	
	}

	/**
	 * Sets the chart to the measurement picked in the info list. type 0, 1 and 2 choose the H2,
	 * Geo and DM list, and any other value charts null.
	 */
	@Override
	public void measureSelected(int type, int nr, String listName) 
	{	
		messung= null;
		
		switch(type)
		{
			case 0:
			{
				// nr is used as a list index. The loop stops at the first entry whose Nr equals
				// the Nr at index nr. Example: Nr values [5, 7, 9] with nr 2 give temp 9, which is
				// found at i 2. An empty list skips the loop and leaves messung null, and an nr
				// past the end throws IndexOutOfBoundsException.
				for(int i=0;i<aqMessung.getH2_List().size();i++)
				{
					int temp= aqMessung.getH2_List().get(nr).getNr();
					
					int nummer= aqMessung.getH2_List().get(i).getNr();
					
					if (nummer==temp)
					{
						messung=aqMessung.getH2_List().get(i);
						break;
					}
				}
			}
				break;
						
			case 1:
			{
				for(int i=0;i<aqMessung.getGeo_List().size();i++)
				{
					int temp= aqMessung.getGeo_List().get(nr).getNr();
					int nummer= aqMessung.getGeo_List().get(i).getNr();
					
					if (nummer==temp)
					{
						messung=aqMessung.getGeo_List().get(i);
						break;
					}
				}
			}
				break;
				
			case 2:
			{
				for(int i=0;i<aqMessung.getDM_List().size();i++)
				{
					int temp= aqMessung.getDM_List().get(nr).getNr();
					int nummer= aqMessung.getDM_List().get(i).getNr();
					
					if (nummer==temp)
					{
						messung=aqMessung.getDM_List().get(i);
						break;
					}
				}
			}
				break;
				
		   default: break;	
		}
	
		// Called even when no entry matched, so in that case the chart is set to null.
		chartPanel.setChart(messung);
	}

	/**
	 * Refreshes the view from aqMessung. With data loaded, the chart is reset on the event thread,
	 * the info panel is filled and the menus are unlocked. Without data, the chart, the info panel
	 * and the current measurement are cleared.
	 */
	private void updateAll()
	{
		if (aqMessung!=null)
		{
			if (this.chartPanel!=null) 
			{
				// invokeLater queues the chart reset without waiting, so it may run after the info
				// panel has been filled below.
				SwingUtilities.invokeLater(new Runnable ()
				{
					public void run() 
					{
					  chartPanel.setChart(null);
					}
		        });
			}
			
			if (this.infoPanel!=null) 
			{
				this.infoPanel.addMeasures(aqMessung);
				this.infoPanel.updateSelection();
			}
			
			this.unlockMenue();
		}
		
		else
		{
			// The menus are not locked again in this branch; they keep whatever state they had.
			if(this.chartPanel!=null) this.chartPanel.clear();
			if (this.infoPanel!=null)this.infoPanel.clear();
			this.messung=null;
		}
		
		// Calls updateUI on this panel after the view has been refreshed, in either branch.
		this.updateUI();
	}
	
	private int getLanguageUserSelection()
	{
		String titleSelection=LocationTransform.getInstance().getLangKey("MainPanelLanguageUserSelectionTitle");
		String messageSelection=LocationTransform.getInstance().getLangKey("MainPanelLanguageUserSelectionMessage");
		// Returns the JOptionPane result; run() continues only on OK_OPTION, so Cancel or closing
		// the dialog does nothing.
		int erg=JOptionPane.showConfirmDialog(this, messageSelection, titleSelection, JOptionPane.OK_CANCEL_OPTION);
		return erg;
	}
	
	/**
	 * true shows the status bar with text, calls setProcesBarInd and sets a wait cursor; false
	 * calls setProcesBarUnInd and restores the default cursor. The text is set in both cases.
	 */
	private void showProgressInformation(boolean value,String text)
	{
		this.statusBar.setVisible(value);
		this.statusBar.setInfoLabelText(text);
		
		if(value)
		{
		    this.statusBar.setProcesBarInd();
		    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else 
		{
		  this.statusBar.setProcesBarUnInd();
		  this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}		
	}
	
	/**
	 * Closes the connection only when one exists and is still open, so calling it more than once
	 * does no harm.
	 */
	private void closeSerialConnection()
	{
		if(this.connection!=null && this.connection.isOpen())
		{
			this.connection.closeConnection();
		}
	}
	
	/**
	 * The worker thread entry point started from actionPerformed. It runs the task named by
	 * threadSelection; only one SEL_ value matches at a time, so one branch runs.
	 */
	@Override
	public void run()
	{
		if (this.threadSelection==SEL_LANGUAGE)
		{
			int usrSelection;
			usrSelection=this.getLanguageUserSelection();
			
			// After the language pack attempt, the progress bar is hidden and the port is closed
			// whatever the outcome, including the early returns that leave the port open.
			if (usrSelection==JOptionPane.OK_OPTION)
			{
				this.openLanguagePackDialog();
				this.showProgressInformation(false, "");
				this.closeSerialConnection();
			}
		}
		
		if (this.threadSelection==SEL_SERIAL)
		{
			try 
			{
				// The close and hide calls here repeat what the finally block in
				// startSerialConnection_v2 has already done.
				this.startSerialConnection_v2();
				this.closeSerialConnection();
				this.showProgressInformation(false, "");
				
				
			}
			
			catch (AquaM300SetAsciException e)
			{
				// An ASCII setup failure shows its own localized message without the exception's
				// text.
				this.closeSerialConnection();
				this.showProgressInformation(false, "");
				
				String message=LocationTransform.getInstance().getLangKey("MainPanelActionCommandGetListAsciException");
				String frameText=LocationTransform.getInstance().getLangKey(
						                                  "MainPanelActionCommandGetListAsciExceptionTitel");
		        JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
			}
	
		}
		
		// getDeviceInformation handles its own errors and closes the port itself, so no cleanup is
		// needed here.
		if (this.threadSelection==SEL_DEVICEINFORMATION)
		{
			this.getDeviceInformation();
		}
		
	}
	
	@Override
	public void clearChartPanel() 
	{
		// Called through the MeasureSelectedInterface; it does nothing while the chart panel is
		// null.
		if(this.chartPanel!=null) this.chartPanel.clear();
	}
	
	@Override
	public void setProgressLabelText(String text) 
	{
		 // Changes only the label text; it does not show the status bar.
		 this.statusBar.setInfoLabelText(text);	
	}
	
	@Override
	public void updateActualReading(int actValue, int totalValues) 
	{
        // Turns the count into a percentage and rounds it up, so partial progress is never shown
        // as lower than it is. Example: 1 of 3 gives 33.33, which becomes 34. A total of 0 gives
        // Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        double temp=100.0/totalValues*actValue;
		
		int status= (int)Math.ceil(temp);
		
		this.statusBar.setProgressValue(status);
	}
	
	/**
	 * Renames the measurement whose Nr equals nr in the list chosen by type (0 H2, 1 Geo, 2 DM) by
	 * setting its date text to newName. Unlike measureSelected, nr is compared directly with Nr
	 * here and is not used as an index.
	 */
	@Override
	public void changeMeasurementNames(int type, int nr, String listName,String newName) 
	{	
		this.messung= null;
		
		switch(type)
		{
			case 0:
			{
				// Only the first entry with a matching Nr is renamed; if none matches, the data is
				// left unchanged.
				for(int i=0;i<aqMessung.getH2_List().size();i++)
				{
					int nummer= aqMessung.getH2_List().get(i).getNr();
					
					if (nummer==nr)
					{
						aqMessung.getH2_List().get(i).setStringDate(newName);
						break;
					}
				}
			}
			break;
						
			case 1:
			{
				for(int i=0;i<aqMessung.getGeo_List().size();i++)
				{
					int nummer= aqMessung.getGeo_List().get(i).getNr();
					
					if (nummer==nr)
					{
						aqMessung.getGeo_List().get(i).setStringDate(newName);
						break;
					}
				}
			}
			break;
				
			case 2:
			{
				for(int i=0;i<aqMessung.getDM_List().size();i++)
				{
					int nummer= aqMessung.getDM_List().get(i).getNr();
					
					if (nummer==nr)
					{
						aqMessung.getDM_List().get(i).setStringDate(newName);
						break;
					}
				}
			}
			break;
				
		   default: break;	
		}
	
		// The info panel is told about the new name even if no entry matched, and the field
		// messung has already been reset to null above.
		this.infoPanel.updateScrollpane(type, newName);
	}
}
