/*
 * Stand-in for the Tencent QQ open SDK class com.tencent.tauth.Tencent, which cannot be had here.
 * It signs nobody in: QQ is never installed, so login reports that refusal to the listener
 * (onError) after a short notice, and no session ever becomes valid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class Tencent {

	/** Error code handed to IUiListener.onError when the QQ app is missing. */
	public static final int ERROR_QQ_NOT_INSTALLED = -6;
	public static final String MSG_QQ_NOT_INSTALLED = "未安装QQ客户端，无法使用QQ登录";

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		Toast.makeText(activity, MSG_QQ_NOT_INSTALLED, Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MSG_QQ_NOT_INSTALLED, mAppId));
		}
		return ERROR_QQ_NOT_INSTALLED;
	}

	public void logout(Context context) {
	}
}
