/*
 * Exercises the book cover screen against the local book-site server. It covers the header fields,
 * adding the book to the shelf while signed in or out, opening without a book id, the chapter
 * list, posting a comment and a reply, and voting and rewarding. cover builds the screen from a
 * bid extra and waits until the inner cover view is visible. start turns the last started intent
 * into the next screen after checking its class. post fills and sends the newest dialog. The
 * server restarts for each test, and tests that need an account sign in first.
 */
package cn.xs8.app.activity.news;

import static cn.xs8.app.activity.news.Xs8_News_LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.activity.news.ui.BallotDialog;
import cn.xs8.app.activity.news.ui.LoginDialog;
import cn.xs8.app.activity.news.ui.RewardDialog;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.Book_Comment_List_Hot_New;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import cn.xs8.app.utils.GeneralUtil;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** A book's cover against the stand-in site: the shelf, comments and replies, votes and rewards. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_CorverTest {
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
	public void coverShowsTheBookAndPutsItOnTheShelf() {
		TestSite.signInAsDemo();
		Xs8_News_Corver cover = cover("1001");
		assertEquals("青城剑歌", text(cover, R.id.xs8_news_nav_top_title));
		assertEquals("林清风", text(cover, R.id.xs8_news_boofself_book_list_item_title));
		assertEquals("玄幻仙侠", text(cover, R.id.xs8_news_boofself_book_list_item_auther));

		cover.findViewById(R.id.bookcover_begin_join).performClick();
		// The toast appears once the add request answers. By then both the local user store and
		// the button label must already be updated.
		Idle.until(() -> "加入书架成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(DataCenterHelper.getUserBooks(cover, GeneralUtil.getUid(cover), "1001"));
		assertEquals("已加入书架", text(cover, R.id.bookcover_begin_join));
	}

	@Test
	public void signedOutAddingToTheShelfAsksToLogIn() {
		// Without signing in, the add button shows a login dialog.
		Xs8_News_Corver cover = cover("1001");
		cover.findViewById(R.id.bookcover_begin_join).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
	}

	@Test
	public void aCoverOpenedWithoutABookStaysUp() {
		// With no bid extra the screen must stay open and report that it is not initialised.
		Xs8_News_Corver cover = Robolectric.buildActivity(Xs8_News_Corver.class).setup().get();
		assertTrue(!cover.isFinishing() && !cover.isInit());
	}

	@Test
	public void theChapterListListsTheBooksChaptersInOrder() {
		Xs8_News_Corver cover = cover("1001");
		cover.findViewById(R.id.xs8_news_table_item_cover_chapter).performClick();
		Xs8_News_BookChapter chapters = start(cover, Xs8_News_BookChapter.class).get();
		ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.reader_chapter_list);
		// Flat position 0 is taken by a group row, so chapter tids 1 and 2 sit at positions 1 and
		// 2. A count above 2 means both chapters are loaded.
		Idle.until(() -> list.getCount() > 2);
		assertEquals(1, ((BookCatalogue) list.getItemAtPosition(1)).getTid());
		assertEquals(2, ((BookCatalogue) list.getItemAtPosition(2)).getTid());
	}

	@Test
	public void aCommentShowsInTheListAndAReplyInItsDetail() {
		TestSite.signInAsDemo();
		// Book 1002 has no comments in the sample data, so the list reaches exactly one row after
		// the post.
		Xs8_News_Corver cover = cover("1002");
		cover.findViewById(R.id.bookcover_comment).performClick();
		ActivityController<Xs8_News_Comment> comments = start(cover, Xs8_News_Comment.class);
		Xs8_News_Comment list = comments.get();
		ListView rows = (ListView) list.findViewById(R.id.xListView);

		list.findViewById(R.id.xs8_news_nav_bottom_button).performClick();
		post(R.id.xs8_news_dialog_comment_content, "星海的描写真好看");
		Idle.until(() -> count(rows) == 1);

		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Xs8_News_CommentDetailActivity detail = start(list, Xs8_News_CommentDetailActivity.class).get();
		assertEquals("星海的描写真好看", text(detail, R.id.xs8_news_table_item_txt_text));
		detail.findViewById(R.id.xs8_news_nav_bottom_button).performClick();
		post(R.id.xs8_news_dialog_comment_content, "同感同感同感");
		Idle.until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));

		// Finishing the detail screen and pausing then resuming the list makes the list load
		// again, which brings the reply into the row's replys.
		detail.finish();
		comments.pause().resume();
		Idle.until(() -> count(rows) == 1 && String.valueOf(row(rows).getReplys()).contains("同感同感同感"));
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		detail = start(list, Xs8_News_CommentDetailActivity.class).get();
		// The reply line in the detail screen must end with a colon followed by the reply text.
		assertTrue(text(detail, R.id.comment_replay_text).endsWith(":同感同感同感"));
	}

	@Test
	public void aVoteLowersTheTicketsAndARewardWithoutCoinsIsRefused() {
		TestSite.signInAsDemo();
		String uid = GeneralUtil.getUid(RuntimeEnvironment.getApplication());
		Xs8_News_Corver cover = cover("1003");

		cover.findViewById(R.id.bookcover_tip).performClick();
		// The ballot dialog shows only after the user's tickets arrive, hence the wait for its
		// type.
		Idle.until(() -> ShadowDialog.getLatestDialog() instanceof BallotDialog);
		Dialog ballot = ShadowDialog.getLatestDialog();
		// The demo user starts with 3 tickets. Voting 2 must leave 1, which is read back from the
		// server through user_Myticket.
		assertEquals("3", ((TextView) ballot.findViewById(R.id.xs8_news_user_ticket)).getText().toString());
		((EditText) ballot.findViewById(R.id.xs8_news_dialog_tickets)).setText("2");
		ballot.findViewById(R.id.xs8_news_dialog_commit).performClick();
		Idle.until(() -> !ballot.isShowing());
		assertEquals("1", HttpInterfaceWrap_redbook.user_Myticket(uid).getTicket());

		cover.findViewById(R.id.bookcover_reward).performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		assertTrue(reward instanceof RewardDialog);
		// The coin label starts with 书币 once the balance has loaded. Committing with a balance of
		// 0 must show a toast, keep the dialog open, and leave the balance at 0.
		Idle.until(() -> ((TextView) reward.findViewById(R.id.xs8_news_user_cobie)).getText().toString().startsWith("书币"));
		reward.findViewById(R.id.xs8_news_dialog_commit).performClick();
		Idle.until(() -> "余额不足,快到用户中心充值吧!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reward.isShowing());
		assertEquals(0, HttpInterfaceWrap_redbook.user_Coin(uid).getCoin());
	}

	/** Opens the cover as a result row does, and waits for the site's answer. */
	private static Xs8_News_Corver cover(String bid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Xs8_News_Corver.class).putExtra("bid", bid);
		Xs8_News_Corver cover = Robolectric.buildActivity(Xs8_News_Corver.class, intent).setup().get();
		// inner_corver turns visible only once the book's data is shown, so callers always get
		// filled fields.
		Idle.until(() -> cover.findViewById(R.id.inner_corver).getVisibility() == View.VISIBLE);
		return cover;
	}

	private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent, so successive start calls take screens in
		// the order they were started. If no intent is pending, next is null and the test fails on
		// it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	/** Types into the comment box that is showing and sends it. */
	private static void post(int box, String text) {
		// Takes the newest dialog, so the comment box must be the last dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(box)).setText(text);
		dialog.findViewById(R.id.xs8_news_dialog_commit).performClick();
		// Waiting for the dialog to close after sending gives the screen time to act on the reply
		// before the next step.
		Idle.until(() -> !dialog.isShowing());
	}

	private static Book_Comment_List_Hot_New row(ListView list) {
		// Reads row 0 of the wrapped adapter, so the list's header views are skipped.
		return (Book_Comment_List_Hot_New) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
	}

	private static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
