package Model.Exceptions;

/**
 * Wird geworfen, wenn eine Codeseite nicht unterstuetzt wird.
 */
public class NotSupportedCodepageExceptions extends Exception {

	public NotSupportedCodepageExceptions(Throwable cause) {
		super(cause);
	}

}
