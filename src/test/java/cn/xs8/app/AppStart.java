/*
 * Starts the app under Robolectric against the local book site server, walks through its screens
 * as a user would, and saves what the last screen shows. Time is advanced with runOn between steps
 * so that loaders and background requests can finish. Each started activity is built in turn, for
 * at most ten hops, and write() stores the final screen's visible texts and a PNG of it.
 */
package cn.xs8.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_SplashActivity;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/**
 * The start (run by the README's command, not by the test suite): starts the stand-in server on a
 * data folder, points the API setting at it, launches the LAUNCHER activity under Robolectric, lets
 * the splash run on (through the first-run guide), follows each screen it opens, and writes what the last screen shows
 * (visible texts and a PNG) to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The data folder can be chosen with the start.data system property; otherwise
		// stubs/server/data is used.
		File data = new File(System.getProperty("start.data", "stubs/server/data"));
		BookSiteServer server = TestSite.start(data);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Robolectric may not resolve a launcher intent; then a plain MAIN intent aimed at the
		// splash is built.
		if (launch == null) {
			launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), Xs8_News_SplashActivity.class);
		}
		// setup() runs create, start, resume and visibility; the splash class is built whatever
		// the intent names.
		Activity screen = Robolectric.buildActivity(Xs8_News_SplashActivity.class, launch).setup().get();
		ViewPager guide = (ViewPager) screen.findViewById(R.id.activity_loading_vp);
		// The guide pager is present only on a first run; otherwise the splash goes on alone.
		if (guide != null) {
			// a first run shows the guide: page to its end and enter, as a person would
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			runOn();
			screen.findViewById(R.id.splash_ib_start).performClick();
		}
		// Follows at most ten screens; the loop stops early once no activity was started.
		for (int i = 0; i < 10; i++) {
			runOn();
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			// The next class comes from the intent's component; an intent without an explicit
			// component would fail here.
			Class<? extends Activity> kind = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(kind, next).setup().get();
		}
		runOn();
		write(screen);
		// Reached only when everything before it succeeded; an exception leaves the server
		// running.
		server.stop();
	}

	/** Lets the main looper run on for a few seconds, with time for background requests. */
	private static void runOn() throws InterruptedException {
		// Twenty rounds of 250 ms looper time and 50 ms real sleep: 5 s of app time and about 1 s
		// of wall time, the sleeps giving background threads time to answer.
		for (int i = 0; i < 20; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	private static void write(Activity screen) throws Exception {
		File out = new File("target/start");
		out.mkdirs();
		View root = screen.getWindow().getDecorView();
		// A window without layout sizes falls back to 480 × 800 so the bitmap can still be drawn.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream(new File(out, "screen.png"));
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8");
		// The first line names the activity; the visible texts follow.
		texts.println(screen.getClass().getName());
		collect(root, texts);
		texts.close();
		System.out.println("screen: " + screen.getClass().getName() + ", written to " + out.getAbsolutePath());
	}

	private static void collect(View view, PrintWriter texts) {
		// Hidden views and their whole subtrees are skipped, so only what a user could see is
		// listed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Texts are written depth-first in child order, one per line.
			texts.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
