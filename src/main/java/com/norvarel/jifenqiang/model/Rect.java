/*
 * Serializable int edges and size; width and height are not derived from the edges.
 */
package com.norvarel.jifenqiang.model;

import java.io.Serializable;

public final class Rect implements Serializable {
   public int bottom;
   public int height;
   public int left;
   public int right;
   public int top;
   public int width;
}
