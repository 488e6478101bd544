/*
 * Stand-in for the Sina Weibo SDK token com.sina.weibo.sdk.auth.Oauth2AccessToken. The stand-in
 * SsoHandler never completes a sign-in, so no real token ever reaches it.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String mUid = "";
	private String mToken = "";
	private String mRefreshToken = "";
	private long mExpiresTime = 0;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.mUid = bundle.getString("uid", "");
		token.mToken = bundle.getString("access_token", "");
		token.mRefreshToken = bundle.getString("refresh_token", "");
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
			token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}
}
