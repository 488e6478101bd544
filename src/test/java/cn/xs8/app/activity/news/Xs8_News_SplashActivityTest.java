/*
 * Launches the splash activity twice in one test: the first launch shows the four-page guide and
 * fetches the SMS price file in the background, the second skips the guide. Both launches lead to
 * the bookshelf, and the second relies on what the first launch left behind. Main-looper idling
 * moves the pager and the splash timer forward.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.reader.util.PathUtils;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** Launch: the first-run guide, then the plain splash, each ending on the bookshelf. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_SplashActivityTest {
	private BookSiteServer server;

	@Before
	public void setUp() {
		server = TestSite.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstRunShowsTheGuideAndLaterStartsGoStraightToTheShelf() {
		Xs8_News_SplashActivity first = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		ViewPager guide = (ViewPager) first.findViewById(R.id.activity_loading_vp);
		assertEquals(4, guide.getAdapter().getCount());
		// the price table arrives in the background
		Idle.until(() -> new File(PathUtils.getSmsPricePath()).exists());

		// The pager is moved to the last of the four pages, and the main looper is idled so the
		// page change is done before the start button is clicked.
		guide.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		first.findViewById(R.id.splash_ib_start).performClick();
		Intent shelf = shadowOf(first).getNextStartedActivity();
		assertEquals(Xs8_News_Bookself.class.getName(), shelf.getComponent().getClassName());
		assertTrue(first.isFinishing());
		// The first run must also have created the download directory.
		assertTrue(new File(PathUtils.getDownloadPath()).isDirectory());

		Xs8_News_SplashActivity second = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		// A later launch has no pager in its layout.
		assertNull(second.findViewById(R.id.activity_loading_vp));
		// Main-looper time is advanced by 1600 ms, and the shelf intent must have been started
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(1600, TimeUnit.MILLISECONDS);
		Intent again = shadowOf(second).getNextStartedActivity();
		assertNotNull(again);
		assertEquals(Xs8_News_Bookself.class.getName(), again.getComponent().getClassName());
		assertTrue(second.isFinishing());
	}
}
