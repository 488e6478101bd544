/*
 * Binds an external login account to an existing site account. onCreate reads the external account
 * details from the launching Intent into mInfo. Pressing the commit button checks that the
 * username and password are filled in, then sends one binder request. The request carries the
 * local uid, the entered credentials and the external uid, source, mobile and email.
 * mBinderListener turns the reply into a message; on success it opens the user info page and
 * closes this one.
 */
package cn.xs8.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_Userinfo;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.content.IntentWriteUser;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

/**
 * 绑定已有账户：外部账号（QQ、新浪微博、微信、支付宝）首次登录后，输入本站用户名和密码与之绑定。
 */
public class Xs8_BinderUserActivity extends Xs8_BaseActivity {

	private EditText mUserEdit;
	private EditText mPassEdit;
	private IntentWriteUser mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle("绑定已有账户");
		// mInfo is read only once, here, and onClick uses it later for the external fields, so it
		// must be set before the commit button can be pressed.
		mInfo = IntentWriteUser.getInfo(getIntent());
		mUserEdit = (EditText) findViewById(R.id.user_username);
		mPassEdit = (EditText) findViewById(R.id.user_password);
		findViewById(R.id.user_binder_commit).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_user_login_float;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.user_binder_commit) {
			// Only the username is trimmed, so a username of only spaces counts as empty, while
			// spaces inside a password are sent exactly as typed.
			String username = mUserEdit.getText().toString().trim();
			String password = mPassEdit.getText().toString();
			if (TextUtils.isEmpty(username)) {
				showText(getString(R.string.xs8_news_loging_username_null));
			} else if (TextUtils.isEmpty(password)) {
				showText(getString(R.string.xs8_news_loging_userpass_null));
			} else {
				// The first element picks the binder task. The seven that follow are sent in a
				// fixed order: local uid, username, password, external uid, external source,
				// mobile and email.
				new HttpInterfaceTask(this, mBinderListener).setMessage("正在绑定...请稍后").execute(new String[] {
						HttpInterface.TASK_USER_BINDER_USER_STRING, GeneralUtil.getUid(this), username, password,
						mInfo.getOutsite_uid(), mInfo.getOutsite(), mInfo.getMobile(), mInfo.getEmail() });
			}
		}
	}

	HttpInterfaceListener mBinderListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (user.isErr()) {
				int code = user.getErr_code();
				// Both the client-side timeout code and the server timeout code give the same
				// retry message; codes with no mapping here show the server's own err_msg.
				if (code == BeanParent.CODE_TIMEOUT || code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("网络连接超时，请重试");
				} else if (code == AppConfig.CODE_PASSWORD_ERR) {
					showText("密码错误");
				} else if (code == AppConfig.CODE_USER_NULL_ONSER) {
					showText("用户不存在");
				} else {
					showText(user.getErr_msg());
				}
				// Every failure clears the password field, so a retry needs the password typed
				// again, while the username stays.
				mPassEdit.setText("");
			} else {
				showText("绑定账户成功");
				Intent intent = new Intent(Xs8_BinderUserActivity.this, Xs8_News_Userinfo.class);
				startActivity(intent);
				ActivityAnimation.defaultAnimation(Xs8_BinderUserActivity.this);
				// finish() after starting the user info page takes this screen off the back stack,
				// so Back does not return to the binder form.
				finish();
			}
		}
	};
}
