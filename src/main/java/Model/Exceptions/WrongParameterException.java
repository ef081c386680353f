package Model.Exceptions;

/**
 * Wird geworfen, wenn uebergebene Parameter nicht zueinander passen.
 */
public class WrongParameterException extends Exception {

	public WrongParameterException(String message) {
		super(message);
	}

}
