package cn.xs8.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.C_BookPageInsert;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;
import stubserver.BookSiteServer;
import stubserver.TestSite;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The reader opened as the book cover opens it (book row and catalogue fetched, then
 * IntentReadbookInfo), against the stand-in site. The screen is short so that a sample chapter
 * takes more than one page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h120dp")
public class BookReaderActivityTest {
	private BookSiteServer server;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = TestSite.start();
		HttpInterfaceWrap_redbook.book_info("1001");
		HttpInterfaceWrap_redbook.book_chapter_list("1001");
		// the reading settings live in statics that outlast one test's preferences
		Setting.getInstance(app).reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void opensAtItsChapterAndShowsItsText() throws Exception {
		C_BookPageInsert page = page(open(1001, 2).get());
		assertEquals(2, page.getCurrentChapter().getChapter_id());
		assertTrue(shown(page).contains(firstParagraph(2)));
	}

	@Test
	public void pageTurnShowsNextPageThenLastPageGoesOnToNextChapter() throws Exception {
		BookReaderActivity reader = open(1001, 1).get();
		final C_BookPageInsert page = page(reader);
		tap(reader, 10, 10); // closes the first-use help
		tap(reader, 300, 60);
		assertTrue(page.getCurrentPosition() > 0);
		assertEquals(1, page.getCurrentChapter().getChapter_id());
		assertFalse(shown(page).contains(firstParagraph(1)));

		tap(reader, 300, 60); // last page; chapter 2 is fetched from the site
		Idle.until(new Idle.Condition() {
			public boolean holds() {
				return page.getCurrentChapter().getChapter_id() == 2;
			}
		});
		assertTrue(shown(page).contains(firstParagraph(2)));
	}

	@Test
	public void fontLargerGivesMorePages() {
		BookReaderActivity reader = open(1001, 1).get();
		C_BookPageInsert page = page(reader);
		int pages = 100 / page.getCurrentProcess();
		menu(reader).findViewById(R.id.reader_fontsize_larger).performClick();
		assertTrue(100 / page.getCurrentProcess() > pages);
		assertEquals(Constant.FONT_SIZE_DEFAULT + Constant.FONT_SIZE_DX, Constant.FONT_SIZE_USER);
	}

	@Test
	public void resetGoesBackToTheDefaultBackground() {
		BookReaderActivity reader = open(1001, 1).get();
		C_BookPageInsert page = page(reader);
		Dialog menu = menu(reader);
		menu.findViewById(R.id.reader_backgroung_05).performClick();
		menu.findViewById(R.id.reader_default).performClick();
		assertEquals(Constant.BACKGROUND_ID_GROUP[1],
				shadowOf(page.getPageInfo().getBackground()).getCreatedFromResId());
		assertEquals(Constant.BACKGROUND_ID_GROUP[1], Constant.BACKGROUND_USER);
	}

	@Test
	public void nightBackgroundIsKept() {
		ActivityController<BookReaderActivity> first = open(1001, 1);
		menu(first.get()).findViewById(R.id.reader_backgroung_05).performClick();
		first.pause().stop().destroy();

		C_BookPageInsert page = page(open(1001, 1).get());
		assertEquals(R.drawable.reader_bg_night,
				shadowOf(page.getPageInfo().getBackground()).getCreatedFromResId());
		assertEquals(Constant.COLOR_PAGE[4][Constant.COLOR_TEXT_PAINT_POSITION], page.getPageInfo().getFontColor());
	}

	@Test
	public void traditionalTextShowsAfterToggle() throws Exception {
		BookReaderActivity reader = open(1001, 1).get();
		C_BookPageInsert page = page(reader);
		menu(reader).findViewById(R.id.xs8_news_reader_fan).performClick();
		String traditional = ZhConverterUtil.toTraditional(firstParagraph(1));
		assertFalse(traditional.equals(firstParagraph(1)));
		assertTrue(page.isFan());
		assertTrue(shown(page).contains(traditional));
	}

	@Test
	public void centreTapDuringAutoScrollPausesAndShowsTheScrollPanel() {
		BookReaderActivity reader = open(1001, 1).get();
		C_BookPageInsert page = page(reader);
		menu(reader).findViewById(R.id.reader_gunping).performClick();
		tap(reader, 10, 10); // closes the auto-scroll help
		tap(reader, 160, 60);
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		assertTrue(page.isGundong() && page.isGundongPause());
		assertEquals(String.valueOf(page.getGundongTIme()),
				((TextView) panel.findViewById(R.id.gundong_time)).getText().toString());

		panel.findViewById(R.id.gundong_control).performClick();
		assertFalse(page.isGundong());
		assertFalse(panel.isShowing());
	}

	@Test
	public void progressSavedOnPauseReopensAtTheSamePlace() {
		ActivityController<BookReaderActivity> first = open(1001, 1);
		C_BookPageInsert page = page(first.get());
		first.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		int position = page.getCurrentPosition();
		assertTrue(position > 0);
		first.pause().stop().destroy();

		// from the shelf: no chapter given, the book's record decides
		C_BookPageInsert again = page(open(1001, Integer.MAX_VALUE).get());
		assertEquals(1, again.getCurrentChapter().getChapter_id());
		assertEquals(position, again.getCurrentPosition());
	}

	@Test
	public void aBookWithAnEmptyReadRecordOpensAtItsFirstChapter() {
		Book book = DataCenterHelper.getBook(app, "1001");
		book.setmReadText("");
		DataCenterHelper.updateBook(app, book);
		C_BookPageInsert page = page(open(1001, Integer.MAX_VALUE).get());
		assertEquals(1, page.getCurrentChapter().getChapter_id());
	}

	@Test
	public void readingAChapterOverAndOverLeavesNoFileOpen() throws Exception {
		open(1001, 1);
		ReaderChapterProvider chapters = new ReaderChapterProvider(app, 1001);
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long before = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 200; i++) {
			assertEquals(1, chapters.requestChapter(1).getChapter_id());
		}
		assertTrue(os.getOpenFileDescriptorCount() - before < 100);
	}

	@Test
	public void vipChapterWithoutCoinsAsksForTopUp() {
		TestSite.signInAsDemo();
		final BookReaderActivity reader = start(1001, 3).get();
		Idle.until(new Idle.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.more_show_message_dialog_tv_show) != null;
			}
		});
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(
				R.id.more_show_message_dialog_tv_show);
		assertEquals(reader.getString(R.string.xs8_news_reader_tishi), message.getText().toString());
		assertNull(page(reader));
		assertFalse(new File(PathUtils.getSingleChapterPath("1001", 3)).exists());
	}

	// ------------------------------------------------------------------

	private ActivityController<BookReaderActivity> start(int bid, int tid) {
		Intent intent = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(bid, tid).writeToIntent(intent);
		return Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
	}

	private ActivityController<BookReaderActivity> open(int bid, int tid) {
		final ActivityController<BookReaderActivity> reader = start(bid, tid);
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

	/** The page view describes the text of its current page. */
	private static String shown(C_BookPageInsert page) {
		return String.valueOf(page.getContentDescription());
	}

	private static String firstParagraph(int tid) throws Exception {
		String text = new String(Files.readAllBytes(new File("stubs/server/data/books/1001/" + tid + ".txt").toPath()),
				StandardCharsets.UTF_8);
		return text.split("\n")[0].trim();
	}

	/** A short tap, then the frames of the page-turn animation. */
	private static void tap(BookReaderActivity reader, float x, float y) {
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			reader.getWindow().getDecorView().draw(new Canvas());
		}
	}

	/** Opens the reader's menu with a tap in the middle of the page. */
	private static Dialog menu(BookReaderActivity reader) {
		tap(reader, 10, 10); // closes the first-use help
		tap(reader, 160, 60);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return menu;
	}
}
