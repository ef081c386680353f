/*
 * Carries a sender and an AbsMessung, built either from a received information string that the
 * first constructor hands to the private parsing method, or from a measurement given directly to
 * the second constructor, which then stores an empty raw string.
 */
package Model.com;

import Model.AbsMessung;
import Model.H2Messung;

public class Lokal300EventObject
{
    private Object sender;
    private String rawData;
    private AbsMessung messung;
    
    public Lokal300EventObject(Object sender, String informationString)
    {
        this.sender = sender;
        this.rawData = informationString;
        
        this.messung = parsLokal300Data(rawData);
    }
    
    public Lokal300EventObject(Object sender, AbsMessung messung)
    {
        this.sender = sender;
        // An empty string rather than null marks that no raw text came with this event, and
        // getRawData returns it as is.
        this.rawData = "";
        
        this.messung = messung;
    }
    
    private AbsMessung parsLokal300Data(String data)
    {
        AbsMessung messung = new H2Messung();
        //TODO Implement format of commandos and parsing
        return messung;
    }
    
    public AbsMessung getMessung()
    {
        return this.messung;
    }
    
    public Object getSender()
    {
        return sender;
    }
    
    public String getRawData()
    {
        return rawData;
    }
}
