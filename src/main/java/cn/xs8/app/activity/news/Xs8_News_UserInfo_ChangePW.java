/*
 * Screen for changing the account password. init wires the commit button and, when a stored user
 * record holds the raw password, fills in the old-password field masked. A click runs checkInput,
 * which trims and saves the three fields, and only then sends uid, the old password and the new
 * password to the change task. On success the stored password is deleted and the user is sent to
 * the login screen; on failure the old-password field is cleared.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

// 修改密码
public class Xs8_News_UserInfo_ChangePW extends Xs8_News_BaseOtherActivity {

	private User userInfo;
	private String uid;
	/**
	 * Shake animation that getShake returns when non-null; while null, getShake loads a fresh one
	 * instead.
	 */
	Animation set;

	private EditText oldpw;
	private EditText newpw;
	private EditText newpw_again;

	/**
	 * Trimmed field values filled in by checkInput; the change request reads passWord_old and
	 * passWord_new from here, so checkInput must run first.
	 */
	private String passWord_old, passWord_new, passWord_again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.change_pw));

		uid = GeneralUtil.getUid(this);

		init();
	}

	private void init() {
		oldpw = (EditText) findViewById(R.id.user_password_old);
		newpw = (EditText) findViewById(R.id.user_password);
		newpw_again = (EditText) findViewById(R.id.user_password_re);
		// 提交按钮添加事件
		findViewById(R.id.user_binder_commit)
				.setOnClickListener(this);
		
		if (uid != null) {
			userInfo = DataCenterHelper.getUserInfo(Xs8_News_UserInfo_ChangePW.this, uid);
			// The field is filled only when a saved raw password exists, and the input type masks
			// it as a password.
			if (userInfo != null && userInfo.getRaw_pass() != null) {
				oldpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				oldpw.setText(userInfo.getRaw_pass());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == R.id.user_binder_commit) {
			if (checkInput()) {
				// With a null uid nothing is sent and no message is shown.
				if (uid != null) {
					if (Xs8_Application.isHaveInternet()) {

						HttpInterfaceTask task = new HttpInterfaceTask(
								Xs8_News_UserInfo_ChangePW.this,
								getUserChangePasslistener);
						task.setMessage("数据上传中...").execute(HttpInterface.TASK_USER_CHANGE_PASS,
								uid, passWord_old, passWord_new);
						
					} else {
						
						toast("请联网重试 ！");
					}
				}
			}
		}
	}

	// 校验输入的密码
	private boolean checkInput() {
		boolean isRight = false;
		// Trimming makes a field holding only spaces count as empty.
		passWord_old = (oldpw.getText()).toString().trim();
		passWord_new = (newpw.getText()).toString().trim();
		passWord_again = (newpw_again.getText()).toString().trim();

		// Checks run in field order and stop at the first failure. That failure shakes the field's
		// container if present, shows a toast and focuses the field.
		if (passWord_old.equals("") || passWord_old == "") {
			View view = findViewById(R.id.user_change_passcontent_old);
			if (view != null) {
				view.startAnimation(getShake());
			}

			ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this, "原密码不能为空！", 0);
			oldpw.requestFocus();
		} else if (passWord_new.equals("") || passWord_new == "") {
			View view = findViewById(R.id.user_change_passcontent_new);
			if (view != null) {
				view.startAnimation(getShake());
			}

			ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this, "新密码不能为空！", 0);
			newpw.requestFocus();
		} else if (passWord_again.equals("") || passWord_again == "") {
			View view = findViewById(R.id.user_change_passcontent_agin);
			if (view != null) {
				view.startAnimation(getShake());
			}

			ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this, "请再输入一次密码！",
					0);
			newpw_again.requestFocus();
		} else if (!passWord_new.equals(passWord_again)
				&& (passWord_new != passWord_again)) {

			// Example: new password "abc" and repeat "abd" differ, so both fields are cleared and
			// focus returns to the new password.
			ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this,
					"两次密码不一致，请重新输入！", 0);
			newpw.setText("");
			newpw_again.setText("");

			newpw.requestFocus();
		} else {
			isRight = true;
		}
		return isRight;
	}

	// 自定义的抖动动画
	private Animation getShake() {
		// When set is null, a new shake is loaded from R.anim.shake on each call; otherwise the
		// held animation is reset so it plays from the start.
		if (set == null) {
			return AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.shake);
		} else {
			set.reset();
			return set;
		}
	}
	
	// 修改密码
	HttpInterfaceListener getUserChangePasslistener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent result) {
			

			// Every error clears the old-password field. Timeout codes and a wrong old password
			// each get their own toast, and other codes get none.
			if (result.isErr()) {
				int errCode = result.getErr_code();
				if (errCode == BeanParent.CODE_TIMEOUT || errCode == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this,
							"参数错误", 0);
				}
				if (errCode == AppConfig.CODE_PASSWORD_ERR) {
					ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this,
							"原密码错误，请重新输入！", 0);
				}
				oldpw.setText("");
			} else {
				ToastUtil.showToast(Xs8_News_UserInfo_ChangePW.this,
						"修改密码成功，请重新登录！", 0);

				// The record is re-read so the stored raw password is deleted only when one
				// exists.
				userInfo = DataCenterHelper.getUserInfo(Xs8_News_UserInfo_ChangePW.this, uid);
				
				if (userInfo != null && userInfo.getRaw_pass() != null) {
					DataCenterHelper.delPassWord(Xs8_News_UserInfo_ChangePW.this, uid);
				}
				
				// With the stored password removed, the user has to log in again with the new one.
				ActivityM.toLoginActivity(Xs8_News_UserInfo_ChangePW.this, null);
				ActivityAnimation.defaultAnimation(Xs8_News_UserInfo_ChangePW.this);
				finish();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the slide-in-left animation and consumes the key so no default
			// handling follows.
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_changepw;
	}
}
