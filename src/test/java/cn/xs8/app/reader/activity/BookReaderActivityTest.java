package cn.xs8.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.ui.C_BookPageInsert;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/**
 * The reader opened as the book cover opens it (book row and catalogue fetched, then
 * IntentReadbookInfo), against the stand-in site. The screen is short so that the sample
 * chapters take more than one page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h120dp")
public class BookReaderActivityTest {
	private BookSiteServer server;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_SETTINGS);
		server = TestSite.start();
		HttpInterfaceWrap_redbook.book_info("1001");
		HttpInterfaceWrap_redbook.book_chapter_list("1001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ActivityController<BookReaderActivity> open(int bid, int tid) {
		Intent intent = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(bid, tid).writeToIntent(intent);
		final ActivityController<BookReaderActivity> reader = Robolectric.buildActivity(BookReaderActivity.class,
				intent).setup();
		Idle.until(new Idle.Condition() {
			public boolean holds() {
				return page(reader.get()) != null;
			}
		});
		return reader;
	}

	private static C_BookPageInsert page(BookReaderActivity reader) {
		ViewGroup content = (ViewGroup) reader.findViewById(R.id.book_reader_content);
		for (int i = 0; content != null && i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof C_BookPageInsert)
				return (C_BookPageInsert) content.getChildAt(i);
		}
		return null;
	}

	private static void tap(BookReaderActivity reader, float x, float y) {
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void explore() {
		BookReaderActivity reader = open(1001, 1).get();
		C_BookPageInsert page = page(reader);
		System.out.println("size " + page.getWidth() + "x" + page.getHeight() + " pw " + page.getPageWidth() + "x" + page.getPageHeight());
		System.out.println("desc " + page.getContentDescription());
		System.out.println("process " + page.getCurrentProcess() + " pos " + page.getCurrentPosition());
		View content = reader.findViewById(R.id.book_reader_content);
		tap(reader, 10, 10); // help overlay
		tap(reader, page.getWidth() * 3 / 4, page.getHeight() / 2);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 120, android.graphics.Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			reader.getWindow().getDecorView().draw(new android.graphics.Canvas(b));
			System.out.println("i " + i + " moving " + page.isMoveing() + " pos " + page.getCurrentPosition());
		}
		System.out.println("after tap pos " + page.getCurrentPosition() + " chapter " + page.getCurrentChapter().getChapter_id());
		System.out.println("desc " + page.getContentDescription());
	}
}
