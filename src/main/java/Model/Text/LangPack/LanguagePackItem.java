/*
 * Pairs a text set with a help set that must share a codepage number and a version, and records
 * the item's own codepage and version in the inherited AquaVersionTexte fields. The constructor
 * and both setters enforce the pairing by throwing WrongParameterException on a mismatch.
 */
package Model.Text.LangPack;

import Model.Device.AquaCodepage;
import Model.Exceptions.WrongParameterException;
import Model.Text.AquaHelp;
import Model.Text.AquaText;
import Model.Text.AquaVersionTexte;

public class LanguagePackItem extends  AquaVersionTexte {
    private AquaText text;
    private AquaHelp help;
    private String langName; 
    
    public LanguagePackItem(AquaText text, AquaHelp help)throws WrongParameterException{
        // Uses AQUA_CODEPAGE_WESTEUROPE as the item codepage.
        this(text, help, AquaCodepage.AQUA_CODEPAGE_WESTEUROPE);
    }
    
    /**
     * The codepage argument sets this item's codepage independently of the codepage that text and
     * help share. A null text or help throws NullPointerException at the first comparison. The
     * stored version is the max of two values that passed the equality check, so it is simply
     * their common version.
     */
    public LanguagePackItem(AquaText text, AquaHelp help, int codepage) throws WrongParameterException{

        if(text.getCodepage().get()!=help.getCodepage().get() 
                || text.getVersion().get() != help.getVersion().get()){
            // When both the codepage and the version differ, the codepage mismatch is the one
            // reported.
            if(text.getCodepage().get()!=help.getCodepage().get()){
                throw new WrongParameterException("Not equal text and help codepages");
            }else if(text.getVersion().get() != help.getVersion().get()){
                throw new WrongParameterException("Not equal text and help versions");
            }
        }else{
            this.text=text;
            this.help=help;
            this.getCodepage().set(codepage);
            this.getVersion().set(Math.max(text.getVersion().get(), help.getVersion().get()));
        }
    }

    /**
     * @return the text
     */
    public AquaText getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(AquaText text) throws WrongParameterException{
        // The new text is checked only against a help that is already set. With help present, a
        // null argument throws NullPointerException; without help, the argument is stored as
        // given.
        if(this.help != null){
            if(this.help.getCodepage().get() != text.getCodepage().get()){
                throw new WrongParameterException("Not equal text and help codepages");
            }else if(this.help.getVersion().get() != text.getVersion().get()){
                throw new WrongParameterException("Not equal text and help versions");
            }else{
                this.text = text;
            }
        }else{
            this.text=text;
        }
    }

    /**
     * @return the help
     */
    public AquaHelp getHelp() {
        return help;
    }

    /**
     * @param help the help to set
     */
    public void setHelp(AquaHelp help) throws WrongParameterException{
        // Mirrors setText: the new help is checked only against a text that is already set, and is
        // stored unchecked when there is no text.
        if(this.text != null){
            if(this.text.getCodepage().get() != help.getCodepage().get()){
                throw new WrongParameterException("Not equal text and help codepages");
            } else if(this.text.getVersion().get() != help.getVersion().get()){
                throw new WrongParameterException("Not equal text and help versions");
            }else{
                this.help=help;
            }
        }else{
            this.help=help;
        }
    }

    /**
     * @return the langName
     */
    public String getLangName() {
        return langName;
    }

    /**
     * @param langName the langName to set
     */
    public void setLangName(String langName) {
        this.langName = langName;
    }
}
