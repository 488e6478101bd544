package acctshots;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.activity.news.*;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;
import stubserver.BookSiteServer;
import stubserver.TestSite;

@RunWith(RobolectricTestRunner.class)
public class AcctPremiumTest {
	@Test
	public void premium() throws Exception {
		BookSiteServer server = TestSite.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String uid = String.valueOf(HttpInterfaceWrap_redbook.user_Login("demo", "demo123").getUid());
		int before = HttpInterfaceWrap_redbook.user_Coin(uid).getCoin();
		Xs8_News_Userinfo u = Robolectric.setupActivity(Xs8_News_Userinfo.class);
		u.findViewById(R.id.xs8_news_user_premium).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.xs8_news_userinfo_premium_num)).setText("13800138000");
		d.findViewById(R.id.xs8_news_userinfo_premium_get).performClick();
		Idle.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) d.findViewById(R.id.xs8_news_userinfo_premium_code)).setText(server.lastSmsCode("13800138000"));
		d.findViewById(R.id.xs8_news_userinfo_premium_yes).performClick();
		Idle.until(() -> !d.isShowing());
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, u.findViewById(R.id.xs8_news_user_premium).getVisibility());
		System.out.println("COINS " + before + " -> " + HttpInterfaceWrap_redbook.user_Coin(uid).getCoin());
		server.stop();
	}
}
