package pelmevex.max.model2;

import java.io.Serializable;

/**
 * Each subclass below assigns its own fixed type code in its constructor.
 */
public class Span implements Serializable { // TextSpan ImageSpan

	protected int type; // 1 text 2 image 3 link
}
