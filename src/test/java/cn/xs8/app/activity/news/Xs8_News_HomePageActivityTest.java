/*
 * Checks the book city screen against the local book-site server: the ad banner, its four tabs,
 * banner links, and the stopping of timers when the screen goes away. setUp starts the server and
 * the screen. tab switches the pager and returns that fragment's view. book reads a sample book's
 * JSON from the data folder the server serves. opensTheCoverOf consumes the next started intent
 * and checks that it targets the cover with the given bid.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.activity.news.adapter.HomePageListAdapter;
import cn.xs8.app.api.model.FinishBook;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.content.HomeAd;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** The book city: its banner and its four tabs (男生, 女生, 全本, 排行), against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_HomePageActivityTest {
	private BookSiteServer server;
	private Xs8_News_HomePageActivity home;
	private ViewPager pager;

	@Before
	public void setUp() {
		server = TestSite.start();
		home = Robolectric.setupActivity(Xs8_News_HomePageActivity.class);
		pager = (ViewPager) home.findViewById(R.id.xs8_news_home_page_viewparger);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A book of the sample data folder. */
	private static JSONObject book(String bid) throws Exception {
		// Reading the sample files lets the assertions follow the data rather than fixed titles.
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/books", bid, "book.json")),
				StandardCharsets.UTF_8));
	}

	/** Shows tab i and answers its page's view once it has one. */
	private View tab(int i) {
		// Passing false skips the scroll animation. Idling lets the fragment create its view,
		// which is null before that.
		pager.setCurrentItem(i, false);
		shadowOf(Looper.getMainLooper()).idle();
		// getItem is called on the adapter directly, so this assumes it returns the fragment that
		// is already shown.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private void opensTheCoverOf(String bid) {
		Intent cover = shadowOf(home).getNextStartedActivity();
		assertEquals(Xs8_News_Corver.class.getName(), cover.getComponent().getClassName());
		assertEquals(bid, cover.getStringExtra("bid"));
	}

	@Test
	public void eachTabShowsTheSitesBooksAndATapOpensTheCover() throws Exception {
		final ViewFlipper ads = (ViewFlipper) home.findViewById(R.id.xs8_news_home_head_ad_viewparger);
		// The banner is taken as loaded once it holds 3 children.
		Idle.until(() -> ads.getChildCount() == 3);

		// Indexed by tab: tabs 0 and 1 must show books of the boy and girl channels, tab 3 (排行)
		// has no channel check, and tab 2 is a list handled below.
		String[] channels = { "boy", "girl", null, null };
		for (int i : new int[] { 0, 1, 3 }) {
			final View page = tab(i);
			// A tab's cells appear only after its request answers.
			Idle.until(() -> page.findViewById(R.id.xs8_news_home_tab_bookcontent1) != null);
			View cell = page.findViewById(R.id.xs8_news_home_tab_bookcontent1);
			// Each cell's tag holds its Data_Rec, whose bid ties the cell to a book folder.
			Data_Rec rec = (Data_Rec) cell.getTag();
			JSONObject book = book(rec.getBid());
			assertEquals(book.getString("title"),
					((TextView) page.findViewById(R.id.xs8_news_home_tab_booktitle1)).getText().toString());
			if (channels[i] != null) {
				assertEquals(channels[i], book.getString("channel"));
			}
			cell.performClick();
			opensTheCoverOf(rec.getBid());
		}

		final ListView finished = (ListView) tab(2).findViewById(R.id.xListView);
		final HomePageListAdapter rows = (HomePageListAdapter) ((HeaderViewListAdapter) finished.getAdapter())
				.getWrappedAdapter();
		// The 全本 list loads asynchronously. Once it is non-empty it must hold 4 rows, each marked
		// finished in its book.json.
		Idle.until(() -> rows.getCount() > 0);
		assertEquals(4, rows.getCount());
		for (int r = 0; r < rows.getCount(); r++) {
			FinishBook item = rows.getItem(r);
			assertTrue(book(item.bid).getBooleanValue("finished"));
			assertEquals(book(item.bid).getString("title"), item.title);
		}
		// The click position counts header views, so the first row is at getHeaderViewsCount().
		finished.performItemClick(null, finished.getHeaderViewsCount(), 0);
		opensTheCoverOf(rows.getItem(0).bid);
	}

	@Test
	public void aBannerLinkOpensItsPageWhoseMenuLeadsToTheShelf() {
		// IntentWeb accepts either a bare bid, which opens that book's cover, or a URL, which
		// opens the web page screen.
		home.IntentWeb("1006");
		opensTheCoverOf("1006");
		home.IntentWeb(server.baseUrl() + "/store/index.htm");
		Intent web = shadowOf(home).getNextStartedActivity();
		Xs8_News_UserInfo_DuiBa page = Robolectric.buildActivity(Xs8_News_UserInfo_DuiBa.class, web).setup().get();
		assertEquals("公告", ((TextView) page.findViewById(R.id.xs8_news_nav_top_title)).getText().toString());

		page.findViewById(R.id.xs8_news_nav_bottom_menu).performClick();
		// The menu is a PopupWindow found through the application shadow. Its shelf entry must
		// start the bookshelf from the page.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.xs8_news_nav_bottom_bookself).performClick();
		assertEquals(Xs8_News_Bookself.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyAdListShowsThePlaceholderAndNothingFlips() {
		final ViewFlipper ads = (ViewFlipper) home.findViewById(R.id.xs8_news_home_head_ad_viewparger);
		Idle.until(() -> ads.getChildCount() == 3);
		// An empty ad list fed straight to the listener drops the banner to one placeholder child.
		// Six seconds of looper time then show that nothing flips or rebuilds it.
		HomeAd none = new HomeAd();
		none.setAd("[]");
		home.mGetAdListener.onResult(none);
		assertEquals(1, ads.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		assertEquals(1, ads.getChildCount());
	}

	@Test
	public void leavingTheBookCityEndsTheBannerFlipsAndTheCountdown() {
		// A controller is used instead of setupActivity so the test can drive pause, stop and
		// destroy.
		ActivityController<Xs8_News_HomePageActivity> city = Robolectric.buildActivity(
				Xs8_News_HomePageActivity.class).setup();
		final ViewFlipper ads = (ViewFlipper) city.get().findViewById(R.id.xs8_news_home_head_ad_viewparger);
		Idle.until(() -> ads.getChildCount() == 3);
		ViewPager tabs = (ViewPager) city.get().findViewById(R.id.xs8_news_home_page_viewparger);
		tabs.setCurrentItem(1, false); // 女生, where the sample's limited-free book is
		shadowOf(Looper.getMainLooper()).idle();
		final View page = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView();
		Idle.until(() -> page.findViewById(R.id.xs8_news_table_home_limit_time) != null);
		// Two seconds of looper time let the countdown tick, so its text holds the 天 unit.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		TextView time = (TextView) page.findViewById(R.id.xs8_news_table_home_limit_time);
		assertTrue(time.getText().toString().contains("天"));

		// After destroy, six seconds of looper time must change neither the shown ad nor the
		// countdown text, so both timers must have stopped.
		city.pause().stop().destroy();
		int shownAd = ads.getDisplayedChild();
		String shownTime = time.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		assertEquals(shownAd, ads.getDisplayedChild());
		assertEquals(shownTime, time.getText().toString());
	}
}
