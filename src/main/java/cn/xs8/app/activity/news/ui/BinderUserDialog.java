/*
 * Dialog asking whether to bind an existing account. Confirming starts the given intent from the
 * given activity with a slide-in animation, and both buttons close the dialog.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.comment.R;

import cn.xs8.app.reader.util.ActivityAnimation;

/**
 * 外部账号首次登录时询问是否绑定已有账户；确定后打开绑定页面（intent）。
 */
public class BinderUserDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private Intent mIntent;

	public BinderUserDialog(Context context, Activity activity, Intent intent) {
		// The layout is set here so that the button lookups below find their views.
		super(context, R.style.binder_float);
		setContentView(R.layout.xs8_user_binder_float);
		mActivity = activity;
		mIntent = intent;
		findViewById(R.id.user_binder_commit).setOnClickListener(this);
		findViewById(R.id.user_binder_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_binder_commit) {
			mActivity.startActivity(mIntent);
			ActivityAnimation.animation_SlideInRight(mActivity);
		}
		// This runs for both buttons, so cancel only closes the dialog.
		dismiss();
	}
}
