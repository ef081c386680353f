package Model.Charts;

/**
 * Diese Schnittstelle kann auf das aktuel gewaehlte Objekt zugreifen.
 */
public interface GeoMessungSelection {

	/**
	 * Diese Methode spiegelt das gedrueckte Modul aus JModePanel wider. Es
	 * dient als Kommunikationsschittstelle.
	 * 
	 * @param i
	 *            Ist die Konstante 0=RBUTTON_PEGEL | 1=RBUTTON_SMART |
	 *            2=RBUTTON_FL | 3=RBUTTON_PWG
	 * @see Model.Charts.JModePanel
	 */
	public void getSelectedButton(int i);
}
