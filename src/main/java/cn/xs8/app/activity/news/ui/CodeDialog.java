/*
 * Message dialog whose title and text come from string resources, and showDialog() only shows it.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;

import app.comment.R;

/**
 * 快速登录确认框：说明将新建一个账户并显示其密码，确定后由调用者发起快速登录。
 */
public class CodeDialog extends Xs8_News_ShowMessage_Dialog {

	public CodeDialog(Activity context) {
		super(context);
		setTitle(context.getString(R.string.login_quick));
		setMessage(context.getString(R.string.login_quick_msg));
	}

	public void showDialog() {
		show();
	}
}
