/*
 * Posts a notification when the broadcast carries the configured notify action. The text is one
 * randomly picked piece of the comma-separated "content" extra. Tapping it opens the bookshelf
 * activity.
 */
package cn.xs8.app.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_Bookself;
import cn.xs8.app.global.AppConfig;

import java.util.Random;

public class AlarmNotifyBroadcast extends BroadcastReceiver{
	private NotificationManager mManager;
	private Notification mNotification;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if(TextUtils.equals(intent.getAction(), AppConfig.getNotify_action()))
		{
			mManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);
			mBuilder.setSmallIcon(R.drawable.icon);
			mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
			// The extra must contain at least four comma-separated pieces, since the index below
			// ranges from 0 to 3; "a,b,c" with index 3 would fail.
			String[] content = intent.getStringExtra("content").split(",");
			Random rd = new Random();
			int cont_i = rd.nextInt(4);
			mBuilder.setContentText(content[cont_i] );
			mBuilder.setAutoCancel(true);
			// DEFAULT_ALL turns on the default sound, vibration and lights together.
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			// 获得PendingIntent
			Intent shelfIntent = new Intent(context, Xs8_News_Bookself.class);
			// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before this
			// one is created.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					shelfIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			// 点击通知时跳转到书架
			mBuilder.setContentIntent(pendingIntent);
			// Always posting under id 0 makes each new notice replace the previous one instead of
			// stacking.
			mManager.notify(0, mBuilder.getNotification());
		}
		
	}

}
