package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.comment.R;

/**
 * 快速登录确认框：说明将新建一个账户并显示其密码，确定后由调用者发起快速登录。
 */
public class CodeDialog extends Dialog implements View.OnClickListener {

	private Button mPositive;
	private Button mNegative;
	private DialogInterface.OnClickListener mPosListener;
	private DialogInterface.OnClickListener mNegListener;

	public CodeDialog(Activity context) {
		super(context, R.style.loging_float);
		setContentView(R.layout.xs8_news_login_code);
		mPositive = (Button) findViewById(R.id.xs8_news_login_code_ok);
		mNegative = (Button) findViewById(R.id.xs8_news_login_code_cancel);
		mPositive.setOnClickListener(this);
		mNegative.setOnClickListener(this);
		mPositive.setVisibility(View.GONE);
		mNegative.setVisibility(View.GONE);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		mPositive.setText(text);
		mPositive.setVisibility(View.VISIBLE);
		mPosListener = listener;
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		mNegative.setText(text);
		mNegative.setVisibility(View.VISIBLE);
		mNegListener = listener;
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		if (v == mPositive) {
			if (mPosListener != null) {
				mPosListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
		} else if (v == mNegative) {
			if (mNegListener != null) {
				mNegListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
		}
		if (isShowing()) {
			dismiss();
		}
	}
}
