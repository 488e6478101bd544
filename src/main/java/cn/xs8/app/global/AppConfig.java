/*
 * Holds this build's fixed values, the server err_code values, and the helpers that build URLs and
 * file paths. Every URL is the API base plus a path, and the base is read from a system property
 * on each call, so setting that property redirects all the URLs at once. Download paths all start
 * from getDownloadAt, which chooses external storage, then app-private storage, then the temporary
 * folder.
 */
package cn.xs8.app.global;

import android.content.Context;
import android.os.Environment;

import cn.xs8.app.Xs8_Application;

import java.io.File;

/**
 * Settings of this build: the site flavour (TAG), server error codes, the API base URL and the
 * paths and ids derived from it.
 */
public class AppConfig {

	/** This build's flavour (16711681..16711686). */
	public static final int TAG = 16711686;

	public static final String APP_NAME = "小说阅读";
	public static final String COBIN_NAME = "书币";

	public static final String SYS_VERSION = "1.0";

	public static final String SERVICE_ACTION_ID = "cn.xs8.app.redbook.DOWNLOAD_SERVICE";
	public static final String BROADCAST_ACTION_ID = "cn.xs8.app.redbook.DOWNLOAD_PROGRESS";

	/** err_code values the server answers with. */
	public static final int CODE_TIMEOUT_ONSER = -3;
	public static final int CODE_USER_NULL_ONSER = 1001;
	public static final int CODE_PASSWORD_ERR = 1002;
	public static final int CODE_COIN_LESS = 2001;
	public static final int CODE_COIN_DEDUCT_FAIL = 2002;
	public static final int CODE_USER_NOT_VIP = 2003;
	public static final int CODE_USER_NOT_VIP2 = 2004;
	public static final int CODE_COIN_ZS = 2005;

	private static final String API_URL_KEY = "xs8.api.url";
	private static final String API_URL_DEFAULT = "http://androidclient.api.reader.example";
	private static final String DOWNLOAD_FOLDER = "xs8_redbook";

	public AppConfig() {
	}

	/** The API base URL, read on every call; no trailing slash. */
	public static String getApiUrl() {
		// When the property is unset the default base is used; the value is not cached, so a later
		// change applies to the next URL built.
		return System.getProperty(API_URL_KEY, API_URL_DEFAULT);
	}

	public static String getClientKey() {
		return "xs8-redbook-client-key";
	}

	public static float getSysVersion() {
		// Parses the version string each time; "1.0" gives 1.0f.
		return Float.valueOf(SYS_VERSION);
	}

	public static String getCoverUrl(String bid) {
		// For bid "123" this gives the base followed by "/cover/123.jpg"; the bid is inserted as
		// it is, without encoding.
		return getApiUrl() + "/cover/" + bid + ".jpg";
	}

	public static String getUserAvatar(String uid) {
		return getApiUrl() + "/avatar/" + uid + ".jpg";
	}

	public static String getBookShopIndex() {
		return getApiUrl() + "/store/index.htm";
	}

	public static String getUrlPunch() {
		return getApiUrl() + "/punch/index.htm";
	}

	/** Root folder of downloaded books, ending with "/". */
	public static String getDownloadAt() {
		File root = null;
		// External storage is used only when it is mounted for writing.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory();
		}
		// Without it, the application's private files folder is used, if the application context
		// is already available.
		if (root == null) {
			Context context = Xs8_Application.getGlobeContext();
			if (context != null) {
				root = context.getFilesDir();
			}
		}
		if (root == null) {
			// The temporary folder is the last fallback, so the method never returns without a
			// path.
			root = new File(System.getProperty("java.io.tmpdir"));
		}
		// For example, an external root of /sdcard gives /sdcard/xs8_redbook/; the folder itself
		// is not created here.
		return root.getAbsolutePath() + "/" + DOWNLOAD_FOLDER + "/";
	}

	public static String getCatalogueName() {
		return "catalogue.data";
	}

	/** File keeping the last sys.pop answer. */
	public static String getPopFile() {
		// The file lives in the download folder, so it moves whenever getDownloadAt picks a
		// different storage root.
		return getDownloadAt() + "pop.data";
	}

	public static String getNotify_action() {
		return "cn.xs8.app.redbook.NOTIFY";
	}

	/** Shelf index that books added from the book cover go to. */
	public static String getBookShelfNetworkIndex() {
		// Returned as text because the shelf table stores net_index as TEXT.
		return "0";
	}

	public static String getQQID() {
		return "100000001";
	}

	public static String getSinaID() {
		return "1000000001";
	}

	public static String getSinaUrl() {
		return "http://127.0.0.1/sina/callback";
	}

	public static String getSinaScope() {
		return "all";
	}

	public static String getWechatID() {
		return "wx0000000000000001";
	}
}
