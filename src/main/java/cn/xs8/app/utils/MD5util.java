/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lower-case hex
 * characters.
 */
package cn.xs8.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5util {

	/** Lower-case hex MD5 of the UTF-8 bytes of s ("" for null). */
	public static String getMD5(String s) {
		if (s == null) {
			// Null is hashed as the empty string, so the result is never null.
			s = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives exactly two digits, high nibble first, so leading zeros stay:
				// byte 0x0a yields "0a", and byte -1 yields "ff" because the mask drops the sign
				// bits.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required of every Java platform, so this branch is not expected;
			// it is rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
