/*
 * Static helpers: a check that a string holds a real value, and a mask that keeps a string's two
 * ends.
 */
package com.beltalin.kppw.utils;

/**
 * String checks and masking used by the api/ classes.
 */
public class StrFormat {

	/**
	 * True when s holds a value: null, "" and the text "null" count as none.
	 */
	public static boolean formatStr(String s) {
		return s != null && !s.equals("") && !s.equals("null");
	}

	/**
	 * Keeps the first front and last end characters and replaces the rest with stars.
	 */
	public static String getStarString(String s, int front, int end) {
		// A string too short to hide anything is returned as is, and a null s throws here; with
		// front 2 and end 2, "12345678" becomes "12****78".
		if (s.length() <= front + end) {
			return s;
		}
		StringBuilder masked = new StringBuilder(s.substring(0, front));
		for (int i = front; i < s.length() - end; i++) {
			masked.append('*');
		}
		return masked.append(s.substring(s.length() - end)).toString();
	}
}
