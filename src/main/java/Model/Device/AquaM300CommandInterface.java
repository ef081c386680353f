package Model.Device;

import Model.AquaM300Messung;
import Model.DMMessung;
import Model.Exceptions.AquaM300CommunicationError;
import Model.Exceptions.AquaM300SetAsciException;
import Model.GeoMessung;
import Model.H2Messung;
import Model.MessListItem;
import Model.Text.AquaHelp;
import Model.Text.AquaText;
import Model.Text.LangPack.LanguagePack;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoEventConnection;

import java.util.Vector;

public interface AquaM300CommandInterface {

  /**
   * Oeffnet die Com-Verbindung und liest die Versionsdaten aus.
   *
   * @throws Model.com.SerialConnectionException
   * @throws Model.Exceptions.AquaM300CommunicationError
   */
  void initConnection() throws SerialConnectionException, AquaM300CommunicationError;

  /**
   * Setzt von der Richtigen bzw. vom Benutzer gewählten com-Verbindung.
   *
   * @param serialConnection eine zu setzende seriele Verbundung.
   */
  void setConnection(SerialIoEventConnection serialConnection);

  /**
   * Schliest die Com-Verbindung.
   */
  void communicationEnd();

  /**
   * Liest alle H2 Messungen, die in Gerät auffzeichnet sind. Fall die Fehler während der Kommunikation auftauchen, was
   * an eine inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return Ein Vector von H2-messungen.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */
  Vector<H2Messung> getH2Messungen() throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Liest die ausgewählte H2 Messungen, die in Gerät auffzeichnet sind. Fall die Fehler während der Kommunikation
   * auftauchen, was an eine inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die
   * Exception
   *
   * @param messArr ein Vector von ausgewählte Messungen.
   * @return Ein Vector von ausgewählte H2-messungen.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */

  Vector<H2Messung> getSelectedH2Messungen(Vector<MessListItem> messArr) throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Liest alle GEO Messungen, die in Gerät auffzeichnet sind. Fall die Fehler während der Kommunikation auftauchen, was
   * an eine inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return Ein Vector von GEO-messungen.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */
  Vector<GeoMessung> getGeoMessungen() throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Liest die ausgewählte Geo Messungen, die in Gerät auffzeichnet sind. Fall die Fehler während der Kommunikation
   * auftauchen, was an eine inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die
   * Exception
   *
   * @param messArr ein Vector von ausgewählte Messungen.
   * @return Ein Vector von ausgewählte GEO-messungen.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */
  Vector<GeoMessung> getSelectedGeoMessungen(Vector<MessListItem> messArr)
          throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Liest alle MD Messungen, die in Gerät auffzeichnet sind. Fall die Fehler während der Kommunikation auftauchen, was
   * an eine inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return Ein Vector von MD-messungen.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */
  Vector<DMMessung> getDMMessungen() throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Liest die ausgewählte DM Messungen, die in Gerät auffzeichnet sind. Fall die Fehler während der Kommunikation
   * auftauchen, was an eine inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die
   * Exception
   *
   * @param messArr ein Vector von ausgewählte Messungen.
   * @return Ein Vector von ausgewählte DM-messungen.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */
  Vector<DMMessung> getSelectedDMMessungen(Vector<MessListItem> messArr)
          throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Liest die alle auf Gerät gespeicherte Messungen und liefert als Messgruppe zurück.
   *
   * @throws AquaM300CommunicationError
   */
  AquaM300Messung getAlleMessungen() throws AquaM300SetAsciException, AquaM300CommunicationError;

  /**
   * Holt vom Aqua M 300 die alle Messungen Liste. Fall die Fehler während der
   * Kommunikation auftauchen, was an eine inkorektoe funktionieren des Gerates schlissen lassst, dann erzeugt die
   * Methoden die Exception
   *
   * @return Ein Vector von MessListItem.
   * @throws AquaM300CommunicationError im Fall der Fehler, die bei der Kommunikation aufgetretten sind.
   */
  Vector<MessListItem> getAllMessList() throws AquaM300CommunicationError;

  /**
   * Liefert die Version von Gerät zurück. Fall die Fehler während der Kommunikation auftauchen, was an eine inkorektoe
   * Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return die Version des Geräts
   * @throws AquaM300CommunicationError
   */
  AquaDeviceVersion getDeviceVersion() throws AquaM300CommunicationError;

  /**
   * Liefert die Hardware-Version von Gerät zurück. Fall die Fehler während der Kommunikation auftauchen, was an eine
   * inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return die Hardware-Version
   * @throws AquaM300CommunicationError
   */
  AquaVersion getHWVersion() throws AquaM300CommunicationError;

  /**
   * Liefert die Software-Version von Gerät zurück. Fall die Fehler während der Kommunikation auftauchen, was an eine
   * inkorektoe Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return die Software-Version
   * @throws AquaM300CommunicationError
   */
  AquaVersion getSWVersion() throws AquaM300CommunicationError;

  /**
   * Liefert die Type von Gerät zurück. Fall die Fehler während der Kommunikation auftauchen, was an eine inkorektoe
   * Funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return die Type des Geräts
   * @throws AquaM300CommunicationError
   */
  int getType() throws AquaM300CommunicationError;

  /**
   * Liefert die Liste von untersützte Code Seiten Fall die Fehler während der Kommunikation auftauchen, was an eine
   * inkorektoe funktionieren des Gerates schlissen lassst, dann erzeugt die Methoden die Exception
   *
   * @return Liste von untersützte Code Seiten
   * @throws AquaM300CommunicationError
   */
  Vector<Integer> getSupportedCodePages() throws AquaM300CommunicationError;

  /**
   * Schreibt eine PWG-Hilfe auf das Gerät.
   *
   * @param helpNr die Nummer der Hilfe
   * @param help die zu schreibende Hilfe
   * @throws AquaM300CommunicationError
   */
  void sendHelp(int helpNr, AquaHelp help) throws AquaM300CommunicationError;

  /**
   * Schreibet ein ausgewähltes Sprachsatz auf dem Gerät
   *
   * @param langNr eine Zeile von schreibendem Sprachsatz
   * @param text   ein zu schreibendes Sprachsatz.
   * @throws AquaM300CommunicationError
   */
  void sendText(int langNr, AquaText text) throws AquaM300CommunicationError;

  /**
   * Schreibet das ganzen Text an AquaM300.
   *
   * @param languagePack das zu schreibendes Sprachpaket.
   * @throws AquaM300CommunicationError
   */
  void sendLanguagePack(LanguagePack languagePack) throws AquaM300CommunicationError;

  /**
   * Liefert true falls die verbundende Device zur Aufnahme von PWG Messungen geeignet ist.
   */
  boolean isPWGSuppotred();

}
