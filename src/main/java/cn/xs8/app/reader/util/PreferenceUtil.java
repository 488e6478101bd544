/*
 * Static helpers that each open a private preferences file by name and read or write one typed
 * key. Reads fall back to the caller's default, and every write is committed at once.
 */
package cn.xs8.app.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the SharedPreferences file named by the second argument.
 */
public class PreferenceUtil {

	/**
	 * Protected, so the class is only instantiated by subclasses or from its own package; all
	 * members are static anyway.
	 */
	protected PreferenceUtil() {
	}

	/**
	 * The file is looked up anew on every call; each read or write names its own file, so
	 * unrelated callers stay in separate files.
	 */
	private static SharedPreferences get(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static int readIntValue(Context context, String file, String key, int def) {
		return get(context, file).getInt(key, def);
	}

	public static boolean writeIntValue(Context context, String file, String key, int value) {
		// commit() writes synchronously and returns whether the write reached storage, so callers
		// block until the write ends.
		return get(context, file).edit().putInt(key, value).commit();
	}

	public static boolean readBooleanValue(Context context, String file, String key, boolean def) {
		return get(context, file).getBoolean(key, def);
	}

	public static boolean writeBooleanValue(Context context, String file, String key, boolean value) {
		return get(context, file).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns def when the key is absent; a key stored under another type makes the getter throw
	 * ClassCastException.
	 */
	public static String readStringValue(Context context, String file, String key, String def) {
		return get(context, file).getString(key, def);
	}

	public static boolean writeStringValue(Context context, String file, String key, String value) {
		return get(context, file).edit().putString(key, value).commit();
	}
}
