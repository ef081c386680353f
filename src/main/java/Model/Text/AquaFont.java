/*
 * Stores a width for each character code 0 to 255 plus overall width, height, character spacing
 * and line spacing, filled from an XML file by loadFontFromXml. getTextWidth sums the character
 * widths plus charSpacing for each character. The truncation and splitting methods call
 * getTextWidth to fit text into a maximum width. getDefaultFileName builds the usual path of a
 * numbered font file below the working directory.
 */
package Model.Text;

import Model.Exceptions.AquaM300XMLParseException;

import java.io.File;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AquaFont {
	/**
	 * Required name of the XML root element.
	 */
	private static final String FILE_SIGN = "FAST_FONT_PROPERTIES";
	/**
	 * Only this Version attribute value is accepted.
	 */
	private static final String FILE_VERSION = "1.0";
	private static final String FONT_FILE_NAME = "font";
	private static final String FONT_FILE_DIR = "cfg" + File.separator + "fonts" + File.separator;
	private static final String _CR_ = "";
	
	// nodes
	private static final String XML_NODE_WIDTH = "Width";
	private static final String XML_NODE_HEIGTH = "Heigth";
	private static final String XML_NODE_CHAR_SPACING = "CharSpacing";
	private static final String XML_NODE_LINE_SPASING = "LineSpacing";
	private static final String XML_NODE_CHARS = "Chars";
	// attributes
	private static final String XML_ATTRIBUTE_FROM = "From";
	private static final String XML_ATTRIBUTE_TO = "To";
	private static final String XML_ATTRIBUTE_NR = "Nr";
	private static final String XML_ATTRIBUTE_WIDTH = "Width";
	
	
	/**
	 * Width per character code; codes the XML does not set stay 0, and a char above 255 used as
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	private int[] widthArr = new int[256];
	
	private int width;
	private int heigth;
	private int charSpacing;
	private int lineSpacing;
	
	
	
	public AquaFont() {
		init();
	}


	private void init() {
		for (int i = 0; i < 256; i++) {
			widthArr[i] = 0;
		}
		
	}


	/**
	 * e.g. fontNr 3 with working directory /app gives /app/cfg/fonts/font3.xml on a system using /
	 * as separator.
	 */
	public static String getDefaultFileName(int fontNr) {
		StringBuffer result = new StringBuffer();
		result.append(System.getProperty("user.dir"));
		result.append(File.separator).append(FONT_FILE_DIR);
		result.append(FONT_FILE_NAME).append(fontNr);
		result.append(".xml");
		return result.toString();
	}
	
	/**
	 * The char is used directly as index; the (char) cast in loadFontFromXml keeps only the low 16
	 * bits of the Nr value.
	 */
	private void setCharWidth(char chr, int width) {
		widthArr[chr] = width;
	}
	
	public int getCharWidth(char chr) {
		return widthArr[chr];
	}
	
	/**
	 * Adds charSpacing after every character including the last, e.g. widths 5 and 6 with spacing
	 * 1 give 13; an empty string gives 0.
	 */
	public int getTextWidth(String str) {
		int result = 0;
		for (int i = 0; i< str.length(); i++) {
			result += getCharWidth(str.charAt(i)) + charSpacing;
		}
		return result;
	}
	
	public int getTextWidth(StringBuffer str) {
		int result = 0;
		for (int i = 0; i< str.length(); i++) {
			result += getCharWidth(str.charAt(i)) + charSpacing;
		}
		return result;
	}
	
	/**
	 * Wraps the string so the StringBuffer overload does the work.
	 */
	public String truncString(String str, int maxWidth) {
		return this.truncString(new StringBuffer(str), maxWidth).toString();
	}
	
	/**
	 * Builds the longest prefix that fits maxWidth, but always keeps the first character even if
	 * it alone is too wide; empty input gives an empty result. e.g. width 5 per character, spacing
	 * 1, maxWidth 12: "abc" gives "ab", since "ab" measures 12 and "abc" 18.
	 */
	public StringBuffer truncString(StringBuffer str, int maxWidth) {
		StringBuffer result = new StringBuffer();
		if (str.length() > 0) {
			int i = 0;
			do {
				result.append(str.charAt(i++));
			} while (i < str.length() && getTextWidth(result.toString() + str.charAt(i)) <= maxWidth);
		}
		return result;
	}
	
	
	/**
	 * Uses only the text before the first newline and drops trailing words at the last space until
	 * it fits. A single word that is still too wide is cut character by character through
	 * truncString. e.g. 6 per character with maxWidth 45 turns "one two three" (78) into "one two"
	 * (42). A string holding only newlines makes nextToken throw NoSuchElementException.
	 */
	private String truncText(String str, int maxWidth) {
		StringTokenizer tokensCR = new StringTokenizer(str, "\n");
		StringBuffer result = new StringBuffer(tokensCR.nextToken());
		int p, w = getTextWidth(result);
		while (w > maxWidth) {
			p = result.lastIndexOf(" ");
			// Stops when no space is left, or when the only space is at index 0, because deleting
			// there would empty the buffer.
			if (p <= 0)
				break;
			result.delete(p, result.length());
			w = getTextWidth(result);
		}
		if (getTextWidth(result) > maxWidth) {
			result = this.truncString(result, maxWidth);
		}
		return result.toString();
	}
	
	public String splitText(String str, int maxWidth) {
		StringBuffer result = new StringBuffer();
		String temp = new String(str);
		String sc = null;
		while (temp.length() > 0) {
			// Takes the leading part that fits maxWidth, as chosen by truncText, and appends it
			// with _CR_ to the result.
			sc = this.truncText(temp, maxWidth);
			result.append(sc).append(_CR_);
			temp.substring(temp.length() - sc.length(), temp.length());
			temp = this.truncText(temp, maxWidth);
		     while (temp.startsWith(_CR_)) {
		    		result.append(_CR_);
		    		temp.substring(temp.length() - _CR_.length(), temp.length());
		    		temp = this.truncText(temp, maxWidth);
		     }
		}
		return result.toString();
	}
	/**
	 * Any configuration or parse error is rethrown as a plain Exception with a fixed message,
	 * without the original exception as cause.
	 */
	private static Document getXmlDocument(String fileName) throws Exception {
		Document doc;
		try {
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
		catch (Exception ex) {
			throw new Exception("XML parsing error!");
		}
		return doc;
	}
	
	
	/**
	 * Returns the value of the first child, e.g. "8" for <Width>8</Width>; an element with no
	 * children makes item(0) null, and the NullPointerException is wrapped by loadFontFromXml.
	 */
	private static String getNodeValue(Node node) {
		return  node.getChildNodes().item(0).getNodeValue();
	}
	
	
	/**
	 * Returns false when the root name or Version differs, and true after reading all child
	 * elements. Any exception, such as a parse error, a missing attribute or a bad number, is
	 * wrapped in AquaM300XMLParseException. Values are written into this object as they are read,
	 * so a failure partway leaves the earlier ones set.
	 */
	public boolean loadFontFromXml(String fileName) throws AquaM300XMLParseException {
		boolean isLoaded = false;
		
		//creating XML document 
		try {
			Document doc = getXmlDocument(fileName);
			doc.getDocumentElement().normalize();
			// item(0) is the document's first child, which is the root element only if nothing
			// such as a comment or DOCTYPE comes before it.
			Node root = doc.getChildNodes().item(0);
			
			// if root element is not found
			if (root == null || !root.getNodeName().equals(FILE_SIGN)) {
				return isLoaded;
			}
			
			// checking attributes of root element
			NamedNodeMap attr = root.getAttributes();
			// A missing Version attribute makes getNamedItem return null, and the call on it
			// throws, which ends in the wrapped exception.
			String vers = attr.getNamedItem("Version").getNodeValue();
			if (vers.equals(FILE_VERSION)) {
				NodeList childNodeLev1 = root.getChildNodes();
				Node item;
				// Element names are matched exactly; unknown elements are skipped and repeated
				// ones overwrite earlier values.
				for(int i = 0; i < childNodeLev1.getLength(); i++) {
					item = childNodeLev1.item(i);
					if (item.getNodeType() == Node.ELEMENT_NODE) {
						String itemName = item.getNodeName();
						if (itemName.equals(XML_NODE_WIDTH)) {
							width = Integer.parseInt(getNodeValue(item));
						}
						else if (itemName.equals(XML_NODE_HEIGTH)) {
							heigth = Integer.parseInt(getNodeValue(item));
						}
						else if (itemName.equals(XML_NODE_CHAR_SPACING)) {
							charSpacing = Integer.parseInt(getNodeValue(item));
						}
						else if (itemName.equals(XML_NODE_LINE_SPASING)) {
							lineSpacing = Integer.parseInt(getNodeValue(item));
						}
						else if (itemName.equals(XML_NODE_CHARS)) {
							NamedNodeMap attrChar = item.getAttributes();
							// From and To must parse as integers or the whole load fails.
							int from = Integer.parseInt(attrChar.getNamedItem(XML_ATTRIBUTE_FROM).getNodeValue());
							int to = Integer.parseInt(attrChar.getNamedItem(XML_ATTRIBUTE_TO).getNodeValue());
							NodeList charsNode = item.getChildNodes();
							Node charItem;
							// Each child element sets the width of the character whose code is its
							// Nr attribute.
							for (int j = 0; j < charsNode.getLength(); j++) {
								charItem = charsNode.item(j);
								if (charItem.getNodeType() == Node.ELEMENT_NODE) {
									NamedNodeMap attrCharItem = charItem.getAttributes();
									char chr = (char) Integer.parseInt(attrCharItem.getNamedItem(XML_ATTRIBUTE_NR).getNodeValue());
									int w = Integer.parseInt(attrCharItem.getNamedItem(XML_ATTRIBUTE_WIDTH).getNodeValue());
									this.setCharWidth(chr, w);
								}
							}
							
						}
					}
				}
				isLoaded = true;
			}
			else {
				return isLoaded;
			}

		}
		catch (Exception ex) {
			throw new AquaM300XMLParseException(ex);

		}
		return isLoaded;
	}
	
	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeigth() {
		return heigth;
	}


	public void setHeigth(int heigth) {
		this.heigth = heigth;
	}


	public int getCharSpacing() {
		return charSpacing;
	}


	/**
	 * Changes the spacing that getTextWidth adds after each character.
	 */
	public void setCharSpacing(int charSpacing) {
		this.charSpacing = charSpacing;
	}


	public int getLineSpacing() {
		return lineSpacing;
	}


	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}


	
	
}
