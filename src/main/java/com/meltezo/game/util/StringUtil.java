package com.meltezo.game.util;

public final class StringUtil {

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
