package Model.Device;

import Model.DMMessung;
import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.GeoMessung;
import Model.H2Messung;
import Model.MessListItem;
import Model.Text.AquaHelp;
import Model.Text.AquaText;
import Model.Utilitie.AquaUtilities;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoEventConnection;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

abstract class AbstactDeviceConnector {

  protected AquaDeviceVersion version = null;
  protected SerialIoEventConnection connection;

  /**
   * Grösse des Flash-Pages für Schreiben bzw. Lesen des Flash.
   */
  protected static final int __PAGE_SIZE = 528;

  /**
   * Adresse von Bad. Partion.
   */
  protected static final int ADDR_BP = 16;

  /**
   * Adresse von Sprachenblock.
   */
  protected static final int ADDR_SPRACHEN = 4023888;

  /**
   * Adresse von PWG-Hilfen.
   */
  protected static final int ADDR_HILFE = 4177536;

  /**
   * Maximale Grösse von Flash-Speicher.
   */
  protected static final int FLASH_SIZE = 4325376;

  /**
   * Pufferanfang.
   */
  protected static final byte PC_START1 = (byte) 0xb2;

  /**
   * Startadresse bezüglichder Datenpacket.
   */
  protected static final byte PC_START2 = (byte) 0xbc;

  /**
   * Ende von Datenpaket.
   */
  protected static final byte PC_ENDE = (byte) 0xbe;

  /**
   * Anfang von Semd-Daten.
   */
  protected static final byte DATA_START = (byte) 0xc1;

  /**
   * Ende von Send-Daten.
   */
  protected static final byte DATA_ENDE = (byte) 0xc4;

  /**
   * Lesen des Datenbereich aus Flash (Parameter ints: Adress, länge).
   */
  protected static final byte READ_DATA_FROM_FLASH = 0x50;
  /**
   * Lesen des Serinnumer und Version (Parameter keine).
   */
  protected static final byte GET_NUMBERS = 0x73;
  /**
   * Liest die unterstützte Codeseiten (Antwort : string - Codeseite [/r/n]) Ende
   */
  protected static final byte GET_CP = 0x4e;
  /**
   * Save Data im Flash an gegebener Adresse.
   */
  protected static final byte SAVE_DATA_TO_FLASH = 0x70;
  /**
   * Auslese der erkannte Fehler (int).
   */
  protected static final byte GET_ERROR = 0x66;
  /**
   * Fehler.
   */
  protected static final String AQUA_ERROR = "Aqua M 300 Fehler Nr: ";
  protected static final String AQUA_COMM_ERROR = "Kopplungsfehler:";
  protected static final String AQUA_ALL_OK = "Aqua M 300 -- ALL OK";
  protected static final String AQUA_DATA_OK = "Data -- OK ";

  /**
   * Namen von bytzbaren Code Seiten.
   */
  protected static final String[] CODEPAGES_NAMES =
      {"W-Euro-0", "Türk-0", "C-Euro-0", "Balti-0", "Kyrill-0"};

  /**
   * Marker für PWG HIlfen.
   */

  private static final byte __FAST_MARKER[] = {'F', 'A', 'S', 'T'};


  protected static final int __MAX_SL_FELDER = 21;

  protected static final int __MAX_SPRACHE_FELDER = 84;

  protected static final int __MAX_TEXT_LENGTH = 50;

  protected static final String __DEFAULT_CODEPAGE = "ISO-8859-1";

  private static final int __SPRACHE_PARAMETER_LENGTH = 4224;

  private static final int __HELP_BLOCK_SIZE = 10560;

  /*
   * Pange des Schrift für jeweilige Sprachsätzen
   */
  protected static final byte[] fontsNumbersWE = {1, 2, 3, 4};

  protected static final byte[] fontsNumbersTurk = {5, 6, 7, 8};

  protected static final byte[] fontsNumbersCE = {9, 10, 11, 12};

  protected static final byte[] fontsNumbersBalt = {13, 14, 15, 16};

  protected static final byte[] fontsNumbersCyr = {17, 18, 19, 20};

  public AbstactDeviceConnector(SerialIoEventConnection serialConnection) {

    this.connection = serialConnection;

  }

  public synchronized void openConnection()
          throws SerialConnectionException, AquaM300CommunicationError {

    if (connection != null) {

      if (!connection.isOpen()) {

        // The version is read right after opening. If that fails, the exception propagates while
        // the connection stays open.
        connection.openConnection();

        getVersion();

        // Wakes threads waiting on this connector's monitor after the connection state changes.
        notifyAll();

      }

    } else {

      throw new AquaM300CommunicationError("Wrong communication parameter");

    }

  }

  public synchronized void closeConnection() {

    if ((connection != null) && connection.isOpen()) {

      connection.closeConnection();

    }

    // Clears the cached version so that the next open or getVersion reads it again from the
    // device.
    version = null;

    notifyAll();

  }

  public synchronized boolean isOpen() {

    boolean result = false;

    if (connection != null) {

      result = connection.isOpen();

    }

    return result;

  }

  /**
   * Builds an int from the bytes of intToByteArray, with element 0 as the most significant byte.
   */
  protected static int ChangeBytesDWord(int value) {

    int res = 0;

    byte[] byteArray = AquaUtilities.intToByteArray(value);

    res = AquaUtilities.byteToInt(byteArray[0]) << 24;
    res += AquaUtilities.byteToInt(byteArray[1]) << 16;
    res += AquaUtilities.byteToInt(byteArray[2]) << 8;
    res += (AquaUtilities.byteToInt(byteArray[3]));

    return res;
  }

  /**
   * Returns the bytes of intToByteArray in reverse order. This order is used for the address and
   * length fields of flash commands.
   */
  protected static byte[] ChangeBytesDWordArr(int value) {

    byte[] res = new byte[4];
    byte[] byteArray = AquaUtilities.intToByteArray(value);

    res[0] = byteArray[3];
    res[1] = byteArray[2];
    res[2] = byteArray[1];
    res[3] = byteArray[0];

    return res;
  }

  protected static int ChangeBytesWord(int value) {

    int res = 0;

    byte[] byteArray = AquaUtilities.wordToByteArray(value);

    res = AquaUtilities.byteToInt(byteArray[0]) << 8;
    res += AquaUtilities.byteToInt(byteArray[1]);

    return res;

  }

  /**
   * Returns the two bytes of wordToByteArray swapped.
   */
  protected static byte[] ChangeBytesWordArr(int value) {

    byte[] res = new byte[2];
    byte[] byteArray = AquaUtilities.wordToByteArray(value);

    res[0] = byteArray[1];
    res[1] = byteArray[0];

    return res;

  }

  /*
   * Die Methode liest aus dem Gerät die liste von H2 bzw. GEO bzw. DM Messungen und liefert den Vector von
   * MessListItem. Fall die Fehler während der Kommunikation auftauchen, was an eine inkorektoe Funktionieren des
   * Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   * 
   * @param listType
   * 
   * @return Vector von MessListItem
   * 
   * @throws AquaM300CommunicationError
   */
  public abstract Vector<MessListItem> getMessList(int listType) throws AquaM300CommunicationError;

  public abstract H2Messung getOneH2Messung(int messNr, String phWert, String clWert)
          throws AquaM300SetAsciException, AquaM300CommunicationError;

  public abstract GeoMessung getOneGeoMessung(int messNr, String phWert, String clWert)
          throws AquaM300SetAsciException, AquaM300CommunicationError;

  public abstract DMMessung getOneDMMessung(int messNr, String phWert, String clWert)
          throws AquaM300SetAsciException, AquaM300CommunicationError;

  /*
   * Die Methode liefert true falls die verbundende Device zur Aufnahme von PWG Messungen geeignet ist.
   */
  public abstract boolean isPWGSupported();

  /**
   * Sendet data an Aqua M 300. Es wird erste Data_start + data[] + DATA_ENDE versendet.
   * 
   * @param command - ein Kommando des Aqua.
   * @param data - Daten, die an Aqua versendet werden.
   */
  public synchronized void sendData(byte[] command, byte[] data) {
    // Frame layout is PC_START1, PC_START2, the command bytes, one checksum byte and PC_ENDE. The
    // checksum covers only the command bytes, not the payload. Nothing is sent if the connection
    // or command is missing or empty.
    if ((connection != null) && (command != null) && (command.length > 0)) {
      byte[] start = {PC_START1, PC_START2};
      byte[] stop = {0, PC_ENDE};
      stop[0] = AquaUtilities.countCheckSum_V2(command, 0, command.length);

      byte[] dataToSend = AquaUtilities.connectArrays(start, command);

      dataToSend = AquaUtilities.connectArrays(dataToSend, stop);

      connection.write(dataToSend);

      if ((data != null) && (data.length > 0)) {
        byte[] dataBuffer;
        byte[] potrionBuffer; // size = min(PAGE_SIZE, potrionBuffer)
        int bytesToSend;
        int startPosition;
        int portionSize;
        // The payload is wrapped in DATA_START and DATA_ENDE and written in portions of at most
        // __PAGE_SIZE bytes. A 4224-byte language block becomes 4226 bytes, sent as eight portions
        // of 528 and one of 2.
        dataBuffer = new byte[data.length + 2];
        dataBuffer[0] = DATA_START;
        System.arraycopy(data, 0, dataBuffer, 1, data.length);
        dataBuffer[(dataBuffer.length - 1)] = DATA_ENDE;
        bytesToSend = dataBuffer.length;
        while (bytesToSend > 0) {
          portionSize = __PAGE_SIZE;
          if (bytesToSend < __PAGE_SIZE)
            portionSize = bytesToSend;
          potrionBuffer = new byte[portionSize];
          startPosition = dataBuffer.length - bytesToSend;
          System.arraycopy(dataBuffer, startPosition, potrionBuffer, 0, portionSize);
          connection.write(potrionBuffer);
          bytesToSend -= portionSize;
        }
      }
    }
  }


  /**
   * Pruft ob die übergebene AntwortDaten '/r/n Fehler 'Fehlernummer?
   * 
   * @param data die AntwortDaten
   * @return boolean ob die AntwortDaten '/r/n Fehler Fehlernummer beinhaltet.
   */
  protected boolean isError(String data) {

    // Matches the error texts anywhere in the reply, not only at its start.
    return data.contains(AQUA_COMM_ERROR) || data.contains(AQUA_ERROR);

  }


  /**
   * Analyse der Antwort von einem COnnector nach dem gesendeten Anfrage an Aqua M 300..
   * 
   * @param data Daten, die in der Antwort ab nullter Position erhalten sind.
   * @param command eine Anfrage an dem Virtuellen Modbus Port, auf das die Antwort erhalten ist.
   * @param dataLen Erwartete Länge von Potrsionsdaten, die in der Antwort erhalten sind.
   * @return ein Byte-Array der Novutzdaten, die in der Antwort waren wenn die Antwort richtig ist oder die
   *         <tt>null</tt> bei der zu kurzen Antwort. Die Novutzdaten sind in dem Byte-Array abh Aufang gesammelt,
   *         d.h. kein Messdaten kan im Array fehlen.
   */
  protected byte[] checkData(String data, byte command, int dataLen)
          throws AquaM300CommunicationError {

    byte[] result = null;

    if (!isError(data)) {

      // A reply shorter than dataLen + 4 is not an error here: the method returns null and the
      // caller sees no data.
      if (data.length() >= (dataLen + 4)) {

        byte[] dataArray = new byte[data.length()];

        for (int i = 0; i < dataArray.length; i++) {

          // Each char of the reply stands for one raw byte, so only its low 8 bits are kept.
          dataArray[i] = (byte) (data.charAt(i) & 0xff);

        }

        // A valid answer is laid out as DATA_START, the echoed command, dataLen payload bytes, a
        // checksum byte and DATA_ENDE, so it is dataLen + 4 bytes long. For dataLen 6 the checksum
        // sits at index 8 and DATA_ENDE at index 9. Bytes after DATA_ENDE are not checked.
        if ((dataArray[0] != DATA_START) || (dataArray[dataLen + 3] != DATA_ENDE)
                || (dataArray[1] != command) ||
                (dataArray[dataLen + 2] != AquaUtilities.countCheckSum_V2(dataArray, 1, dataLen + 2))) {

          throw new AquaM300CommunicationError("Wrong answer came from the device", new Exception(data));

        } else {

          result = new byte[dataLen];

          // Byte 0 ist DATA_START, Byte 1 der Befehl; die Daten beginnen an Position 2
          System.arraycopy(dataArray, 2, result, 0, dataLen);

        }

      }

    } else {

      throw new AquaM300CommunicationError(data);

    }

    return result;

  }

  /**
   * Liefert die Liste von untersützte Code Seiten Fall die Fehler während der Kommunikation auftauchen, was an eine
   * inkorektoe funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return Liste von untersützte Code Seiten
   * @throws AquaM300CommunicationError
   */
  public synchronized Vector<Integer> getSupportedCP() throws AquaM300CommunicationError {

    Vector<Integer> result = null;
    String[] antwort;

    byte[] hd = new byte[1];

    hd[0] = GET_CP;

    sendData(hd, null);

    // The reply is split into lines at CR LF. Each line is trimmed and matched case-insensitively
    // against CODEPAGES_NAMES. A match is reported as its index + 1, so "W-Euro-0" becomes 1, and
    // unknown lines are ignored.
    StringBuffer temp = new StringBuffer();

    // When no reply is read, the method returns null instead of throwing.
    if (connection.read(temp) != -1) {

      antwort = temp.toString().split("\\r\\n");

      if (antwort.length > 0) {

        result = new Vector<Integer>();

        for (int i = 0; i < antwort.length; i++) {

          for (int j = 0; j < CODEPAGES_NAMES.length; j++) {

            if (antwort[i].trim().equalsIgnoreCase(CODEPAGES_NAMES[j])) {

              result.add(j + 1);

            }

          }

        }

        // A reply without any known codepage name counts as a faulty answer.
        if (result.size() == 0) {

          result = null;

          throw new AquaM300CommunicationError("Wrong answer from device");

        }

      }

    }

    return result;

  }


  public int sendPrepairedHelp(int helpNr, AquaHelp help) throws AquaM300CommunicationError {

    int result = -1;

    // Only prepared help is written. Otherwise -1 is returned and nothing is sent.
    if (help.isPrepaired()) {

      byte[] hilfeBlock;
      // At most 18 entries (__MAX_SL_FELDER - 3) fit in the block. Any further entries are
      // dropped.
      int maxIndex = Math.min(help.size(), __MAX_SL_FELDER - 3);
      String title;
      String text;
      StringBuffer textBuffer;
      int indexOfTitleInBlock, indexOfTextInBlock;

      hilfeBlock = new byte[__HELP_BLOCK_SIZE];

      for (int i = 0; i < maxIndex; i++) {

        title = help.get(i).getTitle();
        textBuffer = new StringBuffer(help.get(i).getText());

        // Backspace characters are removed. The index steps back so that the next of two adjacent
        // backspaces is also removed.
        for (int c = 0; c < textBuffer.length(); c++) {

          if (textBuffer.charAt(c) == '\b') {

            textBuffer.deleteCharAt(c);
            c--;

          }

        }

        text = textBuffer.toString();

        // Keeps at most 10 lines by cutting at the last '\n' each round. More than 10 parts means
        // several '\n' remain, so lastIndexOf never returns -1 here.
        while (text.split("\n").length > 10) {
          // Mann löscht alles ab einschliesslich dem letzten '\n'
          text = text.substring(0, text.lastIndexOf('\n'));


        }

        try {

          // Titles occupy 35-byte slots from offset 0, and longer titles are cut to 35 bytes. With
          // 18 entries they end at offset 629, before the count byte at 1056. Byte and char counts
          // match because ISO-8859-1 encodes one byte per char.
          indexOfTitleInBlock = 35 * (i);
          System.arraycopy(title.getBytes(__DEFAULT_CODEPAGE), 0, hilfeBlock, indexOfTitleInBlock,
                  Math.min(title.length(), 35));
          // Texts start at 1061, right after the count byte and the 4-byte marker, with a stride
          // of 527. The last slot (i = 17) starts at 10020 and ends by 10548, inside the
          // 10560-byte block.
          indexOfTextInBlock = 1061 + (__PAGE_SIZE - 1) * i;
          System.arraycopy(text.getBytes(__DEFAULT_CODEPAGE), 0, hilfeBlock, indexOfTextInBlock,
                  Math.min(text.length(), __PAGE_SIZE));

        } catch (UnsupportedEncodingException ex) {

          throw new AquaM300CommunicationError("Unsupported Encoding", ex);

        }

      }

      final int indexCount = __PAGE_SIZE * 2;

      // The entry count goes at offset 1056 (two pages), and the FAST marker fills 1057 to 1060.
      hilfeBlock[indexCount] = (byte) maxIndex;

      final int indexMarker = indexCount + 1;

      System.arraycopy(__FAST_MARKER, 0, hilfeBlock, indexMarker, __FAST_MARKER.length);

      // Each help set owns one 10560-byte block, so helpNr 1 is written at 4188096.
      final int writeAddr = ADDR_HILFE + (helpNr * __HELP_BLOCK_SIZE);

      result = writeDataToFlash(writeAddr, hilfeBlock);

    }

    return result;

  }

  public int sendPrepairedText(int langNr, AquaText text) throws AquaM300CommunicationError {

    int result = -1;

    byte[] dataBuffer = new byte[__SPRACHE_PARAMETER_LENGTH];

    // More than 84 texts returns -1 without writing anything. Each text gets a 50-byte slot (0 to
    // 4199), and longer texts are cut to 50 bytes.
    if (text.size() <= __MAX_SPRACHE_FELDER) {
      for (int i = 0; i < text.size(); i++) {

        final int index = i * __MAX_TEXT_LENGTH;

        try {
          System.arraycopy(text.get(i).getBytes(__DEFAULT_CODEPAGE), 0, dataBuffer, index, Math.min(text.get(i).length(), __MAX_TEXT_LENGTH));
        } catch (UnsupportedEncodingException ex) {

          throw new AquaM300CommunicationError("Unsupported Encoding", ex);

        }

      }

      byte[] versArr = ChangeBytesWordArr(text.getVersion().get());

      // The last 10 bytes of the 4224-byte block are: version word at 4214–4215, four font numbers
      // at 4216–4219, and the marker at 4220–4223. Bytes 4200–4213 stay zero.
      final int versIndex = __SPRACHE_PARAMETER_LENGTH - __FAST_MARKER.length - fontsNumbersWE.length - 2;

      System.arraycopy(versArr, 0, dataBuffer, versIndex, 2);

      final int fontListIndex = __SPRACHE_PARAMETER_LENGTH - __FAST_MARKER.length - fontsNumbersWE.length;

      // A codepage that matches none of the cases keeps the western-European font numbers.
      byte[] fontsList = fontsNumbersWE;

      switch (text.getCodepage().get()) {
        case AquaCodepage.AQUA_CODEPAGE_WESTEUROPE:
          fontsList = fontsNumbersWE;
          break;

        case AquaCodepage.AQUA_CODEPAGE_TURKEY:
          fontsList = fontsNumbersTurk;
          break;

        case AquaCodepage.AQUA_CODEPAGE_CENTRALEUROPE:
          fontsList = fontsNumbersCE;
          break;

        case AquaCodepage.AQUA_CODEPAGE_BALTIC:
          fontsList = fontsNumbersBalt;
          break;

        case AquaCodepage.AQUA_CODEPAGE_CYRILLIC:
          fontsList = fontsNumbersCyr;
          break;

      }

      System.arraycopy(fontsList, 0, dataBuffer, fontListIndex, fontsList.length);

      final int markerIndex = __SPRACHE_PARAMETER_LENGTH - __FAST_MARKER.length;

      System.arraycopy(__FAST_MARKER, 0, dataBuffer, markerIndex, __FAST_MARKER.length);

      // Each language owns one 4224-byte block, so langNr 1 is written at 4028112.
      int adr = ADDR_SPRACHEN + (langNr * __SPRACHE_PARAMETER_LENGTH);

      result = writeDataToFlash(adr, dataBuffer);

    }

    return result;

  }

  /**
   * Liest die Version von Gerät. Fall die Fehler während der Kommunikation auftauchen, was an eine inkorektoe
   * Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   * 
   * @return die Version des Geräts oder null, wenn keine Antwort gelesen wurde
   * @throws AquaM300CommunicationError
   */
  public synchronized AquaDeviceVersion readDeviceVersion() throws AquaM300CommunicationError {

    AquaDeviceVersion device = null;

    byte hd[] = new byte[1];

    // The reply holds three words in order: serial number, software version, hardware word.
    final int datenExpected = 6; // 3 Word's == 6 Bytes

    hd[0] = GET_NUMBERS;

    sendData(hd, null);

    StringBuffer temp = new StringBuffer();

    byte[] dataAntwort = null;

    if (connection.read(temp) != -1) {

      dataAntwort = checkData(temp.toString(), GET_NUMBERS, datenExpected);

    }

    if (dataAntwort != null) {

      byte[] intArr = new byte[2];

      device = new AquaDeviceVersion();

      System.arraycopy(dataAntwort, 0, intArr, 0, 2);
      device.setSN(ChangeBytesWord(AquaUtilities.byteArrayToInt(intArr)));

      System.arraycopy(dataAntwort, 2, intArr, 0, 2);
      device.getSw_version().set(ChangeBytesWord(AquaUtilities.byteArrayToInt(intArr)));

      System.arraycopy(dataAntwort, 4, intArr, 0, 2);
      // The third word carries the device type in its top 4 bits and the hardware version in the
      // low 12 bits. 0x8123 gives FAST with hardware version 0x123. Top nibbles other than 0, 4, 8
      // and C give DEVICE_UNKNOW.
      final int rawHW = ChangeBytesWord(AquaUtilities.byteArrayToInt(intArr));

      // Die oberen 4 Bits kodieren den Gerätetyp
      final int rawType = rawHW & 0xF000;

      switch (rawType) {

        case 0x0000:
          device.setType(AquaDeviceVersion.DEVICE_TROTEC);
          break;

        case 0x4000:
          device.setType(AquaDeviceVersion.DEVICE_DBAHN);
          break;

        case 0x8000:
          device.setType(AquaDeviceVersion.DEVICE_FAST);
          break;

        case 0xC000:
          device.setType(AquaDeviceVersion.DEVICE_RD);
          break;

        default:
          device.setType(AquaDeviceVersion.DEVICE_UNKNOW);

      }

      device.getHw_version().set(rawHW & 0xFFF);

    }

    return device;

  }

  /**
   * Liest die Daten aus Flash von Aqua M300. Die Methode gibt Anfang und Länge (in Bytes) von Nutzdaten raus. Fall
   * die Fehler während der Kommunikation auftauchen, was an eine inkorektoe funktionieren des Gerates schlissen lassst,
   * dann erzeugt die Methoden die Exception
   * 
   * @param readAddr - Adress des Anfangs von Nutzdaten in Flash.
   * @param size - Größe von Nutzdaten (in Bytes)
   * @return Ein Byte-Array von Nutzdaten.
   */
  protected synchronized byte[] readFlash(int readAddr, int size)
          throws AquaM300CommunicationError {

    byte[] dataAntwort = null;

    if (connection != null) {

      // Same 9-byte header layout as writeDataToFlash: command, address, requested size.
      byte hd[] = new byte[9];

      hd[0] = READ_DATA_FROM_FLASH;

      byte[] byteArray = ChangeBytesDWordArr(readAddr);

      System.arraycopy(byteArray, 0, hd, 1, 4);

      byteArray = ChangeBytesDWordArr(size);

      System.arraycopy(byteArray, 0, hd, 5, 4);

      sendData(hd, null);

      StringBuffer temp = new StringBuffer();

      if (connection.read(temp) != -1) {

        dataAntwort = checkData(temp.toString(), READ_DATA_FROM_FLASH, size);

      }

    }

    return dataAntwort;

  }


  /**
   * Schreibt die Daten in den Flash an die gegebener Adresse. Fall die Fehler während der Kommunikation auftauchen, was
   * an eine inkorektoe funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   * 
   * @param addres - Adresse, an der unten beschreibendes Array gespeichert werden soll.
   * @param data - Array, das in Adresse (int) addres gespeichert werden soll.
   * @return 0 bei Erfolg, sonst -1
   * @throws AquaM300CommunicationError
   */
  public synchronized int writeDataToFlash(int addres, byte[] data) throws AquaM300CommunicationError {

    int result = -1;

    // Writes must start above address 0 and end within FLASH_SIZE. Otherwise -1 is returned and
    // nothing is sent. When no reply is read, -1 is returned as well.
    if ((addres > 0) && !(data == null) && (data.length > 0) && ((addres + data.length) <= FLASH_SIZE)) {

      // Header layout is the command byte, a 4-byte address and a 4-byte length, both in
      // ChangeBytesDWordArr order.
      byte dataHeader[] = new byte[9];

      dataHeader[0] = SAVE_DATA_TO_FLASH;

      byte[] byteArray = ChangeBytesDWordArr(addres);

      System.arraycopy(byteArray, 0, dataHeader, 1, 4);

      byteArray = ChangeBytesDWordArr(data.length);

      System.arraycopy(byteArray, 0, dataHeader, 5, 4);

      sendData(dataHeader, data);

      StringBuffer temp = new StringBuffer();

      if (connection.read(temp) != -1) {

        final String antwort = temp.toString();

        if (!isError(antwort)) {

          result = 0;

        } else {

          System.err.println("Fehler: " + antwort);

          throw new AquaM300CommunicationError(antwort);

        }

      }

    }

    return result;

  }

  /**
   * Holt vom Aqua M 300 Version aus dem Flash. Fall die Fehler während der Kommunikation auftauchen, was an eine
   * inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   * 
   * @return die Version des Geräts oder null
   * @throws AquaM300CommunicationError
   *
   */

  public synchronized AquaDeviceVersion readFlashDeviceVersion()
          throws AquaM300CommunicationError {

    AquaDeviceVersion result = null;

    final int datenExpected = 6; // 3 Word's == 6 Bytes

    // The same three words are read from flash at ADDR_BP instead of by GET_NUMBERS.
    byte[] dataAntwort = readFlash(ADDR_BP, datenExpected);

    if (dataAntwort != null) {

      byte[] intArr = new byte[2];

      result = new AquaDeviceVersion();

      System.arraycopy(dataAntwort, 0, intArr, 0, 2);
      result.setSN(ChangeBytesWord(AquaUtilities.byteArrayToInt(intArr)));

      System.out.println("SN: " + result.getSN());

      System.arraycopy(dataAntwort, 2, intArr, 0, 2);
      result.getSw_version().set(ChangeBytesWord(AquaUtilities.byteArrayToInt(intArr)));

      System.out.println("SW-Version: " + result.getSW());

      System.arraycopy(dataAntwort, 4, intArr, 0, 2);
      final int rawHW = ChangeBytesWord(AquaUtilities.byteArrayToInt(intArr));

      // Unlike readDeviceVersion, only bit 15 is tested here, and the hardware version keeps the
      // low 15 bits. 0x4005 therefore gives TROTEC with hardware version 0x4005.
      if ((rawHW & 0x8000) == 0x8000) {

        result.setType(AquaDeviceVersion.DEVICE_FAST);

        System.out.println("Device type: FAST");

      } else {

        result.setType(AquaDeviceVersion.DEVICE_TROTEC);

        System.out.println("Device type: TROTEC");

      }

      result.getHw_version().set(rawHW & 0x7FFF);

      System.out.println("HW-Version: " + result.getHW());

    }

    return result;

  }


  public SerialIoEventConnection getConnection() {

    return connection;

  }


  public synchronized void setConnection(SerialIoEventConnection connection) {

    // Closing first also clears the cached version, so the new connection is queried again.
    if (this.connection != null) {

      this.closeConnection();

    }

    this.connection = connection;

    notifyAll();

  }

  /**
   * The version is read from the device once and cached until closeConnection. A failed read
   * always ends in an exception, never in null.
   */
  public synchronized AquaDeviceVersion getVersion() throws AquaM300CommunicationError {

    if (version == null) {

      version = readDeviceVersion();

    }

    if (version == null) {

      throw new AquaM300CommunicationError(
              "Device version is not defined!!! Further to execution is not possible!");

    }

    return version;

  }

  public int getHWVersion() throws AquaM300CommunicationError {

    return this.getVersion().getHw_version().get();

  }


  public int getSWVersion() throws AquaM300CommunicationError {

    return this.getVersion().getSw_version().get();

  }


  public int getType() throws AquaM300CommunicationError {

    return this.getVersion().getType();

  }

}
