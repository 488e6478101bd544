package stubserver;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HX_Api;
import cn.xs8.app.reader.util.Hx_SessionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookSiteServerTest {

	private BookSiteServer server;

	@Before
	public void setUp() {
		server = TestSite.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JsonData.Response call(String method, boolean signed, String... kv) {
		HX_Api api = new HX_Api();
		api.setPreUrl(AppConfig.getApiUrl() + "/AndroidClient/default.ashx?method=");
		for (int i = 0; i < kv.length; i += 2) api.addParam(kv[i], kv[i + 1]);
		return JSON.parseObject(api.run(method, signed), JsonData.Response.class);
	}

	@Test
	public void signedCallsNeedTheSessionFromLogin() {
		assertEquals(0, call("user.signup", false, "username", "读者甲", "password", "pw123", "device_id", "d1").getErr_code());
		assertEquals(AppConfig.CODE_PASSWORD_ERR, call("user.login", false, "username", "读者甲", "password", "bad").getErr_code());
		JsonData.Response login = call("user.login", false, "username", "读者甲", "password", "pw123");
		User user = JSON.parseObject(login.getResponse(), User.class);
		Hx_SessionHelper.setSession(user);
		String uid = String.valueOf(user.getUid());

		assertEquals(0, call("user.favorite.add", true, "uid", uid, "bid", "1005").getErr_code());
		assertEquals(AppConfig.CODE_COIN_LESS, call("book.chapter.get_vip", true, "uid", uid, "bid", "1001", "tids", "3", "download", "2").getErr_code());

		user.setSskey("0000");
		Hx_SessionHelper.setSession(user);
		assertEquals(-4023, call("user.coin", true, "uid", uid).getErr_code());
	}
}
