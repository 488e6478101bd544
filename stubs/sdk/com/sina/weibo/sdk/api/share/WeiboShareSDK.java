/*
 * Stand-in for the Sina Weibo SDK factory com.sina.weibo.sdk.api.share.WeiboShareSDK. Nothing is
 * ever shared: the Weibo app is never installed, so registerApp throws WeiboShareException (as the
 * SDK does without the app) and sendRequest sends nothing.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {

	public static final String MSG_WEIBO_NOT_INSTALLED = "未安装微博客户端，无法分享";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				throw new WeiboShareException(MSG_WEIBO_NOT_INSTALLED);
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				return false;
			}
		};
	}
}
