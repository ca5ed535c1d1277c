/*
 * Link span holding display text and an href, marking itself with span type 3 in its constructor.
 */
package pelmevex.max.model2;

import java.io.Serializable;

public final class LinkSpan extends Span implements Serializable{

	private String text; // text
	private String href;

	public LinkSpan() {
		type = 3;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setHref(String href) {
		this.href = href;
	}

}
