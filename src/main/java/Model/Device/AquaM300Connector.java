/*
 * Hides a version-specific device connector behind AquaM300CommandInterface and forwards every
 * command to it. The constructor first picks a FAST or TROTEC connector from the requested type.
 * It opens the link just long enough to read the software version, closes it, then swaps in a
 * later connector variant that matches that version. Measurement calls read the stored list for
 * one measurement type (0 H2, 1 Geo, 2 DM) and fetch each entry of that type. Help, texts and
 * language packs are sent per language number; sendHelp first lays out the help with a font chosen
 * by that number.
 */
package Model.Device;

import Model.AquaM300Messung;
import Model.DMMessung;
import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.Exceptions.AquaM300XMLParseException;
import Model.Exceptions.NotSupportedCodepageExceptions;
import Model.GeoMessung;
import Model.H2Messung;
import Model.MessListItem;
import Model.Text.AquaHelp;
import Model.Text.AquaText;
import Model.Text.Font.AquaFont;
import Model.Text.HelpPrepairer;
import Model.Text.LangPack.LanguagePack;
import Model.Text.LangPack.LanguagePackItem;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoEventConnection;

import java.util.Vector;

public class AquaM300Connector implements AquaM300CommandInterface {
	/**
	 * Current connector, chosen in the constructor; every branch of the first switch assigns it,
	 * so later methods find it set once construction succeeds.
	 */
	private AbstactDeviceConnector device = null;
	
	/**
	 * Upper bound for helpNr in sendHelp, so only indices 0 to 13 of fontsHelpNumbers are ever
	 * read.
	 */
	private static final int __MAX_LANGS_COUNT = 14;
	
	/* Liste der Font-Nummern für den Hilfetext des AquaM300, je Sprachnummer.
	 * Der letzte Eintrag (Index 14) wird nicht verwendet.
	 */
	private static final int[] fontsHelpNumbers = {	4,
													4,
													4,
													4,
													4,
													4,
													4,
													8,
													12,
													12,
													12,
													12,
													12,
													20,
													16	};
	
	
	
//**********************************************************************************************************************
	public AquaM300Connector (SerialIoEventConnection serialConnection, int deviceType)
					throws SerialConnectionException, AquaM300CommunicationError{

		// Initial connector used only to query the version; any type other than FAST or TROTEC,
		// including -1, falls to the default branch and gets a TROTEC v1 connector.
		switch(deviceType){
			case AquaTypedVersion.DEVICE_FAST:
			case AquaTypedVersion.DEVICE_TROTEC:
				switch(deviceType){
					case AquaTypedVersion.DEVICE_TROTEC:
						device = new TrotecDeviceConnector_v1(serialConnection);
						break;
					case AquaTypedVersion.DEVICE_FAST:
						device = new FastDeviceConnector_v1(serialConnection);
						break;
					default:
						//Niemalseintreten!!!
						break;
				}
				break;
			case AquaTypedVersion.DEVICE_UNKNOW:
			default:
				device = new TrotecDeviceConnector_v1(serialConnection);
				break;
		}

		/* Bei Verwendung der 1. oder 2. Version der Verbindung muss zuerst nochmal
		 * die Versionierung des Devices gelesen werden um eine neue "Device"-Instanz 
		 * zu schaffen. */
		device.openConnection();

		// Stays null when the device returns no version object; the finally block closes the link
		// even if getVersion throws, so the exception leaves the connection closed.
		AquaTypedVersion version = null;
		try{
			AquaDeviceVersion deviceVersion = device.getVersion();
			if(deviceVersion != null){
				version = deviceVersion.getSw_version();
			}
		}finally{
			device.closeConnection();
		}
		if(version != null){
			// The replacement connector is created on the same serial connection but not opened;
			// below the lowest threshold the connector from the first switch is kept.
			switch(version.getType()){
				case AquaTypedVersion.DEVICE_FAST:
					// FAST example: software 110 gives v3, 105 gives v2, 100 keeps the first
					// connector.
					if(version.get() >= 108){
						device = new FastDeviceConnector_v3(serialConnection);
					}else if(version.get() >= 103){
						device = new FastDeviceConnector_v2(serialConnection);
					}
					break;
				case AquaTypedVersion.DEVICE_TROTEC:
					// TROTEC example: 205 gives v4, 201 gives v3, 150 gives v2, and 106 (strictly
					// above 106 is needed for v2) keeps the first connector.
					if(version.get() >= 204){
						device = new TrotecDeviceConnector_v4(serialConnection);
					}else if(version.get() >= 200){
						device = new TrotecDeviceConnector_v3(serialConnection);
					}else if(version.get() > 106){
						device = new TrotecDeviceConnector_v2(serialConnection);
					}
					break;
				default:
					//Niemals eintreten...
					break;
			}
		}else{
			// Construction fails here when no software version could be read, so no instance
			// without a detected version exists.
			throw new SerialConnectionException("Version not detected!");
		}
	}
//**********************************************************************************************************************
	public AquaM300Connector (SerialIoEventConnection serialConnection)
				throws SerialConnectionException, AquaM300CommunicationError{
		// -1 is handled by the default branch of the first switch, so a TROTEC v1 connector
		// performs the version query.
		this(serialConnection, -1 /* Unknow */);
	}
//**********************************************************************************************************************
	@Override
	public void initConnection() throws SerialConnectionException, AquaM300CommunicationError{
		if(device != null){
			device.openConnection();
		}
	}
//**********************************************************************************************************************
	@Override
	public void communicationEnd(){
		if(device != null){
			device.closeConnection();
		}
	}
//**********************************************************************************************************************
	@Override
	public Vector<H2Messung> getH2Messungen() throws AquaM300SetAsciException, AquaM300CommunicationError {
		// Returns null only when there is no connector; otherwise the result may be an empty
		// vector.
		Vector<H2Messung> messArr = null;
		if(device != null){
			// 0 == H2-Messungen
			Vector<MessListItem> messList = device.getMessList(0);
			// The list already holds only type 0 items, and getSelectedH2Messungen filters on type
			// 0 again before fetching each one.
			messArr = getSelectedH2Messungen(messList);
		}
		return messArr;
	}
//**********************************************************************************************************************
	@Override
	public Vector<GeoMessung> getGeoMessungen() throws AquaM300SetAsciException, AquaM300CommunicationError {
		Vector<GeoMessung> messArr = null;
		if(device != null){
			// 1 == Geo-Messungen
			Vector<MessListItem> messList = device.getMessList(1);
			messArr = getSelectedGeoMessungen(messList);
		}
		return messArr;
	}
//**********************************************************************************************************************
	@Override
	public Vector<DMMessung> getDMMessungen() throws AquaM300SetAsciException, AquaM300CommunicationError {
		Vector<DMMessung> messArr = null;
		if(device != null){
			// 2 == DM-Messungen
			Vector<MessListItem> messList = device.getMessList(2);
			messArr = getSelectedDMMessungen(messList);
		}
		return messArr;
	}
//**********************************************************************************************************************
	@Override
	public Vector<H2Messung> getSelectedH2Messungen(Vector<MessListItem> list)
			throws AquaM300SetAsciException, AquaM300CommunicationError {
		// Items of other types are skipped, so a mixed list such as getAllMessList's can be passed
		// to each of the three getSelected methods.
		Vector<H2Messung> messArr = null;
		if(device != null){
			messArr = new Vector<H2Messung>();
			// A null list yields an empty vector rather than null.
			if(list != null && device != null){
				for(int i=0 ; i<list.size(); i++){
					if(list.get(i).getType() == 0){
						// getNr gives the storage slot that the connector reads, while getNumber
						// and getName are only copied into the measurement.
						messArr.add(device.getOneH2Messung(list.get(i).getNr(), list.get(i).getNumber(), list.get(i).getName()));
					}
				}
			}
		}
		return messArr;
	}
//**********************************************************************************************************************
	@Override
	public Vector<GeoMessung> getSelectedGeoMessungen(
			Vector<MessListItem> list) throws AquaM300SetAsciException, AquaM300CommunicationError {
		Vector<GeoMessung> messArr = null;
		if(device != null){
			messArr = new Vector<GeoMessung>();
			if(list != null && device != null){
				for(int i=0 ; i<list.size(); i++){
					if(list.get(i).getType() == 1){
						messArr.add(device.getOneGeoMessung(list.get(i).getNr(), list.get(i).getNumber(), list.get(i).getName()));
					}
				}
			}
		}
		return messArr;
	}
//**********************************************************************************************************************
	@Override
	public Vector<DMMessung> getSelectedDMMessungen(
			Vector<MessListItem> list) throws AquaM300SetAsciException, AquaM300CommunicationError {
		Vector<DMMessung> messArr = null;
		if(device != null){
			messArr = new Vector<DMMessung>();
			if(list != null && device != null){
				for(int i=0 ; i<list.size(); i++){
					if(list.get(i).getType() == 2){
						messArr.add(device.getOneDMMessung(list.get(i).getNr(), list.get(i).getNumber(), list.get(i).getName()));
					}
				}
			}
		}
		return messArr;
	}
//**********************************************************************************************************************
	@Override
	public AquaM300Messung getAlleMessungen() throws AquaM300SetAsciException, AquaM300CommunicationError {
		// Each of the three getters reads its list from the device again before fetching the
		// measurements, in the order H2, Geo, DM.
		AquaM300Messung result = new AquaM300Messung();
		result.getH2_List().addAll(getH2Messungen());
		result.getGeo_List().addAll(getGeoMessungen());
		result.getDM_List().addAll(getDMMessungen());
		return result;
	}
//**********************************************************************************************************************
	@Override
	public Vector<MessListItem> getAllMessList() throws AquaM300CommunicationError {
		// Concatenates the three stored lists in type order 0, 1, 2; every item keeps its type
		// field.
		Vector<MessListItem> result = new Vector<MessListItem>();
		result.addAll(device.getMessList(0));
		result.addAll(device.getMessList(1));
		result.addAll(device.getMessList(2));
		return result;
	}
//**********************************************************************************************************************
	@Override
	public AquaDeviceVersion getDeviceVersion() throws AquaM300CommunicationError {
		AquaDeviceVersion result = null;
		if(device != null){
			result = device.getVersion();
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public AquaVersion getHWVersion() throws AquaM300CommunicationError{
		AquaVersion result = null;
		// Each version getter queries the device again through getDeviceVersion rather than
		// reusing the constructor's result.
		AquaDeviceVersion vers = getDeviceVersion();
		if(vers != null){
			result = vers.getHw_version();
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public AquaVersion getSWVersion() throws AquaM300CommunicationError {
		AquaVersion result = null;
		AquaDeviceVersion vers = getDeviceVersion();
		if(vers != null){
			result = vers.getSw_version();
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public int getType() throws AquaM300CommunicationError {
		// -1 signals that no version could be obtained.
		int result = -1;
		AquaDeviceVersion vers = getDeviceVersion();
		if(vers != null){
			result = vers.getType();
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public Vector<Integer> getSupportedCodePages() throws AquaM300CommunicationError {
		Vector<Integer> result = null;
		if(device != null){
			result = device.getSupportedCP();
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public void sendHelp(int helpNr, AquaHelp help) throws AquaM300CommunicationError {
		// Does nothing when there is no connector, the help is null or helpNr is 14 or higher.
		if(device != null && help != null && helpNr < __MAX_LANGS_COUNT){
			AquaFont font = new AquaFont();
			try {
				// The font file depends on the language number, e.g. helpNr 7 uses font 8, helpNr
				// 8 to 12 use 12 and helpNr 13 uses 20.
				font.loadFontFromXml(AquaFont.getDefaultFileName(fontsHelpNumbers[helpNr]));
				// The help is laid out with that font before sending; sendPrepairedHelp receives
				// only the prepared copy.
				AquaHelp prepairedHelp = HelpPrepairer.prepaireHelp(help, font);
				device.sendPrepairedHelp(helpNr, prepairedHelp);
			} catch (AquaM300XMLParseException ex) {
				// Font and code page failures are rethrown as communication errors with the cause
				// attached, so callers handle a single exception type.
				throw new AquaM300CommunicationError("XML-Font parse Error", ex);	//TODO beser Meldungstext
			} catch (NotSupportedCodepageExceptions ex) {	
				throw new AquaM300CommunicationError("NotSupportedCodepageExceptions", ex);	//TODO beser Meldungstext
			}
		}
	}
//**********************************************************************************************************************
	@Override
	public void sendText(int langNr, AquaText text) throws AquaM300CommunicationError {
		if(device != null){
			// The text is forwarded unchanged, without the code page check that sendLanguagePack
			// applies.
			device.sendPrepairedText(langNr, text);
		}
	}

//**********************************************************************************************************************
	@Override
	public void setConnection(SerialIoEventConnection connection) {
		if(device != null){
			device.setConnection(connection);
		}
	}
//**********************************************************************************************************************
	private static boolean hasCodepage(int codepage, Vector<Integer> list){
		// Linear search that stops at the first match; a null list yields false.
		boolean result = false;
		if(list != null){
			for(int i=0 ; i<list.size() ; i++){
				result = (list.get(i).intValue() == codepage);
				if(result == true){
					break;
				}
			}
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public void sendLanguagePack(LanguagePack langPack) throws AquaM300CommunicationError {
		if(device != null && langPack != null){
			// Code pages are read once per pack; an item is sent only if the device lists its code
			// page.
			Vector<Integer> codePages = device.getSupportedCP();
			LanguagePackItem item;
			// The item's index in the pack is used as the language number for both its text and
			// its help.
			for(int i=0; i<langPack.size() ; i++){
				item = langPack.get(i);
				if(item != null && hasCodepage(item.getCodepage().get(), codePages)){
					AquaText text = item.getText();
					// An item without text is skipped completely, including its help.
					if(text != null){
						System.out.println("Sende Sprache #" + i);
						device.sendPrepairedText(i, text);
						AquaHelp help = item.getHelp();
						// Help goes out only if it is already prepared; unprepared help is not
						// laid out here, unlike in sendHelp, and is skipped.
						if(help != null && help.isPrepaired()){
							System.out.println("Sende Hilfe #" + i);
							device.sendPrepairedHelp(i, help);
						}
					}
				}
			}
		}
	}
//**********************************************************************************************************************
	public AquaDeviceVersion readDV() throws AquaM300CommunicationError {
		AquaDeviceVersion result = null;
		if(device != null){
			// Reads the version from flash via readFlashDeviceVersion instead of getVersion.
			result = device.readFlashDeviceVersion();
		}
		return result;
	}
//**********************************************************************************************************************
	@Override
	public boolean isPWGSuppotred(){
		// Without a connector, PWG is reported as unsupported.
		if(device != null){
			return device.isPWGSupported();
		}
		return false;
	}
//**********************************************************************************************************************
}
