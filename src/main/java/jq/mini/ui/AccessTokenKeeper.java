/*
 * Saves the fields of a Weibo OAuth token under separate keys of one private preferences file, so
 * a reader can rebuild the token from them later.
 */
package jq.mini.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token in the "weibo_token" preferences.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// Nothing is written without both a context and a token, and earlier values stay
		// untouched.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// One commit writes all four fields together and overwrites any earlier token's values;
		// the expiry is kept as the long the token reports.
		pref.edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}
}
