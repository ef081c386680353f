/*
 * Keeps an ordered list of at most MAX_TEXT_ITEMS strings together with the version and codepage
 * held by AquaVersionTexte. loadFromXml fills the list from the Texts element and sets the
 * codepage from its attribute. loadFromXml(int) first turns a language index into a file path
 * under cfg in the working directory. saveToStream writes a header, version, codepage, count and
 * one line per text; loadFromStream expects the same header and reads version, codepage and count
 * as single characters. saveToZipFile puts the saveToStream output into a single zip entry, and
 * every add method refuses to grow the list past the limit.
 */
package Model.Text;

import Model.Device.AquaCodepage;
import Model.Device.AquaTypedVersion;
import Model.Exceptions.AquaM300XMLParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AquaText extends AquaVersionTexte
{
	// Variable
	private Vector<String> texte = null;
	// Konstante
	private static final int MAX_TEXT_ITEMS = 80;
	/**
	 * Required XML root name, also written as the first line by saveToStream.
	 */
	private static final String FILE_SIGN = "FAST_AQUA-M_TEXTS";
	/**
	 * Version required in the XML and written as the second stream line.
	 */
	private static final String FILE_VERSION = "1.0";
	/**
	 * Name of the single entry that saveToZipFile writes.
	 */
	private static final String DEFAULT_FILE_NAME = "language.lng";
	private static final String TEXT_FILE_DIR = "cfg";
	// nodes
	private static final String XML_NODE_GROUP = "Texts";

	// attributes
	private static final String XML_ATTRIBUTE_CODEPAGE = "Codepage";
	/**
	 * Indexed by language number in getDefaultFileName: index 2 gives English.xml, and any index
	 * outside 0 to 14 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] defaultLangFileNames =
	{ "Original", "Deutsch", "English", "French", "Italian", "Spanish", "Portuguese", "Turkish", "Czech",
			"Slovak", "Slovenian", "Croatian", "Polish", "Russian", "Swedish" };

	public AquaText()
	{
		super();
		init();
	}

	/**
	 * @param texte
	 */
	public AquaText(Vector<String> texte)
	{
		super();
		// Keeps the given vector itself, not a copy, and trims it in place; a null vector throws
		// NullPointerException.
		setTexte(texte);
	}

	/**
	 * @param version
	 */
	public AquaText(int version)
	{
		super();
		init();
		setVersion(new AquaTypedVersion(version));
	}

	/**
	 * @param texte
	 * @param version
	 */
	public AquaText(Vector<String> texte, int version)
	{
		super();
		setVersion(new AquaTypedVersion(version));
		setTexte(texte);
	}

	/**
	 * @param texte
	 * @param version
	 * @param codepage
	 */
	public AquaText(Vector<String> texte, int version, int codepage)
	{
		// Version and codepage go to the AquaVersionTexte constructor instead of through
		// setVersion.
		super(new AquaTypedVersion(version), new AquaCodepage(codepage));
		setTexte(texte);
	}

	private void init()
	{
		this.texte = new Vector<String>();
	}

	/**
	 * @param texte the texte to set
	 */
	private void setTexte(Vector<String> texte)
	{
		this.texte = texte;
		if (this.texte.size() > MAX_TEXT_ITEMS) this.texte = texte;
		// Removes items from the end until at most MAX_TEXT_ITEMS remain, e.g. 85 items keep the
		// first 80.
		while (this.texte.size() > MAX_TEXT_ITEMS)
		{
			this.texte.remove(this.texte.size() - 1);
		}
	}

	/**
	 * @return the size
	 */
	public int size()
	{
		return this.texte.size();
	}

	/**
	 * Append specified string elements
	 * @param text string element
	 * @return increased size
	 */
	public boolean add(String text)
	{
		boolean result = false;
		// Returns false without adding once the list holds MAX_TEXT_ITEMS entries.
		if (this.texte.size() < AquaText.MAX_TEXT_ITEMS) result = this.texte.add(text);
		return result;
	}

	/**
	 * Append string elements on specified position
	 * @param text string element
	 * @param index number position where to add
	 * @return increased size 
	 */
	public boolean add(String text, int index)
	{
		boolean result = false;
		int sz = this.texte.size();
		if (sz < AquaText.MAX_TEXT_ITEMS)
		{
			// Vector.add throws ArrayIndexOutOfBoundsException for an index below 0 or above size;
			// an index equal to size appends.
			this.texte.add(index, text);
			result = (this.texte.size() - sz) == 1;
		}
		return result;
	}

	/**
	 * Appends all of the elements to the end of text.
	 * @param strings new strings on the end of text
	 * @return increased size
	 */
	public boolean addAll(Collection<String> strings)
	{
		boolean result = false;
		// All or nothing: with 78 items, adding 3 adds none and returns false, while adding 2
		// fills the list to 80.
		if ((this.texte.size() + strings.size()) <= AquaText.MAX_TEXT_ITEMS) result = this.texte.addAll(strings);
		return result;
	}

	/**
	 * Replace string element by a new string element
	 * @param index number position of string
	 * @param newText new string element
	 * @return replaced flag, 'true' yes 
	 */
	public boolean set(int index, String newText)
	{
		boolean result = false;
		// A negative index passes this check and Vector.set then throws
		// ArrayIndexOutOfBoundsException; the same holds for get.
		if (index < this.texte.size())
		{
			this.texte.set(index, newText);
			result = true;
		}
		return result;
	}

	/**
	 * Return string element, or null if number index is over range
	 * @param index position of a string element
	 * @return string value
	 */
	public String get(int index)
	{
		return (index < this.texte.size()) ? this.texte.get(index) : null; // error flag
	}


	/**
	 * @param fileName xml source
	 * @return xml parsed file
	 * @throws Exception
	 */
	private static Document getXmlDocument(String fileName) throws Exception
	{
		Document doc;
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			// no external entities or DTDs
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setExpandEntityReferences(false);
			DocumentBuilder builder = f.newDocumentBuilder();
			doc = builder.parse(new File(fileName));
		}
		catch (Exception ex)
		{
			throw new Exception("XML parsing error!");
		}

		return doc;
	}

	/**
	 * Looks one level below the node: it takes the text of each child element, and the last text
	 * found wins, so <a><b>abc</b></a> gives "abc"; null when there is none.
	 */
	private static String getNodeValue(Node node)
	{
		String result = null;
		NodeList nodeLst = node.getChildNodes();
		for (int i = 0; i < nodeLst.getLength(); i++)
		{
			Node subNode = nodeLst.item(i);
			if (subNode.getNodeType() == Node.ELEMENT_NODE)
			{
				for (int j = 0; j < subNode.getChildNodes().getLength(); j++)
				{
					if (subNode.getChildNodes().item(j).getNodeType() == Node.TEXT_NODE)
					{
						result = subNode.getChildNodes().item(j).getNodeValue();
					}
				}

			}
		}
		return result;
	}
	
	private static String getDefaultFileName(int langNr) {
		return AquaText.getDefaultFileName(langNr, true);
	}
	
	/**
	 * e.g. langNr 2 with working directory /app gives /app/cfg/English.xml, and with includePath
	 * false just English.xml.
	 */
	private static String getDefaultFileName(int langNr, boolean includePath) {
		StringBuffer result = new StringBuffer();
		if (includePath) {
			result.append(System.getProperty("user.dir"));
			result.append(File.separator);
			result.append(TEXT_FILE_DIR);
			result.append(File.separator);
		}
		result.append(defaultLangFileNames[langNr]);
		result.append(".xml");
		return result.toString();
	}
	
	/**
	 * Turns the language number into its default file path and loads that file.
	 */
	public boolean loadFromXml(int langNr) throws AquaM300XMLParseException {
		return this.loadFromXml(AquaText.getDefaultFileName(langNr));
	}
	
	/**
	 * Parsing a xml text file into text structure
	 * @param fileName xml text file path
	 * @return parsing flag
	 * @throws AquaM300XMLParseException 
	 */
	public boolean loadFromXml(String fileName) throws AquaM300XMLParseException
	{
		// Appends to the current list instead of replacing it, and add silently drops entries
		// beyond MAX_TEXT_ITEMS. Returns false for a wrong root or version; any exception becomes
		// AquaM300XMLParseException.
		boolean isLoaded = false;

		// creating XML document
		try
		{
			Document doc = getXmlDocument(fileName);
			doc.getDocumentElement().normalize();
			Node root = doc.getChildNodes().item(0);

			// if root element is not found
			if (root == null || !root.getNodeName().equals(FILE_SIGN)) return isLoaded;

			// checking attributes of root element
			NamedNodeMap attr = root.getAttributes();
			String vers = attr.getNamedItem("Version").getNodeValue();

			if (vers.equals(FILE_VERSION))
			{
				NodeList childNodeLev1 = root.getChildNodes();

				Node item;
				for (int i = 0; i < childNodeLev1.getLength(); i++)
				{
					item = childNodeLev1.item(i);

					if (item.getNodeType() == Node.ELEMENT_NODE)
					{
						String itemName = item.getNodeName();
						// Loading textarray
						if (itemName.equals(XML_NODE_GROUP))
						{
							NamedNodeMap attrGroup = item.getAttributes();
							// A missing Codepage attribute throws here and the load fails.
							String cps = attrGroup.getNamedItem(XML_ATTRIBUTE_CODEPAGE).getNodeValue();
							this.getCodepage().set(cps);
							NodeList groupNode = item.getChildNodes();
							Node itemNode;
							for (int j = 0; j < groupNode.getLength(); j++)
							{
								itemNode = groupNode.item(j);
								if (itemNode.getNodeType() == Node.ELEMENT_NODE)
								{
									String value = getNodeValue(itemNode);
									// An item without text still takes a slot as an empty string,
									// so later indexes stay aligned with the file.
									if (value == null) value = new String();
									this.add(value);
								}
							}
							

						}
					}

				}
				isLoaded = true;
			}
			else
				return isLoaded;

		}
		catch (Exception ex)
		{
			throw new AquaM300XMLParseException(ex);

		}
		return isLoaded;
	}

	public void saveToZipFile(String fileName) throws IOException
	{
		// OutputStreamWriter without a charset encodes the text with the platform default.
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(new File(fileName)));
		String entryName = AquaText.DEFAULT_FILE_NAME;
		zout.putNextEntry(new ZipEntry(entryName));

		BufferedWriter outputStream = new BufferedWriter(new OutputStreamWriter(zout));

		this.saveToStream(outputStream);

		// Flushing the buffered writer before closeEntry moves its characters into the entry;
		// closing zout then finishes the archive.
		outputStream.flush();
		zout.closeEntry();
		zout.close();
	}


	/**
	 * Writes FILE_SIGN, FILE_VERSION and an empty line, then version, codepage and count, then
	 * each text followed by a newline.
	 */
	public void saveToStream(BufferedWriter outputStream) throws IOException
	{
		outputStream.write(FILE_SIGN);
		outputStream.write("\n");
		outputStream.write(FILE_VERSION);
		outputStream.write("\n");
		outputStream.write("\n");
		outputStream.write(this.getVersion().get());
		outputStream.write(this.getCodepage().get());
		// Writer.write(int) emits one character with that code, so a count of 80 is written as the
		// single character with code 80, which loadFromStream reads back with read().
		outputStream.write(this.size());
		for (int j = 0; j < this.size(); j++)
		{
			outputStream.write(this.get(j));
			outputStream.write("\n");
		}

	}

	/**
	 * @throws IOException 
	 */
	public void loadFromStream(BufferedReader inputStream) throws IOException
	{
		// The sign and version lines are matched ignoring case, and on a mismatch nothing more is
		// read. A stream that is empty at the start makes readLine return null and
		// equalsIgnoreCase throw NullPointerException. Lines missing at the end are simply not
		// added.
		String sTemp = null;
		sTemp = inputStream.readLine();
		if (sTemp.equalsIgnoreCase(FILE_SIGN))
		{
			sTemp = inputStream.readLine();
			if (sTemp.equalsIgnoreCase(FILE_VERSION))
			{
				// Skips the empty third line.
				sTemp = inputStream.readLine();
				int iTemp;
				iTemp = inputStream.read();
				this.getVersion().set(iTemp);
				iTemp = inputStream.read();
				this.getCodepage().set(iTemp);
				int size = inputStream.read();
				for (int i = 0; i < size; i++)
				{
					sTemp = inputStream.readLine();
					if (sTemp != null)
					{
						this.add(sTemp);
					}

				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Combines the superclass hash with the list's hash, so equal lists in the same order hash
		// alike.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((this.texte == null) ? 0 : this.texte.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Equal only if super.equals holds, obj is an AquaText and both lists hold equal strings
		// in the same order, or both are null.
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (!(obj instanceof AquaText)) return false;
		AquaText other = (AquaText) obj;
		if (this.texte == null)
		{
			if (other.texte != null) return false;
		}
		else
		{
			if (!super.equals(other)) return false;
			if (!this.texte.equals(other.texte)) return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "AquaText [texte=" + texte + ", super=" + super.toString() + "]";
	}



}
