/*
 * Saves and restores a session id and key in the "session" preference store through
 * PreferenceUtil, using the application's global context. setSession copies both values from a
 * User, and getSession rebuilds an Hx_Session from them.
 */
package cn.xs8.app.reader.util;

import android.text.TextUtils;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.Hx_Session;
import cn.xs8.app.content.User;

public class Hx_SessionHelper extends PreferenceUtil{
	public static final String SESSION_PRE = "session";
	public static final String SESSION_SSID = "ssid";
	public static final String SESSION_SSK = "sskey";
	public static Hx_Session getSession() {
		String ssid = readStringValue(Xs8_Application.getGlobeContext(), SESSION_PRE, SESSION_SSID, "");
		String sskey = readStringValue(Xs8_Application.getGlobeContext(), SESSION_PRE, SESSION_SSK, "");
		// If either value is missing or empty, no partial session is built and null is returned.
		if (TextUtils.isEmpty(ssid)||TextUtils.isEmpty(sskey)) {
			return null;
		}
		Hx_Session session = new Hx_Session(ssid, sskey);
		return session;
	}
	public static boolean setSession(User session) {
		boolean ssid = writeStringValue(Xs8_Application.getGlobeContext(), SESSION_PRE, SESSION_SSID, session.getSsid());
		boolean sskey = writeStringValue(Xs8_Application.getGlobeContext(), SESSION_PRE, SESSION_SSK, session.getSskey());
		// Both writes are always attempted, and the result is true only when each one reports
		// success.
		return ssid&&sskey;		
	}
	
}
