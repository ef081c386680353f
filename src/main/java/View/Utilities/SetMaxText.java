/*
 * Plain text document that caps its content at maxLength characters by cutting each insert down to
 * the room left.
 */
package View.Utilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument fuer Textfelder, das hoechstens die angegebene Anzahl Zeichen aufnimmt.
 */
public class SetMaxText extends PlainDocument {

	private int maxLength;

	public SetMaxText(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
		int free = maxLength - getLength();
		if (free <= 0)
			return;
		// For maxLength 5 and current length 3, inserting "abcd" stores only "ab"; once the
		// document is full, further input is dropped.
		super.insertString(offset, str.length() > free ? str.substring(0, free) : str, attr);
	}
}
