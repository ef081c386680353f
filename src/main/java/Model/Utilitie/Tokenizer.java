package Model.Utilitie;

import java.util.Vector;

/**
 * Zerlegt einen Text an einem Trennstring (z. B. "|#~#|") in Teile.
 * Anders als beim StringTokenizer ist der Trenner eine ganze Zeichenkette
 * und keine Menge einzelner Zeichen; leere Teile werden uebersprungen.
 */
public class Tokenizer {

	private Vector<String> tokens = new Vector<String>();

	private int next = 0;

	/**
	 * Splits the whole text at once: "a|#~#||#~#|b" with delimiter "|#~#|" gives the parts "a" and
	 * "b".
	 */
	public Tokenizer(String text, String delimiter) {
		int start = 0;
		int pos;
		while ((pos = text.indexOf(delimiter, start)) >= 0) {
			addToken(text.substring(start, pos));
			start = pos + delimiter.length();
		}
		addToken(text.substring(start));
	}

	private void addToken(String token) {
		// Drops the empty parts left by adjacent delimiters or by a delimiter at either end.
		if (token.length() > 0)
			tokens.add(token);
	}

	/**
	 * @return Anzahl aller Teile, auch der schon gelesenen
	 */
	public int countTokens() {
		return tokens.size();
	}

	/**
	 * @return der naechste Teil
	 * @throws java.util.NoSuchElementException wenn kein Teil mehr vorhanden ist
	 */
	public String nextToken() {
		if (next >= tokens.size())
			throw new java.util.NoSuchElementException();
		// next only grows, so each part is returned once and the tokenizer cannot be rewound.
		return tokens.get(next++);
	}
}
