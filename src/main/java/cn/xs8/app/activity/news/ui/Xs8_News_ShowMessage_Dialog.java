/*
 * Message dialog built from one layout, with an optional title, a message, two buttons and an
 * optional checkbox row. Each setter reveals the part it fills. Buttons work in one of two modes.
 * In plain mode each button calls the DialogInterface listener it was given. setCheckBoxButton
 * switches on checkbox mode, which sends every click to a single ICheckboxListener with the button
 * index and the checkbox state.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.comment.R;

import com.xs8.app.listener.ICheckboxListener;

/**
 * 通用提示对话框:标题、内容、确定/取消两个按钮,可带一个复选框。
 * 没有设置文字的按钮不显示;点击后回调监听,对话框若仍显示则关闭。
 */
public class Xs8_News_ShowMessage_Dialog extends Dialog implements View.OnClickListener {

	private TextView mTitle;
	private TextView mMessage;
	private View mCheckLayout;
	private CheckBox mCheckBox;
	private Button mPositive;
	private Button mNegative;

	private DialogInterface.OnClickListener mPosListener;
	private DialogInterface.OnClickListener mNegListener;
	private ICheckboxListener mCkListener;
	private boolean isCheckBoxMode = false;

	public Xs8_News_ShowMessage_Dialog(Activity context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.more_show_message_dialog);
		mTitle = (TextView) findViewById(R.id.more_show_message_dialog_tv_title);
		mMessage = (TextView) findViewById(R.id.more_show_message_dialog_tv_show);
		mCheckLayout = findViewById(R.id.more_show_message_dialog_ll);
		mCheckBox = (CheckBox) findViewById(R.id.more_show_message_dialog_checkbox_show);
		mPositive = (Button) findViewById(R.id.more_show_message_dialog_bt_download_update);
		mNegative = (Button) findViewById(R.id.more_show_message_dialog_bt_back_say);
		// Title and checkbox row also start hidden; setTitle and setLayoutCheckBoxIsVisible bring
		// them back.
		mTitle.setVisibility(View.GONE);
		mPositive.setVisibility(View.GONE);
		mNegative.setVisibility(View.GONE);
		mCheckLayout.setVisibility(View.GONE);
		mPositive.setOnClickListener(this);
		mNegative.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
		// A null or empty title hides the row, so setTitle("") removes a title shown earlier.
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	/**
	 * A null listener still shows the button; a click on it then only dismisses the dialog.
	 */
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

	/**
	 * index 0 占确定按钮的位置, 1 占取消按钮的位置; 点击时回调 (index, 复选框是否勾选)
	 */
	public void setCheckBoxButton(int index, String text, ICheckboxListener listener) {
		// Once set, checkbox mode stays on, and the plain listeners of both buttons are no longer
		// called.
		isCheckBoxMode = true;
		mCkListener = listener;
		// Any index other than 0 targets the negative button, so index 5 behaves like 1.
		Button button = index == 0 ? mPositive : mNegative;
		button.setText(text);
		button.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setLayoutCheckBoxIsVisible(int visibility) {
		mCheckLayout.setVisibility(visibility);
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the positive button counts as index 1; only the two buttons use this
		// listener.
		int index = v == mPositive ? 0 : 1;
		if (isCheckBoxMode) {
			if (mCkListener != null) {
				mCkListener.onCheckedListener(index, mCheckBox.isChecked());
			}
		} else {
			DialogInterface.OnClickListener l = index == 0 ? mPosListener : mNegListener;
			if (l != null) {
				// Index 0 maps to BUTTON_POSITIVE and 1 to BUTTON_NEGATIVE, the standard
				// DialogInterface codes.
				l.onClick(this, index == 0 ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE);
			}
		}
		// The listener may already have dismissed the dialog, so dismiss runs only if it is still
		// showing.
		if (isShowing()) {
			dismiss();
		}
	}
}
