/*
 * A single-method callback that receives one String value.
 */
package com.pelmevex.app.ui.view;

public interface TextCallback
{
	void onText(String text);
}
