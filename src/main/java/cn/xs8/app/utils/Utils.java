/*
 * Reads manifest meta-data and schedules the reading reminder. alarmNotify asks the site for
 * notices on a background request; its callback checks the answer and only then calls the private
 * overload, which builds the broadcast intent and sets a one-shot alarm a day ahead.
 */
package cn.xs8.app.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.xs8.app.api.model.NotifyBean;
import cn.xs8.app.api.service.RBServices;
import cn.xs8.app.global.AppConfig;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Utils {

	/**
	 * The receiver is named by class-name string and set on the intent with setClassName.
	 */
	private static final String RECEIVER = "cn.xs8.app.broadcast.AlarmNotifyBroadcast";

	/** Delay of the reading reminder after the app goes to the background. */
	public static final long NOTIFY_DELAY = 24L * 60 * 60 * 1000;

	/** Value of a meta-data entry of the application in the manifest, null if absent. */
	public static String getMetaValue(Context context, String key) {
		// Without a context or key there is nothing to look up.
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(key) != null) {
				// String.valueOf turns non-string meta-data, such as an integer 123, into the text
				// "123".
				return String.valueOf(meta.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks the site for its client notices and schedules one reading reminder with them:
	 * AlarmNotifyBroadcast gets the notify action with the texts in the "content" extra. A new
	 * call replaces the pending one; a failed or empty answer schedules none.
	 */
	public static void alarmNotify(final Context context) {
		if (context == null) {
			return;
		}
		// A new adapter and service are built on every call, aimed at the configured API address.
		RBServices service = new RestAdapter.Builder()
				.setEndpoint(AppConfig.getApiUrl()).build()
				.create(RBServices.class);
		// The request runs asynchronously; alarmNotify returns before any answer arrives.
		service.getNotifyaction(new Callback<NotifyBean.NotifyModel>() {
			@Override
			public void success(NotifyBean.NotifyModel model, Response response) {
				// Each level of the answer may be missing; one absent part or an empty first entry
				// ends the callback without scheduling.
				if (model == null || model.isErr() || model.response == null
						|| model.response.rec_data == null || model.response.rec_data.isEmpty()
						|| TextUtils.isEmpty(model.response.rec_data.get(0).content)) {
					return;
				}
				// Only the first entry's content is used; further entries are ignored.
				alarmNotify(context, model.response.rec_data.get(0).content);
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	private static void alarmNotify(Context context, String content) {
		Intent intent = new Intent(AppConfig.getNotify_action());
		intent.setClassName(context, RECEIVER);
		intent.putExtra("content", content);
		// With the same action, class and request code 0, the system reuses the existing
		// PendingIntent and FLAG_UPDATE_CURRENT swaps in the new content, so a later call replaces
		// the pending alarm.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			// FLAG_IMMUTABLE is only defined from API 23.
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, flags);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarm != null) {
			// RTC fires on wall-clock time without waking the device; a sleeping device delivers
			// it on its next wake.
			alarm.set(AlarmManager.RTC, System.currentTimeMillis() + NOTIFY_DELAY, pending);
		}
	}
}
