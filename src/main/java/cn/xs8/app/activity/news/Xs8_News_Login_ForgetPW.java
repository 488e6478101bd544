/*
 * Help screen for a forgotten password: the base activity inflates the layout from getLayout(),
 * and onCreate only sets the title.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;

import app.comment.R;

/**
 * 忘记密码：说明找回密码的办法（没有在线重置的接口）。
 */
public class Xs8_News_Login_ForgetPW extends Xs8_News_BaseOtherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.forgetpw));
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_login_forgetpw;
	}
}
