/*
 * Image span that carries only an href and marks itself with span type 2.
 */
package pelmevex.max.model2;

import java.io.Serializable;

public final class ImageSpan2 extends Span implements Serializable{

	private String href;

	public ImageSpan2() {
		type = 2;
	}

	public void setHref(String href) {
		this.href = href;
	}

}
