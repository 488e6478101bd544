package com.dcsdk.core.api;

import android.content.Context;

/**
 * Stand-in for the DC statistics SDK, which cannot be had here. Nothing is counted or sent.
 */
public class ApiHandler {
	public static void onCreate(Context context) {
	}

	public static void saveCustomEvent(Context context, String event, String value) {
	}
}
