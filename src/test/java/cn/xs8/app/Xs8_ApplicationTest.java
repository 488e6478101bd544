/*
 * Checks the application object Robolectric builds from the manifest. After startup the image
 * loader is initialised and the download directory exists. Trimming memory as the UI hides arms an
 * alarm, and firing that alarm posts a notification whose text is one of the notices in the site
 * data that the local book-site server returns.
 */
package cn.xs8.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.xs8.app.global.AppConfig;
import stubserver.BookSiteServer;
import stubserver.TestSite;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class Xs8_ApplicationTest {

	/** The manifest's application starts: its onCreate sets up the image loader and the download folder. */
	@Test
	public void applicationStartsUnderTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Xs8_Application);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(new File(AppConfig.getDownloadAt()).isDirectory());
	}

	/** Leaving the app schedules the reading reminder with the site's notices; its alarm posts one of them. */
	@Test
	public void leavingTheAppRemindsWithOneOfTheSitesNotices() throws Exception {
		BookSiteServer server = TestSite.start();
		try {
			Xs8_Application app = (Xs8_Application) RuntimeEnvironment.getApplication();
			// The alarm is only scheduled after the server answers, so the test waits for it on
			// the next lines instead of reading it at once.
			app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
			final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			Idle.until(new Idle.Condition() {
				public boolean holds() {
					return alarms.peekNextScheduledAlarm() != null;
				}
			});
			// Sending the alarm's PendingIntent directly takes the place of waiting for its
			// trigger time. The idle after it runs what that send queued on the main looper.
			alarms.getNextScheduledAlarm().operation.send();
			shadowOf(Looper.getMainLooper()).idle();

			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification id 0 is where the reminder is expected to be posted.
			Notification shown = shadowOf(manager).getNotification(0);
			String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
			// The expected notices are read from the same site.json the server serves, so the
			// assertion follows whatever that file lists rather than fixed text.
			String site = new String(Files.readAllBytes(Paths.get("stubs/server/data/site.json")), StandardCharsets.UTF_8);
			assertTrue(JSON.parseObject(site).getJSONArray("notices").contains(text));
		} finally {
			server.stop();
		}
	}
}
