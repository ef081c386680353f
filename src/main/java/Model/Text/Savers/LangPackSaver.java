/*
 * Saves a language pack as a zip archive and loads it back. The archive holds a marker.dat XML
 * entry with a signature, the pack's version and type, and the list of language names, plus one
 * .lng text entry and one .hlp help entry per language. writeToStream writes the marker through
 * writeCommonData and initXml, then hands each item's text and help to AquaTextSaver and
 * AquaHelpSaver. loadFromFile opens the archive twice: isRightDataFile checks the marker's Sign
 * element through checkSignEntry, then findCommonData, parseCommonData and parseItemsValues read
 * the version and the names used to look up each entry pair.
 */
package Model.Text.Savers;

import Model.Exceptions.NotSupportedFileVersionException;
import Model.Exceptions.WrongParameterException;
import Model.Text.AquaHelp;
import Model.Text.AquaText;
import Model.Text.LangPack.LanguagePack;
import Model.Text.LangPack.LanguagePackItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class LangPackSaver
{
	// -Signature of file (and attributes)
	private static final String FILE_SIGN = "FAST_AQUA-M_LANGUAGE_PACK";
	private static final String PROGRAMM_VERSION = "AQUA-M300";
	private static final String FILE_VERSION = "1.0";
	/**
	 * These root-element attributes are written by initXml, but checkSignEntry compares only the
	 * Sign element's attributes against the constants, so a change that must affect loading
	 * belongs in the Sign constants.
	 */
	private static final String ATTRIBUTE_PROGRAMM_VERSION = "Program";
	private static final String ATTRIBUTE_FILE_VERSION = "File-Version";
	private static final String ATTRIBUTE_SIZE = "Size";
	// -Items names
	private static final String XML_VERSION_START_ELEMENT = "Version";
	private static final String XML_TYPE_START_ELEMENT = "Type";
	private static final String XML_COMMON_START_ELEMENT = "Common";
	private static final String XML_SIGN_START_ELEMENT = "Sign";
	/**
	 * These are attribute names on the Sign element; the element names Type and Version below are
	 * separate elements inside Common.
	 */
	private static final String XML_SIGN_FILE_SIGN_ATTRIBUTE = "Name";
	private static final String XML_SIGN_PROGRAMM_VERSION_ATTRIBUTE = "Type";
	private static final String XML_SIGN_FILE_VERSION_ATTRIBUTE = "Version";
	private static final String XML_SIGN_VALUES_START_ELEMENT = "Values";
	private static final String XML_SIGN_ITEM_START_ELEMENT = "Item";
	// -Names of saving entries
	private static final String ZIP_SIGN_FILE_NAME = "marker.dat";
	private static final String ZIP_LANG_EXT = ".lng";
	private static final String ZIP_HELP_EXT = ".hlp";

	/**
	 * Constructor without parameters. Can't use.
	 */
	private LangPackSaver()
	{
	}

	/**
	 * Initialize start xml document for marker.dat file
	 * @param os output stream to write to
	 * @return XMLStreamWriter object
	 * @throws XMLStreamException
	 */
	private static XMLStreamWriter initXml( final OutputStream os ) throws XMLStreamException
	{
		// The root element is left open here and is closed by writeEndDocument in
		// writeCommonData's finally block.
		final XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
		final XMLStreamWriter xmlw = xmlof.createXMLStreamWriter( os, "UTF8" );
		xmlw.writeStartDocument( "UTF-8", "1.0" );

		xmlw.writeCharacters( "\n" );

		xmlw.writeStartElement( FILE_SIGN );
		xmlw.writeAttribute( ATTRIBUTE_PROGRAMM_VERSION, PROGRAMM_VERSION );
		xmlw.writeAttribute( ATTRIBUTE_FILE_VERSION, FILE_VERSION );

		xmlw.writeCharacters( "\n" );

		return xmlw;
	}

	public static void writeToStream( final OutputStream os, final LanguagePack lp ) throws IOException
	{
		// A null stream or pack writes nothing and raises no error.
		if( os == null || lp == null )
		{
			return;
		}

		try
		{
			// Closing this zip stream in the finally block also closes the caller's stream.
			ZipOutputStream zipOutStream = new ZipOutputStream( os );

			try
			{
				// Create special dat-file with information
				writeCommonData( zipOutStream, lp );

				// For every LanguagePackItem create two zip entries (lng and hlp)
				for( int i = 0; i < lp.size(); i++ )
				{
					final LanguagePackItem lpi = lp.get( i );

					if( lpi != null )
					{
						// Text
						ZipEntry ze = new ZipEntry( lpi.getLangName() + ZIP_LANG_EXT );
						zipOutStream.putNextEntry( ze );
						// The text saver writes into whatever entry is currently open, so
						// putNextEntry must come before it and closeEntry after it.
						AquaTextSaver.writeToStream( zipOutStream, lp.get( i ).getText() );
						zipOutStream.closeEntry();
						// Help
						ze = new ZipEntry( lpi.getLangName() + ZIP_HELP_EXT );
						zipOutStream.putNextEntry( ze );
						AquaHelpSaver.writeToStream( zipOutStream, lp.get( i ).getHelp() );
						zipOutStream.closeEntry();
					}
				}
			}
			finally
			{
				zipOutStream.close();
			}
		}
		catch( final XMLStreamException ex )
		{
			// XML errors are wrapped so callers only have to handle IOException.
			throw new IOException( "XMLStreamException", ex );
		}
	}

	public static void writeToFile( final String filePath, final LanguagePack lp ) throws IOException
	{
		if( filePath == null || filePath.isEmpty() )
		{
			return;
		}

		if( lp == null )
		{
			return;
		}

		// This stream is closed by writeToStream when it closes the zip stream, which always
		// happens because lp is already known to be non-null.
		OutputStream os = new FileOutputStream( filePath );
		writeToStream( os, lp );
	}

	public static LanguagePack loadFromFile( final String filePath ) throws IOException, NotSupportedFileVersionException
	{
		LanguagePack lp = null;

		if( filePath == null || filePath.isEmpty() )
		{
			// A null or empty path returns null, as does a file whose signature check fails,
			// because lp is only created after isRightDataFile succeeds.
			return null;
		}

		final File fl = new File( filePath );

		try
		{
			if( isRightDataFile( fl ) )
			{
				lp = new LanguagePack();

				// The archive is opened a second time; isRightDataFile has already closed its own
				// handle.
				ZipFile zf = new ZipFile( fl, ZipFile.OPEN_READ );

				// Load general information
				ZipEntry ze = zf.getEntry( ZIP_SIGN_FILE_NAME );
				BufferedInputStream bis = new BufferedInputStream( zf.getInputStream( ze ) );
				// findCommonData stores the version and type straight into lp and returns the
				// language names in the order written.
				Vector<String> itemsNamesVec = findCommonData( bis, lp );

				// Load names of languages
				if( itemsNamesVec != null && itemsNamesVec.size() > 0 )
				{
					// Load all languages one by one
					for( int i = 0; i < itemsNamesVec.size(); i++ )
					{
						// Text
						String itemName = itemsNamesVec.get( i ) + ZIP_LANG_EXT;
						ze = zf.getEntry( itemName );
						bis = new BufferedInputStream( zf.getInputStream( ze ) );
						final AquaText at = AquaTextSaver.loadFromStream( bis );

						// Help
						itemName = itemsNamesVec.get( i ) + ZIP_HELP_EXT;
						ze = zf.getEntry( itemName );
						bis = new BufferedInputStream( zf.getInputStream( ze ) );
						final AquaHelp ah = AquaHelpSaver.loadFromStream( bis );

						// Add item
						final LanguagePackItem lpi = new LanguagePackItem( at, ah );
						// The language name comes from the marker's Item text, not from the entry
						// name.
						lpi.setLangName( itemsNamesVec.get( i ) );
						lp.add( lpi );
					}
				}
				// Closing the ZipFile also closes the entry streams opened from it in this method.
				zf.close();
			}

		}
		catch( XMLStreamException ex )
		{
			throw new IOException( "XMLStreamException", ex );
		}
		catch( WrongParameterException ex )
		{
			// A WrongParameterException raised while building the pack is reported as an
			// unsupported file version, keeping its message.
			throw new NotSupportedFileVersionException( ex.getMessage(), ex );
		}

		return lp;
	}

	public static void loadFromFile( final String filePath, LanguagePack lp ) throws IOException,
																			 NotSupportedFileVersionException
	{
		// The caller's pack is changed only when loading succeeds; a null result leaves its
		// contents and version untouched.
		final LanguagePack tLp = loadFromFile( filePath );
		if( tLp != null )
		{
			lp.clear();
			lp.addAll( tLp );
			lp.setVersion( tLp.getVersion() );
		}
	}

	/**
	 * Scans the marker for a Common element, matching its name case-insensitively, and returns the
	 * names parseCommonData gathers, or null if there is no Common element.
	 */
	private static Vector<String> findCommonData( final InputStream is, final LanguagePack lp ) throws XMLStreamException
	{
		Vector<String> res = null;

		if( is == null )
		{
			return res;
		}

		final XMLInputFactory xmlf = XMLInputFactory.newInstance();
		// Do not resolve DTDs or external entities
		xmlf.setProperty( XMLInputFactory.SUPPORT_DTD, Boolean.FALSE );
		xmlf.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
		final XMLEventReader p = xmlf.createXMLEventReader( is, "UTF8" );
		while( p.hasNext() )
		{
			final XMLEvent event = p.nextEvent();
			switch( event.getEventType() )
			{
				case XMLStreamConstants.START_ELEMENT:
					final StartElement se = event.asStartElement();
					if( se != null)
					{
						if( se.getName().toString().equalsIgnoreCase( XML_COMMON_START_ELEMENT ) )
						{
							// parseCommonData reads to the end of the document, not just to the
							// end of Common. This is how it reaches the Values element, which is
							// written as a sibling after Common. Once it returns, the outer loop
							// has no events left.
							res = parseCommonData( p, se, lp );
						}
					}
					break;
				case XMLStreamConstants.END_DOCUMENT:
					p.close();
					break;
				default:
					break;
			}
		}

		return res;
	}

	/**
	 * Returns true only if some Sign element carries all three attributes with exactly the
	 * expected values. The element name match ignores case, but attribute names and values must
	 * match exactly. For example, Version="2.0" leaves fileVersionAttribute null and the result
	 * false.
	 */
	private static boolean checkSignEntry( final InputStream is ) throws XMLStreamException
	{
		boolean res = false;

		if( is == null )
		{
			return res;
		}

		final XMLInputFactory xmlf = XMLInputFactory.newInstance();
		// Do not resolve DTDs or external entities
		xmlf.setProperty( XMLInputFactory.SUPPORT_DTD, Boolean.FALSE );
		xmlf.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
		final XMLEventReader p = xmlf.createXMLEventReader( is, "UTF8" );
		while( p.hasNext() )
		{
			final XMLEvent event = p.nextEvent();
			switch( event.getEventType() )
			{
				case XMLStreamConstants.START_ELEMENT:
					final StartElement se = event.asStartElement();
					if( se != null)
					{
						if( se.getName().toString().equalsIgnoreCase( XML_SIGN_START_ELEMENT ) )
						{
							Attribute fileSignatureAttribute = null;
							Attribute programmVersionAttribute = null;
							Attribute fileVersionAttribute = null;

							final Iterator<?> i = se.getAttributes();
							while( i.hasNext() )
							{
								final Attribute att = (Attribute) i.next();

								if( att.getName().toString().equals( XML_SIGN_FILE_SIGN_ATTRIBUTE ) &&
									att.getValue().equals( FILE_SIGN ) )
								{
									fileSignatureAttribute = att;
								}
								else if( att.getName().toString().equals( XML_SIGN_PROGRAMM_VERSION_ATTRIBUTE ) &&
										 att.getValue().equals( PROGRAMM_VERSION ) )
								{
									programmVersionAttribute = att;
								}
								else if( att.getName().toString().equals( XML_SIGN_FILE_VERSION_ATTRIBUTE ) &&
										 att.getValue().equals( FILE_VERSION ) )
								{
									fileVersionAttribute = att;
								}
								// Once all three attributes have matched, the rest are skipped; an
								// extra attribute never makes the check fail.
								if( fileSignatureAttribute != null && programmVersionAttribute != null &&
									fileVersionAttribute != null )
								{
									break;
								}
							}

							// res is only ever set to true, so one matching Sign element is enough
							// even if others in the document do not match.
							if( fileSignatureAttribute != null && programmVersionAttribute != null &&
								fileVersionAttribute != null )
							{
								res = true;
							}
						}
					}
					break;
				case XMLStreamConstants.END_DOCUMENT:
					p.close();
					break;
				default:
					break;
			}
		}

		return res;
	}

	/**
	 * Element names here are matched exactly, unlike the case-insensitive Common match in
	 * findCommonData.
	 */
	private static Vector
	<String> parseCommonData( final XMLEventReader p, final StartElement se,
							  final LanguagePack lp ) throws XMLStreamException
	{
		Vector<String> names = new Vector<String>();

		while( p.hasNext() )
		{
			final XMLEvent event = p.nextEvent();

			if( event != null  )
			{
				if( event.isStartElement() )
				{
					final StartElement sElement = event.asStartElement();
					if( sElement != null )
					{
						String elString;

						if( sElement.getName().toString().equals( XML_VERSION_START_ELEMENT ) )
						{
							// The text must be the very next event after the start tag. An empty
							// Version element yields an end-element event, so the version is left
							// as it was.
							XMLEvent tEvent = p.nextEvent();
							if( tEvent != null && tEvent.isCharacters() )
							{
								elString = tEvent.asCharacters().toString();
								lp.getVersion().set( elString );
							}
						}
						if( sElement.getName().toString().equals( XML_TYPE_START_ELEMENT ) )
						{
							XMLEvent tEvent = p.nextEvent();
							if( tEvent != null && tEvent.isCharacters() )
							{
								Characters ch = tEvent.asCharacters();
								// A non-numeric Type text makes Integer.parseInt throw
								// NumberFormatException, which loadFromFile does not catch.
								lp.getVersion().setType( Integer.parseInt( ch.toString() ) );
							}
						}
						if( sElement.getName().toString().equals( XML_SIGN_VALUES_START_ELEMENT ) )
						{
							names = parseItemsValues( p, sElement );
						}
					}
				}
			}
		}

		// An empty name list is reported as null, so loadFromFile adds no items.
		if(  names.size() == 0  )
		{
			names = null;
		}

		return names;
	}

	private static Vector<String> parseItemsValues( final XMLEventReader p,
													final StartElement se ) throws XMLStreamException
	{
		final Vector<String> names = new Vector<String>();
		// -1 marks a missing Size attribute; a Size written as "-1" is treated the same way, and
		// no items are read.
		int size = -1;

		final Iterator<?> i = se.getAttributes();
		while( i.hasNext() )
		{
			Attribute att = (Attribute) i.next();
			if( att != null )
			{
				if( att.getName().toString().equals( ATTRIBUTE_SIZE ) )
				{
					size = Integer.parseInt( att.getValue() );
				}
			}
		}

		if( size != -1 )
		{
			int cnt = 0;
			// Items are collected until the end of the document, not just to the end of Values, so
			// any later Item element would also be counted.
			while( p.hasNext() )
			{
				XMLEvent event = p.nextEvent();

				if( event != null )
				{
					if( event.isStartElement() )
					{
						final StartElement sElement = event.asStartElement();
						if( sElement != null )
						{
							String elString;

							if( sElement.getName().toString().equals( XML_SIGN_ITEM_START_ELEMENT ) )
							{
								XMLEvent tEvent = p.nextEvent();
								if( tEvent != null && tEvent.isCharacters() )
								{
									elString = tEvent.asCharacters().toString();
									names.add( elString );
									cnt++;
								}
							}
						}
					}
				}
			}

			// A count mismatch only prints a warning, and the names actually read are still
			// returned. For example, Size="3" with two Item elements prints "Size is 3, but read
			// was 2 items" and returns the two names.
			if( cnt != size )
			{
				System.err.println(
						"Count of Values is wrong. Attribute 'Size' is " + size + ", but read was " + cnt + " items." );
			}
		}

		if(  names.size() == 0  )
		{
			return null;
		}
		else
		{
			return names;
		}
	}

	private static boolean isRightDataFile( File fl ) throws XMLStreamException, IOException
	{
		boolean flag = false;

		if( fl == null )
		{
			return flag;
		}

		// A file that is not a zip archive makes this constructor throw an IOException, which
		// propagates out of loadFromFile.
		ZipFile zf = new ZipFile( fl, ZipFile.OPEN_READ );

		// Read marker
		ZipEntry ze = zf.getEntry( ZIP_SIGN_FILE_NAME );

		// Without a marker entry the file is rejected with false rather than an exception.
		if( ze != null )
		{
			final BufferedInputStream bis = new BufferedInputStream( zf.getInputStream( ze ) );
			flag = checkSignEntry( bis );
		}
		// Closing the ZipFile also closes the marker stream that checkSignEntry read from.
		zf.close();

		return flag;
	}

	private static void writeCommonData( final ZipOutputStream zos,
										 final LanguagePack lp ) throws IOException, XMLStreamException
	{
		// Create special dat-file with information
		final ZipEntry ze = new ZipEntry( ZIP_SIGN_FILE_NAME );
		zos.putNextEntry( ze );
		// initXml leaves the root element open so the Sign, Common and Values elements below
		// become its children.
		XMLStreamWriter xmlw = initXml( zos );

		try
		{
			// Sign
			xmlw.writeCharacters( "\t" );
			xmlw.writeStartElement( XML_SIGN_START_ELEMENT );
			xmlw.writeAttribute( XML_SIGN_FILE_SIGN_ATTRIBUTE, FILE_SIGN );
			xmlw.writeAttribute( XML_SIGN_PROGRAMM_VERSION_ATTRIBUTE, PROGRAMM_VERSION );
			xmlw.writeAttribute( XML_SIGN_FILE_VERSION_ATTRIBUTE, FILE_VERSION );
			xmlw.writeEndElement();

			// Common
			xmlw.writeCharacters( "\n\t" );
			xmlw.writeStartElement( XML_COMMON_START_ELEMENT );
			// Version
			xmlw.writeCharacters( "\n\t\t" );
			xmlw.writeStartElement( XML_VERSION_START_ELEMENT );
			// This string is read back at load time by getVersion().set, and the type below by
			// Integer.parseInt.
			xmlw.writeCharacters( lp.getVersion().asString() );
			xmlw.writeEndElement();
			// Type
			xmlw.writeCharacters( "\n\t\t" );
			xmlw.writeStartElement( XML_TYPE_START_ELEMENT );
			xmlw.writeCharacters( Integer.toString( lp.getVersion().getType() ) );
			xmlw.writeEndElement();
			xmlw.writeCharacters( "\n\t" );
			xmlw.writeEndElement();

			// Values
			xmlw.writeCharacters( "\n\t" );
			xmlw.writeStartElement( XML_SIGN_VALUES_START_ELEMENT );
			// Size is checked against the number of Item elements at load time by
			// parseItemsValues.
			xmlw.writeAttribute( ATTRIBUTE_SIZE, Integer.toString( lp.size() ) );
			for( int i = 0; i < lp.size(); i++ )
			{
				xmlw.writeCharacters( "\n\t\t" );
				xmlw.writeStartElement( XML_SIGN_ITEM_START_ELEMENT );
				xmlw.writeCharacters( lp.get( i ).getLangName() );
				xmlw.writeEndElement();
			}
			xmlw.writeCharacters( "\n\t" );
			xmlw.writeEndElement();

			xmlw.writeCharacters( "\n" );
		}
		finally
		{
			xmlw.writeEndDocument();
			xmlw.flush();
			// Closing an XMLStreamWriter does not close the underlying stream, so the zip stream
			// stays open for closeEntry and the language entries that follow.
			xmlw.close();
			zos.closeEntry();
		}
	}
}
