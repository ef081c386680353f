/*
 * Reads stored measurements of three kinds from device flash through readFlash, inherited from
 * AbstactDeviceConnector, and slices the raw bytes into H2Messung, GeoMessung and DMMessung
 * objects. getMessList reads a 446-byte index at one of three list addresses and returns an entry
 * for each slot flagged as used. Each getOne... method takes a slot number from 0 to 20, computes
 * that slot's address from a page-rounded base, reads one fixed-size record and copies fields out
 * at fixed offsets. A slot number out of range yields null without any read. The H2 and Geo paths
 * also yield null on a null or wrong-length read, and the DM path only on a null read.
 */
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

class FastDeviceConnector_v2 extends AbstactDeviceConnector
{
	/**
	 * Flash addresses of the three measurement lists. getMessList reads the index directly at
	 * these addresses, and each record area starts at a page-rounded base derived from them.
	 */
	private static final int ADDR_H2 = 3993792;
	private static final int ADDR_GEO = 3995904;
	private static final int ADDR_DM = 4003824;
	/**
	 * Record sizes in bytes. A Geo record is 86 parameter bytes plus the 130-byte spectrum, which
	 * gives the literal 216. A DM record is 635 + 130 = 765.
	 */
	private static final int __H2_PARAMETER_LENGTH_F = 29;
	private static final int __GEO_PARAMETER_LENGTH_F = 86;
	private static final int __DM_PARAMETER_LENGTH=635;
	private static final int __FFT_SPEKTRUM_LENGTH=130;
	/**
	 * Must reach the last date field in getMessList, which for slot 20 ends at offset 441.
	 */
	private static final int __SAVE_LOAD_PARAMETER_LENGTH=446; 

	public FastDeviceConnector_v2(SerialIoEventConnection serialConnection) {
		super(serialConnection);
	}

	/**
	 * A slot outside 0..20 returns null without reading flash. A missing or short read also ends
	 * as null through parseH2DataF.
	 */
	public H2Messung getOneH2Messung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
	    H2Messung result=null;
	    if ((num>=0)&&(num<21)){
	      byte [] data=loadH2Data(num);
	    	result=parseH2DataF(data,nr,name);
	    }
	    return result;
	  }

	/**
	 * Only a record of exactly 29 bytes is accepted. The 12 bytes from offset 2 go through
	 * AquaUtilities.byteArrayToWordArray to become the measured values, and the other bytes are
	 * ignored.
	 */
	private H2Messung parseH2DataF(byte[] data, String nr, String name) throws AquaM300SetAsciException {
		H2Messung result=null;
		int lenExpected=__H2_PARAMETER_LENGTH_F;
		if ((data!=null)&&(data.length==lenExpected)){
			result = new H2Messung(nr,name);
			  byte[] pegel=new byte[12];
			  int[] wordData=new int[6];
			  System.arraycopy(data, 2, pegel, 0, 12);
			  wordData=AquaUtilities.byteArrayToWordArray(pegel);
			  result.setMessWerte(wordData);
		}
		return result;	
	}

	private byte[] loadH2Data(int num) throws AquaM300CommunicationError {
	      byte[] dataAntwort=null;
	      if ((num>=0)&&(num<21)){
	        int dataSize;
	        int readAddr;
	        dataSize = __H2_PARAMETER_LENGTH_F;
	        // The slot address is the rounded base plus 29 bytes per slot, so num = 2 starts 58
	        // bytes after the base.
	        readAddr=AquaUtilities.roundUp(ADDR_H2+__PAGE_SIZE,__PAGE_SIZE);
	        readAddr+=dataSize*num;
	        dataAntwort=readFlash(readAddr,dataSize);
	      }
	      return dataAntwort;
	}
	
	private byte[] loadGeoData(int num) throws AquaM300CommunicationError {
	      byte[] dataAntwort=null;
	      if ((num>=0)&&(num<21)){
	        int dataSize;
	        int readAddr;
	        // The value 216 has to equal lenExpected in parseGeoData; otherwise every Geo record
	        // would be rejected as null.
	        dataSize = 216;
	        readAddr=AquaUtilities.roundUp(ADDR_GEO+__PAGE_SIZE,__PAGE_SIZE);
	        readAddr+=dataSize*num;
	        dataAntwort=readFlash(readAddr,dataSize);
	      }
	      return dataAntwort;
	}
	
	private GeoMessung parseGeoData(byte[] data, String nr, String name) throws AquaM300SetAsciException {
	    GeoMessung result=null;
	    int lenExpected=216;
	    if ((data!=null)&&(data.length==lenExpected)){
	      result=new GeoMessung(nr,name);
	      // The stored count is one less than the number of bytes copied. A value of 4 at offset
	      // 49 copies 5 bytes into each 10-slot array. The state byte at offset 50 decides whether
	      // these values are taken at all.
	      byte lnr=(byte)(data[49]+1);
	      byte state=data[50];
	      byte[] minPegel=new byte[10];
	      byte[] leckFreq=new byte[10];
	      byte[] smartFreq=new byte[10];
	      byte[] smartPeg=new byte[10];
	      byte[] pwg=new byte[10];
	      byte[] hp=new byte[2];
	      byte[] tp=new byte[2];
	      byte[] smf=new byte[2];
	      byte[] fft=new byte[__FFT_SPEKTRUM_LENGTH];
	      byte[] pwgHP=new byte[2];
	      byte[] pwgTP=new byte[2];
	      byte[] pwgSMF=new byte[2];
	      // The arrays are preset through initarray with -1, so slots past the copied count keep
	      // that value.
	      AquaUtilities.initarray(minPegel,-1);
	      AquaUtilities.initarray(leckFreq,-1);
	      AquaUtilities.initarray(smartFreq,-1);
	      AquaUtilities.initarray(smartPeg,-1);
	      AquaUtilities.initarray(pwg,-1);
	      // Only in this state are smf, hp, tp, the four leak arrays and the spectrum copied. In
	      // any other state smf, hp, tp and fft stay zero-filled, as Java allocates them, and the
	      // four arrays keep their preset.
	      if (state==14){   //0x0E
	        System.arraycopy(data, 59, smf, 0,2);
	        System.arraycopy(data, 61, hp, 0,2);
	        System.arraycopy(data, 63, tp, 0,2);
	        System.arraycopy(data, 9, minPegel, 0, lnr);
	        System.arraycopy(data, 19, leckFreq, 0, lnr);
	        System.arraycopy(data, 29, smartFreq, 0, lnr);
	        System.arraycopy(data, 39, smartPeg, 0, lnr);
	        // The spectrum follows the 86 parameter bytes and spans offsets 86 to 215, which is
	        // the end of the 216-byte record.
	        System.arraycopy(data, __GEO_PARAMETER_LENGTH_F, fft, 0, __FFT_SPEKTRUM_LENGTH);
	      }
	      int[] intPegel;
	      // The PWG levels use the same count-plus-one scheme: the count is at offset 84, the
	      // state at 85, and the values start at 74. A stored 2 therefore copies offsets 74 to 76.
	      byte pnr=(byte)(data[84]+1);
	      byte pwgState=data[85];
	      if (pwgState==14){ //0x0E
	    	  System.arraycopy(data, 74, pwg, 0, pnr);
	    	  intPegel = AquaUtilities.byteArrayToIntArray(pwg,false);
	    	  // Entries from pnr to 9 are overwritten after conversion, so only the first pnr ints
	    	  // come from the record.
	    	  for (int i=pnr;i<10;i++){
	    		  intPegel[i] = -1; //wird mit -1 gleichgesetzt wenn Feld /Messwert leer is  
	    	  }
	      }else{
	    	  intPegel=new int [10];
	    	  AquaUtilities.initarray(intPegel,-1);
	      }
	     
	      System.arraycopy(data, 66, pwgSMF, 0,2);		// pwg spek max freq
	      System.arraycopy(data, 68, pwgHP, 0,2);
	      System.arraycopy(data, 70, pwgTP, 0,2);
	      
	      result.setMinPegel(minPegel);
	      result.setLeckFreq(leckFreq);
	      result.setSmartFreq(smartFreq);
	      result.setSmartPeg(smartPeg);
	      result.setPwgPegel(intPegel);
	      // Each two-byte field is turned into an int by AquaUtilities.byteArrayToInt before it is
	      // stored.
	      result.setSpek_Max_Frequenz(AquaUtilities.byteArrayToInt(smf));
	      result.setHochpassFilter(AquaUtilities.byteArrayToInt(hp));
	      result.setTiefpassFilter(AquaUtilities.byteArrayToInt(tp));
	      result.setFftSpektrum(fft);
	    }
	    return result;
	}

	public GeoMessung getOneGeoMessung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
	    GeoMessung result=null;
	    byte[] data;
	    if ((num>=0)&&(num<21)){
	      data=loadGeoData(num);
	      result=parseGeoData(data,nr,name);
	    }
	    return result;
	}

	/**
	 * Reads one 765-byte DM record directly, with no separate load method. For num = 3 the read
	 * starts 3 * 765 = 2295 bytes after the page-rounded base. Unlike the H2 and Geo paths, only a
	 * null read is rejected here; the length is not compared.
	 */
	public DMMessung getOneDMMessung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
	    DMMessung result=null;
	    int readAddr=0;
	    if ((num>=0) && (num<21)){
	      readAddr=AquaUtilities.roundUp(ADDR_DM+__PAGE_SIZE,__PAGE_SIZE);
	      readAddr+=(__DM_PARAMETER_LENGTH+__FFT_SPEKTRUM_LENGTH)*num;
	      int dataSize=__DM_PARAMETER_LENGTH+__FFT_SPEKTRUM_LENGTH;
	      byte[] dataAntwort=readFlash(readAddr,dataSize);
	      if (dataAntwort!=null){
	        result = new DMMessung(nr,name);
	        byte[] pegel=new byte[310];
	        byte[] farben=new byte[310];
	        byte[] smf=new byte[2];
	        byte[] hp=new byte[2];
	        byte[] tp=new byte[2];
	        byte[] fft=new byte[__FFT_SPEKTRUM_LENGTH];
	        // Fixed layout: hp at offsets 1-2, tp at 3-4, smf at 7-8, 310 pegel bytes at 9-318 and
	        // 310 farben bytes at 319-628.
	        System.arraycopy(dataAntwort, 1, hp, 0,2);
	        System.arraycopy(dataAntwort, 3, tp, 0,2);
	        System.arraycopy(dataAntwort, 7, smf, 0,2);
	        System.arraycopy(dataAntwort, 9, pegel, 0,310);
	        System.arraycopy(dataAntwort, 319, farben, 0,310);
	        // The spectrum takes the last 130 bytes, offsets 635 to 764. Offset 633 holds the
	        // single byte passed to setNummerMessdauer.
	        System.arraycopy(dataAntwort, __DM_PARAMETER_LENGTH, fft, 0,__FFT_SPEKTRUM_LENGTH);
	        byte nrMessdauer=dataAntwort[633];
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

	@Override
	public boolean isPWGSupported() {
		return true;
	}

	@Override
	public Vector<MessListItem> getMessList(int messType) throws AquaM300CommunicationError {
	    Vector<MessListItem> messList=new Vector<MessListItem>();
	    int readAddr=-1;
	    switch (messType){
	      case 0:
	        readAddr=ADDR_H2;
	        break;
	      case 1:
	    	  readAddr=ADDR_GEO;
	    	  break;
	      case 2:
	        readAddr=ADDR_DM;
	        break;
	    }
	    if (readAddr==-1){
	    	throw new AquaM300CommunicationError("Wrong parameter!");
	     }
	    byte[] dataAntwort=readFlash(readAddr,__SAVE_LOAD_PARAMETER_LENGTH);
	    if (dataAntwort!=null){
	    byte[] stringNr=new byte[5];
	    byte[] stringDate=new byte[15];
	    // Byte 1 flags the autosave slot, which is listed first with slot number 0.
	    if (dataAntwort[1]==1){
	      messList.add(new MessListItem("Autosave", "0",0,messType));	
	    }
	    // For slot i from 1 to 20, the flag is at offset i + 1, the 5-byte number at 22 + 5i and
	    // the 15-byte date at 127 + 15i. For i = 1 these are offsets 2, 27-31 and 142-156. Only a
	    // flag equal to 1 adds an entry.
	    for (int i=1;i<21;i++){
	        if (dataAntwort[i+1]==1){
	          System.arraycopy(dataAntwort, 21+1+i*5, stringNr, 0, 5);
	          System.arraycopy(dataAntwort, 126+1+i*15, stringDate, 0, 15);
	          // Each string stops at the index AquaUtilities.indexInArray returns for byte 0
	          // within its field.
	          messList.add(new MessListItem(new String(stringDate,0,AquaUtilities.indexInArray(stringDate, 0)),new String(stringNr,0,AquaUtilities.indexInArray(stringNr, 0)),i,messType));
	        }
	      }
		}
	      return messList;
	}

}
