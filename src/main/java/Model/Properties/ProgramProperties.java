/*
 * Holds the program settings as one lazily created Properties subclass, reached only through
 * getInstance. The constructor first reads a company entry from a properties resource on the
 * classpath. From it, the constructor picks the settings file, working directory, window title,
 * log file name and the MainPanel.SOFTWARE_VERSION value, then loads the settings file from under
 * the user's home directory. If that load fails, it creates the directory and file, reloads it and
 * writes it back. getLogger later attaches a file handler under the same working directory, and
 * loggException routes exceptions through it.
 */
package Model.Properties;

import Model.Language.LocationTransform;
import Model.Language.StringHolder;

import View.MainPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Erstellt ein Objekt von '<Code>Properties</Code>', dort werden die wichtigsten Programm-Informationen gespeichert
 */
public class ProgramProperties extends Properties
{

	/* #############################################################
	* ###                       Variablen                       ###
	* #############################################################
	*/
	// statische Variable f?r das Auslesen des LD6000 Ordner
	private static final String TROTEC_DIRECTORY = "Trotec";
	
	// statische Variable f?r das Auslesen des AquaM300 Ordner
	private static final String FAST_DIRECTORY = "";
	
	// werte in '<code>properties</code>':
	// f?r die Anzeige auf dem '<code>Frame</code>'
	private static String programmTitle;
	
	/**
	 * Company value from the classpath resource, or the default chosen when it is missing or
	 * blank; saveProperties and generateFile choose their header comment by it.
	 */
	private static String companyName;

	// f?r das anlegen des Ordners
	private static String userHome = System.getProperty("user.home");

	/**
	 * Platform separator used to build fileName and workingDirectory.
	 */
	private static String fileSeparator = System.getProperty("file.separator");

	/**
	 * Full path of the settings file that this object loads and stores; it is set only in the
	 * constructor.
	 */
	private static String fileName;

	/**
	 * Directory of the settings file; it ends with a separator, so getLogger appends logFileName
	 * to it directly.
	 */
	private static String workingDirectory;
	
	// Logger f?r Fehlermeldungen
	private Logger logger = Logger.getLogger("Logging");
	
	/**
	 * Entries read by loadCompanyProperties; null when reading failed, which getAdressField treats
	 * like a missing key.
	 */
	private static Properties companyProperties;

	// assoziation zum '<code>ProgramProperties</code>'
	private static ProgramProperties instance;
	
	/**
	 * Name of the log file inside workingDirectory; the second company branch sets it to an empty
	 * string.
	 */
	private static String logFileName ;

	
	
	/* #############################################################
	* ###                       Konstruktor                     ###
	* #############################################################
	*/
	/**
	 * Erstellt ein Objekt von '<Code>ProgramProperties</Code>', dort werden die wichtigsten Programm-Informationen gespeichert
	 * 
	 * @throws IOException
	 */
	private ProgramProperties() throws IOException
	{
		// Any IOException from loading the settings file, including a file that does not exist
		// yet, falls to the catch below, which creates the file.
		try
		{
			// Must run before getAdressField, which reads companyProperties.
			loadCompanyProperties();
			
			programmTitle = "";
			companyName = getAdressField("ProgrammPropertiesCompanyName", "");
			// This compares references: getAdressField hands back the very default literal when
			// the key is absent or blank, so that case reaches the else branch.
			if(companyName != "")
			{
				if(companyName.equalsIgnoreCase("FAST"))
				{
					// With FAST_DIRECTORY empty, two separators follow the home directory, e.g.
					// home /home/u gives /home/u//AquaM300.properties.
					fileName = userHome + fileSeparator + FAST_DIRECTORY + fileSeparator + "AquaM300.properties";
					workingDirectory = userHome + fileSeparator + FAST_DIRECTORY + fileSeparator;
					programmTitle = "Aqua M300 Printmonitor ";				
					// Writes a static field of MainPanel, so the chosen company also decides what
					// other code reads from MainPanel.SOFTWARE_VERSION.
					MainPanel.SOFTWARE_VERSION = 2;
					logFileName = "AquaM300Log.xml";
					
				}
				if(companyName.equalsIgnoreCase("TROTEC"))
				{
					// Settings for this company live in a TROTEC_DIRECTORY subfolder of the user's
					// home directory.
					fileName = userHome + fileSeparator + TROTEC_DIRECTORY + fileSeparator + "LD6000.properties";			
					workingDirectory = userHome + fileSeparator + TROTEC_DIRECTORY + fileSeparator;
					programmTitle = "LD6000 Transfer";
					MainPanel.SOFTWARE_VERSION = 1;
					logFileName = "";
					
				}
			}
			// Sollten keine Firmen-Angaben vorhanden sein
			else
			{
				// Aktiviere Fast - Initialisierung
				companyName = "FAST";
				// These values are the same as those of the first company branch above.
				fileName = userHome + fileSeparator + FAST_DIRECTORY + fileSeparator + "AquaM300.properties";
				workingDirectory = userHome + fileSeparator + FAST_DIRECTORY + fileSeparator;
				programmTitle = "Aqua M300 Printmonitor ";				
				MainPanel.SOFTWARE_VERSION = 2;
				logFileName = "AquaM300Log.xml";
			}
			
			// Properties einlesen
			try (FileInputStream in = new FileInputStream(fileName))
			{
				// Properties.load merges the file's entries into this object.
				load(in);
			}
			if(isEmpty() == true)
			{
				fillPropertie();
			}
		}
		catch(IOException ex)
		{
			// Creates workingDirectory and writes the current entries to fileName so the reload
			// finds a file; an IOException here or in the reload leaves the constructor and is
			// handled in getInstance.
			generateFile();
			try (FileInputStream in = new FileInputStream(fileName))
			{
				load(in);
			}
			// Writing back right after loading keeps the file in Properties.store format with the
			// header comment.
			saveProperties();
		}
		
		
	}
	
	private void fillPropertie()
	{
	}
	
	/* #############################################################
	* ###                       Methoden                        ###
	* #############################################################
	*/
	/**
	 * Erstellt ein neues '<Code>ProgramProperties</Code>', wenn keines vorhanden
	 */
	public synchronized static ProgramProperties getInstance()
	{
		// The method is synchronized on the class, so concurrent first calls build only one
		// instance. If construction fails, instance stays null, this call returns null and the
		// next call tries again.
		if (instance == null)
		{
			try
			{
				instance = new ProgramProperties();
			}
			catch(IOException ex)
			{
				// Message and title are looked up through LocationTransform by key before the
				// dialog reads their text.
				StringHolder message = new StringHolder("MessageText");
				LocationTransform.getInstance().addItem(message, "ProgramPropertiesCreateFileFailMessage");
				LocationTransform.getInstance().updateLastObject();
				StringHolder frameText = new StringHolder("FrameText");
				LocationTransform.getInstance().addItem(frameText, "ProgramPropertiesCreateFileFailFrameText");
				
				// A null parent makes JOptionPane use its default frame, since no program window
				// exists yet.
				JOptionPane.showMessageDialog(null, message.getText(), frameText.getText(), JOptionPane.ERROR_MESSAGE);
			}
		}
		return instance;
	}
	
	/**
	 * Reads CompanyAdress.properties from the classpath into a fresh companyProperties; an
	 * IOException sets it to null so later lookups fall back to defaults.
	 */
	private void loadCompanyProperties()
	{
		companyProperties = new Properties();
		InputStream stream = null;
		
		try
		{
			ClassLoader cl = this.getClass().getClassLoader();
			URL url = cl.getResource("View/Utilities/CompanyAdress.properties");
		
			URLConnection connection = url.openConnection();
			stream = connection.getInputStream();
			companyProperties.load(stream);					
			stream.close();
		}
		catch (IOException ex)
		{
			companyProperties = null;
		}			
	}

	/**
	 * Returns the value for key, or defaultValue when the resource did not load, the key is
	 * absent, or the value is blank after trimming. A non-blank value comes back untrimmed, e.g. "
	 * X " stays " X ".
	 */
	public String getAdressField(String key, String defaultValue)
	{
		if((companyProperties != null) && (companyProperties.containsKey(key)))
		{
			String tempValue = companyProperties.getProperty(key);
			if(tempValue.trim().equals(""))
			{
				return defaultValue;
			}
			else
			{
				return tempValue;
			}
		}
		else
		{
			return defaultValue;
		}
	}
	
	/**
	 * F?gt neue '<Code>Properties</Code>'
	 * 
	 * @throws IOException
	 */
	public void saveProperties() throws IOException
	{
		// Writes this object to fileName only when companyName matches one of the two known
		// values; any other value writes nothing.
		if(companyName != "")
		{
			if(companyName.equalsIgnoreCase("FAST"))
			{
				try (FileOutputStream out = new FileOutputStream(fileName))
				{
					store(out, "-- Aqua M300 Programm --");
				}
			}
			if(companyName.equalsIgnoreCase("TROTEC"))
			{
				try (FileOutputStream out = new FileOutputStream(fileName))
				{
					store(out, "-- LD 6000 Transfer Programm --");
				}
			}
		}
	}
	
	/**
	 * Erstellt die '<Code>Properties</Code>'-Datei neu, wenn diese noch nicht vorhanden
	 * 
	 * @throws IOException
	 */
	private void generateFile() throws IOException
	{
		// mkdir creates only the last directory level and its result is ignored; if the directory
		// still does not exist, the FileOutputStream below throws IOException.
		File file = new File(workingDirectory);
		file.mkdir();
				
		// Stores the current entries under the company's header comment, followed by the date line
		// that Properties.store adds.
		if(companyName.equalsIgnoreCase("FAST"))
		{
			try (FileOutputStream out = new FileOutputStream(fileName))
			{
				store(out, "-- Aqua M300 Programm --");
			}
		}
		if(companyName.equalsIgnoreCase("TROTEC"))
		{
			try (FileOutputStream out = new FileOutputStream(fileName))
			{
				store(out, "-- LD 6000 Transfer Programm --");
			}
		}
		
		// setzt das 'file' auf null
		file = null;		
	}
	
	
	/**
	 * Gibt alle 'WorkingDirectories' zur?ck
	 * 
	 * @return '<code>String</code>'
	 */
	public String getWorkingDirectory()
	{
		return workingDirectory;
	}
	
	/**
	 * Gibt alle 'FileSepperator' zur?ck
	 * 
	 * @return '<code>String</code>'
	 */
	public String getFileSepperator()
	{
		return fileSeparator;
	}
	
	/**
	 * Gibt alle 'ProgrammTitlesa' zur?ck
	 * 
	 * @return '<code>String</code>'
	 */
	public String getProgrammTitle()
	{
		return programmTitle;
	}
	
	/**
	 * Gibt alle 'Logger-Parameter' zur?ck
	 * 
	 * @return '<code>Logger</code>'
	 */
	public Logger getLogger()
	{
		// On first use, this attaches an appending FileHandler for workingDirectory plus
		// logFileName; later calls find the handler and only set the level. Returns null when the
		// file cannot be created or opened, so callers must check, as loggException does.
		boolean fileCreateFlag = false;
		
		if(logger.getHandlers().length == 0)
		{
			File file = new File(this.workingDirectory + logFileName);
			if(file.exists() == false)
			{
				try
				{
					// Both a false return and an IOException leave the flag false, which leads to
					// a null result.
					fileCreateFlag = file.createNewFile();
				}
				catch (IOException ex1)
				{}
			}
			else
			{
				fileCreateFlag = true;
			}
			
			if(fileCreateFlag == true)
			{
				FileHandler fh = null;
				try
				{
					// FileHandler uses XMLFormatter by default; true opens the file in append mode
					// so earlier entries are kept.
					fh = new FileHandler(this.workingDirectory + logFileName, true);
				}
				catch (SecurityException ex)
				{
					return null;
				}
				catch (IOException ex)
				{
					return null;
				}
				this.logger.addHandler(fh);
				this.logger.setLevel(Level.ALL);
				return logger;
			}
			else
			{
				return null;
			}
		}
		else
		{
			this.logger.setLevel(Level.ALL);
			return this.logger;
		}
	}
	
	/**
	 * Logs e at SEVERE with methodeName as the message; does nothing when getLogger returns null.
	 */
	public void loggException(String methodeName, Exception e)
	{
		Logger log = this.getLogger();
		if(log != null)
		{
			log.log(Level.SEVERE, methodeName, e);
		}
	}
	
	
}
