package Model;

import Model.Exceptions.NoAquaM300FileException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Beschreibung
 * Diese Klasse beidient sich der XML-Stream-Writer zu instanzieren.
 */
public class XmlDataSaver {
	// interne Hilfskonstanten
	private static final String PROGRAMM_VERSION = "AQUA-M300";
	private static final String FILE_VERSION = "1.0";
	private static final String FILE_SIGN = "AquaM300-Data-File";
	
	// H2 Stringkonstanten
	private static final String H2_MEASURES_START_ELEMENT = "H2_Group";
	private static final String H2_START_ELEMENT = "H2-Measure";

	// Konstanten für die GEO-Messungen
	private static final String GEO_MEASURES_START_ELEMENT = "GEO_Group";
	private static final String GEO_START_ELEMENT = "GEO-Measure";

	// Konstanten für die DM-Messungen
	private static final String DM_MEASURES_START_ELEMENT = "DM_Group";
	private static final String DM_START_ELEMENT = "DM-Measure";

	// Kundendaten Stringanten
	private static final String CUSTOMER_START_ELEMENT = "Customer-Information";
	private static final String CUSTOMER_COMPANY_NAME = "Company";
	private static final String CUSTOMER_ADRESS_STREET = "Street";
	private static final String CUSTOMER_ADRESS_ZIP = "ZIP";
	private static final String CUSTOMER_ADRESS_CITY = "City";

	// Allgemeine Daten zur Messung (alle Messungen) Stringkonstanten
	private static final String MEASURE_COMMON_INFO = "Common_Information";
	private static final String MEASURE_NR = "Number";
	private static final String MEASURE_DATE = "Date";
	private static final String MEASURE_STRING_NR = "Nr";
	private static final String MEASURE_STRING_DATE = "Name";

	// Allgemeine Daten für alle Messungen mit FFTSpektrum Stringkonstanten
	private static final String MEASURE_FFT_COMMON_INFO = "FFT_Information";
	private static final String MEASURE_FFT_MAX_FFT = "MaxCount";
	private static final String MEASURE_FFT_SPEK_MAX_FREQ = "Spek_Max_Freq";
	private static final String MEASURE_FFT_HP_FILTER = "HP";
	private static final String MEASURE_FFT_TP_FILTER = "TP";
	private static final String MEASURE_FFT_SPEKTRUM = "FFT";

	// H2-spezifische Stringkonstanten
	private static final String H2_PEGEL = "Level";

	// GEO-spezifische Daten
	private static final String GEO_MIN_PEGEL = "MinLevel";
	private static final String GEO_LECK_FREQ = "LeakFreq";
	private static final String GEO_SMART_FREQ = "SmartFreq";
	private static final String GEO_SMART_PEGEL = "SmartLevel";
	private static final String GEO_PWG_PEGEL = "PWGLevel";

	// DM-spezifische Daten
	private static final String DM_PEGEL_WERTE = "Levels";
	private static final String DM_PEGEL_FARBE = "Colors";
	private static final String DM_NUMMER_MESSDAUER = "Messdauer";

	// Allgemeine Konstanten
	public static final String ARRAY_VALUE_ELEMENT = "Value";
	public static final String ATTRIBUTE_PROGRAMM_VERSION = "Program";
	public static final String ATTRIBUTE_FILE_VERSION = "File-Version";
	public static final String ATTRIBUTE_SIZE = "Size";

	// SimpleDateFormat als Konstante
	private static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
	
	// Formater um alle Datenfelder vom "Date" zu einem String im Format
	// yyyy-MM-dd zu formatieren
	private SimpleDateFormat dateformat;
	

	// private Konstruktor
	private XmlDataSaver() {
		// This single SimpleDateFormat is shared by every user of the singleton. SimpleDateFormat
		// keeps mutable state, so reads and writes must not run concurrently.
		dateformat = new SimpleDateFormat(SIMPLE_DATE_FORMAT);
	}


	private static XmlDataSaver instance;
	
	
	/**
	 * Created lazily. The method is synchronized so that concurrent first calls cannot create two
	 * instances.
	 */
	public static synchronized XmlDataSaver getInstance() {
		if (instance == null)
			instance = new XmlDataSaver();
		
		return instance;
		
	}
	

	// Formatiert das DateObjekt in einen String im Format yyyy-MM-dd
	private String formatDatum(Date date) {
		return dateformat.format(date);
	}

	// Schreibt den übergebenen Messinhalt in eine XML-Datendatei
	public void writeMeasuresToFile(String filePath, AquaM300Messung messung)
			throws FileNotFoundException, XMLStreamException {
		// An empty path or a null messung writes nothing and raises nothing. A null path throws
		// NullPointerException.
		if (!filePath.isEmpty()) {
			if (messung != null) {
				writeDataToXML(filePath, messung);
			}
		}
	}

	// init auf Basis von File-OutputStream
	// ACHTUNG: jedes Mal wird die gesamte Zieldatei überschrieben
	private XMLStreamWriter initXmlOutputfile(String filePath)
			throws FileNotFoundException, XMLStreamException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		// FileOutputStream truncates an existing file before anything is written.
		XMLStreamWriter writer = factory
				.createXMLStreamWriter(new FileOutputStream(filePath), "UTF8");
		// The declared encoding matches the UTF8 encoding of the writer above.
		writer.writeStartDocument("utf-8", "1.0");
		writer.writeCharacters("\n");
		// The root element stays open here and is closed by writeEndDocument in writeDataToXML.
		writer.writeStartElement(FILE_SIGN);
		writer.writeAttribute(ATTRIBUTE_PROGRAMM_VERSION, PROGRAMM_VERSION);
		writer.writeAttribute(ATTRIBUTE_FILE_VERSION, FILE_VERSION);
		writer.writeCharacters("\n");

		return writer;
	}

	// Schreibt die Kundendaten in den Output-Stream
	private XMLStreamWriter writeKundenDaten(XMLStreamWriter writer, KundenAdresse kundenDaten)
			throws XMLStreamException {

		writer.writeCharacters("\t");
		writer.writeStartElement(CUSTOMER_START_ELEMENT);
		writer.writeCharacters("\n\t\t");
		writer.writeStartElement(CUSTOMER_COMPANY_NAME);
		writer.writeCharacters(kundenDaten.getKundenFirma());
		writer.writeEndElement();
		writer.writeCharacters("\n\t\t");
		writer.writeStartElement(CUSTOMER_ADRESS_STREET);
		writer.writeCharacters(kundenDaten.getKundenStrasse());
		writer.writeEndElement();
		writer.writeCharacters("\n\t\t");
		writer.writeStartElement(CUSTOMER_ADRESS_ZIP);
		writer.writeCharacters(kundenDaten.getKundenPlz());
		writer.writeEndElement();
		writer.writeCharacters("\n\t\t");
		writer.writeStartElement(CUSTOMER_ADRESS_CITY);
		writer.writeCharacters(kundenDaten.getKundenOrt());
		writer.writeEndElement();
		writer.writeCharacters("\n\t");
		writer.writeEndElement();
		writer.writeCharacters("\n");

		return writer;
	}

	// Schreibt den Messinhalt für die allgemeine Daten einer Messung
	private XMLStreamWriter writeAbsMessungData(XMLStreamWriter writer,
			AbsMessung messung, String tabulator) throws XMLStreamException {

		// tabulator is the parent's indentation. This element gets one more tab and its children
		// two. Example: tabulator "\t\t" puts Common_Information at three tabs and Number at four.
		String firstTab = tabulator + "\t";
		String tab = firstTab + "\t";

		String crTab = "\n" + tab;

		writer.writeCharacters(firstTab);
		writer.writeStartElement(MEASURE_COMMON_INFO);
		// The finally block closes Common_Information even when a getter throws, so the nesting
		// stays balanced for the end-of-document handling in writeDataToXML.
		try {
			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_NR);
			writer.writeCharacters(Integer.toString(messung.getNr()));
			writer.writeEndElement();
			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_DATE);
			// Written as yyyy-MM-dd so parseAbsMessungData can read it back with the same pattern.
			// The time of day is dropped.
			writer.writeCharacters(formatDatum(messung.getMessDatum()));
			writer.writeEndElement();
			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_STRING_NR);
			writer.writeCharacters(messung.getStringNr());
			writer.writeEndElement();
			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_STRING_DATE);
			writer.writeCharacters(messung.getStringDate());
			writer.writeEndElement();
		} finally {
			writer.writeCharacters("\n");
			writer.writeCharacters(firstTab);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}

		return writer;
	}

	// Schreibt einen byte-Array in den Output-Stream
	private XMLStreamWriter writeArray(XMLStreamWriter writer, byte[] arr,
			String elementArrayName, String tabulator)
			throws XMLStreamException {
		// A null array writes no element at all, and the reader then leaves that field unset.
		if (arr != null) {

			String tab_1 = tabulator + "\t";
			String tab_2 = tab_1 + "\t";

			writer.writeCharacters(tab_1);
			writer.writeStartElement(elementArrayName);
			// Size is required on read. parseByteArray and parseIntArray reject the element
			// without it or with a different number of Value children.
			writer.writeAttribute(ATTRIBUTE_SIZE, Integer.toString(arr.length));
			writer.writeCharacters("\n");
			try {
				for (int i = 0; i < arr.length; i++) {
					writer.writeCharacters(tab_2);
					writer.writeStartElement(ARRAY_VALUE_ELEMENT);
					writer.writeCharacters(Byte.toString(arr[i]));
					writer.writeEndElement();
					writer.writeCharacters("\n");
				}
			} finally {
				writer.writeCharacters(tab_1);
				writer.writeEndElement();
				writer.writeCharacters("\n");
			}
		}

		return writer;
	}

	// Schreibt einen int-Array in den Output-Stream
	private XMLStreamWriter writeArray(XMLStreamWriter writer, int[] arr,
			String elementArrayName, String tabulator)
			throws XMLStreamException {
		// Same layout and Size rules as the byte overload. Both overloads are chosen by the array
		// type of the getter.
		if (arr != null) {

			String tab_1 = tabulator + "\t";
			String tab_2 = tab_1 + "\t";

			writer.writeCharacters(tab_1);
			writer.writeStartElement(elementArrayName);
			writer.writeAttribute(ATTRIBUTE_SIZE, Integer.toString(arr.length));
			writer.writeCharacters("\n");
			try {
				for (int i = 0; i < arr.length; i++) {
					writer.writeCharacters(tab_2);
					writer.writeStartElement(ARRAY_VALUE_ELEMENT);
					writer.writeCharacters(Integer.toString(arr[i]));
					writer.writeEndElement();
					writer.writeCharacters("\n");
				}
			} finally {
				writer.writeCharacters(tab_1);
				writer.writeEndElement();
				writer.writeCharacters("\n");
			}
		}

		return writer;
	}

	// Schreibt das abstrakte FFTSpektrum in den Output-Stream
	private XMLStreamWriter writeAbsFftMessungData(XMLStreamWriter writer,
			AbsFftMessung messung, String tabulator)
			throws XMLStreamException {

		String firstTab = tabulator + "\t";
		String tab = firstTab + "\t";
		String crTab = "\n" + tab;

		writer.writeCharacters(firstTab);
		writer.writeStartElement(MEASURE_FFT_COMMON_INFO);

		try {
			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_FFT_MAX_FFT);
			// MaxCount comes from the static AbsFftMessung.getMaxFFT(), not from the measurement.
			// The reader rejects files whose value differs from the running program's.
			writer.writeCharacters(Integer.toString(AbsFftMessung
					.getMaxFFT()));
			writer.writeEndElement();

			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_FFT_SPEK_MAX_FREQ);
			writer.writeCharacters(Integer.toString(messung
					.getSpek_Max_Frequenz()));
			writer.writeEndElement();

			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_FFT_HP_FILTER);
			writer.writeCharacters(Integer.toString(messung.getHochpassFilter()));
			writer.writeEndElement();
			
			writer.writeCharacters(crTab);
			writer.writeStartElement(MEASURE_FFT_TP_FILTER);
			writer.writeCharacters(Integer.toString(messung.getTiefpassFilter()));
			writer.writeEndElement();
			
			// The FFT array is given tab rather than firstTab, so it nests one level deeper,
			// inside FFT_Information.
			writer.writeCharacters("\n");

			// FFT-Daten anfügen
			writeArray(writer, messung.getFftSpektrum(), MEASURE_FFT_SPEKTRUM, tab);
		} finally {
			writer.writeCharacters(firstTab);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}

		return writer;
	}

	// Schreibt eine H2 Messung in den Output-Stream
	private XMLStreamWriter writeOneH2Messung(XMLStreamWriter writer,
			H2Messung h2Messung) throws XMLStreamException {

		// Measurements sit at two tabs inside their group, which sits at one tab inside the root.
		String tab = "\t\t";

		writer.writeCharacters(tab);

		writer.writeStartElement(H2_START_ELEMENT);
		writer.writeCharacters("\n");
		try {
			writeAbsMessungData(writer, h2Messung, tab);

			// H2 spezifische Daten anfügen
			writeArray(writer, h2Messung.getMessWerte(), H2_PEGEL, tab);

		} finally {
			// h2 Start-Element beenden
			writer.writeCharacters(tab);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}

		return writer;
	}

	private XMLStreamWriter writeH2Messungen(XMLStreamWriter writer, AquaM300Messung messung)
			throws XMLStreamException {

		// A null list writes no group element, and the reader then leaves the list unset.
		if (messung != null)
			if (messung.getH2_List() != null) {
				writer.writeCharacters("\t");
				writer.writeStartElement(H2_MEASURES_START_ELEMENT);
				// Size carries the list length. The reader discards the whole list when the number
				// of measurements found differs, and an empty list is read back as null.
				writer.writeAttribute(ATTRIBUTE_SIZE,
						Integer.toString(messung.getH2_List().size()));
				writer.writeCharacters("\n");
				try {

					for (H2Messung item : messung.getH2_List())
						writeOneH2Messung(writer, item);

				} finally {
					writer.writeCharacters("\t");
					writer.writeEndElement();
					writer.writeCharacters("\n");
				}
			}
		return writer;
	}

	private XMLStreamWriter writeOneGeoMessung(XMLStreamWriter writer,
			GeoMessung geoMessung) throws XMLStreamException {

		String tab = "\t\t";

		writer.writeCharacters(tab);

		writer.writeStartElement(GEO_START_ELEMENT);
		writer.writeCharacters("\n");
		try {
			writeAbsMessungData(writer, geoMessung, tab);
			writeAbsFftMessungData(writer, geoMessung, tab);

			writeArray(writer, geoMessung.getMinPegel(), GEO_MIN_PEGEL, tab);
			writeArray(writer, geoMessung.getLeckFreq(), GEO_LECK_FREQ, tab);
			writeArray(writer, geoMessung.getSmartFreq(), GEO_SMART_FREQ, tab);
			writeArray(writer, geoMessung.getSmartPeg(), GEO_SMART_PEGEL, tab);
			writeArray(writer, geoMessung.getPwgPegel(), GEO_PWG_PEGEL, tab);

		} finally {
			writer.writeCharacters(tab);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}

		return writer;
	}

	private XMLStreamWriter writeGeoMessungen(XMLStreamWriter writer, AquaM300Messung messung)
			throws XMLStreamException {

		if (messung != null)
			if (messung.getGeo_List() != null) {
				writer.writeCharacters("\t");
				writer.writeStartElement(GEO_MEASURES_START_ELEMENT);
				// Same Size rule as the H2 group.
				writer.writeAttribute(ATTRIBUTE_SIZE, Integer
						.toString(messung.getGeo_List().size()));
				writer.writeCharacters("\n");
				try {

					for (GeoMessung item : messung.getGeo_List())
						writeOneGeoMessung(writer, item);

				} finally {
					writer.writeCharacters("\t");
					writer.writeEndElement();
					writer.writeCharacters("\n");
				}
			}

		return writer;
	}

	private XMLStreamWriter writeOneDMMessung(XMLStreamWriter writer,
			DMMessung dmMessung) throws XMLStreamException {

		String tab = "\t\t";
		String crTab = "\n" + tab;

		writer.writeCharacters(tab);

		writer.writeStartElement(DM_START_ELEMENT);
		writer.writeCharacters("\n");
		try {
			writeAbsMessungData(writer, dmMessung, tab);
			writeAbsFftMessungData(writer, dmMessung, tab);

			writeArray(writer, dmMessung.getPegelWerte(), DM_PEGEL_WERTE, tab);
			writeArray(writer, dmMessung.getPegelFarbe(), DM_PEGEL_FARBE, tab);

			writer.writeCharacters(crTab);
			writer.writeStartElement(DM_NUMMER_MESSDAUER);
			// Written with Byte.toString, so the reader's new Byte accepts the same -128..127
			// range.
			writer.writeCharacters(Byte.toString(dmMessung
					.getNummerMessdauer()));
			writer.writeEndElement();
		} finally {
			writer.writeCharacters(tab);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}

		return writer;
	}

	private XMLStreamWriter writeDMMessungen(XMLStreamWriter writer, AquaM300Messung messung)
			throws XMLStreamException {

		if (messung != null)
			if (messung.getDM_List() != null) {
				writer.writeCharacters("\t");
				writer.writeStartElement(DM_MEASURES_START_ELEMENT);
				// Same Size rule as the H2 group.
				writer.writeAttribute(ATTRIBUTE_SIZE, Integer.toString(messung
						.getDM_List().size()));
				writer.writeCharacters("\n");
				try {

					for (DMMessung item : messung.getDM_List())
						writeOneDMMessung(writer, item);

				} finally {
					writer.writeCharacters("\t");
					writer.writeEndElement();
					writer.writeCharacters("\n");
				}
			}

		return writer;
	}

	// öffnet, mit geöffnetem Output-Stream, den Zieldateinamen
	// erstellt den Dokumentaufbau und alle Start- und Endtags
	// startet dann im Folgenden die Sub-Funktionen
	private void writeDataToXML(String filePath, AquaM300Messung messung)
			throws XMLStreamException, FileNotFoundException {

		// The finally block always ends the document and flushes what was written, even when a
		// section throws. writeEndDocument closes any elements still open, including the root
		// opened in initXmlOutputfile.
		XMLStreamWriter writer = initXmlOutputfile(filePath);
		// Customer data is written from messung itself, so the measurement object is passed where
		// a KundenAdresse is expected.
		try {

			// Kundendaten werden immer angefügt
			writeKundenDaten(writer, messung);
			// H2-Messungen anfügen, falls vorhanden
			writeH2Messungen(writer, messung);
			// GEO-Messungen anfügen, falls vorhanden
			writeGeoMessungen(writer, messung);
			// DM-Messungen anfügen, falls vorhanden
			writeDMMessungen(writer, messung);
		} finally {
			writer.writeEndDocument();
			writer.flush();
			writer.close();
		}
	}

	// Parser start auf das Element der KundenDaten und füllt das entsprechend
	// übergebene Objekt
	// Achtung: das als kundenData verwendete Objekt wird als Referenzübergabe
	// verändert
	private void parseKundenDaten(XMLEventReader parser,
			StartElement startElement, KundenAdresse kundenData)
			throws XMLStreamException {

		XMLEvent event = null;
		XMLEvent tmpEvent = null;
		Characters characters = null;

		// Only fields present in the file are set. Missing ones keep their current values on
		// kundenData.
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					StartElement element = event.asStartElement();
					if (element != null) {
						// Firmenname
						if (element.getName().toString().equals(
								CUSTOMER_COMPANY_NAME)) {
							// With coalescing switched on in readDataFromXML, the whole text,
							// decoded entities included, arrives as this one Characters event. An
							// empty field yields its end tag instead, which is consumed and
							// ignored.
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									kundenData.setKundenFirma(characters
											.getData());
								}
						}
						// Strasse
						if (element.getName().toString().equals(
								CUSTOMER_ADRESS_STREET)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									kundenData.setKundenStrasse(characters
											.getData());
								}
						}
						// PLZ
						if (element.getName().toString().equals(
								CUSTOMER_ADRESS_ZIP)) {

							event = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (event != null)
								if (event.isCharacters()) {
									characters = event.asCharacters();
									kundenData.setKundenPlz(characters
											.getData());
								}

						}
						// Ort
						if (element.getName().toString().equals(
								CUSTOMER_ADRESS_CITY)) {

							event = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (event != null)
								if (event.isCharacters()) {
									characters = event.asCharacters();
									kundenData
											.setKundenOrt(characters.getData());
								}
						}
					}
				} else if (event.isEndElement()) {
					// verlasse Schleife weil End-Tag es Startelementes erreicht
					// wurde
					EndElement end = event.asEndElement();
					if (end != null)
						if (end.getName().toString().equals(
								startElement.getName().toString()))
							break;
				}
		}
	}

	// Parser start auf alle Elemente der H2Messungen und liefert einen Vector
	// von H2-Messungen in ihrer ursprünglichen Reihenfolge
	private Vector<H2Messung> parseH2Messungen(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException {

		StartElement element = null;
		Vector<H2Messung> result = new Vector<H2Messung>();

		// -1 marks a group without a Size attribute, which later discards the list.
		int messCount = -1;
		
		Iterator<?> attributes = startElement.getAttributes();
		while (attributes.hasNext()) {
			Attribute attribute = (Attribute) attributes.next();
			if (attribute != null)
				if (attribute.getName().toString().equals(ATTRIBUTE_SIZE))
					messCount = Integer.parseInt(attribute.getValue()); // Soll-Anzahl der Messungen wird ermittelt
		}

		XMLEvent event = null;

		// Closing tags of single measurements are consumed by parseOneH2Messung, so only the
		// group's own closing tag ends this loop. Other child elements are skipped.
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					element = event.asStartElement();
					if (element != null)
						if (element.getName().toString().equals(H2_START_ELEMENT)) {
							// werte eine H2 Messung aus und lege sie im Vector ab
							H2Messung h2 = parseOneH2Messung(parser, element);
							result.add(h2);
						}
				} else if (event.isEndElement()) {
					EndElement end = event.asEndElement();
					// On the group's closing tag, a missing Size or a count that differs from the
					// measurements parsed discards every entry rather than returning a partial
					// list.
					if (end != null)
						if (end.getName().toString().equals(H2_MEASURES_START_ELEMENT)) {
						// Sicherheitshalber wird vor dem Schleifenende noch geprüft, ob tatsächlich die Ist-Anzahl der gelesenen Messungen der Angabe entspricht
							if (messCount == -1 || result.size() != messCount) 
								result.clear();
							
							break;
						}
				}
		}
		// This also turns a discarded list, and a group written with Size 0, into null.
		if (result.size() == 0)
			result = null; // damit wird auf jeden Fall, wenn kein Listeninhalt enthalten ist, null übergeben 
		
		return result;
	}

	// Parser start auf alle Elemente der Geo-Messungen und liefert einen Vector
	// von GEO-Messungen in ihrer ursprünglichen Reihenfolge
	private Vector<GeoMessung> parseGeoMessungen(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException, NoAquaM300FileException {

		StartElement element = null;
		Vector<GeoMessung> result = new Vector<GeoMessung>();

		// -1 marks a missing Size attribute; as in parseH2Messungen, a mismatch empties the list
		// and an empty list is returned as null.
		int messCount = -1;
		Iterator<?> attribute_iter = startElement.getAttributes();
		while (attribute_iter.hasNext()) {
			Attribute attribute = (Attribute) attribute_iter.next();
			if (attribute != null)
				if (attribute.getName().toString().equals(ATTRIBUTE_SIZE))
					messCount = Integer.parseInt(attribute.getValue()); // Soll-Anzahl der Messungen wird ermittelt
		}

		XMLEvent event = null;

		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					element = event.asStartElement();
					if (element != null)
						if (element.getName().toString().equals(GEO_START_ELEMENT)) {
							// werte eine GEO Messung aus und lege sie im Vector ab
							GeoMessung geo = parseOneGeoMessung(parser, element);
							result.add(geo);
						}
				} else if (event.isEndElement()) {
					EndElement end = event.asEndElement();
					if (end != null)
						if (end.getName().toString().equals(GEO_MEASURES_START_ELEMENT)) {
							// Sicherheitshalber wird vor dem Schleifenende noch geprüft, ob tatsächlich die Ist-Anzahl der gelesenen Messungen der Angabe entspricht
							if (messCount == -1 || result.size() != messCount)
								result.clear();
							break;
						}
				}
		}
		if (result.size() == 0)
			result = null; // damit wird auf jeden Fall, wenn kein Listeninhalt enthalten ist, null übergeben
		
		return result;
	}

	// Parser start auf alle Elemente der DM-Messungen und liefert einen Vector
	// von DM-Messungen in ihrer ursprünglichen Reihenfolge
	private Vector<DMMessung> parseDmMessungen(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException, NoAquaM300FileException {

		StartElement element = null;
		Vector<DMMessung> result = new Vector<DMMessung>();

		// Same Size handling as parseH2Messungen: missing Size or a count mismatch discards all DM
		// measurements, and an empty list becomes null.
		int messCount = -1;
		Iterator<?> attribute_iter = startElement.getAttributes();
		while (attribute_iter.hasNext()) {
			Attribute attribute = (Attribute) attribute_iter.next();
			if (attribute != null)
				if (attribute.getName().toString().equals(ATTRIBUTE_SIZE))
					messCount = Integer.parseInt(attribute.getValue()); // Soll-Anzahl der Messungen wird ermittelt
		}

		XMLEvent event = null;

		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					element = event.asStartElement();
					if (element != null)
						if (element.getName().toString().equals(DM_START_ELEMENT)) {
							// werte eine DM Messung aus und lege sie im Vector ab
							DMMessung dm = parseOneDMMessung(parser, element);
							result.add(dm);
						}
				} else if (event.isEndElement()) {
					EndElement end = event.asEndElement();
					if (end != null)
						if (end.getName().toString().equals(DM_MEASURES_START_ELEMENT)) {
							if (messCount == -1 || result.size() != messCount)
								result.clear();
							
							break;
						}
				}
		}
		if (result.size() == 0)
			result = null; // damit wird auf jeden Fall, wenn kein Listeninhalt enthalten ist, null übergeben
		
		return result;
	}

	// Parser start auf das Element des Int-Arrays und liefert diesen
	private int[] parseIntArray(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException {
		XMLEvent event = null;
		XMLEvent tmpEvent = null;
		Characters characters = null;

		int count = -1;
		int[] result = null;

		// prüfe Attributsliste auf Attribute des Startelementes
		Iterator<?> attribute_iter = startElement.getAttributes();
		while (attribute_iter.hasNext()) {
			Attribute attribute = (Attribute) attribute_iter.next();
			if (attribute != null)
				if (attribute.getName().toString().equals(ATTRIBUTE_SIZE))
					count = Integer.parseInt(attribute.getValue());
		}

		// falls kein Attribut gefunden, dann verweigere das parsen als Ganzes
		// und gebe eine Ausnahme zurück
		if (count >= 0) {
			int pos = 0;
			// Starts with at most 1024 slots, so a large Size attribute alone does not allocate a
			// large array. The array grows only as values actually arrive. Example: Size 3000
			// grows 1024, then 2048, then 3000.
			result = new int[Math.min(count, 1024)];
			while (parser.hasNext()) {
				event = parser.nextEvent();
				if (event != null)
					if (event.isStartElement()) {
						StartElement element = event.asStartElement();
						if (element != null)
							// Wert in Array ablegen
							if (element.getName().toString().equals(
									ARRAY_VALUE_ELEMENT)) {
								// The value is taken from the single event after the Value start
								// tag. An empty Value element yields its end tag here, which is
								// consumed, skipped and not counted in pos.
								tmpEvent = parser.nextEvent();
								// dazugehöriges Character-Element auswerten
								if (tmpEvent != null)
									if (tmpEvent.isCharacters()) {
										characters = tmpEvent.asCharacters();
										// More Value children than Size announced aborts the whole
										// read with a ParseException.
										if (pos >= count)
											throw new ParseException(
													"Wrong count of Values in array '"
															+ startElement.getName()
																	.toString() + "'",
													pos);
										// The doubling is computed in long and capped at count, so
										// the length never exceeds Size and 2 * length cannot
										// overflow int. Because the check above keeps pos below
										// count, the grown array always has room for this value.
										if (pos == result.length)
											result = Arrays.copyOf(result, (int) Math.min(
													(long) count, 2L * result.length));
										result[pos++] = Integer
												.parseInt(characters.getData());
									}
							}
					} else if (event.isEndElement()) {
						// verlasse Schleife weil End-Tag es Startelementes
						// erreicht wurde
						EndElement end = event.asEndElement();
						if (end != null)
							if (end.getName().toString().equals(
									startElement.getName().toString())) {
								// At the array's closing tag the number of values read must equal
								// Size. Fewer values, or none at all, raise a ParseException, so
								// an element with Size 0 is also rejected.
								if (pos == 0 || pos < count) {
									result = null;
									throw new ParseException(
											"Wrong count of Values in array '"
													+ startElement.getName()
															.toString() + "'",
											pos - 1);
								}
								break;
							}
					}
			}
			return result;
		} else
			throw new ParseException("Wrong file format", 0);
	}

	// Parser start auf das Element des Byte-Arrays und liefert diesen
	// throws ParseException
	private byte[] parseByteArray(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException {
		XMLEvent event = null;
		XMLEvent tmpEvent = null;
		Characters characters = null;

		int count = -1;
		byte[] result = null;

		// prüfe Attributsliste auf Attribute des Startelementes
		Iterator<?> attribute_iter = startElement.getAttributes();
		while (attribute_iter.hasNext()) {
			Attribute attribute = (Attribute) attribute_iter.next();
			if (attribute != null)
				if (attribute.getName().toString().equals(ATTRIBUTE_SIZE))
					count = Integer.parseInt(attribute.getValue());
		}

		// falls kein Attribut gefunden, dann verweigere das parsen als Ganzes
		// und gebe eine Ausnahme zurück
		if (count >= 0) {
			int pos = 0;
			// Same sizing, growth and count rules as parseIntArray.
			result = new byte[Math.min(count, 1024)];
			while (parser.hasNext()) {
				event = parser.nextEvent();
				if (event != null)
					if (event.isStartElement()) {
						StartElement element = event.asStartElement();
						if (element != null)
							// Wert in Array ablegen
							if (element.getName().toString().equals(
									ARRAY_VALUE_ELEMENT)) {
								tmpEvent = parser.nextEvent();
								// dazugehöriges Character-Element auswerten
								if (tmpEvent != null)
									if (tmpEvent.isCharacters()) {
										characters = tmpEvent.asCharacters();
										if (pos >= count)
											throw new ParseException(
													"Wrong count of Values in array '"
															+ startElement.getName()
																	.toString() + "'",
													pos);
										if (pos == result.length)
											result = Arrays.copyOf(result, (int) Math.min(
													(long) count, 2L * result.length));
										// Accepts only -128..127, the range Byte.toString produces
										// in writeArray. Other text throws NumberFormatException.
										result[pos++] = Byte
												.parseByte(characters.getData());
									}
							}
					} else if (event.isEndElement()) {
						// verlasse Schleife weil End-Tag es Startelementes
						// erreicht wurde
						EndElement end = event.asEndElement();
						if (end != null)
							if (end.getName().toString().equals(
									startElement.getName().toString())) {
								if (pos == 0 || pos < count) {
									result = null;
									throw new ParseException(
											"Wrong count of Values in array '"
													+ startElement.getName()
															.toString() + "'",
											pos - 1);
								}
								break;
							}
					}
			}
			return result;
		} else
			throw new ParseException("Wrong file format", 0);
	}

	// Lese alle Informationen einer H2 Messung aus dem XMLParser heraus und
	// liefere Sie innerhalb eines H2Objektes zurück
	private H2Messung parseOneH2Messung(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException {

		XMLEvent event = null;
		H2Messung result = new H2Messung();
		int[] arr = null;

		// Solage weiter parsen, bis der entsprechende End-Tag erreicht wurde
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					StartElement element = event.asStartElement();
					if (element != null) {
						// H2-Array einfügen
						if (element.getName().toString().equals(H2_PEGEL))
							arr = parseIntArray(parser, element);

						// allgemeine Messdaten einfügen
						if (element.getName().toString().equals(
								MEASURE_COMMON_INFO))
							parseAbsMessungData(parser, result);
					}
				} else if (event.isEndElement()) {
					// verlasse Schleife weil End-Tag es Startelementes erreicht
					// wurde
					EndElement end = event.asEndElement();
					if (end != null)
						if (end.getName().toString().equals(
								startElement.getName().toString()))
							break;
				}
		}
		// Without a Level array the setter is not called.
		if (arr != null)
			result.setMessWerte(arr);
		return result;
	}

	// Lese alle Informationen einer GEO Messung aus dem XMLParser heraus und
	// liefere Sie innerhalb eines GeoObjektes zurück
	private GeoMessung parseOneGeoMessung(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException, NoAquaM300FileException {

		XMLEvent event = null;
		GeoMessung result = new GeoMessung();

		// Objektspezifische Daten initialisieren
		byte[] ar_minPegel = null;
		byte[] ar_leckFreq = null;
		byte[] ar_SmartFreq = null;
		byte[] ar_SmartPeg = null;
		int[] ar_PWGPeg = null;

		// Solage weiter parsen, bis der entsprechende End-Tag erreicht wurde
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					StartElement element = event.asStartElement();
					if (element != null) {
						// allgemeine Messdaten einfügen
						if (element.getName().toString().equals(
								MEASURE_COMMON_INFO))
							parseAbsMessungData(parser, result);

						// FFT-Daten auslesen und in Messwert schreiben
						if (element.getName().toString().equals(
								MEASURE_FFT_COMMON_INFO))
							parseAbsFftMessungData(parser, result);

						// die Spezifischen Daten der GEO-Messung auslesen
						if (element.getName().toString().equals(GEO_MIN_PEGEL))
							ar_minPegel = parseByteArray(parser, element);

						if (element.getName().toString().equals(GEO_LECK_FREQ))
							ar_leckFreq = parseByteArray(parser, element);

						if (element.getName().toString().equals(GEO_SMART_FREQ))
							ar_SmartFreq = parseByteArray(parser, element);

						if (element.getName().toString().equals(
								GEO_SMART_PEGEL))
							ar_SmartPeg = parseByteArray(parser, element);

						if (element.getName().toString().equals(GEO_PWG_PEGEL))
							ar_PWGPeg = parseIntArray(parser, element);
					}
				} else if (event.isEndElement()) {
					// verlasse Schleife weil End-Tag es Startelementes erreicht
					// wurde
					EndElement end = event.asEndElement();
					if (end != null)
						if (end.getName().toString().equals(
								startElement.getName().toString()))
							break;
				}
		}
		// Setters run only for arrays found in the file, so absent arrays keep whatever a new
		// GeoMessung holds.
		if (ar_minPegel != null)
			result.setMinPegel(ar_minPegel);
		if (ar_leckFreq != null)
			result.setLeckFreq(ar_leckFreq);
		if (ar_SmartFreq != null)
			result.setSmartFreq(ar_SmartFreq);
		if (ar_SmartPeg != null)
			result.setSmartPeg(ar_SmartPeg);
		if (ar_PWGPeg != null)
			result.setPwgPegel(ar_PWGPeg);

		return result;
	}

	// Lese alle Informationen einer DM Messung aus dem XMLParser heraus und
	// liefere Sie innerhalb eines DmObjektes zurück
	private DMMessung parseOneDMMessung(XMLEventReader parser,
			StartElement startElement) throws XMLStreamException,
			ParseException, NoAquaM300FileException {

		XMLEvent event = null;
		XMLEvent tmpEvent = null;
		Characters characters = null;
		DMMessung result = new DMMessung();

		// Objektspezifische Daten initialisieren
		byte[] ar_pegel = null;
		byte[] ar_farben = null;

		// Solage weiter parsen, bis der entsprechende End-Tag erreicht wurde
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					StartElement element = event.asStartElement();
					if (element != null) {
						// allgemeine Messdaten einfügen
						if (element.getName().toString().equals(
								MEASURE_COMMON_INFO))
							parseAbsMessungData(parser, result);

						// FFT-Daten auslesen und in Messwert schreiben
						if (element.getName().toString().equals(
								MEASURE_FFT_COMMON_INFO))
							parseAbsFftMessungData(parser, result);

						// die Spezifischen Daten der DM-Messung auslesen
						if (element.getName().toString().equals(DM_PEGEL_WERTE))
							ar_pegel = parseByteArray(parser, element);

						if (element.getName().toString().equals(DM_PEGEL_FARBE))
							ar_farben = parseByteArray(parser, element);

						if (element.getName().toString().equals(
								DM_NUMMER_MESSDAUER)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									// Text outside -128..127 or non-numeric throws
									// NumberFormatException.
									result.setNummerMessdauer(new Byte(
											characters.getData()));
								}
						}
					}
				} else if (event.isEndElement()) {
					// verlasse Schleife weil End-Tag es Startelementes erreicht
					// wurde
					EndElement end = event.asEndElement();
					if (end != null)
						if (end.getName().toString().equals(
								startElement.getName().toString()))
							break;
				}
		}
		// Only arrays found in the file are set.
		if (ar_pegel != null)
			result.setPegelWerte(ar_pegel);
		if (ar_farben != null)
			result.setPegelFarbe(ar_farben);

		return result;
	}

	// Lese die erweiterten Daten über die FFT-Framegröße und das FFT-Spektrum
	// und übernimm diese in das abstrakte Messwertobjekt
	// wirft eine NoAquaM300FileException wenn die Versionen nicht überein
	// stimmen
	private AbsFftMessung parseAbsFftMessungData(XMLEventReader parser,
			AbsFftMessung messung) throws XMLStreamException, ParseException,
			NoAquaM300FileException {
		XMLEvent event = null;
		XMLEvent tmpEvent = null;
		Characters characters = null;
		// Stays -1 when the file has no MaxCount element, and -1 is then what gets compared at the
		// closing tag.
		int maxFft = -1;
		byte[] arr = null;

		// Solage weiter parsen, bis der entsprechende End-Tag erreicht wurde
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					StartElement element = event.asStartElement();
					if (element != null) {
						// maximale FFT-Count auslesen
						if (element.getName().toString().equals(
								MEASURE_FFT_MAX_FFT)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									maxFft = Integer.parseInt(characters
											.getData());
								}
						}
						// max FFT Frequenz auslesen
						if (element.getName().toString().equals(
								MEASURE_FFT_SPEK_MAX_FREQ)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									messung.setSpek_Max_Frequenz(Integer
											.parseInt(characters.getData()));
								}
						}
						// Hochpassfilter
						if (element.getName().toString().equals(MEASURE_FFT_HP_FILTER)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									messung.setHochpassFilter(Integer
											.parseInt(characters.getData()));
								}
						}
						// Tiefpassfilter
						if (element.getName().toString().equals(MEASURE_FFT_TP_FILTER)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									messung.setTiefpassFilter(Integer
											.parseInt(characters.getData()));
								}
						}
						// FFT-Array auslesen
						if (element.getName().toString()
								.equals(MEASURE_FFT_SPEKTRUM))
							arr = parseByteArray(parser, element);

					}
				} else if (event.isEndElement()) {
					// verlasse Schleife weil End-Tag es Startelementes erreicht
					// wurde
					EndElement end = event.asEndElement();
					// A MaxCount different from AbsFftMessung.getMaxFFT() aborts reading the whole
					// file, not only this measurement.
					if (end != null)
						if (end.getName().toString().equals(
								MEASURE_FFT_COMMON_INFO)) {
							// überprüfe, ob die ermittelte FFtMax mit der Max
							// FFT im AQUA-M300 übereinstimmt
							if (maxFft != AbsFftMessung.getMaxFFT())
								throw new NoAquaM300FileException();
							break;
						}
				}
		}
		// The spectrum is stored only after the MaxCount check has passed.
		if (arr != null)
			messung.setFftSpektrum(arr);
		return messung;
	}

	// Lese alle Informationen einer abstrakten Messung aus dem XMLParser heraus
	// und liefere Sie innerhalb eines AbsMessungObjektes zurück
	private AbsMessung parseAbsMessungData(XMLEventReader parser,
			AbsMessung messung) throws XMLStreamException, ParseException {

		XMLEvent event = null;
		XMLEvent tmpEvent = null;
		Characters characters = null;

		// Daten initialisieren
		int nr = 0;
		Date datum = null;
		String stringNr = "";
		String stringDate = "";

		// Solage weiter parsen, bis der entsprechende End-Tag erreicht wurde
		while (parser.hasNext()) {
			event = parser.nextEvent();
			if (event != null)
				if (event.isStartElement()) {
					StartElement element = event.asStartElement();
					if (element != null) {
						// fortlaufende Nr auslesen
						if (element.getName().toString().equals(MEASURE_NR)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									// Non-numeric text throws NumberFormatException and aborts the
									// read.
									nr = new Integer(characters.getData())
											.intValue();
									messung.setNr(nr);
								}
						}
						if (element.getName().toString().equals(MEASURE_DATE)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									// Reads the yyyy-MM-dd form written by formatDatum.
									// SimpleDateFormat is lenient by default, so an out-of-range
									// month or day rolls over instead of failing.
									datum = dateformat.parse(characters
											.getData());
									messung.setMessDatum(datum);
								}
						}
						if (element.getName().toString().equals(
								MEASURE_STRING_NR)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									stringNr = characters.getData();
									messung.setStringNr(stringNr);
								}
						}
						if (element.getName().toString().equals(
								MEASURE_STRING_DATE)) {
							tmpEvent = parser.nextEvent();
							// dazugehöriges Character-Element auswerten
							if (tmpEvent != null)
								if (tmpEvent.isCharacters()) {
									characters = tmpEvent.asCharacters();
									stringDate = characters.getData();
									messung.setStringDate(stringDate);
								}
						}
					}
				} else if (event.isEndElement()) {
					// verlasse Schleife weil End-Tag es Startelementes erreicht
					// wurde
					EndElement end = event.asEndElement();
					// Fields missing in the file are not set, so the measurement keeps whatever
					// values it already held.
					if (end != null)
						if (end.getName().toString().equals(
								MEASURE_COMMON_INFO))
							break;
				}
		}
		return messung;
	}

	// init auf Basis von File-InputStream
	// öffnet, mit geöffnetem Input-Stream, den angegebenen Quelldateinamen
	// erstellt den Dokumentaufbau und alle Start- und Endtags
	// startet dann im Folgenden die Sub-Funktionen, die die einzelenen
	// Messobjekte auslesen
	// rückgabe: das komplette Messobjekt mit Kundendaten und allen
	// vorhandenen Messungen
	public AquaM300Messung readMeasuresFromFile(String filePath)
			throws XMLStreamException, FileNotFoundException,
			ParseException, NoAquaM300FileException {
		// An empty path returns null without touching the file system.
		if (!filePath.isEmpty())
			return readDataFromXML(filePath);
		else
			return null;
	}

	// liest einen Inputstream aus der übergebenen Datendatei
	// erstellt den Dokumentaufbau und alle Start- und Endtags
	// startet dann im Folgenden die Sub-Funktionen, die die einzelenen
	// Messobjekte auslesen
	// rückgabe: das komplette Messobjekt mit Kundendaten und allen
	// vorhandenen Messungen
	private AquaM300Messung readDataFromXML(String filePath)
			throws FileNotFoundException, XMLStreamException,
			ParseException, NoAquaM300FileException {

		// External entities and DTDs are switched off, so the data file cannot pull in content
		// from outside itself.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// keine DTDs und externen Entitäten aus der Datendatei auflösen
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		// jeden Text als ein Character-Ereignis liefern (z. B. "Müller & Söhne")
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		XMLEventReader parser = factory.createXMLEventReader(
				new FileInputStream(filePath), "UTF8");

		XMLEvent event;
		// Also serves as the KundenAdresse filled by parseKundenDaten, so customer fields land on
		// this same object.
		AquaM300Messung result = new AquaM300Messung();

		if (isRightDataFile(parser)) {
			while (parser.hasNext()) {
				event = parser.nextEvent();

				switch (event.getEventType()) {
				case XMLStreamConstants.START_ELEMENT:
					StartElement element = event.asStartElement();
					// Group elements are recognised at any depth after the signature element. A
					// repeated group replaces the list set by an earlier one.
					if (element != null) {
						// Kundendaten abrufen
						if (element.getName().toString().equals(CUSTOMER_START_ELEMENT))
							parseKundenDaten(parser, element, result);
						
						// H2-Messungen abrufen
						if (element.getName().toString().equals(H2_MEASURES_START_ELEMENT))
							result.setH2_List(parseH2Messungen(parser, element));
								
						// GEO-Messungen abrufen
						if (element.getName().toString().equals(GEO_MEASURES_START_ELEMENT))
							result.setGeo_List(parseGeoMessungen(parser, element));
								
						// DM-Messungen abrufen
						if (element.getName().toString().equals(DM_MEASURES_START_ELEMENT))
							result.setDM_List(parseDmMessungen(parser, element));
					}
					break;
				// Reaching the end of the document closes the parser here, and it is closed once
				// more below.
				case XMLStreamConstants.END_DOCUMENT:
					parser.close();
					break;
				}
			}
		} else {
			parser.close();
			throw new NoAquaM300FileException("The selected file was no AQUA-M300 data file!");
		}

		parser.close();
		return result;
	}

	// liest aus dem übergebenen XML-Parser alle Attribute des Startelementes und
	// untersucht,
	// ob es sich um eine AQUA-M300 Datendatei handelt
	private boolean isRightDataFile(XMLEventReader parser)
			throws XMLStreamException {

		XMLEvent event = null;

		// Consumes events up to and including the first element named FILE_SIGN whose attributes
		// carry exactly these program and file versions, in any order. A FILE_SIGN element with
		// other values is passed over and the search continues. The caller's main loop therefore
		// starts right after this start tag. Returns false only after reading to the end of the
		// input.
		while (parser.hasNext()) {
			event = parser.nextEvent();

			if (event.isStartElement()) {
				StartElement element = event.asStartElement();
				// Names are compared via QName.toString(), which prefixes "{uri}" for elements in
				// a namespace, so only elements without a namespace match here and in all other
				// parse methods.
				if (element.getName().toString().equals(FILE_SIGN)) {
					Attribute attFileVersion = null;
					Attribute attProgVersion = null;
					Iterator<?> attribute_iter = element.getAttributes();
					while (attribute_iter.hasNext()) {
						Attribute attribute = (Attribute) attribute_iter.next();
						if (attribute.getName().toString().equals(ATTRIBUTE_FILE_VERSION)
								&& attribute.getValue().equals(FILE_VERSION))
							attFileVersion = attribute;
						else if (attribute.getName().toString().equals(ATTRIBUTE_PROGRAMM_VERSION)
								&& attribute.getValue().equals(PROGRAMM_VERSION))
							attProgVersion = attribute;

						if (attFileVersion != null && attProgVersion != null)
							break;
					}

					if (attFileVersion != null && attProgVersion != null)
						return true;
				}
			}
		}

		return false;
	}
}
