package cn.xs8.app.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.xs8.app.global.AppConfig;

public class Utils {

	private static final String RECEIVER = "cn.xs8.app.broadcast.AlarmNotifyBroadcast";

	/** Delay of the reading reminder after the app goes to the background. */
	public static final long NOTIFY_DELAY = 24L * 60 * 60 * 1000;

	/** Reminder texts; AlarmNotifyBroadcast picks one of the first four. */
	public static final String NOTIFY_CONTENT = "您的书架有新的章节更新了，快来看看吧,"
			+ "好久不见，您追的书还在等您,"
			+ "今天也来读一章吧,"
			+ "精彩章节已更新，点击继续阅读";

	/** Value of a meta-data entry of the application in the manifest, null if absent. */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(key) != null) {
				return String.valueOf(meta.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Schedules one reading reminder: AlarmNotifyBroadcast gets the notify action with the
	 * texts in the "content" extra. A new call replaces the pending one.
	 */
	public static void alarmNotify(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(AppConfig.getNotify_action());
		intent.setClassName(context, RECEIVER);
		intent.putExtra("content", NOTIFY_CONTENT);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, flags);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarm != null) {
			alarm.set(AlarmManager.RTC, System.currentTimeMillis() + NOTIFY_DELAY, pending);
		}
	}
}
