/*
 * Buffers an input stream fully in memory, decodes the bytes as UTF-8 into a public field, and
 * always closes the stream.
 */
package cn.xs8.app.reader.wrap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream (an asset file) as UTF-8 text into string, and closes it.
 */
public class AssetFileReader {

	public String string;

	public AssetFileReader(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// All bytes are collected before decoding, because decoding each 4 KB chunk alone
			// could split a multi-byte UTF-8 character across chunks.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			string = new String(out.toByteArray(), "UTF-8");
		} finally {
			// Runs even when reading or decoding throws, so the stream never stays open; the
			// IOException still reaches the caller.
			in.close();
		}
	}
}
