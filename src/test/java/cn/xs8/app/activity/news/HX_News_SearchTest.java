/*
 * Drives the search screen against the local book-site server. An empty keyword is refused with a
 * toast. A keyword search shows results ten at a time, and the list footer loads the next page.
 * Ranking and category tiles open result lists whose rows lead to a book cover. Each test starts
 * its own server and tearDown stops it. The helpers find tiles that came from the site, unwrap the
 * list's header adapter, and build a private data folder for the server.
 */
package cn.xs8.app.activity.news;

import static cn.xs8.app.activity.news.Xs8_News_LoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.activity.news.ui.Custom_Ui_Tag;
import cn.xs8.app.content.Data_Store;
import stubserver.BookSiteServer;
import stubserver.TestSite;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** The search tab against the stand-in site: keyword search with paging, a ranking and a category. */
@RunWith(RobolectricTestRunner.class)
public class HX_News_SearchTest {
	/**
	 * A fresh folder per test holds the copied site data, so books added here never touch the
	 * shared sample folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Each test sets this itself, because the keyword test needs a server over its own data
	 * folder; tearDown requires it to be non-null.
	 */
	private BookSiteServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void keywordFindsTheMatchingBooksPageByPage() throws IOException {
		// the sample site holds fewer books than one page (10): add 12 whose titles share a word
		File data = tmp.newFolder();
		copy(new File("stubs/server/data").toPath(), data.toPath());
		// Twelve books give a first page of 10 and a second page of 2. Their ids 2001 to 2012 stay
		// clear of the sample's ids, and each gets the book.json, chapters.json and 1.txt files a
		// book folder holds in this layout.
		for (int i = 1; i <= 12; i++) {
			Path b = Files.createDirectories(data.toPath().resolve("books/" + (2000 + i)));
			write(b.resolve("book.json"), "{\"title\":\"江湖旧事" + i + "\",\"author\":\"佚名\",\"aid\":900,\"cid\":106}");
			write(b.resolve("chapters.json"), "[{\"tid\":1,\"title\":\"第一章\",\"dateline\":1400000000}]");
			write(b.resolve("1.txt"), "正文");
		}
		server = TestSite.start(data);

		HX_News_Search search = Robolectric.setupActivity(HX_News_Search.class);
		// Tapping the search field opens a dialog. Pressing its button with nothing typed must
		// only show a toast, so no result screen is started.
		search.findViewById(R.id.xs8_news_search_edit).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.inner_search_btn).performClick();
		Idle.until(() -> "请输入搜索关键字".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) box.findViewById(R.id.xs8_news_search_dialog_edit)).setText("江湖");
		box.findViewById(R.id.inner_search_btn).performClick();
		HX_News_Search_Result result = open(search, HX_News_Search_Result.class);
		ListView list = (ListView) result.findViewById(R.id.xListView);
		// The first request fills one page of 10. Tapping the footer asks for page two, and the
		// adapter appends those rows, bringing the count to 12.
		Idle.until(() -> rows(list).getCount() == 10);
		result.findViewById(R.id.xlistview_footer_content).performClick();
		Idle.until(() -> rows(list).getCount() == 12);
		// All 12 rows across both pages must be the added books, so no sample book matches the
		// keyword.
		for (int i = 0; i < 12; i++) {
			assertTrue(((Data_Store) rows(list).getItem(i)).getTitle().startsWith("江湖旧事"));
		}
	}

	@Test
	public void rankingAndCategoryTilesListTheSitesBooks() {
		server = TestSite.start();
		HX_News_Search search = Robolectric.setupActivity(HX_News_Search.class);
		ViewGroup content = (ViewGroup) search.findViewById(R.id.xs8_news_content_content);
		// Tiles are built from the site's reply, so both must exist before they are clicked. tile
		// skips placeholder tiles whose tag id is 0.
		Idle.until(() -> tile(content, "月票榜") != null && tile(content, "古典架空") != null);

		tile(content, "月票榜").performClick();
		HX_News_Search_Result top = open(search, HX_News_Search_Result.class);
		ListView topList = (ListView) top.findViewById(R.id.xListView);
		// 8 rows is the ranking's length in the sample data. 1 row for the category means only one
		// sample book belongs to it.
		Idle.until(() -> rows(topList).getCount() == 8);

		tile(content, "古典架空").performClick();
		HX_News_Search_Result cate = open(search, HX_News_Search_Result.class);
		ListView cateList = (ListView) cate.findViewById(R.id.xListView);
		Idle.until(() -> rows(cateList).getCount() == 1);
		assertEquals("长安夜雨", ((Data_Store) rows(cateList).getItem(0)).getTitle());
		// List positions include header views, so the first data row sits at
		// getHeaderViewsCount().
		cateList.performItemClick(null, cateList.getHeaderViewsCount(), 0);
		Intent next = shadowOf(cate).getNextStartedActivity();
		assertEquals(Xs8_News_Corver.class.getName(), next.getComponent().getClassName());
		assertEquals("1003", next.getStringExtra("bid"));
	}

	/** A tile the site sent (its tag carries the site's id), by its text. */
	private static View tile(View v, String value) {
		// Depth-first search. A view carrying a Custom_Ui_Tag is accepted or rejected on its own,
		// and its children are never examined. Any other group is searched child by child, and the
		// first match wins.
		if (v.getTag() instanceof Custom_Ui_Tag) {
			Custom_Ui_Tag tag = (Custom_Ui_Tag) v.getTag();
			// A tile with matching text but id 0 still yields null, so the search carries on past
			// it.
			return value.equals(tag.value) && tag.id != 0 ? v : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = tile(((ViewGroup) v).getChildAt(i), value);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The list wraps its adapter to add header and footer views. The wrapped adapter counts only
	 * the data rows.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Writing as UTF-8 keeps the Chinese titles readable by the server.
	 */
	private static void write(Path file, String text) throws IOException {
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Files.walk visits a directory before its contents, so createDirectories always runs before
	 * any file is copied into that directory. The try-with-resources block closes the walk's
	 * stream.
	 */
	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				// For the root itself, relativize gives an empty path, which resolves to the
				// target folder; createDirectories then accepts that existing folder.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					// Files.copy fails on an existing target, which cannot happen inside the fresh
					// temporary folder.
					Files.copy(p, target);
				}
			}
		}
	}
}
