package Model.Exceptions;

/**
 * Wird geworfen, wenn die Version einer Datei nicht unterstuetzt wird.
 */
public class NotSupportedFileVersionException extends Exception {

	public NotSupportedFileVersionException(String message, Throwable cause) {
		super(message, cause);
	}

}
