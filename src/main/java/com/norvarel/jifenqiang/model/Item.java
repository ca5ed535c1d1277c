/*
 * Marker interface with no methods; implementing it only adds the type.
 */
package com.norvarel.jifenqiang.model;

public interface Item {
}
