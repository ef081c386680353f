package Model.Exceptions;

/**
 * Wird geworfen, wenn die Kommunikation mit dem Aqua M300 fehlschlaegt.
 */
public class AquaM300CommunicationError extends Exception {

	public AquaM300CommunicationError(String message) {
		super(message);
	}

	public AquaM300CommunicationError(String message, Throwable cause) {
		super(message, cause);
	}

}
