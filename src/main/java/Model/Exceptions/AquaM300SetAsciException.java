package Model.Exceptions;

/**
 * Wird geworfen, wenn die Daten einer Messung nicht gesetzt oder ausgewertet werden koennen.
 */
public class AquaM300SetAsciException extends Exception {

	public AquaM300SetAsciException(String message) {
		super(message);
	}

}
