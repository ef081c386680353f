package Model.Device;

import Model.DMMessung;
import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.GeoMessung;
import Model.H2Messung;
import Model.MessListItem;
import Model.Utilitie.AquaUtilities;
import Model.com.SerialIo.SerialIoEventConnection;

import java.util.Vector;

/**
 * Reads stored measurements from fixed flash addresses. Each type has a list header at its ADDR_
 * constant, followed by fixed-size records that start at the first page boundary at least one page
 * past it. There are 21 slots, slot 0 being the autosave.
 */
class FastDeviceConnector_v1 extends AbstactDeviceConnector {
	
	private static final int ADDR_H2	= 4000128;
	private static final int ADDR_GEO	= 4002240;
	private static final int ADDR_DM	= 4007520;
	
	private static final int __H2_PARAMETER_LENGTH_F		= 29;
	private static final int __GEO_PARAMETER_LENGTH_F		= 86;
	private static final int __DM_PARAMETER_LENGTH			= 635;
	/* TODO Warum ist von der FFT nur 130 Bytes relevant, obwohl 310 Byte gesendet werden?
	 * Warum heisst diese dann FFT_SPEKTRUM, obwohl die Anzahl der sinnvollen Frequenzen auf 51 beschraenkt ist (max. Frequenz beim oberen Hochpassfilter)?
	 * Sind die ersten 51 Byte interessant, oder steht ausgerechnet in diesen genau der von mir gesuchte Wert drin? */
	private static final int __FFT_SPEKTRUM_LENGTH			= 130; 	// Byte
	/**
	 * Length of a list header; the last date field ends at byte 441.
	 */
	private static final int __SAVE_LOAD_PARAMETER_LENGTH	= 446;
	
//**********************************************************************************************************************
	public FastDeviceConnector_v1(SerialIoEventConnection serialConnection){
		super(serialConnection);
	}
//**********************************************************************************************************************
	@Override
	public H2Messung getOneH2Messung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
		H2Messung result = null;
		// Slots outside 0..20 give null without reading the device.
		if(num >= 0 && num < 21){
			byte[] data = loadH2Data(num);
			result = parseH2DataF(data, nr, name);
		}
		return result;
	}
//**********************************************************************************************************************
	private byte[] loadH2Data(int num) throws AquaM300CommunicationError{
		byte[] dataAntwort = null;
		if(num >= 0 && num < 21){
			int dataSize =  __H2_PARAMETER_LENGTH_F;
			// Start of the record area. Each slot adds 29 bytes, e.g. slot 3 starts at start + 87.
			int readAddr = AquaUtilities.roundUp(ADDR_H2+__PAGE_SIZE, __PAGE_SIZE);
			readAddr += dataSize * num;
			dataAntwort =  readFlash(readAddr, dataSize);
		}
		return dataAntwort;
	}
//**********************************************************************************************************************	
	private H2Messung parseH2DataF(byte[] data, String nr, String name) throws AquaM300SetAsciException{
		H2Messung result = null;
		int lenExpected = __H2_PARAMETER_LENGTH_F;
		// A response of any length other than 29 bytes gives null.
		if(data != null && data.length == lenExpected){
			result = new H2Messung(nr, name);
			// Twelve bytes from offset 2 become six 16-bit words.
			byte[] pegel = new byte[(3+3) * 2];	// 3 Pegel + 3 Grenzen
			int[] wordData = new int[6]; // pegel.length / 2
			 
			// Pegelwerte in data an Position 2
			System.arraycopy(data, 2, pegel, 0, (3+3) * 2); // laenge = pegel.length
			wordData = AquaUtilities.byteArrayToWordArray(pegel);
			result.setMessWerte(wordData);
		}
		return result;		
	}
//**********************************************************************************************************************	
	private byte[] loadGeoData(int num) throws AquaM300CommunicationError{
		byte[] dataAntwort = null;
		if(num >= 0 && num < 21){
			// Each slot adds 216 bytes, e.g. slot 20 starts 4320 bytes into the record area.
			int dataSize = 216;		// Groesse eines Geo-Datensatzes im Flash
			int readAddr = AquaUtilities.roundUp(ADDR_GEO+__PAGE_SIZE, __PAGE_SIZE);
			readAddr += dataSize * num;
			dataAntwort =  readFlash(readAddr, dataSize);
		}
		return dataAntwort;
	}
//**********************************************************************************************************************	
	private GeoMessung parseGeoData(byte[] data, String nr, String name) throws AquaM300SetAsciException{
		GeoMessung result = null;
		int lenExpected = 216;
		if(data != null && data.length == lenExpected){
	//@formatter:off
			/* Erklaerung zur Botschaft von Geo-Messung: ( @nur:FAST )
			 * 
			 * Byte Nr.		Beschreibung		Anmerkung
			 * 
			 * 9h - 12h		Minimalpegelwerte
			 * 13h - 16h	Lecknachweispegelwerte
			 * 1Dh - 20h	Lernmoduspegelwerte
			 * 27h - 2Ah	Lernmodusminimalpegelwerte
			 * 31h - 34h	PWG-Pegelwerte
			 * 
			 * 
			 * 3Ah - 3Bh	Maximale Frequenz der FFT(Spektralanalyse)
			 * 3Ch			obere Hochpassfilterfrequenz in ?Hz?
			 * 3Dh			untere Tiefpassfilterfrequenz in ?Hz?
			 * Dieser Block ist fuer alle drei "normalen" Module Leckortung,PWG-Modul und Lernmodul, da er fuer alle Module einzustellen ist. 
			 *
			 *
			 * 3Fh - 40h	siehe oben
			 * 
			 * 
			 * 1Eh			Lernmodus : Zähler für geladene Lernmodulwerte  -> 0...4 Pegelwerte / nicht gerundet
			 * 31h			Letzter geladener PWG-Pegelwert : Null (FFh) wenn gültiger Pegelwert
			 * 
			 * 
			 * 56h - D7h	sind die Daten der FFT Spektrum Anzeige aus der AquaM300 FAST Software
			 */
	//@formatter:on
			result = new GeoMessung(nr, name);
			// Nummer des Momentanen Datensatzes -> d.h. i. d. R. 5 Daten bei Lecknachweis und Lernmodus
			byte lnr = (byte)(data[49] + 1);
			byte state = data[50];
			// lnr, the stored count plus 1, is the copy length for these 10-byte arrays. A stored
			// 0xFF gives 0, so nothing is copied. With a valid state, a stored value of 10 or more
			// makes arraycopy throw.
			byte[] minPegel = new byte[10];
			byte[] leckFreq = new byte[10];
			byte[] smartFreq = new byte[10];
			byte[] smartPeg = new byte[10];
			byte[] pwg = new byte[10]; 
			byte[] hp = new byte[2];
			byte[] tp = new byte[2];
			byte[] smf = new byte[2];
			// Filled from offset 86 with 130 bytes: 86 + 130 = 216, so the spectrum runs to the
			// end of the record.
			byte[] fft = new byte[__FFT_SPEKTRUM_LENGTH]; // 130 Bytes
			
			byte[] pwgHP = new byte[2];
			byte[] pwgTP = new byte[2];
			byte[] pwgSMF = new byte[2];
			
			// Only state 14 (0x0E) leads to the copies below. Otherwise these arrays keep -1 and
			// fft stays all zero.
			AquaUtilities.initarray(minPegel, -1);
			AquaUtilities.initarray(leckFreq, -1);
			AquaUtilities.initarray(smartFreq, -1);
			AquaUtilities.initarray(smartPeg, -1);
			AquaUtilities.initarray(pwg, -1);
			
			// Nr - Status - smf - hp - tp - FFT-Spektrum
			System.arraycopy(data, 59, smf, 0, 2);
			// Spectrum maximum, high-pass and low-pass are taken whatever the state says.
			System.arraycopy(data, 61, hp, 0, 2);
			System.arraycopy(data, 63, tp, 0, 2);
			
			// Wenn Status gueltig ist (Bei AquaM300Fast ist dies 0x0E (hex))
			if(state == 14){
				// Da jedoch: "Der Datensatz wird nur übertragen, solange keine andere Messung am laufen ist."
				// sind die heruntergeladenen Daten aber entweder alle 
				System.arraycopy(data, 9, minPegel, 0, lnr);
				System.arraycopy(data, 19, leckFreq, 0, lnr);
				System.arraycopy(data, 29, smartFreq, 0, lnr);
				System.arraycopy(data, 39, smartPeg, 0, lnr);
				
				// Mit komischen Werten (OFF) zum Beispiel nur 1 Datenreihe gefuellt da erst 5 von Moeglichen 21 einen tollen Wert haben, 
				// oder sie geben mir nur die gueltigen her... -> mit dataNotLoaded & SerialDispatcher_v2 scheint bei "totaler Stille"
				// trotzdem immer alle 21 nacheinander zu kommen, jedoch mit komischen Werten dazwischen... ???
				System.arraycopy(data, __GEO_PARAMETER_LENGTH_F, fft, 0, __FFT_SPEKTRUM_LENGTH);
			}
			
			// Kommt zusaetzlich 4*3Byte zum "normalen" Block...
			System.arraycopy(data, 66, pwgSMF, 0, 2);
			System.arraycopy(data, 68, pwgHP, 0, 2);
			System.arraycopy(data, 70, pwgTP, 0, 2);
			
			// Same counting as lnr, here for the PWG levels at offsets 74..83.
			byte pnr = (byte)(data[84] + 1);
			byte pwgState = data[85];
			int[] intPegel;
			
			if(pwgState == 14){
				System.arraycopy(data, 74, pwg, 0, pnr);
				intPegel = AquaUtilities.byteArrayToIntArray(pwg, false);
				// Slots from pnr on are set to -1 after the conversion, so only copied levels
				// carry values.
				for(int i=pnr; i<10; i++){
					intPegel[i] = -1;
				}
			}
			else{
				// An invalid PWG state gives ten -1 levels.
				intPegel = new int[10];
				AquaUtilities.initarray(intPegel, -1);
			}
			
			result.setMinPegel(minPegel);
			result.setLeckFreq(leckFreq);
			result.setSmartFreq(smartFreq);
			result.setSmartPeg(smartPeg);
			result.setPwgPegel(intPegel);
			
			result.setSpek_Max_Frequenz(AquaUtilities.byteArrayToInt(smf));
			result.setHochpassFilter(AquaUtilities.byteArrayToInt(hp));
			result.setTiefpassFilter(AquaUtilities.byteArrayToInt(tp));
			result.setFftSpektrum(fft);
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public GeoMessung getOneGeoMessung(int num, String nr, String name)
			throws AquaM300SetAsciException, AquaM300CommunicationError {
		GeoMessung result = null;
		if(num >= 0 && num < 21){
			byte[] data = loadGeoData(num);
			result = parseGeoData(data, nr, name);
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public DMMessung getOneDMMessung(int num, String nr, String name)
				throws AquaM300SetAsciException, AquaM300CommunicationError {
		DMMessung result = null;
		if(num >= 0 && num < 21){
			int readAddr = 0;

			readAddr = AquaUtilities.roundUp(ADDR_DM+__PAGE_SIZE, __PAGE_SIZE);
			// A DM record is 635 + 130 = 765 bytes, so slot 2 starts 1530 bytes into the record
			// area.
			readAddr += (__DM_PARAMETER_LENGTH + __FFT_SPEKTRUM_LENGTH) * num;
			int dataSize = __DM_PARAMETER_LENGTH + __FFT_SPEKTRUM_LENGTH;
			byte[] dataAntwort =  readFlash(readAddr, dataSize);
	//@formatter:off
			/*
			 * dataAntwort:
			 *  
			 0 >> Nummer des Datensatzes.
			 1 - 2 >> Hochpassfilter in Hz.
			 3 - 4 >> Tiefpassfilter in Hz.
			 5 Datensatzstatus	>> Gültig bei 0x0C
			 6 Maskierungsstatus >> Nicht gültig bei 0x0C
			 7 - 8 >> FFT - Maximalfrequenz in Hz.
			 9 bis 318 >> 2 Bytes * 155 Messwerte DM
			 319 bis 628 >> Farben für die Messwerte.
			 633 >> Nummer Messdauer (0-Werte = 20sec, 1-Werte = 40sec, 2-Wete 1min...10min = Messdauer WTL)
			 635 bis 764 - FFT - Spektrum 130 Byte. In Länge und Format identisch zu oben genannten Leckortungs-FFT-Daten.
			*/
	//@formatter:on
			if(dataAntwort != null){
				// Only null is checked; the copies below take the response to be the full 765
				// bytes.
				result = new DMMessung(nr, name);
				// 310 bytes are 155 two-byte level values; the colours use the same size.
				byte[] pegel = new byte[310];
				byte[] farben = new byte[310];
				byte[] smf = new byte[2];
				byte[] hp = new byte[2];
				byte[] tp = new byte[2];
				byte[] fft = new byte[__FFT_SPEKTRUM_LENGTH];
				
				System.arraycopy(dataAntwort, 1, hp, 0, 2);
				System.arraycopy(dataAntwort, 3, tp, 0, 2);
				System.arraycopy(dataAntwort, 7, smf, 0, 2);
				System.arraycopy(dataAntwort, 9, pegel, 0, 310);
				System.arraycopy(dataAntwort, 319, farben, 0, 310);
				// The spectrum occupies bytes 635..764, the end of the record.
				System.arraycopy(dataAntwort, __DM_PARAMETER_LENGTH, fft, 0, __FFT_SPEKTRUM_LENGTH);
				byte nrMessdauer = dataAntwort[633];
				
				result.setPegelWerte(pegel);
				result.setPegelFarbe(farben);
				result.setSpek_Max_Frequenz(AquaUtilities.byteArrayToInt(smf));
				result.setHochpassFilter(AquaUtilities.byteArrayToInt(hp));
				result.setTiefpassFilter(AquaUtilities.byteArrayToInt(tp));
				result.setFftSpektrum(fft);
				result.setNummerMessdauer(nrMessdauer);
			}
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public boolean isPWGSupported(){
		//alle daten werden nur gesendet, zumindest gibts keine einschränkungen wie bei der Version2
		return true;
	}
//**********************************************************************************************************************
	/**
	 * Lesen der Messliste
	 * <p>
	 * Adressbereiche:<br>
	 * 0 = H2 (4000128 ... )<br>
	 * 1 = Geo (4002240 ... )<br>
	 * 2 = DM (4007520 ... )
	 * 
	 * @param messType Messtyp (0 = H2, 1 = Geo, 2 = DM)
	 * 
	 * @return Liste mit Messungen (Nummer, Name, Type, Parameter)
	 * @throws AquaM300CommunicationError bei unbekanntem Messtyp oder Kommunikationsfehler
	 */
	@Override
	public Vector<MessListItem> getMessList(int messType) throws AquaM300CommunicationError{
		Vector<MessListItem> messList = new Vector<MessListItem>();
		int readAddr = -1;
		
		switch(messType){
			case 0:
				readAddr = ADDR_H2;
				break;
			case 1:
				readAddr = ADDR_GEO;
				break;
			case 2:
				readAddr =  ADDR_DM;
				break;
		}
		// An unknown type throws instead of giving an empty list.
		if(readAddr == -1){
			throw new AquaM300CommunicationError("Wrong parameter!");
		}
		
		// One header read gives the flags, numbers and dates of all 21 slots.
		byte[] dataAntwort =  readFlash(readAddr, __SAVE_LOAD_PARAMETER_LENGTH);
		if(dataAntwort != null){
			byte[] stringNr = new byte[5];
			byte[] stringDate = new byte[15];
			// Byte 1 flags the autosave slot and byte i+1 flags slot i. Only the value 1 counts as
			// used.
			if(dataAntwort[1] == 1){
				messList.add(new MessListItem("Autosave", "0", 0, messType));
			}
			for(int i=1 ; i < 21; i++){
				if(dataAntwort[i+1] == 1){
					// The number of slot i lies at 22+5i and its date at 127+15i, e.g. slot 20 at
					// 122..126 and 427..441.
					System.arraycopy(dataAntwort, 22+i*5, stringNr, 0, 5);
					System.arraycopy(dataAntwort, 127+i*15, stringDate, 0, 15);
					// Both strings are cut where indexInArray finds byte 0 and are decoded with
					// the platform default charset.
					messList.add(new MessListItem(	new String(stringDate, 0, AquaUtilities.indexInArray(stringDate, 0)),
													new String(stringNr,   0, AquaUtilities.indexInArray(stringNr, 0)),
													i, messType));
				}
			}
		}
		return messList;
	}
//**********************************************************************************************************************	
}
