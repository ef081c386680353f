package Model.Exceptions;

/**
 * Wird geworfen, wenn eine XML-Datei nicht ausgewertet werden kann.
 */
public class AquaM300XMLParseException extends Exception {

	public AquaM300XMLParseException(Throwable cause) {
		super(cause);
	}

}
