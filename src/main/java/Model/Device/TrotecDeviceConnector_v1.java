/*
 * Follows the same flow as FastDeviceConnector_v2 for a different flash layout: other list
 * addresses, 25-byte H2 records with 10 level bytes, and 188-byte Geo records without PWG levels.
 * It keeps the same 765-byte DM records and the same 446-byte index. getMessList lists the used
 * slots, and each getOne... method reads one slot from 0 to 20 at a page-rounded base plus size
 * times slot. Out-of-range slots and null reads yield null, and the H2 and Geo parsers also reject
 * records of the wrong length.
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

class TrotecDeviceConnector_v1 extends AbstactDeviceConnector
{
   /**
    * List addresses for this layout. Each record area starts at a page-rounded base derived from
    * its list address.
    */
   private static final int ADDR_H2 = 4000128;
   private static final int ADDR_GEO = 4002240;
   private static final int ADDR_DM = 4007520;
	private static final int __H2_PARAMETER_LENGTH_T = 25;
	/**
	 * A Geo record is 58 parameter bytes plus the 130-byte spectrum, which gives the 188 used in
	 * loadGeoData and parseGeoData.
	 */
	private static final int __GEO_PARAMETER_LENGTH_T = 58;
	private static final int __DM_PARAMETER_LENGTH = 635;
	private static final int __FFT_SPEKTRUM_LENGTH=130;
	private static final int __SAVE_LOAD_PARAMETER_LENGTH=446; 

	public TrotecDeviceConnector_v1(SerialIoEventConnection serialConnection) {
		super(serialConnection);
	}

	public H2Messung getOneH2Messung(int num, String nr, String name) throws AquaM300SetAsciException, AquaM300CommunicationError {
	    H2Messung result=null;
	    if ((num>=0)&&(num<21)){
			byte [] data=loadH2Data(num);
			result=parseH2DataT(data,nr,name);
	    }
	    return result;
	}
	
	private byte[] loadH2Data(int num) throws AquaM300CommunicationError {
	      byte[] dataAntwort=null;
	      if ((num>=0)&&(num<21)){
	        int dataSize;
	        int readAddr;
	        dataSize = __H2_PARAMETER_LENGTH_T;
	        readAddr=AquaUtilities.roundUp(ADDR_H2+__PAGE_SIZE,__PAGE_SIZE);
	        // With 25 bytes per slot, num = 4 starts 100 bytes after the base.
	        readAddr+=__H2_PARAMETER_LENGTH_T*num;
	        dataAntwort=readFlash(readAddr,dataSize);
	      }
	      return dataAntwort;
	}
	
	/**
	 * Only a 25-byte record is accepted. The 10 bytes from offset 2 are converted into the
	 * measured values.
	 */
	private H2Messung parseH2DataT(byte[] data, String nr, String name) throws AquaM300SetAsciException {
		H2Messung result=null;
		int lenExpected=__H2_PARAMETER_LENGTH_T;
		if ((data!=null)&&(data.length==lenExpected)){
			result = new H2Messung(nr,name);
		    byte[] pegel=new byte[10];
		    System.arraycopy(data, 2, pegel, 0, 10);
	        int[] wordData=AquaUtilities.byteArrayToWordArray(pegel);
	        result.setMessWerte(wordData);
		}
		return result;	
	}

	private byte[] loadGeoData(int num) throws AquaM300CommunicationError {
	      byte[] dataAntwort=null;
	      if ((num>=0)&&(num<21)){
	        int dataSize;
	        int readAddr;
	        dataSize = 188;
	        readAddr=AquaUtilities.roundUp(ADDR_GEO+__PAGE_SIZE,__PAGE_SIZE);
	        readAddr+=dataSize*num;
	        dataAntwort=readFlash(readAddr,dataSize);
	      }
	      return dataAntwort;
	}
	
	private GeoMessung parseGeoData(byte[] data, String nr, String name) throws AquaM300SetAsciException {
	    GeoMessung result=null;
	    int lenExpected=188;
	    if ((data!=null)&&(data.length==lenExpected)){
	      result=new GeoMessung(nr,name);
	      byte[] minPegel=new byte[10];
	      byte[] leckFreq=new byte[10];
	      byte[] smartFreq=new byte[10];
	      byte[] smartPeg=new byte[10];
	      byte[] hp=new byte[2];
	      byte[] tp=new byte[2];
	      byte[] smf=new byte[2];
	      byte[] fft=new byte[__FFT_SPEKTRUM_LENGTH];
	      AquaUtilities.initarray(minPegel,-1);
	      AquaUtilities.initarray(leckFreq,-1);
	      AquaUtilities.initarray(smartFreq,-1);
	      AquaUtilities.initarray(smartPeg,-1);
	      // Unlike the other Geo parser, the spectrum is also preset here through initarray with
	      // -1, so a record whose state is not 14 keeps that preset spectrum.
	      AquaUtilities.initarray(fft,-1);
	      // The count at offset 56 plus one gives the number of bytes copied into each array; a
	      // stored 9 fills all 10 slots. The state byte is at offset 57.
	      byte lnr=(byte)(data[56]+1);
	      byte state=data[57];
	      // smf, hp and tp are read whatever the state, from offsets 5, 12 and 14.
	      System.arraycopy(data, 5, smf, 0,2);
	      System.arraycopy(data, 12, hp, 0,2);
	      System.arraycopy(data, 14, tp, 0,2);
	      if (state==14){   //0x0E
	        System.arraycopy(data, 16, minPegel, 0, lnr);
	        System.arraycopy(data, 26, leckFreq, 0, lnr);
	        System.arraycopy(data, 36, smartFreq, 0, lnr);
	        System.arraycopy(data, 46, smartPeg, 0, lnr);
	        // The spectrum spans offsets 58 to 187 and ends exactly at the record length.
	        System.arraycopy(data, __GEO_PARAMETER_LENGTH_T, fft, 0, __FFT_SPEKTRUM_LENGTH);
	      }
	      result.setMinPegel(minPegel);
	      result.setLeckFreq(leckFreq);
	      result.setSmartFreq(smartFreq);
	      result.setSmartPeg(smartPeg);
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
	 * Uses the same 765-byte DM layout and offsets as the other connector, but at this layout's
	 * address. num = 1 starts 765 bytes after the base.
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
	        System.arraycopy(dataAntwort, 1, hp, 0,2);
	        System.arraycopy(dataAntwort, 3, tp, 0,2);
	        System.arraycopy(dataAntwort, 7, smf, 0,2);
	        System.arraycopy(dataAntwort, 9, pegel, 0,310);
	        System.arraycopy(dataAntwort, 319, farben, 0,310);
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
		return false;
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
	   byte[] dataAntwort=readFlash(readAddr,__SAVE_LOAD_PARAMETER_LENGTH);	//saveLoadAdressen 
	    if (dataAntwort!=null){
		    byte[] stringNr=new byte[5];
		    byte[] stringDate=new byte[15];
		    if (dataAntwort[1]==1){
		      messList.add(new MessListItem("Autosave", "0",0,messType));	
		    }
		    // Slot i has its flag at i + 1, its number at 22 + 5i and its date at 127 + 15i. Slot
		    // 20 uses offsets 21, 122-126 and 427-441, all inside the 446 bytes read.
		    for (int i=1;i<21;i++){
		        if (dataAntwort[i+1]==1){
			          System.arraycopy(dataAntwort, 21+1+i*5, stringNr, 0, 5);
			          System.arraycopy(dataAntwort, 126+1+i*15, stringDate, 0, 15);
			          messList.add(new MessListItem(new String(stringDate,0,AquaUtilities.indexInArray(stringDate, 0)),new String(stringNr,0,AquaUtilities.indexInArray(stringNr, 0)),i,messType));
			        }
		      }
		    }
		    return messList;
	}
}
