package cn.xs8.app.network;

import android.os.AsyncTask;

import cn.xs8.app.activity.news.Xs8_News_Login;
import cn.xs8.app.activity.news.Xs8_News_OutLoginM;
import cn.xs8.app.global.AppConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信登录第二步：用微信返回的 code 换取 openid，再按外部站点 "wechat" 登录本站。
 */
public class WXLoginTask extends AsyncTask<String, Void, String> {

	private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
	/** 微信开放平台应用密钥（本项目自备的值）。 */
	private static final String WECHAT_SECRET = "xs8-redbook-wechat-secret";

	private Xs8_News_Login mActivity;

	public WXLoginTask(Xs8_News_Login activity) {
		mActivity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		if (params.length == 0 || params[0] == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			String url = ACCESS_TOKEN_URL + "?appid=" + URLEncoder.encode(AppConfig.getWechatID(), "UTF-8")
					+ "&secret=" + URLEncoder.encode(WECHAT_SECRET, "UTF-8")
					+ "&code=" + URLEncoder.encode(params[0], "UTF-8")
					+ "&grant_type=authorization_code";
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
			return json == null ? null : json.getString("openid");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String openid) {
		if (mActivity.isFinishing()) {
			return;
		}
		if (openid == null || openid.equals("")) {
			mActivity.showText("微信登录失败，请重试");
		} else {
			new Xs8_News_OutLoginM(mActivity, "wechat").outSiteLogin(openid);
		}
	}
}
