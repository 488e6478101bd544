/*
 * Tests the user centre for the demo user that TestSite.signInAsDemo sets up, using the static
 * open, type and text helpers of Xs8_News_LoginTest. setUp waits until the user name is shown, so
 * every test starts from a loaded screen. Tests follow screens through their started intents and
 * check results by calling HttpInterfaceWrap_redbook directly on the test thread.
 */
package cn.xs8.app.activity.news;

import static cn.xs8.app.activity.news.Xs8_News_LoginTest.open;
import static cn.xs8.app.activity.news.Xs8_News_LoginTest.text;
import static cn.xs8.app.activity.news.Xs8_News_LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import cn.xs8.app.utils.GeneralUtil;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** The user centre of a logged-in user and the account pages it opens, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_UserinfoTest {
	private BookSiteServer server;
	private Xs8_News_Userinfo user;

	@Before
	public void setUp() {
		server = TestSite.start();
		TestSite.signInAsDemo();
		user = Robolectric.setupActivity(Xs8_News_Userinfo.class);
		// The screen counts as loaded once the site's answer fills in the name.
		Idle.until(() -> "demo".equals(text(user, R.id.xs8_news_user_username)));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		user.findViewById(R.id.xs8_news_user_changepass).performClick();
		final Xs8_News_UserInfo_ChangePW change = open(user, Xs8_News_UserInfo_ChangePW.class);
		type(change, R.id.user_password_old, "demo123");
		type(change, R.id.user_password, "newpass9");
		type(change, R.id.user_password_re, "newpass9");
		change.findViewById(R.id.user_binder_commit).performClick();
		Idle.until(change::isFinishing);

		// After the change the screen starts the login screen, and a login with the new password
		// must reach the user centre.
		final Xs8_News_Login login = open(change, Xs8_News_Login.class);
		type(login, R.id.xs8_news_loging_user, "demo");
		type(login, R.id.xs8_news_loging_pass, "newpass9");
		login.findViewById(R.id.xs8_news_loging_commint).performClick();
		Idle.until(login::isFinishing);
		open(login, Xs8_News_Userinfo.class);
		// The old password is then refused by the site with error code 1002.
		assertEquals(1002, HttpInterfaceWrap_redbook.user_Login("demo", "demo123").getErr_code());
	}

	@Test
	public void bindAMobileAfterItsNumberCheck() {
		// A number is bound on the site first, so the bind screen must show it on load.
		HttpInterfaceWrap_redbook.user_BindMobile(GeneralUtil.getUid(user), "13900000000");
		user.findViewById(R.id.xs8_news_user_binder_phone).performClick();
		final Xs8_News_UserInfo_BindMobile bind = open(user, Xs8_News_UserInfo_BindMobile.class);
		Idle.until(() -> "13900000000".equals(text(bind, R.id.user_mobile)));
		// A ten-digit number is refused by the screen with a toast and the screen stays open. The
		// eleven-digit number after it is accepted and read back from the site.
		type(bind, R.id.user_mobile, "1380013800");
		bind.findViewById(R.id.user_binder_commit).performClick();
		Idle.until(() -> "手机号不正确，请检查重试...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		type(bind, R.id.user_mobile, "13800138000");
		bind.findViewById(R.id.user_binder_commit).performClick();
		Idle.until(bind::isFinishing);
		assertEquals("13800138000", HttpInterfaceWrap_redbook.user_getMobile(GeneralUtil.getUid(user)).getMobile());
	}

	@Test
	public void logOutClearsTheSessionAndReturnsToLogin() {
		user.findViewById(R.id.xs8_news_user_quit).performClick();
		// Quit asks for confirmation, and the dialog's button confirms. The uid is cleared by the
		// time the click returns, and then the login screen is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_bt_download_update).performClick();
		assertNull(GeneralUtil.getUid(user));
		open(user, Xs8_News_Login.class);
	}
}
