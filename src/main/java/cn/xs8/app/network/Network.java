package cn.xs8.app.network;

import android.content.Context;

import cn.xs8.app.Xs8_Application;

/**
 * Connection state, answered by Xs8_Application (the application context sees the same network).
 */
public class Network {

	public static boolean IsHaveInternet() {
		return Xs8_Application.isHaveInternet();
	}

	public static boolean IsHaveInternet(Context context) {
		return Xs8_Application.isHaveInternet();
	}

	public static boolean isWifi(Context context) {
		return Xs8_Application.isWifi();
	}
}
