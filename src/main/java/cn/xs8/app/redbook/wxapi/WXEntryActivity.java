/*
 * Bridges the app and the WeChat SDK in both directions. When started with the "loginreq" extra it
 * sends an auth request and closes at once. When WeChat later calls back, handleIntent feeds the
 * SDK, which calls onReq or onResp here. An auth response becomes an ordered broadcast carrying
 * the error code and the auth code, and the activity then finishes.
 */
package cn.xs8.app.redbook.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.comment.R;

import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.ui.ToastUtil;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信入口：带 "loginreq" 启动时发出微信登录请求；微信回调时把结果以有序广播
 * "cn.xs8.app.WECHAT_LOGIN"（wx_errcode, wx_code）交给登录页。没有界面。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Receivers of the login result must register for this action.
	 */
	public static final String ACTION_WECHAT_LOGIN = "cn.xs8.app.WECHAT_LOGIN";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id from AppConfig is used both to create the API object and to register, and
		// must be the same both times.
		api = WXAPIFactory.createWXAPI(this, AppConfig.getWechatID());
		// Without WeChat installed nothing can be sent or received, so the user is told and the
		// activity ends before registering.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast(getString(R.string.wechate_toast_noinstall));
			finish();
			return;
		}
		api.registerApp(AppConfig.getWechatID());
		// Distinguishes the app's own login start from a callback arriving from WeChat.
		if (getIntent().getBooleanExtra("loginreq", false)) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "xs8_login";
			api.sendReq(req);
			// The auth answer comes back as a new launch of this activity, so this instance need
			// not wait.
			finish();
		} else {
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not handled; the activity only closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			Intent intent = new Intent(ACTION_WECHAT_LOGIN);
			intent.putExtra("wx_errcode", resp.errCode);
			intent.putExtra("wx_code", ((SendAuth.Resp) resp).code);
			// Ordered, so receivers are called one at a time by priority and can abort it.
			sendOrderedBroadcast(intent, null);
		}
		finish();
	}
}
