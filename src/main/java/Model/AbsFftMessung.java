package Model;

import Model.Exceptions.AquaM300SetAsciException;
import Model.Utilitie.Tokenizer;

/**
 *
 * Klasse zum Verwalten der FFT Messungen
 */
public abstract class AbsFftMessung extends AbsMessung {
    /** Maximale Anzahl an FFT-Werten **/
    private static final int MaxFFT = 130;
    /** Max. Frequenz **/
    private int Spek_Max_Frequenz;
    /** hochpassFilter **/
    private int hochpassFilter;
    /** tiefpassFilter **/
    private int tiefpassFilter;
    /** FFT Spektrum **/
    private byte [] fftSpektrum;

    /**
     * Standart Konstruktor
     * Maximale Spektrum-Frequenz: -1
     * Hochpassfilter: -1
     * Tiefpassfilter: -1
     */
    public AbsFftMessung(){
        init();
    }
    
    /** 
     * Konstruktor zum erzeugen der Klasse
     * @param stringNr Messungs-Nr
     * @param stringDate Messungs-Datum
     * @throws AquaM300SetAsciException
     */
    public AbsFftMessung(String stringNr, String stringDate) throws AquaM300SetAsciException
    {
        super(stringNr, stringDate);

        init();
    }
        
    /**
     * Marks maximum frequency and both filters as unset with -1. Both constructors call this, and
     * setAsciInfo overwrites all three.
     */
    private void init()
    {
        Spek_Max_Frequenz = -1;
        hochpassFilter = -1;
        tiefpassFilter = -1;
    }

    /** Erfragt die Max. Spektrum-Frequenz
     * @return Max. Spektrum-Frequenz */
    public int getSpek_Max_Frequenz() {
        return Spek_Max_Frequenz;
    }

    /** Setzt die Max. Spektrum-Frequenz
     * @param Frequenz Max. Spektrum-Frequenz */
    public void setSpek_Max_Frequenz(int Frequenz) {
        this.Spek_Max_Frequenz = Frequenz;
    }

    /** Erfragt den Hochpass Messfilter
     * @return Hochpass Messfilter */
    public int getHochpassFilter() {
        return hochpassFilter;
    }

    /** Setzt den Hochpass Messfilter
     * @param Filter Hochpass Messfilter */
    public void setHochpassFilter(int Filter) {
        this.hochpassFilter = Filter;
    }

    /** Erfragt den Tiefpass Messfilter
     * @return Tiefpass Messfilter */
    public int getTiefpassFilter() {
        return tiefpassFilter;
    }

    /** Setzt den Tiefpass Messfilter
     * @param Filter Tiefpass Messfilter */
    public void setTiefpassFilter(int Filter) {
        this.tiefpassFilter = Filter; 
    }
    
    /** Gib das FFT-Spektrum der Messwerte zurück
     * returns byte-Array mit 130 FFT werten **/
    public byte[] getFftSpektrum() {
        return fftSpektrum;
    }
    
    /** Erzeuge neues Fft-Spektrum 
     * @param fftSpektrum neues Fft-Spektrum (Array mit 130 Elementen) **/
    public void setFftSpektrum(byte[] fftSpektrum) {
        // Stores the array itself, not a copy. toString and getAsciInfo read indices 0 to MaxFFT -
        // 1, so a non-null array needs at least 130 elements.
        this.fftSpektrum = fftSpektrum;
    }  
    
    /** Zeige die Maximale FFT-Werte Anzahl an 
     * returns Max. Anzahl an FFT-Werten **/
    public static int getMaxFFT() {
        return MaxFFT;
    }
    
    /** 
     * Zeigt alle Klassen-Daten als String an
     * @see Model.AbsMessung#toString
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer(super.toString());
        result.append("Maximale Spektrum Frequenz: ").append(Spek_Max_Frequenz).append("; \n");
        result.append("Hohpassfilter: ").append(hochpassFilter).append(";\n");
        result.append("Tiefpassfilter: ").append(tiefpassFilter).append(";\n");
        result.append("FFT Spektrum:").append("\n");
        if (fftSpektrum != null)
            for (int i = 0; i < MaxFFT; i++) result.append(fftSpektrum[i]).append(", ");
        result.append("\n");
        return result.toString();
    }

    public String getAsciInfo()
    {
        StringBuffer result = new StringBuffer(super.getAsciInfo());

        // Layout after the base part: "freq|hp|tp|", then TEIL_DELIMITER, then "130|v0|...|v129|",
        // one more WERT_DELIMITER and CLASS_DELIMITER.
        result.append(Spek_Max_Frequenz).append(WERT_DELIMITER);
        result.append(hochpassFilter).append(WERT_DELIMITER);
        result.append(tiefpassFilter).append(WERT_DELIMITER).append(TEIL_DELIMITER);

        // The count is written as MaxFFT even when the spectrum is null, and setAsciInfo accepts
        // only this exact count.
        result.append(MaxFFT).append(WERT_DELIMITER);
        if (fftSpektrum != null)
            for (int i = 0; i < MaxFFT; i++) result.append(fftSpektrum[i]).append(WERT_DELIMITER);
        
        result.append(WERT_DELIMITER).append(CLASS_DELIMITER);
        
        return result.toString();
    }

    public void setAsciInfo(String infoString) throws AquaM300SetAsciException
    {
        try
        {
            // The last CLASS_DELIMITER section holds the FFT data. Every section before it is
            // rejoined, each followed by CLASS_DELIMITER, and handed to AbsMessung.setAsciInfo,
            // which accepts only one section.
            Tokenizer tokens = new Tokenizer(infoString.trim(), CLASS_DELIMITER);
            StringBuffer superString = new StringBuffer();
            
            for (int i = 0; i < tokens.countTokens() - 1; i++) {
                superString.append(tokens.nextToken());
                superString.append(CLASS_DELIMITER);
            }
            super.setAsciInfo(superString.toString());

            Tokenizer teilTokens = new Tokenizer(tokens.nextToken(), TEIL_DELIMITER);
            // The FFT section must have two parts: the three settings, then the spectrum.
            if (teilTokens.countTokens() != 2) throw new AquaM300SetAsciException("FFT-Incomming String Error");

            Tokenizer wertTokens = new Tokenizer(teilTokens.nextToken(), WERT_DELIMITER);
            if (wertTokens.countTokens() != 3) throw new AquaM300SetAsciException("Incomming Value Counts Error");
            Spek_Max_Frequenz = new Integer(wertTokens.nextToken());
            hochpassFilter = new Integer(wertTokens.nextToken());
            tiefpassFilter = new Integer(wertTokens.nextToken());

            wertTokens = new Tokenizer(teilTokens.nextToken(), WERT_DELIMITER);
            if (wertTokens.countTokens() > 0)
            {
                int wertCount = new Integer(wertTokens.nextToken()).intValue();
                // The first value is the count. It must equal both the number of values after it
                // and MaxFFT, so a spectrum with other than 130 values is rejected.
                if ((wertCount != (wertTokens.countTokens() - 1)) || (wertCount != MaxFFT)) throw new AquaM300SetAsciException("Incomming FFT Value Counts Error");
                int help = 0;

                // An existing array is overwritten in place, so an array returned earlier by
                // getFftSpektrum sees the new values.
                if (fftSpektrum == null) fftSpektrum = new byte[wertCount];
                for (int i = 0; i < wertCount; i++)
                {
                    help = new Integer(wertTokens.nextToken()).intValue();
                    // Values above 127 wrap to negative bytes: 200 is stored as -56, written back
                    // as -56, and reads in again as -56.
                    fftSpektrum[i] = (byte)(help & 0xFF);
                }
            }
            else throw new AquaM300SetAsciException("Incomming FFT Counts Error");
        }
        catch(Exception ex) {
            // Every failure, including number parse errors and this method's own exceptions,
            // leaves as AquaM300SetAsciException with only the message kept. Fields already parsed
            // keep their new values.
            throw new AquaM300SetAsciException(ex.getMessage());
        }
    }
}
