package Model.Language;

/**
 * String-Holder um Texte zu speichern
 */

public class StringHolder {

	private String holding = "";

	/**
	 * Konstruktor
	 *
	 * @param hold
	 *            String mit dem zu haltenden String
	 */
	public StringHolder(String hold) {
		holding = hold;
	}

	/**
	 * Setze den Text
	 *
	 * @param holding
	 *            String mit dem zu haltendem String
	 */
	public void setText(String holding) {
		this.holding = holding;
	}

	/**
	 * Liefert den Text
	 *
	 * @return String mit dem gehaltenen String
	 */
	public String getText() {
		return holding;
	}
}
