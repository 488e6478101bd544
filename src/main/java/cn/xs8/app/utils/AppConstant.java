/*
 * Reads two device facts, the app's version name and the SIM's own number, and returns an empty
 * string instead of null or an exception when either is unavailable.
 */
package cn.xs8.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppConstant {

	/** The app's versionName, "" if unknown. */
	public static String getVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is optional in the manifest, so null is mapped to "" as well.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The phone's own number, "" if the SIM does not tell it. */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number is read only when the service exists; it may still return null or an
			// empty value.
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}
}
