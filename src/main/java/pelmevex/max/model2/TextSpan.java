/*
 * Plain text span that stores one string and marks itself with span type 1.
 */
package pelmevex.max.model2;

import java.io.Serializable;

public final class TextSpan extends Span implements Serializable {

	private String text;

	public TextSpan() {
		type = 1;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
