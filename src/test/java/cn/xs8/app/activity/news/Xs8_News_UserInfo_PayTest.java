/*
 * Tests top-up orders and the pay log for the demo user that signInAsDemo sets up on the test
 * site. Both order paths start from the pay chooser, and the test builds each payment screen from
 * the intent the chooser started. Each order waits for the site's answer dialog and dismisses it
 * before the next order. The pay log test credits coins eleven times so the list needs a second
 * page.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** Top-up and the pay log of a logged-in user, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_UserInfo_PayTest {
	private BookSiteServer server;
	private String uid;

	@Before
	public void setUp() {
		server = TestSite.start();
		// The uid is kept as a string for the coin check at the end of topUpOrdersEnd.
		uid = String.valueOf(TestSite.signInAsDemo().getUid());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void topUpOrdersEndUnpaid() {
		Xs8_News_UserInfo_Pay chooser = Robolectric.setupActivity(Xs8_News_UserInfo_Pay.class);

		chooser.findViewById(R.id.tenpay_maney_commit).performClick();
		Xs8_News_UserInfo_Pay_Tenpay tenpay = Robolectric.buildActivity(Xs8_News_UserInfo_Pay_Tenpay.class,
				shadowOf(chooser).getNextStartedActivity()).setup().get();
		// The 10 option places a Tenpay order, and the test then waits for the site's answer.
		tenpay.findViewById(R.id.xs8_news_userinfo_pay_10).performClick();
		assertUnpaidAnswer();

		chooser.findViewById(R.id.userpay_pay_by_sms).performClick();
		Xs8_News_UserInfo_Pay_SMS sms = Robolectric.buildActivity(Xs8_News_UserInfo_Pay_SMS.class,
				shadowOf(chooser).getNextStartedActivity()).setup().get();
		// no price file downloaded yet: the prices come from R.raw.local_pirce (2 yuan × 100)
		TextView first = (TextView) sms.findViewById(R.id.xs8_news_userinfo_pay_1);
		// The first SMS option shows the coin count, a newline and the coin unit.
		assertEquals("200\n书币", first.getText().toString());
		first.performClick();
		assertUnpaidAnswer();

		// Neither order credits coins, so the demo balance read straight from the site stays 0.
		assertEquals(0, HttpInterfaceWrap_redbook.user_Coin(uid).getCoin());
	}

	/** The message dialog that shows the site's order answer (not the progress dialog before it). */
	private static void assertUnpaidAnswer() {
		// isShowing is part of the wait because the dismissed answer of the previous order stays
		// the latest dialog until a new one is shown. The title view tells the answer apart from
		// the progress dialog.
		Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_tv_title) != null);
		Dialog answer = ShadowDialog.getLatestDialog();
		TextView title = (TextView) answer.findViewById(R.id.more_show_message_dialog_tv_title);
		assertEquals("订单已提交", title.getText().toString());
		answer.dismiss();
	}

	@Test
	public void payLogLoadsItsSecondPage() {
		// Eleven credits make eleven log rows, one more than the ten of the first page, so the
		// second page holds exactly one.
		for (int i = 0; i < 11; i++) {
			server.addCoins("demo", 100);
		}
		Xs8_News_UserInfo_Pay_Log log = Robolectric.setupActivity(Xs8_News_UserInfo_Pay_Log.class);
		final ListView list = (ListView) log.findViewById(R.id.xListView);
		Idle.until(() -> rows(list) == 10);

		// Clicking the list footer asks for the next page.
		log.findViewById(R.id.xlistview_footer_content).performClick();
		Idle.until(() -> rows(list) == 11);
	}

	private static int rows(ListView list) {
		// The adapter count includes the ListView's header and footer views, so they are
		// subtracted. For example, 1 header, 10 rows and 1 footer give 12, which yields 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
