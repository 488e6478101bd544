package cn.xs8.app.reader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowToast;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.activity.news.Xs8_News_BookChapter;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.C_BookPageInsert;
import stubserver.BookSiteServer;
import stubserver.TestSite;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScratchReaderControlsTest {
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
		HttpInterfaceWrap_redbook.book_chapter_get("1001", "1");
		HttpInterfaceWrap_redbook.book_chapter_get("1001", "2");
		Setting.getInstance(app).reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void p(String s) { System.out.println("### " + s); }

	@Test
	public void everyControl() throws Exception {
		Intent intent = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(1001, 1).writeToIntent(intent);
		final ActivityController<BookReaderActivity> c = Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
		final BookReaderActivity r = c.get();
		Idle.until(new Idle.Condition() { public boolean holds() { return page(r) != null; } });
		C_BookPageInsert page = page(r);
		p("w/h " + page.getWidth() + "x" + page.getHeight() + " process " + page.getCurrentProcess());
		tap(r, 10, 10);
		Dialog m = menu(r);
		int[] ids = { R.id.reader_linepadding_larger, R.id.reader_linepadding_smaller, R.id.reader_fontsize_larger, R.id.reader_fontsize_smaller,
				R.id.reader_default, R.id.reader_nav_background, R.id.reader_backgroung_01, R.id.reader_backgroung_02, R.id.reader_backgroung_03,
				R.id.reader_backgroung_04, R.id.reader_nav_background, R.id.reader_nav_setall, R.id.reader_fanjian, R.id.xs8_news_reader_jian,
				R.id.reader_readmode_tb, R.id.reader_readmode_lr, R.id.reader_nextchapter, R.id.reader_prechapter };
		for (int id : ids) {
			View v = m.findViewById(id);
			p("click " + r.getResources().getResourceEntryName(id) + " shown=" + v.isShown());
			v.performClick();
			idle();
			p(" -> chapter " + page(r).getCurrentChapter().getChapter_id() + " pos " + page(r).getCurrentPosition() + " process " + page(r).getCurrentProcess() + " fan " + page(r).isFan() + " orient " + page(r).getOrientation() + " toast " + ShadowToast.getTextOfLatestToast());
		}
		// next chapter until last
		for (int i = 0; i < 3; i++) { m.findViewById(R.id.reader_nextchapter).performClick(); Idle.until(new Idle.Condition() { public boolean holds() { return true; } }); Thread.sleep(1500); idle(); p(" next -> chapter " + page(r).getCurrentChapter().getChapter_id() + " toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ShadowDialog.getLatestDialog()); }
		// auto scroll
		m = menu(r);
		m.findViewById(R.id.reader_gunping).performClick();
		p("gundong " + page(r).isGundong());
		tap(r, 10, 10);
		m = menu(r);
		m.findViewById(R.id.reader_gunping).performClick();
		p("gundong " + page(r).isGundong());
		// brightness
		android.widget.SeekBar sb = (android.widget.SeekBar) m.findViewById(R.id.reader_backlight);
		sb.setProgress(100);
		p("brightness max " + sb.getMax());
		// catalogue
		m.findViewById(R.id.reader_catalogue).performClick();
		Intent next = shadowOf(r).getNextStartedActivity();
		p("catalogue intent " + next);
		final Xs8_News_BookChapter list = Robolectric.buildActivity(Xs8_News_BookChapter.class, next).setup().get();
		ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.reader_chapter_list);
		p("groups " + lv.getExpandableListAdapter().getGroupCount() + " children " + lv.getExpandableListAdapter().getChildrenCount(0));
		View child = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
		p("child0 " + ((TextView) child.findViewById(R.id.xs8_news_table_item_txt_text)).getText() + " / " + ((TextView) child.findViewById(R.id.inner_right)).getText());
		((ExpandableListView.OnChildClickListener) lv.getExpandableListAdapter()).onChildClick(lv, child, 0, 1, 1);
		p("list finishing " + list.isFinishing() + " result " + shadowOf(list).getResultCode());
		shadowOf(r).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		Thread.sleep(1000); idle();
		p("after catalogue chapter " + page(r).getCurrentChapter().getChapter_id());
		// download
		m = menu(r);
		m.findViewById(R.id.reader_download).performClick();
		p("download dialog " + ShadowDialog.getLatestDialog());
		// volume
		r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		p("vol up -> " + page(r).getCurrentChapter().getChapter_id() + " pos " + page(r).getCurrentPosition());
		// back
		m = menu(r);
		m.findViewById(R.id.reader_nav_back).performClick();
		p("finishing " + r.isFinishing());
	}

	@Test
	public void lastChapterAndVipWithCoins() throws Exception {
		HttpInterfaceWrap_redbook.book_info("1002");
		HttpInterfaceWrap_redbook.book_chapter_list("1002");
		Intent intent = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(1002, 3).writeToIntent(intent);
		final BookReaderActivity r = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
		Idle.until(new Idle.Condition() { public boolean holds() { return page(r) != null; } });
		tap(r, 10, 10);
		Dialog m = menu(r);
		m.findViewById(R.id.reader_nextchapter).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		p("last chapter dialog " + d + " msg " + ((TextView) d.findViewById(R.id.more_show_message_dialog_tv_show)).getText());
		d.findViewById(R.id.more_show_message_dialog_bt_download_update).performClick();
		Thread.sleep(1500); idle(); Thread.sleep(500); idle();
		p("toast " + ShadowToast.getTextOfLatestToast());
		tap(r, 300, 200);
		p("tap at end toast " + ShadowToast.getTextOfLatestToast());

		HttpInterfaceWrap_redbook.user_Login("demo", "demo123");
		server.addCoins("demo", 1000);
		Intent i2 = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(1001, 3).writeToIntent(i2);
		final BookReaderActivity r2 = Robolectric.buildActivity(BookReaderActivity.class, i2).setup().get();
		Idle.until(new Idle.Condition() { public boolean holds() { return page(r2) != null; } });
		p("vip shown " + page(r2).getCurrentChapter().getChapter_id() + " " + page(r2).getContentDescription());
	}

	static void idle() { for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); }

	private static C_BookPageInsert page(BookReaderActivity reader) {
		ViewGroup content = (ViewGroup) reader.findViewById(R.id.book_reader_content);
		for (int i = 0; content != null && i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof C_BookPageInsert)
				return (C_BookPageInsert) content.getChildAt(i);
		}
		return null;
	}

	private static void tap(Activity reader, float x, float y) {
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			reader.getWindow().getDecorView().draw(new Canvas());
		}
	}

	private static Dialog menu(BookReaderActivity reader) {
		View d = reader.getWindow().getDecorView();
		tap(reader, d.getWidth() / 2, d.getHeight() / 2);
		Dialog menu = ShadowDialog.getLatestDialog();
		System.out.println("### menu showing " + menu.isShowing());
		return menu;
	}
}
