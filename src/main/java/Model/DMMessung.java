/*
 * Stores the level values and level colours of a pressure measurement on top of the FFT
 * measurement base class, and converts them to and from a delimited ASCII form. getAsciInfo
 * appends a section after the base class's text: the fixed maximum count, then each array written
 * as its length followed by its values, closed by the class delimiter. setAsciInfo re-joins the
 * leading class segments for the base class and parses the remaining segment itself, accepting
 * exactly MAX_ANZ entries per array. toString lists both arrays for display.
 */
package Model;

import Model.Exceptions.AquaM300SetAsciException;
import Model.Utilitie.Tokenizer;

/**
 *
 * Klasse zum Verwalten der Druckmessungen
 */
public class DMMessung extends AbsFftMessung {
    /** Maximale Anzahl an Messwerten **/
    public static final int MAX_ANZ = 310;
    /** Druckwerte **/
    private byte[] pegelWerte;
    /** Pegelfarben **/
    private byte[] pegelFarbe;
    /** Nummer der Messdauer **/
    private byte nummerMessdauer;

    /**
     * Leaves both arrays null until they are set or read from a string.
     */
    public DMMessung() {
    }
    
    /**
     * 
     * @param stringNr Nr des Anwenders zum verwalten der Samples
     * @param stringDate Datum des Anwenders zum verwalten der Samples
     */
    public DMMessung(String stringNr, String stringDate) throws AquaM300SetAsciException
    {
        super(stringNr, stringDate);
    }

    /**
     * Erfrage die Druckmesswerten
     * @return Druckmesswerte
     */
    public byte[] getPegelWerte() {
        return pegelWerte;
    }

    /**
     * Setze die Druckmesswerten
     * @param Werte Druckmesswerten
     */
    public void setPegelWerte(byte[] Werte) {
        // Keeps the passed array itself, so later changes by the caller show up here.
        this.pegelWerte = Werte;
    }

    /**
     * Erfrage die Pegelfarben
     * @return Pegelfarben
     */
    public byte[] getPegelFarbe() {
        return pegelFarbe;
    }

    /**
     * Setze die Pegelfarben
     * @param Farben Pegelfarben
     */
    public void setPegelFarbe(byte[] Farben) {
        this.pegelFarbe = Farben;
    }
    
    /**
     * Erfrage die Maximalen Druckmesswerte-Anzahl
     * @return Max. Anzahl an Druckmesswerten
     */
    public static int getMaxAnz() {
        return MAX_ANZ;
    }

    /** Nummer der Messdauer **/
    public byte getNummerMessdauer() {
        return nummerMessdauer;
    }

    /** Nummer der Messdauer **/
    public void setNummerMessdauer(byte nummerMessdauer) {
        this.nummerMessdauer = nummerMessdauer;
    }

    public String getAsciInfo()
    {
        StringBuffer result = new StringBuffer(super.getAsciInfo());

        // The fixed count is written first so that setAsciInfo can reject strings built for a
        // different number of values.
        result.append(MAX_ANZ).append(AbsMessung.TEIL_DELIMITER);
        if (pegelWerte != null) { 
            // A null array leaves its part empty. For example, values {5, -3} are written as the
            // length 2 and then 5 and -3, each followed by the value delimiter, with bytes printed
            // as signed numbers.
            result.append(pegelWerte.length).append(AbsMessung.WERT_DELIMITER);
            for (int i = 0; i < pegelWerte.length; i++)
                result.append(pegelWerte[i]).append(AbsMessung.WERT_DELIMITER);
        }
        // Separates the values part from the colours part. It is written even when the arrays are
        // null, so the part layout stays fixed.
        result.append(AbsMessung.TEIL_DELIMITER);
        if (pegelFarbe != null) {
            result.append(pegelFarbe.length).append(AbsMessung.WERT_DELIMITER);
            for (int i = 0; i < pegelFarbe.length; i++)
                result.append(pegelFarbe[i]).append(AbsMessung.WERT_DELIMITER);
        }
        
        result.append(AbsMessung.CLASS_DELIMITER);
        
        return result.toString();
    }

    public void setAsciInfo(String infoString) throws AquaM300SetAsciException
    {
        try
        {
            Tokenizer tokens = new Tokenizer(infoString.trim(), AbsMessung.CLASS_DELIMITER);
            StringBuffer superString = new StringBuffer();
            
            // Collects the leading segments, re-joined with the class delimiter, for the base
            // class to parse. The next token is this class's own section.
            for (int i = 0; i < tokens.countTokens() - 1; i++) {
                superString.append(tokens.nextToken());
                superString.append(AbsMessung.CLASS_DELIMITER);
            }
            super.setAsciInfo(superString.toString());

            Tokenizer teilTokens = new Tokenizer(tokens.nextToken(), AbsMessung.TEIL_DELIMITER);
            // The section must hold exactly three parts: the maximum count, the level values and
            // the colours.
            if (teilTokens.countTokens() != 3) throw new AquaM300SetAsciException("DM String Error");
            
            int help = new Integer(teilTokens.nextToken()).intValue();
            if (help != MAX_ANZ) throw new AquaM300SetAsciException("Unsupported string (Geo)");

            Tokenizer wertTokens = new Tokenizer(teilTokens.nextToken(), AbsMessung.WERT_DELIMITER);
            Integer wertCount = new Integer(wertTokens.nextToken()).intValue();
            // The declared count must match the token count and must equal MAX_ANZ, so a string
            // listing 309 values is rejected.
            if ((wertTokens.countTokens() != (wertCount.intValue() + 1)) || (wertCount.intValue() != MAX_ANZ)) throw new AquaM300SetAsciException("DM Values String Nr2 Error");
            
            // An existing array is reused and filled in place; a new one is made only when none is
            // set yet.
            if (pegelWerte == null) pegelWerte = new byte[wertCount.intValue()];
            for (int i = 0; i < wertCount.intValue(); i++)
            {
                help = new Integer(wertTokens.nextToken()).intValue();
                // Keeps only the low eight bits, so both "253" and "-3" are stored as the byte -3.
                pegelWerte[i] = (byte)(help & 0xFF);
            }
            
            wertTokens = new Tokenizer(teilTokens.nextToken(), AbsMessung.WERT_DELIMITER);
            wertCount = new Integer(wertTokens.nextToken()).intValue();
            // The same count checks as for the values are applied to the colours.
            if ((wertTokens.countTokens() != (wertCount.intValue() + 1)) || (wertCount.intValue() != MAX_ANZ)) throw new AquaM300SetAsciException("DM Values String Nr3 Error");
            
            if (pegelFarbe == null) pegelFarbe = new byte[wertCount.intValue()];
            for (int i = 0; i < wertCount.intValue(); i++)
            {
                help = new Integer(wertTokens.nextToken()).intValue();
                pegelFarbe[i] = (byte)(help & 0xFF);
            }
        }
        catch(Exception ex) {
            // Any parse failure, such as a non-numeric token or a missing token, is rethrown with
            // only its message.
            throw new AquaM300SetAsciException(ex.getMessage());
        }
    }

    public String toString()
    {
        StringBuffer temp = new StringBuffer(super.toString());

        temp.append("\n");
        // Null arrays are skipped. Each entry is followed by ", ", including the last.
        if (pegelWerte != null) {
            temp.append("Pegel: ");
            for (int i = 0; i < pegelWerte.length; i++) {
                temp.append(pegelWerte[i]).append(", ");
            }
            temp.append("\n");
        }
        if (pegelFarbe != null)
        {
            temp.append("Farben: ");
            for (int i = 0; i < pegelFarbe.length; i++) {
                temp.append(pegelFarbe[i]).append(", ");
            }
            temp.append("\n");
        }
        
        return temp.toString();
    }
}
