package Model;

/**
 * Ein Eintrag der Messliste: Name (Datum) und Nummer einer Messung im Geraet
 * sowie deren Art (0 = H2, 1 = GEO, 2 = DM).
 */
public class MessListItem {

	private String name;

	private String number;

	private int nr;

	private int type;

	/**
	 * @param name Name der Messung (i. d. R. das Messdatum)
	 * @param number Nummer der Messung als Text
	 * @param nr Position der Messung im Geraet
	 * @param type Messart (0 = H2, 1 = GEO, 2 = DM)
	 */
	public MessListItem(String name, String number, int nr, int type) {
		this.name = name;
		this.number = number;
		this.nr = nr;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public int getNr() {
		return nr;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return number + " " + name;
	}
}
