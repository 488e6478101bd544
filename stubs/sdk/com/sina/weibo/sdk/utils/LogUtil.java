/*
 * Stand-in for the Sina Weibo SDK logger com.sina.weibo.sdk.utils.LogUtil: writes to android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
