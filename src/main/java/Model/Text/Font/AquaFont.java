/*
 * Measures and wraps text for a font whose per-character pixel widths, size and spacing are read
 * from an XML file. loadFontFromXml fills widthArr and the spacing fields, so it must run before
 * measurements mean anything; until then every character width is 0. getTextWidth sums each
 * character's width plus charSpacing. truncString and truncText use that sum to cut a string to a
 * pixel limit, and splitText calls truncText repeatedly to turn a long string into
 * newline-separated lines that each fit. Widths come from a 256-entry table, so text is measured
 * per single-byte code.
 */
package Model.Text.Font;

import Model.Exceptions.AquaM300XMLParseException;
import Model.Exceptions.NotSupportedCodepageExceptions;
import Model.Utilitie.AquaUtilities;

import java.io.File;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Класс, описывающий поведение шрифта
 * 
 *
 */
public class AquaFont{
    /**
     * A font file's root element must have this name; for any other root, loadFontFromXml returns
     * false.
     */
    private final static String FILE_SIGN = "FAST_FONT_PROPERTIES";
    private final static String FILE_VERSION = "1.0";
    private final static String FONT_FILE_NAME = "font";
    private final static String FONT_FILE_DIR = "cfg" + File.separator + "fonts" + File.separator;
    /**
     * Line separator used both to find an existing break in truncText and to join output lines in
     * splitText; splitText skips its length past each break it consumes.
     */
    private final static String _CR_ = "\n";
    private final static String XML_NODE_WIDTH = "Width";
    private final static String XML_NODE_HEIGTH = "Heigth";
    private final static String XML_NODE_CHAR_SPACING = "CharSpacing";
    private final static String XML_NODE_LINE_SPASING = "LineSpacing";
    private final static String XML_NODE_CHARS = "Chars";
    private final static String XML_ATTRIBUTE_FROM = "From";
    private final static String XML_ATTRIBUTE_TO = "To";
    private final static String XML_ATTRIBUTE_NR = "Nr";
    private final static String XML_ATTRIBUTE_WIDTH = "Width";
    
    /**
     * Pixel width for each character code 0 to 255; codes not listed in the font file keep 0.
     */
    private int[] widthArr = new int[256];
    private int width;
    private int heigth;
    private int charSpacing;
    private int lineSpacing;
    
    
    public AquaFont(){
        init();
    }

    private void init(){
        // Every code starts at width 0, so an unlisted character adds only charSpacing to a
        // measured width.
        for(int i=0; i < 256; i++){
            widthArr[i] = 0;
        }
    }
    
    
    /**
     * Builds the path of a numbered font file under the working directory; for example, fontNr 3
     * gives <user.dir>/cfg/fonts/font3.xml.
     */
    public static String getDefaultFileName(int fontNr){
        StringBuffer result = new StringBuffer();
        result.append(System.getProperty("user.dir"));
        result.append(File.separator);
        result.append(FONT_FILE_DIR);
        result.append(FONT_FILE_NAME).append(fontNr);
        result.append(".xml");
        return result.toString();
    }
    
    /**
     * There is no range check: a char of 256 or above throws ArrayIndexOutOfBoundsException, which
     * loadFontFromXml turns into its parse exception.
     */
    private void setCharWidth(char chr, int width){
        widthArr[chr]=width;
    }
    
    public int getCharWidth(char chr){
        int result = -1;
        // Only codes below 0x100 have a table entry; any other char is reported on stderr and
        // yields -1, which getTextWidth(String) still adds to its total.
        if(chr<0x100){
            result = widthArr[chr];
        }else{
            System.err.println("Char "+chr+"("+((int)chr)+") is wrong");
        }
        return result;
    }
    
    public int getCharWidth(byte chr){
        // The signed byte goes through AquaUtilities.byteToInt before it is used as the table
        // index.
        return widthArr[AquaUtilities.byteToInt(chr)];
    }
    
    /**
     * Every character, the last included, adds its width plus charSpacing; with widths of 5 and
     * charSpacing 1, "abc" measures 18 pixels. An empty string measures 0.
     */
    public int getTextWidth(String str){
        int result = 0;
        for(int i=0; i < str.length(); i++){
            result += getCharWidth(str.charAt(i)) + charSpacing;
        }
        return result;
    }
    
    public int getTextWidth(String str, String codepageName) throws NotSupportedCodepageExceptions{
        int result = 0;
        try {
            // Measures the encoded bytes rather than the Java chars, so a character that encodes
            // to several bytes adds one width per byte; an unknown charset name surfaces as
            // NotSupportedCodepageExceptions.
            byte[] byteString = str.getBytes(codepageName);
            for (int i=0; i < byteString.length; i++) {
                result += getCharWidth(byteString[i]) + charSpacing;
            }
        } catch (UnsupportedEncodingException ex) {
            throw new NotSupportedCodepageExceptions(ex);
        }
        return result;
    }
    
    public int getTextWidth(StringBuffer str, String codepageName) throws NotSupportedCodepageExceptions{
        return getTextWidth(str.toString(), codepageName);
    }
    
    public String truncString(String str, int maxWidth) throws NotSupportedCodepageExceptions{
        return this.truncString(new StringBuffer(str), maxWidth).toString();
    }
    
    public StringBuffer truncString(StringBuffer str, int maxWidth) throws NotSupportedCodepageExceptions {
        return truncString(str, maxWidth, "windows-1252");
    }
    
    /**
     * Greedy prefix cut: the first character is always kept even if it alone exceeds maxWidth, and
     * further characters are added while the prefix plus the next character still fits. At 6
     * pixels per character and maxWidth 20, "abcdef" gives "abc", because "abcd" would be 24. An
     * empty input gives an empty buffer.
     */
    public StringBuffer truncString(StringBuffer str, int maxWidth, String codepageName) throws NotSupportedCodepageExceptions {
        StringBuffer result = new StringBuffer();
        if (str.length() > 0) {
            int i = 0;
            do {
                result.append(str.charAt(i++));
            } while (i < str.length() && this.getTextWidth(result.toString() + str.charAt(i), codepageName) <= maxWidth);
        }
        return result;
    }

    /**
     * Returns the first line of str that fits maxWidth: it stops at the first newline, then drops
     * trailing words back to the last space until the width fits. If a single word is still too
     * wide, it falls back to a character cut. At 6 pixels per character and maxWidth 20, "ab
     * cd\nef" becomes "ab cd" (30) and then "ab" (12).
     */
    private String truncText(String str, int maxWidth, String codepageName) throws NotSupportedCodepageExceptions{
        StringBuffer result = null;
        int crPos = str.indexOf(_CR_);
        if(crPos!=-1){
            result = new StringBuffer(str.substring(0, crPos));
        }else{
            result = new StringBuffer(str);
        }
        int w = getTextWidth(result.toString(), codepageName);
        while(w > maxWidth){
            int p = result.lastIndexOf(" ");
            // If the only space is at index 0, or there is no space, nothing shorter can be tried
            // by words, so the loop ends and the character cut below takes over.
            if(p<=0){
                break;
            }else{
                result.delete(p, result.length());
            }
            w = getTextWidth(result.toString(), codepageName);
        }
        if(getTextWidth(result.toString(), codepageName) > maxWidth){
            // This character cut measures with the windows-1252 default of truncString, not with
            // codepageName.
            result = this.truncString(result, maxWidth);
        }
        return result.toString();
    }
    
    /**
     * Wraps using windows-1252; if that charset raises NotSupportedCodepageExceptions, the
     * exception is swallowed and null is returned.
     */
    public String splitText(String str, int maxWidth){
        String result = null;
        try {
            result = splitText(str, maxWidth, "windows-1252");
        } catch (NotSupportedCodepageExceptions ex) {
        }
        return result;
    }
    
    /**
     * Each fitted chunk is written followed by "\n", so a non-empty input gives a result ending in
     * a newline and an empty input gives an empty string. After a chunk, one more character is
     * skipped; when truncText cut at a newline or a space, that character is the separator.
     * Further blank lines are copied straight to the output. In the example above, "ab cd\nef"
     * yields "ab" and leaves "cd\nef" for the next pass.
     */
    public String splitText(String str, int maxWidth, String codepageName) throws NotSupportedCodepageExceptions{
        StringBuffer result = new StringBuffer();
        String temp= new String(str);
        String sc=null;
        while(temp.length()>0){
            sc = truncText(temp, maxWidth, codepageName);
            result.append(sc);
            result.append(_CR_);
            // A chunk as long as the remaining text means nothing was cut, so this is the last
            // pass.
            if(temp.length()>sc.length()){
                temp = temp.substring(sc.length()+_CR_.length(), temp.length());
                while(temp.startsWith(_CR_)){
                    result.append(_CR_);
                    temp = temp.substring(_CR_.length(), temp.length());
                }
            }else{
                // достигнут конец строки
                temp="";
            }
        }
        return result.toString();
    }
    

    /**
     * Parses without validation, with external entities and external DTD loading switched off. Any
     * failure, a missing file included, is rethrown as a plain Exception with a fixed message.
     */
    private static Document getXmlDocument(String fileName) throws Exception{
        try{
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setValidating(false);
            // внешние сущности и DTD не загружаются
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = f.newDocumentBuilder();
            return builder.parse(new File(fileName));
        }catch(Exception ex){
            throw new Exception("XML parsing error!");
        }
    }

    /**
     * Reads the text of an element's first child; an element with no children makes item(0) null,
     * so the call throws, and loadFontFromXml wraps that exception.
     */
    private static String getNodeValue( Node node ) {
        return node.getChildNodes().item(0).getNodeValue();
    }
    
    /**
     * Returns true only when the root is FILE_SIGN and its Version attribute equals FILE_VERSION;
     * otherwise it returns false and leaves the font unchanged. Known child elements set the size
     * and spacing fields, and each element inside a Chars block sets one character's width from
     * its Nr and Width attributes. Any exception, such as a non-numeric value or a missing
     * attribute, becomes AquaM300XMLParseException; fields read before the failure stay changed.
     */
    public boolean loadFontFromXml(String fileName)throws AquaM300XMLParseException{
        boolean isLoaded = false;
        try{
            Document doc = AquaFont.getXmlDocument(fileName);
            doc.getDocumentElement().normalize();
            Node root = doc.getChildNodes().item(0);
            if (root != null && root.getNodeName().equals(FILE_SIGN)) {
                NamedNodeMap attr = root.getAttributes();
                String vers = attr.getNamedItem("Version").getNodeValue();
                if (vers.equals(FILE_VERSION)) {
                    NodeList childNodeLev1 = root.getChildNodes();
                    for (int i=0; i < childNodeLev1.getLength(); i++) {
                        Node item = childNodeLev1.item(i);
                        // Whitespace text between elements is skipped, and element names not
                        // matched below are ignored.
                        if(item.getNodeType() == Node.ELEMENT_NODE){
                            String itemName = item.getNodeName();

                            if (itemName.equals(XML_NODE_WIDTH)) {
                                this.width = Integer.parseInt(getNodeValue(item));
                            } else if (itemName.equals(XML_NODE_HEIGTH)) {
                                this.heigth = Integer.parseInt(getNodeValue(item));
                            } else if (itemName.equals(XML_NODE_CHAR_SPACING)) {
                                this.charSpacing = Integer.parseInt(getNodeValue(item));
                            } else if (itemName.equals(XML_NODE_LINE_SPASING)) {
                                this.lineSpacing = Integer.parseInt(getNodeValue(item));
                            } else if (itemName.equals(XML_NODE_CHARS)) {
                                NamedNodeMap attrChar = item.getAttributes();
                                int from = Integer.parseInt(attrChar.getNamedItem(XML_ATTRIBUTE_FROM).getNodeValue());
                                int to = Integer.parseInt(attrChar.getNamedItem(XML_ATTRIBUTE_TO).getNodeValue());
                                NodeList charsNode = item.getChildNodes();
                                for(int j=0; j < charsNode.getLength(); j++){
                                    Node charItem = charsNode.item(j);
                                    if (charItem.getNodeType() == Node.ELEMENT_NODE) {
                                        NamedNodeMap attrCharItem = charItem.getAttributes();
                                        // Nr is the character code used as the table index; it is
                                        // cast to char, so a code of 256 or more reaches
                                        // setCharWidth and fails there.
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
            }
        }catch(Exception ex){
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
