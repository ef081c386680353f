package Model.Text.Savers;

import Model.Text.AquaHelp;
import Model.Text.HelpItem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Запись и разбор данных из AquaHelp.
 * 
 */
public class AquaHelpSaver {
    private static final String FILE_SIGN = "FAST_AQUA-M_HELP";
    private static final String PROGRAMM_VERSION = "AQUA-M300";
    private static final String FILE_VERSION = "1.0";
    private static final String ATTRIBUTE_PROGRAMM_VERSION = "Program";
    private static final String ATTRIBUTE_FILE_VERSION = "File-Version";
    private static final String ATTRIBUTE_SIZE = "Size";
    private static final String XML_VERSION_ELEMENT = "Version";
    private static final String XML_CODEPAGE_ELEMENT = "Codepage";
    private static final String XML_PREPAIRED_ELEMENT = "Prepaired";
    private static final String XML_COMMON_ELEMENT = "Common";
    private static final String XML_ITEMS_ELEMENT = "Items";
    private static final String XML_VALUE_ELEMENT = "Value";
    private static final String XML_TITLE_ITEM_VALUE_ELEMENT = "Title";
    private static final String XML_TEXT_ITEM_VALUE_ELEMENT = "Text";
    private static final String XML_TYPE_START_ELEMENT = "Type";
    
    private AquaHelpSaver() {
    }

    
    static private XMLStreamWriter initXml(OutputStream outputStream)
                                      throws XMLStreamException {
        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        XMLStreamWriter writer = factory.createXMLStreamWriter(outputStream, "UTF8");
        writer.writeStartDocument("utf-8", "1.0");
        writer.writeCharacters("\n");
        writer.writeStartElement(FILE_SIGN);
        writer.writeAttribute(ATTRIBUTE_PROGRAMM_VERSION, PROGRAMM_VERSION);
        writer.writeAttribute(ATTRIBUTE_FILE_VERSION, FILE_VERSION);
        writer.writeCharacters("\n");
        
        return writer;
    }
    
    /**
     * Записывает данные item в прседоставленный поток.
     * @param outputStream Поток записи.
     * @param item Данные для записи.
     * @throws IOException При любых ошибках работы с потоком или при записи.
     */
    public static void writeToStream(OutputStream outputStream, AquaHelp item)
                                    throws IOException {
        if (outputStream != null && item != null) {
            try {
                XMLStreamWriter writer = initXml(outputStream);
                try {
                    writeCommonData(writer, item);
                    writeTexts(writer, item);
                } finally {
                    writer.writeEndDocument();
                    writer.flush();
                    writer.close();
                }

            } catch (XMLStreamException ex) {
                throw new IOException("XMLStreamException", ex);
            }
        }
    }

    /**
     * Записывает описательные данные item через заданный writer .
     * @param writer Стандартный XML писатель.
     * @param item Объект с данными.
     * @throws XMLStreamException При ошибках записи.
     */
    static private void writeCommonData(XMLStreamWriter writer, AquaHelp item)
                                       throws XMLStreamException {
        if (writer != null && item != null) {
            writer.writeCharacters("\t");
            writer.writeStartElement(XML_COMMON_ELEMENT);
                writer.writeCharacters("\n\t\t");
                writer.writeStartElement(XML_VERSION_ELEMENT);
                writer.writeCharacters(item.getVersion().asString());
                writer.writeEndElement();
                writer.writeCharacters("\n\t\t");
                writer.writeStartElement(XML_TYPE_START_ELEMENT);
                writer.writeCharacters(Integer.toString(item.getVersion().getType()));
                writer.writeEndElement();
                writer.writeCharacters("\n\t\t");
                writer.writeStartElement(XML_CODEPAGE_ELEMENT);
                writer.writeCharacters(item.getCodepage().toString());
                writer.writeEndElement();
                writer.writeCharacters("\n\t\t");
                writer.writeStartElement(XML_PREPAIRED_ELEMENT);
                writer.writeCharacters(Boolean.toString(item.isPrepaired()));
                writer.writeEndElement();
                writer.writeCharacters("\n\t");
            writer.writeEndElement();
            writer.writeCharacters("\n");
        }
    }
    
    /**
     * Записывает тексты справки.
     * @param writer Стандартный XML писатель.
     * @param item Объект с данными.
     * @throws XMLStreamException При ошибках записи.
     */
    static private void writeTexts(XMLStreamWriter writer, AquaHelp item)
                                  throws XMLStreamException {
        if (writer != null && item != null) {
            writer.writeCharacters("\t");
            writer.writeStartElement(XML_ITEMS_ELEMENT);
            writer.writeAttribute(ATTRIBUTE_SIZE, Integer.toString(item.size()));
            writer.writeCharacters("\n");
            
            for (int i = 0; i < item.size(); i++) {
                writeItem(writer, item.get(i));
            }
            
            writer.writeCharacters("\t");
            writer.writeEndElement();
            writer.writeCharacters("\n");
        }
    }
    
    /**
     * Записывает один экземпляр данных.
     * @param writer Стандартный XML писатель.
     * @param helpItem Один пункт справки для записи.
     * @throws XMLStreamException При ошибках записи.
     */
    static private void writeItem(XMLStreamWriter writer, HelpItem helpItem)
                                 throws XMLStreamException {
        if (writer != null && helpItem != null) {
            writer.writeCharacters("\t\t");
            writer.writeStartElement(XML_VALUE_ELEMENT);
            writer.writeCharacters("\n");
            
            writeTitleString(writer, helpItem.getTitle());
            writeTextString(writer, helpItem.getText());
            
            writer.writeCharacters("\t\t");
            writer.writeEndElement();
            writer.writeCharacters("\n");
        }
    }
    
    /**
     * Записывает заголовок строки.
     * @param writer Стандартный XML писатель.
     * @param string Строка для записи.
     * @throws XMLStreamException При ошибках записи.
     */
    static private void writeTitleString(XMLStreamWriter writer, String string)
                                        throws XMLStreamException {
        writer.writeCharacters("\t\t\t");
        writer.writeStartElement(XML_TITLE_ITEM_VALUE_ELEMENT);
        writer.writeCharacters(string);
        writer.writeEndElement();
        writer.writeCharacters("\n");
    }
    
    /**
     * Записывает одну строку.
     * @param writer Стандартный XML писатель.
     * @param string Строка для записи.
     * @throws XMLStreamException При ошибках записи.
     */
    static private void writeTextString(XMLStreamWriter writer, String string)
                                       throws XMLStreamException {
        writer.writeCharacters("\t\t\t");
        writer.writeStartElement(XML_TEXT_ITEM_VALUE_ELEMENT);
        writer.writeCharacters(string);
        writer.writeEndElement();
        writer.writeCharacters("\n");
    }
    
    /**
     * Сохраняет переданный объект в XML файл.
     * 
     * @param filePath Путь к записываемому файла или только имя.
     * @param item Сохраняемый объект.
     * @throws IOException В случае не найденой файла, ошибок записи и прочих
     * ошибках работы с файлом.
     */
    public static void writeToFile(String filePath, AquaHelp item)
                                 throws IOException {
        if (filePath != null && !filePath.isEmpty() && item != null) {
            try (OutputStream outputStream = new FileOutputStream(filePath)) {
                writeToStream(outputStream, item);
            }
        }
    }

    /**
     * Загружает AquaHelp из прочитаного по указанному пути файла.
     * 
     * @param filePath Путь к файлу или простое имя.
     * @return Созданный AquaHelp или null если файл не определён коректно как
     * описатель текстов.
     * 
     * @throws IOException При работе с файлом и парсингом файла.
     */
    public static AquaHelp loadFromFile(String filePath)
                                       throws IOException {
        AquaHelp result = null;
        
        if (filePath != null && !filePath.isEmpty()) {
            try (InputStream inputStream = new FileInputStream(filePath)) {
                result = loadFromStream(inputStream);
            }
        }                        
        
        return result;
    }
    
    /**
     * Загружает AquaHelp из прочитанного через переданный поток.
     * 
     * @param inputStream Поток для чтения данных.
     * @return AquaHelp или null если данные из входящего потока некорректны.
     * 
     * @throws IOException При работе с файлом и парсингом файла.
     */
    public static AquaHelp loadFromStream(InputStream inputStream)
                                         throws IOException {
        AquaHelp result = null;
        
        if (inputStream != null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            
            try {
                // Запрет DOCTYPE защищает от подстановки внешних сущностей.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(inputStream);
                
                if (isRightDataFile(doc)) {
                    result = new AquaHelp();
                    
                    Element root = doc.getDocumentElement();
                    
                    Element common = (Element)root.getElementsByTagName(XML_COMMON_ELEMENT).item(0);
                    parseCommonData(common, result);

                    NodeList texts = root.getElementsByTagName(XML_VALUE_ELEMENT);
                    parseItems(texts, result);
                }
                
            } catch (ParserConfigurationException ex) {
                throw new IOException("ParserConfigurationException", ex);
                
            } catch (SAXException ex) {
                throw new IOException("SAXException", ex);
            }
        }
                                              
        return result;
    }

    /**
     * Возвращает значение данных первого элемента с указанным именем в указанном узле.
     * 
     * @param element Элемент.
     * @param tagName Имя элемента.
     * @return Значение узла или null если такого узла нет или его значение не задано.
     */
    static private String getNodeValue(Element element, String tagName) {
        String result = null;
        
        if (element != null && tagName != null) {
            Node node = element.getElementsByTagName(tagName).item(0);
            if (node != null && node.getFirstChild() != null) {
                result = node.getFirstChild().getNodeValue();
            }
        }
        
        return result;
    }

    /**
     * Анализирует файл на соответствие заголовка программной версии и версии
     * даннх с даннми данной реализации класса.
     * 
     * @param doc DOM документ загруженый из файла.
     * @return true в случае соответствия файла формату.
     */
    static private boolean isRightDataFile(Document doc) {
        boolean result = false;
        
        Element root = doc.getDocumentElement();
        String sign = root.getTagName();
        String prog = root.getAttribute(ATTRIBUTE_PROGRAMM_VERSION);
        String vers = root.getAttribute(ATTRIBUTE_FILE_VERSION);
        
        if (sign != null && prog != null && vers != null) {
            result = sign.equalsIgnoreCase(FILE_SIGN) 
                                              &&
                     prog.equalsIgnoreCase(PROGRAMM_VERSION)
                                              &&
                     vers.equalsIgnoreCase(FILE_VERSION);
        }
        
        return result;
    }
    
    /**
     * Разбирает общия данные из заданного элемента, кроме списка текстов.
     * 
     * @param commonElement Элемент с данными.
     * @param item Объект, в который помещаются распаршеные данные.
     */
    static private void parseCommonData(Element commonElement, AquaHelp item) {
        if (commonElement != null && item != null) {
            String version = getNodeValue(commonElement, XML_VERSION_ELEMENT);
            item.getVersion().set(version);
            
            String typeString = getNodeValue(commonElement, XML_TYPE_START_ELEMENT);
            int type = Integer.parseInt(typeString);
            item.getVersion().setType(type);
            
            String codepageName = getNodeValue(commonElement, XML_CODEPAGE_ELEMENT);
            item.getCodepage().set(codepageName);
            
            String prepairedString = getNodeValue(commonElement, XML_PREPAIRED_ELEMENT);
            boolean prepairedValue = Boolean.parseBoolean(prepairedString);
            item.setPrepaired(prepairedValue);
        }
    }

    /**
     * Парсит список текстов справки.
     * 
     * @param nodeList Список текстов из узлов XML дерева.
     * @param item AquaHelp, в который помещаются данные.
     */
    static private void parseItems(NodeList nodeList, AquaHelp item) {
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element oneItem = (Element)nodeList.item(i);

                String title = getNodeValue(oneItem, XML_TITLE_ITEM_VALUE_ELEMENT);
                String text = getNodeValue(oneItem, XML_TEXT_ITEM_VALUE_ELEMENT);
                
                if (title == null) {
                    title = "";
                }
                if (text == null) {
                    text = "";
                }
                
                item.add(new HelpItem(title, text));
            }
        }
    }
    
}
