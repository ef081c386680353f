package Model.Exceptions;

/**
 * Wird geworfen, wenn die gewaehlte Datei keine Aqua M300 Datendatei ist.
 */
public class NoAquaM300FileException extends Exception {

	public NoAquaM300FileException() {
		super();
	}

	public NoAquaM300FileException(String message) {
		super(message);
	}

}
