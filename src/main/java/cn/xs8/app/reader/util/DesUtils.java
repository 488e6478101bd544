package cn.xs8.app.reader.util;

import java.io.File;
import java.io.FileNotFoundException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Reads the VIP chapter files that cn.xs8.app.utils.DesUtils writes: DES/ECB/PKCS5Padding with
 * the first 8 bytes of the key.
 */
public class DesUtils {

	public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/** The key of the chapter files, made from key's first 8 bytes. */
	public static SecretKey desKey(byte[] key) throws Exception {
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
	}

	/** The decrypted file, or null if it cannot be decrypted with key. */
	public static byte[] desDecrypFile(File in, byte[] key) throws FileNotFoundException {
		if (in == null || !in.isFile()) {
			throw new FileNotFoundException(String.valueOf(in));
		}
		byte[] data = FileUtils.getBytes(in);
		if (data == null || key == null || key.length < 8) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, desKey(key));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
