/*
 * Forwards the external storage check to the reader package's FileUtils, so both packages answer
 * alike.
 */
package cn.xs8.app.utils;

import cn.xs8.app.reader.util.FileUtils;

public class FileUtil {

	public static boolean hasSdcard() {
		return FileUtils.hasSdcard();
	}
}
