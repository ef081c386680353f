package Model.com;

/**
 * Wird geworfen, wenn die serielle Schnittstelle nicht geoeffnet oder benutzt werden kann.
 */
public class SerialConnectionException extends Exception {

	/**
	 * This class has no constructor that takes a cause.
	 */
	public SerialConnectionException(String message) {
		super(message);
	}

}
