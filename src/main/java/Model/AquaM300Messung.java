/*
 * Collects the H2, Geo and DM measurements of one job in three separate lists, together with
 * customer address fields and a date. add and remove pick the list by the runtime type of the
 * measurement. getAsciInfo turns all three lists into one string, H2 first, then Geo, then DM,
 * each section written as a count followed by the entries. setAsciInfo reads that string in the
 * same order, building each entry with its own setAsciInfo and appending it to the existing lists.
 */
package Model;

import Model.Exceptions.AquaM300SetAsciException;
import Model.Utilitie.Tokenizer;

import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 *
 * Klasse zum Verwalten von Messungen
 */
public class AquaM300Messung implements KundenAdresse {
    /** Vector für H2-Messungen **/
    private Vector<H2Messung>    H2_List = null;
    /** Vector für Geo-Messungen **/
    private Vector<GeoMessung>   Geo_List = null;
    /** Vector für DM-Messungen **/
    private Vector<DMMessung>    DM_List = null;
    /** Datum der Messung **/
    Date date = new Date();
    /** Kunden Name/Firma **/
    private String kundenFirma = "";
    /** Kunden Strasse **/
    private String kundenStrasse = "";
    /** Kunden PLZ **/
    private String kundenPlz = "";
    /** Kunden Ort **/
    private String kundenOrt = "";
   
    /** Erzeuge eine Neue Aqua-M300 Messungs-Klasse **/
    public AquaM300Messung() {
        // The lists start empty so add, remove and getAsciInfo can be used right away.
        H2_List =   new Vector<H2Messung>();
        Geo_List =  new Vector<GeoMessung>();
        DM_List =   new Vector<DMMessung>();
    }
    
    /**
     * Messungen hinzufuegen
     * @param newMessung Aqua-M300 H2/Geo/DM Messungen
     * @return Wurde die Messung erfolgreich hinzugefuegt
     */
    public boolean add(AbsMessung newMessung) {
        // Each subtype is checked on its own. A measurement of none of the three types is stored
        // nowhere, and false is returned.
        boolean result = false;
        
        if (newMessung instanceof H2Messung)
            result = H2_List.add((H2Messung)newMessung);
        if (newMessung instanceof GeoMessung)
            result = Geo_List.add((GeoMessung)newMessung);
        if (newMessung instanceof DMMessung)
            result = DM_List.add((DMMessung)newMessung);

        return result;
    }

    /**
     * Entferne eine Messung
     * @param messung Messung
     * @return  Wurde die Messung erfolgreich entfernt
     */
    public boolean remove(AbsMessung messung) {
        // Vector.remove(Object) matches with equals. It returns false if the entry is absent or
        // the type is none of the three.
        boolean result = false;
        
        if (messung instanceof H2Messung)
            result = H2_List.remove(messung);
        if (messung instanceof GeoMessung)
            result = Geo_List.remove(messung);
        if (messung instanceof DMMessung)
            result = DM_List.remove(messung);
        return result;
    }

    /** Lösche alle Messungen **/
    public void clear() {
         // The null checks matter because the setters accept any Vector reference, including null.
         if (H2_List != null) H2_List.clear();
         if (Geo_List != null) Geo_List.clear();
         if (DM_List != null) DM_List.clear();
    }

    /**
     * Erfrage alle H2-Messungen
     * @return Vector mit H2-Messungen
     */
    public Vector<H2Messung> getH2_List() {
        // Returns the live Vector itself, so changes made by the caller show up here and in
        // getAsciInfo.
        return H2_List;
    }

    /**
     * Setze alle H2-Messungen
     * @param h2_Liste Vector mit H2-Messungen
     */
    public void setH2_List(Vector<H2Messung> h2_Liste) {
        // The reference is stored as given. add, remove and getAsciInfo need all three lists to be
        // non-null.
        H2_List = h2_Liste;
    }

    /**
     * Erfrage alle Geo-Messungen
     * @return Vector mit Geo-Messungen
     */
    public Vector<GeoMessung> getGeo_List() {
        return Geo_List;
    }

    /**
     * Setze alle Geo-Messungen
     * @param geo_List Vector mit Geo-Messungen
     */
    public void setGeo_List(Vector<GeoMessung> geo_List) {
        Geo_List = geo_List;
    }

    /**
     * Erfrage alle DM-Messungen
     * @return Vector mit DM-Messungen
     */
    public Vector<DMMessung> getDM_List() {
        return DM_List;
    }

    /**
     * Setze alle DM-Messungen
     * @param dM_List Vector mit DM-Messungen
     */
    public void setDM_List(Vector<DMMessung> dM_List) {
        DM_List = dM_List;
    }
    
    public String toString()
    {
        StringBuffer temp = new StringBuffer();

        return temp.toString();
    }

    /**
     * With one H2 entry and no others the result is "1|<h2>|#~~#||##|0||##|0||##|", where <h2> is
     * that entry's own getAsciInfo text.
     */
    public String getAsciInfo()
    {
        StringBuffer temp = new StringBuffer();

        /* Verschicke alle H2-Messungen */
        temp.append(H2_List.size()).append(AbsMessung.WERT_DELIMITER);
        // Each entry is followed by MEASURE_DELIMITER, which setAsciInfo uses to tell the entries
        // apart.
        for (int i = 0; i < H2_List.size(); i++) {
            temp.append(H2_List.get(i).getAsciInfo()).append(AbsMessung.MEASURE_DELIMITER) ;
        }
        /* Verschicke alle Geofon-Messungen */
        temp.append(AbsMessung.TYPE_DELIMITER);
        temp.append(Geo_List.size()).append(AbsMessung.WERT_DELIMITER);
        for (int i = 0; i < Geo_List.size(); i++) {
            temp.append(Geo_List.get(i).getAsciInfo()).append(AbsMessung.MEASURE_DELIMITER);
        }
        /* Verschicke alle DM-Messungen */
        temp.append(AbsMessung.TYPE_DELIMITER);
        temp.append(DM_List.size()).append(AbsMessung.WERT_DELIMITER);
        for (int i = 0; i < DM_List.size(); i++) {
            temp.append(DM_List.get(i).getAsciInfo()).append(AbsMessung.MEASURE_DELIMITER);
        }
        temp.append(AbsMessung.TYPE_DELIMITER);
      
        return temp.toString();
    }

    public void setAsciInfo(String infoString) throws AquaM300SetAsciException
    {
        try
        {           
            // The string must split into exactly three type sections, read in the fixed order H2,
            // Geo, DM.
            Tokenizer tokens = new Tokenizer(infoString.trim(), AbsMessung.TYPE_DELIMITER);
  
            if (tokens.countTokens() != 3) throw new AquaM300SetAsciException("ASCI String Error");

            /* Hole alle H2-Messungen */
            String[] wertTokens = tokens.nextToken().split(Pattern.quote(AbsMessung.WERT_DELIMITER), 2);

            // The split above uses limit 2, so only the first "|" separates the count from the
            // entries and the delimiters inside the entries stay intact. Pattern.quote is needed
            // because "|" alone means alternation in a regular expression.
            if (wertTokens.length == 2)
            {
                // Exactly this many entries are read; entries beyond the count are ignored.
                Integer wertCount = new Integer(wertTokens[0]).intValue();
                Tokenizer messTokens = new Tokenizer(wertTokens[1], AbsMessung.MEASURE_DELIMITER);
                H2Messung h2 = null;
                for (int i = 0; i < wertCount.intValue(); i++) {
                    // A fresh object per entry is filled by its own setAsciInfo, which must accept
                    // the text that the matching getAsciInfo wrote.
                    h2 = new H2Messung();
                    h2.setAsciInfo(messTokens.nextToken());
                    // Entries are appended and the lists are not cleared first. Parsing into a
                    // filled object therefore adds to it, and a failure partway keeps the entries
                    // already added.
                    H2_List.add(h2);
                }
            } else throw new AquaM300SetAsciException("Unsupported String Error (H2-Measure)");

            /* Hole alle Geofon-Messungen */
            wertTokens = tokens.nextToken().split(Pattern.quote(AbsMessung.WERT_DELIMITER), 2);
      
            if (wertTokens.length == 2)
            {
                // Same count-then-entries reading as for H2, here for Geo entries.
                Integer wertCount = new Integer(wertTokens[0]).intValue();
                Tokenizer messTokens = new Tokenizer(wertTokens[1], AbsMessung.MEASURE_DELIMITER);
                GeoMessung geo = null;
                for (int i = 0; i < wertCount.intValue(); i++) {                
                    geo = new GeoMessung();
                    geo.setAsciInfo(messTokens.nextToken());
                    Geo_List.add(geo);
                }
            } else throw new AquaM300SetAsciException("Unsupported String Error (Geo-Measure)");

            /* Hole alle DM-Messungen */
             wertTokens = tokens.nextToken().split(Pattern.quote(AbsMessung.WERT_DELIMITER), 2);
      
            if (wertTokens.length == 2)
            {
                // Same pattern again for the DM section, the last of the three.
                Integer wertCount = new Integer(wertTokens[0]).intValue();
                Tokenizer messTokens = new Tokenizer(wertTokens[1], AbsMessung.MEASURE_DELIMITER);
                DMMessung dm = null;
                for (int i = 0; i < wertCount.intValue(); i++) {
                    dm = new DMMessung();
                    dm.setAsciInfo(messTokens.nextToken());
                    DM_List.add(dm);
                }
            } else throw new AquaM300SetAsciException("Unsupported String Error (H2-Measure)");
        }
        catch(Exception ex) {
            // Number format errors and any exception from an entry's setAsciInfo reach the caller
            // as AquaM300SetAsciException.
            throw new AquaM300SetAsciException(ex.getMessage());
        }
    }

    /** Kundenname/Firma **/
    public String getKundenFirma() {
        return kundenFirma;
    }

    /** Kundenname/Firma **/
    public void setKundenFirma(String kundenFirma) {
        this.kundenFirma = kundenFirma;
    }

    /** Kunden-Straße **/
    public String getKundenStrasse() {
        return kundenStrasse;
    }

    /** Kunden-Straße **/
    public void setKundenStrasse(String kundenStrasse) {
        this.kundenStrasse = kundenStrasse;
    }

    /** Kunden-PLZ **/
    public String getKundenPlz() {
        return kundenPlz;
    }

    /** Kunden-PLZ **/
    public void setKundenPlz(String kundenPlz) {
        this.kundenPlz = kundenPlz;
    }

    /** Kunden-Ort **/
    public String getKundenOrt() {
        return kundenOrt;
    }

    /** Kunden-Ort **/
    public void setKundenOrt(String kundenOrt) {
        this.kundenOrt = kundenOrt;
    }

    /** 
     * Messungs-Datum erfragen
     * @return Messungs-Datum
     */
    public Date getDate() {
        // Holds the creation time unless setDate replaces it; setAsciInfo does not change it.
        return date;
    }

    /**
     * Messungs-Datum setzen
     * @param date Messungs-Datum
     */
    public void setDate(Date date) {
        this.date = date;
    }
}
