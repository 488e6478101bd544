package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK, which cannot be had here. No push service runs: startWork
 * registers nothing, so no push message ever arrives.
 */
public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
