/*
 * Mutable holder for nine text values used in printing, in an "an" group of five and a "von" group
 * of four. Each value has one setter and one getter and no other logic. All values start as empty
 * strings, so a caller can read any field before it has been set.
 */
package Model.Print;

public class PrintStrings {
    private String anFirma;
    private String anStrasse;
    private String anPlz;
    private String anOrt;
    private String vonFirma;
    private String vonStrasse;
    private String vonPlz;
    private String vonOrt;
    private String anAnrede;


    /**
     * Sets every field to the empty string, so each getter returns a non-null value until a setter
     * stores null.
     */
    public PrintStrings() {
        anFirma = "";
        anStrasse = "";
        anPlz = "";
        anOrt = "";
        vonFirma = "";
        vonStrasse = "";
        vonPlz = "";
        vonOrt = "";
        anAnrede = "";
    }

    /**
     * Setters store the argument exactly as given, with no trimming, validation or null check.
     */
    public void setAnFirma(String anFirma) {
        this.anFirma = anFirma;
    }

    public void setAnStrasse(String anStrasse) {
        this.anStrasse = anStrasse;
    }

    public void setAnPlz(String anPlz) {
        this.anPlz = anPlz;
    }

    public void setAnOrt(String anOrt) {
        this.anOrt = anOrt;
    }

    public void setVonFirma(String vonFirma) {
        this.vonFirma = vonFirma;
    }

    public void setVonStrasse(String vonStrasse) {
        this.vonStrasse = vonStrasse;
    }

    public void setVonPlz(String vonPlz) {
        this.vonPlz = vonPlz;
    }

    public void setVonOrt(String vonOrt) {
        this.vonOrt = vonOrt;
    }

    public void setAnAnrede(String anAnrede) {
        this.anAnrede = anAnrede;
    }

    /**
     * Getters return the stored reference, which is the empty string from the constructor if no
     * setter has run.
     */
    public String getAnFirma() {
        return anFirma;
    }

    public String getAnStrasse() {
        return anStrasse;
    }

    public String getAnPlz() {
        return anPlz;
    }

    public String getAnOrt() {
        return anOrt;
    }

    public String getVonFirma() {
        return vonFirma;
    }

    public String getVonStrasse() {
        return vonStrasse;
    }

    public String getVonPlz() {
        return vonPlz;
    }

    public String getVonOrt() {
        return vonOrt;
    }

    public String getAnAnrede() {
        return anAnrede;
    }
}
