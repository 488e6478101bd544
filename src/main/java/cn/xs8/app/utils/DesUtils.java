/*
 * Encrypts a byte array in one shot and writes the result to a file. The cipher transformation and
 * the key derivation come from the reader package's DesUtils, so both sides stay in step.
 */
package cn.xs8.app.utils;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;

/**
 * Writes the VIP chapter files; cn.xs8.app.reader.util.DesUtils reads them (same cipher and key).
 */
public class DesUtils {

	/** Encrypts data into out; false if it could not be written. */
	public static boolean desCrypFile(byte[] data, File out, byte[] key) {
		// DES needs at least 8 key bytes; shorter or missing input is refused before any cipher
		// work.
		if (data == null || out == null || key == null || key.length < 8) {
			return false;
		}
		try {
			// Sharing the reader's TRANSFORMATION constant and desKey keeps the written files
			// readable there.
			Cipher cipher = Cipher.getInstance(cn.xs8.app.reader.util.DesUtils.TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, cn.xs8.app.reader.util.DesUtils.desKey(key));
			byte[] enc = cipher.doFinal(data);
			FileOutputStream fos = new FileOutputStream(out);
			try {
				fos.write(enc);
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
