/*
 * Holds one precompiled, case-insensitive pattern for finding web addresses in free text.
 */
package jq.mini.ui;

import java.util.regex.Pattern;

/**
 * Finds web addresses (with or without scheme) and bare domain names in a text.
 */
public class Reg_Utils {

	private static final Pattern URL = Pattern.compile(
			"((https?|ftp)://|www\\.)[^\\s]+"
			+ "|[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})*"
			+ "\\.(com|cn|net|org|cc|tv|info|biz|me|co|io|top|xyz|wang|mobi)\\b",
			Pattern.CASE_INSENSITIVE);

	public static Pattern getUrlPattern() {
		return URL;
	}
}
