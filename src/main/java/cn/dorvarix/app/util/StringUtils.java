package cn.dorvarix.app.util;

public class StringUtils {
	/**
	 * True for null, "" and whitespace only.
	 */
	public static boolean isEmpty(String str) {
		// trim drops every char up to ' ', so "  \t" counts as empty.
		return str == null || str.trim().length() == 0;
	}
}
