/*
 * Tests book downloads started through HttpDownloadM against the test site. HttpDownloadM sends
 * service intents, but Robolectric does not run services, so deliverServiceIntents hands the
 * queued intents to an HttpDownloadService it builds and replaces as needed. Progress is read from
 * DataCenterDownload's state, from the chapter files the book's catalogue lists, from the download
 * manager's first row and from notifications keyed by book id.
 */
package cn.xs8.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.activity.news.Xs8_News_More_Download_Manager;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.DownloadBook;
import cn.xs8.app.dao.DataCenterDownload;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** Downloads as the cover and the download manager start them, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BookSiteServer server;
	private HttpDownloadService service;

	@Before
	public void setUp() {
		server = TestSite.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Hands the service the intents the app sent, as the system does; one that stopped itself is gone. */
	private void deliverServiceIntents() {
		// The loop drains every queued start. A new service is built when none exists or when the
		// last one called stopSelf, and the old one gets onDestroy first, which is the lifecycle
		// the system would give. The startId passed is always 1.
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null || shadowOf(service).isStoppedBySelf()) {
				if (service != null) {
					service.onDestroy();
				}
				service = Robolectric.setupService(HttpDownloadService.class);
			}
			service.onStartCommand(intent, 0, 1);
		}
	}

	private static int state(String bid) {
		return DataCenterDownload.getBook(bid).getInnerDownloadState();
	}

	/**
	 * A missing chapter file has length 0, so a chapter counts as saved only when its file is
	 * longer than 1 byte. VIP chapters are skipped unless vipToo is set, and an empty catalogue
	 * fails the assertion instead of passing with nothing to check.
	 */
	private static boolean allChaptersSaved(String bid, boolean vipToo) throws Exception {
		List<BookCatalogue> chapters = CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath(bid)));
		assertFalse(chapters.isEmpty());
		for (BookCatalogue c : chapters) {
			if ((vipToo || !c.isVip()) && new File(PathUtils.getSingleChapterPath(bid, c.getTid())).length() <= 1) {
				return false;
			}
		}
		return true;
	}

	private static String rowState(Xs8_News_More_Download_Manager manager) {
		ListView list = (ListView) manager.findViewById(R.id.xs8_download_manage_list);
		// populateItems makes the list build its row views, and only the first row's progress text
		// is read.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(0).findViewById(R.id.xs8_news_downloadbookprocess)).getText().toString();
	}

	@Test
	public void freeBookDownloadsEveryChapterAndTheManagerShowsItDone() throws Exception {
		HttpDownloadM.downLoadBook("1002", HttpDownloadM.Config.ONLY_FREE);
		deliverServiceIntents();
		// The wait ends once the stored state of book 1002 reaches DB_STATE_DOWN_FINISH.
		Idle.until(() -> state("1002") == DownloadBook.DB_STATE_DOWN_FINISH);

		assertTrue(allChaptersSaved("1002", true));
		assertEquals("已完成", rowState(Robolectric.setupActivity(Xs8_News_More_Download_Manager.class)));
		// the "done" notification opens the reader
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the numeric book id, here 1002.
		Notification done = shadowOf(nm).getNotification(1002);
		assertEquals(BookReaderActivity.class.getName(),
				shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pausedDownloadResumesFromTheManager() throws Exception {
		HttpDownloadM.downLoadBook("1004", HttpDownloadM.Config.ONLY_FREE);
		// The pause is queued behind the start, so the service receives both in order when they
		// are delivered.
		HttpDownloadM.downLoadBookPause("1004");
		Xs8_News_More_Download_Manager manager = Robolectric.setupActivity(Xs8_News_More_Download_Manager.class);
		deliverServiceIntents();
		// The book must show as paused with the service stopped on its own, and some chapters must
		// still be missing.
		Idle.until(() -> "已暂停".equals(rowState(manager)) && shadowOf(service).isStoppedBySelf());
		assertFalse(allChaptersSaved("1004", true));

		ListView list = (ListView) manager.findViewById(R.id.xs8_download_manage_list);
		// The row's button resumes the download, and since the service stopped itself, delivery
		// builds a new one.
		list.getChildAt(0).findViewById(R.id.download_btn).performClick();
		deliverServiceIntents();
		Idle.until(() -> "已完成".equals(rowState(manager)));
		assertTrue(allChaptersSaved("1004", true));
	}

	@Test
	public void vipDownloadWithoutCoinsFailsForCoins() throws Exception {
		// Demo is signed in with no coins added, so the free chapters of 1001 are saved while the
		// VIP ones fail. The notification for 1001 then titles the failure as a lack of coins.
		TestSite.signInAsDemo();
		HttpDownloadM.downLoadBook("1001", HttpDownloadM.Config.CONTENT_VIP);
		deliverServiceIntents();
		Idle.until(() -> state("1001") == DownloadBook.DB_STATE_DOWN_FAILED);

		assertTrue(allChaptersSaved("1001", false));
		assertFalse(allChaptersSaved("1001", true));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载失败,书币不足", shadowOf(shadowOf(nm).getNotification(1001)).getContentTitle());
	}
}
