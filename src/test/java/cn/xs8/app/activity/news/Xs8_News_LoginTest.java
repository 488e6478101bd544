/*
 * Drives the login activity through Robolectric against a book site that TestSite.start() brings
 * up before each test and that is stopped after it. Tests click views by id, fill fields with type
 * and check toasts, the saved uid, dialogs and the next started activity. Robolectric does not
 * launch the screens an activity starts, so open takes the next started intent from the shadow,
 * checks its target class and builds that activity from the same intent. A chain of screens is
 * therefore followed one open call at a time. Xs8_News_UserinfoTest also imports the static
 * helpers open, type and text.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.xs8.app.redbook.wxapi.WXEntryActivity;
import cn.xs8.app.utils.GeneralUtil;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** The login screen against the stand-in site: register, log in, its checks, quick and outside sign-in. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_LoginTest {
	private BookSiteServer server;
	private Xs8_News_Login login;

	@Before
	public void setUp() {
		// The server is started before the activity is created, so anything the screen sends while
		// being set up has somewhere to go.
		server = TestSite.start();
		login = Robolectric.setupActivity(Xs8_News_Login.class);
	}

	@After
	public void tearDown() {
		// Stopped after every test; setUp starts it again for the next one.
		server.stop();
	}

	@Test
	public void registerThenLoginReachesTheUserCentre() {
		login.findViewById(R.id.xs8_news_loging_freereg).performClick();
		final Xs8_News_Login_RegNomal reg = open(login, Xs8_News_Login_RegNomal.class);
		type(reg, R.id.xs8_news_reg_user, "reader01");
		type(reg, R.id.xs8_news_reg_pass, "pw1234");
		type(reg, R.id.xs8_news_reg_repass, "pw1234");
		reg.findViewById(R.id.xs8_news_reg_commint).performClick();
		// Registration counts as done once the registration screen finishes itself.
		Idle.until(reg::isFinishing);
		// The coins are added on the server after the account exists, so the user centre should
		// read 30 followed by the coin unit once its data loads.
		server.addCoins("reader01", 30);

		final Xs8_News_Userinfo user = logIn("reader01", "pw1234");
		Idle.until(() -> "30书币".equals(text(user, R.id.xs8_news_user_cobie)));
		assertEquals("reader01", text(user, R.id.xs8_news_user_username));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStaysSignedOut() {
		type(login, R.id.xs8_news_loging_user, "demo");
		type(login, R.id.xs8_news_loging_pass, "wrong");
		login.findViewById(R.id.xs8_news_loging_commint).performClick();
		// A wrong password must leave no uid saved, clear the password field and start no other
		// screen.
		Idle.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(GeneralUtil.getUid(login));
		assertEquals("", text(login, R.id.xs8_news_loging_pass));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldIsRefusedWithoutARequest() {
		type(login, R.id.xs8_news_loging_user, "demo");
		// Only the user name is filled, so the first click is refused for the empty password; the
		// second pass empties the name and fills the password, so it is refused for the empty
		// name.
		login.findViewById(R.id.xs8_news_loging_commint).performClick();
		Idle.until(() -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.xs8_news_loging_user, "");
		type(login, R.id.xs8_news_loging_pass, "demo123");
		login.findViewById(R.id.xs8_news_loging_commint).performClick();
		Idle.until(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// a request would have shown its progress dialog
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void outsideSignInsEndInTheStandInsRefusal() {
		// QQ and Weibo are each refused with a toast on this screen, while WeChat first starts
		// WXEntryActivity, which shows its not-installed string and finishes itself.
		login.findViewById(R.id.xs8_news_loging_qq).performClick();
		Idle.until(() -> "未安装QQ客户端，无法使用QQ登录".equals(ShadowToast.getTextOfLatestToast()));
		login.findViewById(R.id.xs8_news_loging_weibo).performClick();
		Idle.until(() -> "微博授权已取消".equals(ShadowToast.getTextOfLatestToast()));
		login.findViewById(R.id.xs8_news_loging_wechat).performClick();
		WXEntryActivity wechat = open(login, WXEntryActivity.class);
		Idle.until(() -> login.getString(R.string.wechate_toast_noinstall).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(wechat.isFinishing());
		assertNull(GeneralUtil.getUid(login));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void quickLoginMakesAnAccountAndShowsItsPassword() {
		// Quick login first shows a confirm dialog whose button carries the download_update id;
		// once the account is made, a second dialog with a message view holds the new password,
		// and its same button starts the user centre.
		login.findViewById(R.id.xs8_news_loging_qucik).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_bt_download_update).performClick();
		Idle.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_tv_show) != null);
		Dialog shown = ShadowDialog.getLatestDialog();
		String message = ((TextView) shown.findViewById(R.id.more_show_message_dialog_tv_show)).getText().toString();
		assertTrue(message, message.contains("您的密码为:"));
		shown.findViewById(R.id.more_show_message_dialog_bt_download_update).performClick();
		assertEquals(Xs8_News_Userinfo.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** Types into the login screen and logs in; answers the user centre it opens. */
	private Xs8_News_Userinfo logIn(String name, String password) {
		type(login, R.id.xs8_news_loging_user, name);
		type(login, R.id.xs8_news_loging_pass, password);
		login.findViewById(R.id.xs8_news_loging_commint).performClick();
		// logIn waits for the login screen to finish before following the intent it started.
		Idle.until(() -> login.isFinishing());
		return open(login, Xs8_News_Userinfo.class);
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each start can be
	 * opened only once. If nothing was started, next is null and getComponent throws.
	 */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * The cast fails if id names a view that is not an EditText.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Reads the shown text of any TextView, including EditText fields.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
