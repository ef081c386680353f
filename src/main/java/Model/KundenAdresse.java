/*
 * Declares paired setters and getters for four String address fields; storage and validation are
 * left to implementing classes.
 */
package Model;

public interface KundenAdresse {

	public void setKundenFirma(String string);

	public void setKundenStrasse(String string);

	public void setKundenPlz(String string);

	public void setKundenOrt(String string);

	public String getKundenFirma();

	public String getKundenStrasse();

	public String getKundenPlz();

	public String getKundenOrt();

}
