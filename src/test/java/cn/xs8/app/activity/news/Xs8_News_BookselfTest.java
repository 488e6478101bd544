/*
 * Checks the bookshelf screen for a signed-in user against the local book-site server. setUp signs
 * in and adds books 1001 and 1005 to the net shelf before any screen opens, so the shelf first
 * loads two rows. One test opens a book in the reader, then deletes the other book and checks that
 * a later pull of the net shelf leaves it gone. The other test walks the bottom-bar tabs and the
 * exit dialog shown on back.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.utils.GeneralUtil;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** The bookshelf of a signed-in user, its edit mode and the shared bottom bar, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_BookselfTest {
	private BookSiteServer server;
	/**
	 * The signed-in demo user's id, read after sign-in so it names that account.
	 */
	private String uid;

	@Before
	public void setUp() {
		server = TestSite.start();
		TestSite.signInAsDemo();
		uid = GeneralUtil.getUid(RuntimeEnvironment.getApplication());
		// The favourites are added through the network wrapper before the screen opens, so they
		// appear on its first load.
		HttpInterfaceWrap_redbook.user_Favorite_Add(uid, "1001");
		HttpInterfaceWrap_redbook.user_Favorite_Add(uid, "1005");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The list of the shelf's first tab (全部). */
	static ListView allBooks(Activity shelf) {
		// Assumes the first tab's list is the pager's first child view.
		return (ListView) ((ViewPager) shelf.findViewById(R.id.bookself_viewpager)).getChildAt(0);
	}

	static String title(ListView list, int row) {
		// Idling, then measuring and laying out at 480x800, makes the list create its row views.
		// getChildAt needs those views, and without the layout they do not exist.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(row).findViewById(R.id.bookself_item_book_name)).getText().toString();
	}

	@Test
	public void theNetShelfOpensInTheReaderAndADeletedBookIsGoneFromBothShelves() {
		final Xs8_News_Bookself shelf = Robolectric.setupActivity(Xs8_News_Bookself.class);
		final ListView list = allBooks(shelf);
		Idle.until(() -> list.getAdapter().getCount() == 2);

		// Rows come in no fixed order, so the row of book 1001 is found by its title, and the
		// other book's row is 1 - row.
		int row = "青城剑歌".equals(title(list, 0)) ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, row);
		// The reader may be started only after work off the main thread, so the test waits for the
		// intent to appear.
		Idle.until(() -> shadowOf(shelf).peekNextStartedActivity() != null);
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1001, IntentReadbookInfo.getInfo(reader).getBid());

		// Edit mode turns a row click into a selection. The dialog choice used here must remove
		// the book at once, since the next asserts check the adapter and the local store without
		// waiting.
		shelf.findViewById(R.id.bookself_operating_content_edit).performClick();
		list.performItemClick(list.getChildAt(1 - row), 1 - row, 1 - row);
		shelf.findViewById(R.id.top_nav_bookoperating_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_del_net_ant_loc).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("青城剑歌", title(list, 0));
		assertNull(DataCenterHelper.getBook(shelf, "1005"));

		// a later pull of the net shelf (queued behind the delete) does not bring it back
		final boolean[] pulled = { false };
		// pulled turns true only for a reply without an error, so a failed pull makes the wait
		// time out instead of passing.
		new HttpInterfaceTask(shelf, new HttpInterfaceListener() {
			public void onResult(BeanParent bean) {
				pulled[0] = !bean.isErr();
			}
		}).execute(HttpInterface.TASK_USER_FAVORITE_GET_STRING, uid, "1", "0");
		Idle.until(() -> pulled[0]);
		// After the pull the local store still lacks 1005, which shows the delete also reached the
		// server's shelf, while 1001 remains.
		assertNull(DataCenterHelper.getUserBooks(shelf, uid, "1005"));
		assertNotNull(DataCenterHelper.getUserBooks(shelf, uid, "1001"));
	}

	@Test
	public void theBottomBarLeadsToEachTabAndBackAsksBeforeLeaving() {
		Xs8_News_Bookself shelf = Robolectric.setupActivity(Xs8_News_Bookself.class);
		// Tabs and screens pair by index. getNextStartedActivity consumes each intent, so every
		// pass sees only the screen its own click started.
		int[] tabs = { R.id.xs8_news_nav_bottom_home, R.id.xs8_news_nav_bottom_search, R.id.xs8_news_nav_bottom_user,
				R.id.xs8_news_nav_bottom_more };
		Class<?>[] screens = { Xs8_News_HomePageActivity.class, HX_News_Search.class, Xs8_News_Userinfo.class,
				Xs8_News_More.class };
		for (int i = 0; i < tabs.length; i++) {
			shelf.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
		}

		// Back does not finish the screen directly. It shows a confirm dialog, and that dialog's
		// button with this id finishes the shelf.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_tv_show);
		assertEquals(shelf.getString(R.string.app_exist), message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_bt_download_update).performClick();
		assertTrue(shelf.isFinishing());
	}
}
