/*
 * Wraps typed reads and writes of a few app-wide keys over PreferenceUtil. Most values live in the
 * "general" file; the user name lives in a separate "userinfo" file. Reads normalise what they
 * find: an empty uid counts as logged out, and an unknown page-turn value falls back to
 * horizontal. The MAC lookup goes through the application's global context and swallows every
 * failure.
 */
package cn.xs8.app.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.reader.util.PreferenceUtil;

/**
 * The current user and small settings, kept in the "general" preferences.
 */
public class GeneralUtil {

	/**
	 * Name of the preferences file holding all keys below except the user name.
	 */
	private static final String PRE = "general";
	/**
	 * Key of the uid that decides login state.
	 */
	private static final String KEY_UID = "uid";
	/** The login screen's own store of the last user name. */
	private static final String USER_PRE = "userinfo";
	/**
	 * Stored in USER_PRE, not PRE, so logging out leaves the last name in place.
	 */
	private static final String KEY_USER_NAME = "username";
	/**
	 * Keys of the page-turn mode, the last guide version and the free-coin flag.
	 */
	private static final String KEY_FANYE = "fanye";
	private static final String KEY_LATEST_ENTER = "latest_enter";
	private static final String KEY_PRESENT_COIN = "present_coin";
	/** C_BookPageInsert.ORIENTATION_HORIZONTAL and ORIENTATION_VERTICAL. */
	private static final int FANYE_HORIZONTAL = 4096;
	/**
	 * Only these two values are ever returned by getFanYe.
	 */
	private static final int FANYE_VERTICAL = 8192;

	/** The logged-in user's uid, null when logged out. */
	public static String getUid(Context context) {
		String uid = PreferenceUtil.readStringValue(context, PRE, KEY_UID, null);
		// An empty stored string is treated like a missing one, so callers only test for null.
		return TextUtils.isEmpty(uid) ? null : uid;
	}

	/** Stores the logged-in user's uid; null or "" logs out. */
	public static boolean saveUid(Context context, String uid) {
		// Null and "" are both written as null, so a later getUid returns null and isLogin turns
		// false.
		return PreferenceUtil.writeStringValue(context, PRE, KEY_UID, TextUtils.isEmpty(uid) ? null : uid);
	}

	public static boolean isLogin(Context context) {
		// Login state is derived from the uid alone; no separate flag is kept.
		return getUid(context) != null;
	}

	/** The user name last typed at login, "" if none. */
	public static String getUserName(Context context) {
		// Reads from the login screen's file, with "" as the default.
		return PreferenceUtil.readStringValue(context, USER_PRE, KEY_USER_NAME, "");
	}

	public static void saveUserName(Context context, String userName) {
		PreferenceUtil.writeStringValue(context, USER_PRE, KEY_USER_NAME, userName);
	}

	/** Page turn direction: C_BookPageInsert.ORIENTATION_HORIZONTAL (default) or _VERTICAL. */
	public static int getFanYe(Context context) {
		// Horizontal is the default when nothing is stored yet.
		int fanye = PreferenceUtil.readIntValue(context, PRE, KEY_FANYE, FANYE_HORIZONTAL);
		// Any stored value other than the two modes, such as 0, is corrected to horizontal on
		// read.
		if (fanye != FANYE_HORIZONTAL && fanye != FANYE_VERTICAL) {
			fanye = FANYE_HORIZONTAL;
		}
		return fanye;
	}

	public static void saveFanYe(Context context, int fanye) {
		// The value is stored unchecked; the check happens only in getFanYe.
		PreferenceUtil.writeIntValue(context, PRE, KEY_FANYE, fanye);
	}

	/** App version at the end of the last first-run guide, "" if never. */
	public static String getLatestEnter(Context context) {
		// Callers compare this with the current version; "" never equals a real version name.
		return PreferenceUtil.readStringValue(context, PRE, KEY_LATEST_ENTER, "");
	}

	public static void saveLatestEnter(Context context, String version) {
		PreferenceUtil.writeStringValue(context, PRE, KEY_LATEST_ENTER, version);
	}

	/** "1" once the free coins were taken on this device. */
	public static String getIsPresentCoin(Context context) {
		// Defaults to "0" when nothing has been stored.
		return PreferenceUtil.readStringValue(context, PRE, KEY_PRESENT_COIN, "0");
	}

	public static void saveIsPresentCoin(Context context, String isPresent) {
		PreferenceUtil.writeStringValue(context, PRE, KEY_PRESENT_COIN, isPresent);
	}

	/** The Wi-Fi MAC address, null if unknown. */
	public static String getMac() {
		try {
			// May be null before the application has set its context; then there is no MAC.
			Context context = Xs8_Application.getGlobeContext();
			if (context == null) {
				return null;
			}
			// The application context is used so the system service is not tied to an activity.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi == null) {
				return null;
			}
			WifiInfo info = wifi.getConnectionInfo();
			// Without a connection info object the result is null, as for an unknown address.
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}
}
