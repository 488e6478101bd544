/*
 * Sends requests to the test site through HttpInterfaceTask, the same task the screens use. Each
 * call passes a task constant followed by string parameters. run starts one task, waits for it and
 * returns the BeanParent subclass its listener got, whose isErr and getErr_code carry the site's
 * answer. The tests also check the side effects of a request: the saved uid, the session in
 * Hx_SessionHelper, DataCenterHelper rows and the catalogue and chapter files under PathUtils.
 * signUpAndLogIn gives each test that needs an account its own user name.
 */
package cn.xs8.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.Book_Cover_Info;
import cn.xs8.app.content.Book_Cover_Info_Comment;
import cn.xs8.app.content.Book_Cover_Info_Comment_List;
import cn.xs8.app.content.Category;
import cn.xs8.app.content.CategoryList;
import cn.xs8.app.content.Comment;
import cn.xs8.app.content.Data_Store;
import cn.xs8.app.content.RB_Category;
import cn.xs8.app.content.Reward;
import cn.xs8.app.content.Search;
import cn.xs8.app.content.Top;
import cn.xs8.app.content.TopRB;
import cn.xs8.app.content.Top_List;
import cn.xs8.app.content.User;
import cn.xs8.app.content.UserTicket;
import cn.xs8.app.content.User_ReplyComment;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.DesUtils;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.Hx_SessionHelper;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;
import stubserver.BookSiteServer;
import stubserver.TestSite;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The request wrappers, run through HttpInterfaceTask as the screens run them, against the
 * stand-in site on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpInterfaceWrapTest {

	private BookSiteServer server;
	private Application app;

	@Before
	public void setUp() {
		app = (Application) Xs8_Application.getGlobeContext();
		server = TestSite.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs one HttpInterfaceTask and answers what its listener got. */
	private BeanParent run(String... params) throws Exception {
		// A one-element array lets the anonymous listener store its result.
		final BeanParent[] got = new BeanParent[1];
		HttpInterfaceTask task = new HttpInterfaceTask(app, new HttpInterfaceListener() {
			@Override
			public void onResult(BeanParent bean) {
				got[0] = bean;
			}
		});
		task.execute(params);
		// get waits up to 20 seconds for the background work. The listener is reached only once
		// the main looper is idled, so without the idle call got[0] stays null and the assertion
		// fails.
		task.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("listener not called", got[0]);
		return got[0];
	}

	private User signUpAndLogIn(String name) throws Exception {
		// The sign-up parameters are the name, the password and a device id. Login takes the name
		// and the password.
		assertFalse(run(HttpInterface.TASK_USER_SIGNUP_STRING, name, "pw123456", "dev-1").isErr());
		User user = (User) run(HttpInterface.TASK_USER_LOGIN_STRING, name, "pw123456");
		assertFalse(user.getErr_msg(), user.isErr());
		return user;
	}

	@Test
	public void signUpThenLogInSavesSessionAndUser() throws Exception {
		assertFalse(run(HttpInterface.TASK_USER_SIGNUP_STRING, "reader01", "pw123456", "dev-1").isErr());

		// A wrong password returns CODE_PASSWORD_ERR and must save neither a uid nor a session.
		User wrong = (User) run(HttpInterface.TASK_USER_LOGIN_STRING, "reader01", "nope");
		assertEquals(AppConfig.CODE_PASSWORD_ERR, wrong.getErr_code());
		assertNull(GeneralUtil.getUid(app));
		assertNull(Hx_SessionHelper.getSession());

		User user = (User) run(HttpInterface.TASK_USER_LOGIN_STRING, "reader01", "pw123456");
		assertFalse(user.isErr());
		// The saved uid is the string form of the numeric uid, and the user row is stored under
		// it.
		String uid = String.valueOf(user.getUid());
		assertEquals(uid, GeneralUtil.getUid(app));
		assertNotNull(Hx_SessionHelper.getSession());
		assertEquals("reader01", DataCenterHelper.getUserInfo(app, uid).getUsername());
	}

	@Test
	public void searchRankingAndCategoryPages() throws Exception {
		// The search parameters are keyword, page, page size and sort key, and the keyword matches
		// only book 1001.
		Search search = (Search) run(HttpInterface.TASK_STORE_SEARCH_STRING, "青城", "1", "10", "mvote");
		List<Data_Store> found = FastJsonHelper.getListObject(search.getData(), Data_Store.class);
		assertEquals(1, found.size());
		assertEquals("1001", found.get(0).getBid());
		assertEquals(1, search.getPage_num());

		// With no parameters the top task returns the list of eight boards. With a board id, page
		// 1 and size 3 it returns three books, and the site reports page_num 3.
		TopRB tops = (TopRB) run(HttpInterface.TASK_STORE_TOP_STRING);
		List<Top_List> topList = FastJsonHelper.getListObject(tops.getTop_list(), Top_List.class);
		assertEquals(8, topList.size());
		Top top = (Top) run(HttpInterface.TASK_STORE_TOP_STRING, String.valueOf(topList.get(0).getTop_id()), "1", "3");
		assertEquals(3, FastJsonHelper.getListObject(top.getData(), Data_Store.class).size());
		assertEquals(3, top.getPage_num());

		// In the same way, the category task with no parameters lists ten categories, and with id
		// 110 it pages that category's books.
		RB_Category cates = (RB_Category) run(HttpInterface.TASK_STORE_CATEGORY_STRING);
		List<CategoryList> cateList = FastJsonHelper.getListObject(cates.getCate_list(), CategoryList.class);
		assertEquals(10, cateList.size());
		Category cate = (Category) run(HttpInterface.TASK_STORE_CATEGORY_STRING, "110", "1", "10", "mvote");
		assertEquals("1001", FastJsonHelper.getListObject(cate.getData(), Data_Store.class).get(0).getBid());
	}

	@Test
	public void bookInfoChapterListAndFreeChapterWriteFiles() throws Exception {
		// Fetching book info also stores the book in DataCenterHelper.
		Book info = (Book) run(HttpInterface.TASK_BOOK_INFO_STRING, "1001");
		assertEquals("青城剑歌", info.getTitle());
		assertEquals("青城剑歌", DataCenterHelper.getBook(app, "1001").getTitle());

		// The chapter list is written to the catalogue file, which has four chapters: the first is
		// free and the third is VIP.
		assertFalse(run(HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, "1001").isErr());
		List<BookCatalogue> catalogue = CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath("1001")));
		assertEquals(4, catalogue.size());
		assertFalse(catalogue.get(0).isVip());
		assertTrue(catalogue.get(2).isVip());

		assertFalse(run(HttpInterface.TASK_BOOK_CHAPTER_GET_STRING, "1001", "2").isErr());
		// A free chapter is saved as JSON keyed by its chapter number.
		JSONObject chapter = new JSONObject(FileUtils.getString(PathUtils.getSingleChapterPath("1001", 2)));
		assertEquals("第二章 一柄木剑", chapter.getJSONObject("2").getString("chapter_title"));

		// a VIP chapter is not given out as a free one
		assertTrue(run(HttpInterface.TASK_BOOK_CHAPTER_GET_STRING, "1001", "3").isErr());
		assertFalse(new File(PathUtils.getSingleChapterPath("1001", 3)).exists());
	}

	@Test
	public void vipChapterNeedsCoins() throws Exception {
		// A new account starts without coins, so the VIP request for chapter 3 is refused with
		// CODE_COIN_LESS and no file is written.
		User user = signUpAndLogIn("reader02");
		String uid = String.valueOf(user.getUid());
		run(HttpInterface.TASK_BOOK_INFO_STRING, "1001");

		Book poor = (Book) run(HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING, "1001", "3", uid, "2");
		assertEquals(AppConfig.CODE_COIN_LESS, poor.getErr_code());
		File file = new File(PathUtils.getVipChapterPath("1001", "3"));
		assertFalse(file.exists());

		server.addCoins("reader02", 1000);
		assertFalse(run(HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING, "1001", "3", uid, "2").isErr());
		// After coins are added, the VIP chapter file is stored DES-encrypted and reads back as
		// JSON once decrypted with Constant.password.
		JSONObject chapter = new JSONObject(new String(DesUtils.desDecrypFile(file, Constant.password), "UTF-8"));
		assertEquals("第三章 剑气初生", chapter.getJSONObject("3").getString("chapter_title"));
	}

	@Test
	public void shelfCommentReplyVoteAndReward() throws Exception {
		User user = signUpAndLogIn("reader03");
		String uid = String.valueOf(user.getUid());

		assertFalse(run(HttpInterface.TASK_USER_FAVORITE_ADD_STRING, uid, "1002").isErr());

		// The comment is read back through the cover info, whose first listed comment is this one,
		// and its id is used for the reply.
		Comment comment = (Comment) run(HttpInterface.TASK_USER_COMMENT_STRING, uid, "1002", "好看，期待更新");
		assertFalse(comment.isErr());
		assertNotNull(comment.getMsg());
		Book_Cover_Info cover = (Book_Cover_Info) run(HttpInterface.TASK_BOOK_COVER_INFO_STRING, "1002");
		Book_Cover_Info_Comment comments = FastJsonHelper.getObject(cover.getComment(), Book_Cover_Info_Comment.class);
		Book_Cover_Info_Comment_List mine = FastJsonHelper.getListObject(comments.getList(),
				Book_Cover_Info_Comment_List.class).get(0);
		assertEquals("好看，期待更新", mine.getContent_short());
		User_ReplyComment reply = (User_ReplyComment) run(HttpInterface.TASK_USER_REPLY_COMMENT_STRING, uid, "1002",
				mine.getId(), "同感");
		assertFalse(reply.isErr());

		// The ticket count comes back as a string, and voting one ticket lowers it by exactly one.
		int tickets = Integer.valueOf(((User) run(HttpInterface.TASK_USER_MY_TICKETS_STRING, uid)).getTicket());
		UserTicket voted = (UserTicket) run(HttpInterface.TASK_USER_TICKET_STRING, uid, "1002", "1");
		assertEquals(String.valueOf(tickets - 1), voted.getTicket());

		// reader03 has no coins, so a 100-coin reward is refused with CODE_COIN_LESS.
		Reward reward = (Reward) run(HttpInterface.TASK_USER_REWARD_STRING, uid, "1002", "100", "reader03");
		assertEquals(AppConfig.CODE_COIN_LESS, reward.getErr_code());
	}

	@Test
	public void expiredSessionLogsOut() throws Exception {
		User user = signUpAndLogIn("reader04");
		// the site restarts and forgets its sessions
		server.stop();
		// The restarted site no longer knows the session, so the next request returns CODE_TIMEOUT
		// and clears both the session and the saved uid.
		server = TestSite.start();

		BeanParent coin = run(HttpInterface.TASK_USER_COIN_STRING, String.valueOf(user.getUid()));
		assertEquals(BeanParent.CODE_TIMEOUT, coin.getErr_code());
		assertNull(Hx_SessionHelper.getSession());
		assertNull(GeneralUtil.getUid(app));
	}
}
