/*
 * Opens the book shop activity on the shop index URL and checks its WebViewClient. A link on the
 * local server's own address stays in the web view, while a link to another host is handed to an
 * ACTION_VIEW intent. The server is started before each test and stopped after it.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.comment.R;
import cn.xs8.app.global.AppConfig;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** The book shop's web page, whose book and user bridges serve the site's own pages. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_BookShopTest {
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
	public void theSitesLinksStayInTheShopAndOthersOpenOutside() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Xs8_News_BookShop.class)
				.putExtra("url", AppConfig.getBookShopIndex() + "?client_auth=");
		// setup runs the full create, start and resume cycle, so the web view and its client exist
		// before they are looked up.
		Xs8_News_BookShop shop = Robolectric.buildActivity(Xs8_News_BookShop.class, intent).setup().get();
		WebView web = (WebView) shop.findViewById(R.id.xs8_news_bookshop_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A return of false means the web view loads the page itself. A return of true means the
		// app took the link, and the intent it started carries the URL unchanged.
		assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/store/index.htm?bid=1001"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/pay.htm"));
		Intent out = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://other.example/pay.htm", out.getDataString());
	}
}
