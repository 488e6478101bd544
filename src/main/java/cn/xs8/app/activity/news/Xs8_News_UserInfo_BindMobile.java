/*
 * Screen where a logged-in user binds a mobile number. onCreate reads the uid, wires the commit
 * button and, when online, fetches the number already bound so the field starts filled. A click on
 * commit runs checkMobile, which also stores the trimmed input in strMobile. It then sends uid and
 * that number to the bind task, and success closes the screen.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.UserMobile;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 用户绑定手机号
public class Xs8_News_UserInfo_BindMobile extends Xs8_News_BaseOtherActivity {

	private String uid;

	private EditText mobile;
	/**
	 * Trimmed input captured by checkMobile; it is only meaningful after that check returned true,
	 * and the bind request reads it from here.
	 */
	private String strMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.binder_mobile));

		uid = GeneralUtil.getUid(this);

		init();
		// 网络状态
		if (Xs8_Application.isHaveInternet()) {
			HttpInterfaceTask task = new HttpInterfaceTask(this,
					getUserMobileListener);
			// Without internet no fetch is made and the field keeps its layout content.
			task.execute(HttpInterface.TASK_USER_GET_MOBILE, uid);
		}
	}

	private void init() {
		mobile = ((EditText) findViewById(R.id.user_mobile));

		// The commit button is wired only if the layout contains it, so a missing view causes no
		// null dereference.
		if (findViewById(R.id.user_binder_commit) != null) {
			findViewById(R.id.user_binder_commit).setOnClickListener(this);
		}
	}

	private boolean checkMobile() {
		strMobile = mobile.getText().toString().trim();
		// A null uid means no logged-in user, so the check fails before the number is examined.
		if (uid == null) {
			ToastUtil.showToast(Xs8_News_UserInfo_BindMobile.this,
					"uid为空，请登录重试...", 0);
			return false;
		} else {
			// Accepts exactly 11 digits that start with 1 and have 3, 4, 5, 7 or 8 as the second
			// digit: 13812345678 passes, while 12812345678 and the 10-digit 1381234567 fail.
			Pattern p = Pattern.compile("^1[34578][0-9]{9}$");
			Matcher m = p.matcher(strMobile);
			if (m.matches() != true) {
				ToastUtil.showToast(Xs8_News_UserInfo_BindMobile.this,
						"手机号不正确，请检查重试...", 0);
				return false;
			}
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.user_binder_commit) {
			if (checkMobile()) {
				// 网络状态
				if (Xs8_Application.isHaveInternet()) {
					HttpInterfaceTask task = new HttpInterfaceTask(this,
							getUserBindMobileListener);
					// The progress message shows while uid and the checked number are sent.
					task.setMessage("数据上传中...").execute(HttpInterface.TASK_USER_BIND_MOBILE, uid, strMobile);
				} else {
					toast("请联网重试 ！");
				}
			}
		}
	}

	// 获取绑定手机号信息
	HttpInterfaceListener getUserMobileListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent result) {
			
			UserMobile res = (UserMobile) result;
			// Only the two timeout codes produce a toast; any other error is dropped silently and
			// the field keeps its text.
			if (res.isErr()) {
				int errCode = res.getErr_code();
				if (errCode == BeanParent.CODE_TIMEOUT || errCode == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_News_UserInfo_BindMobile.this,
							"参数错误", 0);
				}
			} else {
				// On success the number returned by the server fills the input.
				mobile.setText(res.getMobile());
			}
		}
	};

	// 用户绑定手机号
	HttpInterfaceListener getUserBindMobileListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent result) {
			if (result.isErr()) {
				int errCode = result.getErr_code();
				if (errCode == BeanParent.CODE_TIMEOUT || errCode == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_News_UserInfo_BindMobile.this,
							"参数错误", 0);
				}
			} else {
				ToastUtil.showToast(Xs8_News_UserInfo_BindMobile.this, "绑定成功！",
						0);
				// The screen closes only after the server confirms the binding; on error it stays
				// open for another try.
				finish();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen with the slide-in-left animation, and returning true stops
			// further handling of the key.
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_bindmobile;
	}
}
