/*
 * Holds a measurement's number and date, both as parsed values and as the text they came from, and
 * converts them to and from a delimited text form. The constructors parse the date text, and the
 * text "Autosave" stands for the current time instead. getAsciInfo writes four values joined by
 * WERT_DELIMITER and closes with CLASS_DELIMITER. setAsciInfo reads that form back in the same
 * order. Subclasses such as the FFT measurement build on this by placing their own section after
 * the CLASS_DELIMITER.
 */
package Model;

import Model.Exceptions.AquaM300SetAsciException;
import Model.Utilitie.Tokenizer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *
 * Abstrakte Klasse zum Verwalten von Messungen wie
 * Geo - Messungen, DM - Messungen und H2 - Messungen
 */
public abstract class AbsMessung {
    /** Wert-Teiler
     * "|" */
    public static final String WERT_DELIMITER     = "|";
    /** Teil-Teiler innerhalb eines Strings
     * "|#|" */
    public static final String TEIL_DELIMITER    = "|#|";
    /** Typ-Teiler innerhalb eines Strings
     * "|##|" */
    public static final String TYPE_DELIMITER     = "|##|";
    /** Klassen-Teiler innerhalb eines Strings
     * "|#~#|" */
    public static final String CLASS_DELIMITER    = "|#~#|";
   /** Messungen Teiler innerhalb eines Strings
     * "|#~~#|" */
    public static final String MEASURE_DELIMITER    = "|#~~#|";
    /** Einfaches Datums-Format
     * yyyy-MM-dd */
    public final static String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
    /** Einfaches Zeit-Format
     * hh:mm  */
    public final static String SIMPLE_TIME_FORMAT = "hh:mm";
    /** Neues Datums Format
     * dd-MM-yy HH:mm **/
    public static final String SIMPLE_NEW_DATE_FORMAT = "dd-MM-yy HH:mm";
    
    /**
     * Parsed measurement number; stringNr keeps the text it came from.
     */
    private int nr;
    /**
     * Stays null after the no-argument constructor until setAsciInfo or a setter fills it, and
     * getAsciInfo needs it set.
     */
    private Date messDatum;

    /**
     * Text forms, empty by default, written back unchanged by getAsciInfo.
     */
    private String stringNr = "";
    private String stringDate = "";

    public AbsMessung() {}
    
    /**
     * An empty number text is rejected with an empty message. Otherwise the trimmed text is
     * parsed, so " 12" gives nr 12 while stringNr keeps " 12"; a non-numeric text throws
     * NumberFormatException unwrapped.
     */
    public AbsMessung(String stringNr, String stringDate) throws AquaM300SetAsciException
    {
        if (!(stringNr.equalsIgnoreCase(""))) {
            this.nr = Integer.parseInt(stringNr.trim());
            this.stringNr = stringNr;
            this.stringDate = stringDate;

            // Date text here must match "dd-MM-yy HH:mm", so "05-03-21 14:30" gives the 5th of
            // March at 14:30, with SimpleDateFormat choosing the century for the two-digit year.
            if (!stringDate.equals("Autosave")) {
                SimpleDateFormat simple = new SimpleDateFormat(SIMPLE_NEW_DATE_FORMAT);
                try {
                    this.messDatum = simple.parse(stringDate);
                } catch (Exception ex) {
                    throw new AquaM300SetAsciException(ex.getMessage());
                }
            } else this.messDatum = new Date(System.currentTimeMillis());
        }
        else throw new AquaM300SetAsciException("");
    }

    /**
     * Unlike the two-argument constructor, the number is taken as given and the date text is
     * parsed as "yyyy-MM-dd".
     */
    public AbsMessung(int nr, String stringNr, String stringDate) throws AquaM300SetAsciException
    {
        this.nr = nr;
        this.stringNr = stringNr;
        this.stringDate = stringDate;

        if (!stringDate.equals("Autosave")) {
            SimpleDateFormat simple = new SimpleDateFormat(SIMPLE_DATE_FORMAT);

            try {
                this.messDatum = simple.parse(stringDate);
            } catch (Exception ex) {
                throw new AquaM300SetAsciException(ex.getMessage());
            }
        } else
            this.messDatum = new Date(System.currentTimeMillis());
    }

    public String getStringNr()
    {
        return stringNr;
    }

    public void setStringNr(String stringNr)
    {
        this.stringNr = stringNr;
    }

    public String getStringDate()
    {
        return stringDate;
    }

    public void setStringDate(String stringDate)
    {
        this.stringDate = stringDate;
    }

    public Date getMessDatum() {
        return messDatum;
    }
    
    public void setMessDatum(Date messDatum) {
        this.messDatum = messDatum;
    }
    
    /**
     * Years below 1000 are treated as short years: 80 or more adds 1900, so 95 gives 1995, and
     * anything below 80 adds 2000, so 5 gives 2005; 2021 is kept as it is.
     */
    public void setMessDatum(int std, int min, int tag, int monat, int jahr) {
        int trueYear = 2000;
        
        if (jahr < 1000) {
            if (jahr >= 80) trueYear = 1900 + jahr;
            else            trueYear = 2000 + jahr;
        } else trueYear = jahr;
        // Callers pass months 1 to 12, and GregorianCalendar counts from 0, so 3 (March) becomes
        // 2.
        monat--;
        
        GregorianCalendar cal = new GregorianCalendar(trueYear, monat, tag, std, min, 0);
        // Seconds are fixed at 0 by the constructor and milliseconds here, so the Date holds whole
        // minutes.
        cal.set(Calendar.MILLISECOND, 0);
        
        if (cal != null) messDatum = cal.getTime();
    }
     
    public int getNr()
    {
        return nr;
    }
    
    public void setNr(int nr)
    {
        this.nr = nr;
    }

    /**
     * Produces "nr|date|stringNr|stringDate|" followed by CLASS_DELIMITER, for example
     * "7|2021-03-05|7|Autosave||#~#|". The date uses yyyy-MM-dd, so the time of day is not
     * written.
     */
    public String getAsciInfo()
    {
        StringBuffer result = new StringBuffer();

        result.append(nr).append(WERT_DELIMITER);
        result.append(new SimpleDateFormat(SIMPLE_DATE_FORMAT).format(messDatum)).append(WERT_DELIMITER);
        result.append(stringNr).append(WERT_DELIMITER);
        result.append(stringDate).append(WERT_DELIMITER);
        result.append(CLASS_DELIMITER);

        return result.toString();
    }

    /**
     * The input must yield exactly one section on CLASS_DELIMITER, and that section must hold
     * exactly four values.
     */
    public void setAsciInfo(String infoString) throws AquaM300SetAsciException
    {
        try
        {
            String s = infoString.trim();
            Tokenizer tokensTeil = new Tokenizer(s, CLASS_DELIMITER);

            if (tokensTeil.countTokens() != 1) throw new AquaM300SetAsciException("Incomming String Parse Error");

            Tokenizer tokensWerte = new Tokenizer(tokensTeil.nextToken(), WERT_DELIMITER);

            if (tokensWerte.countTokens() == 4)
            {
                // Values are read in the order getAsciInfo writes them. The date comes back at
                // midnight because only the day is in the text.
                nr = new Integer(tokensWerte.nextToken()).intValue();
                messDatum = new SimpleDateFormat(SIMPLE_DATE_FORMAT).parse(tokensWerte.nextToken());
                stringNr = new String(tokensWerte.nextToken());
                stringDate = new String(tokensWerte.nextToken());
            } else throw new AquaM300SetAsciException("Incomming String Values Count Error! Values detected: " + tokensWerte.countTokens());
        } catch(Exception ex) {
            // Any failure, including number or date parse errors, is rethrown as
            // AquaM300SetAsciException with the original message. Fields assigned before the
            // failure keep their new values.
            throw new AquaM300SetAsciException(ex.getMessage());
        }
    }

    /**
     * Readable form with one field per line; messDatum appears through Date.toString.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("Nummer: ").append(nr).append(";\n");
        result.append("Messdatum: ").append(messDatum).append(";\n");
        result.append("Nummer (Text): ").append(stringNr).append(";\n");
        result.append("Messdatum (Text): ").append(stringDate).append(";\n");
        return result.toString();
    }
}
