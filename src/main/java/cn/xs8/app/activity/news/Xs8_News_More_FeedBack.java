/*
 * Collects feedback text and a contact, shows the device brand, model and Android release, and
 * sends the feedback through HttpInterfaceTask when a connection exists. commit validates the
 * input, prefixes device details, picks the uid or an empty string and starts the task.
 * getUserFeedBackListener then shows an error toast, or thanks the user and closes the screen. The
 * back key also closes it with a slide animation.
 */
package cn.xs8.app.activity.news;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Feedback;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.AppConstant;
import cn.xs8.app.utils.GeneralUtil;

import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class Xs8_News_More_FeedBack extends Xs8_News_BaseOtherActivity
		implements View.OnClickListener {
	// 反馈意见
	private EditText mFeedBack;
	// 联系方式
	private EditText mContact;
	private TextView mSystem;

	HttpInterfaceListener getUserFeedBackListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent data) {
			Feedback feedBack = (Feedback) data;
			// Both timeout codes show a fixed message; any other error shows the server's msg. On
			// success the toast uses the application context because the activity finishes right
			// away.
			if (feedBack.isErr()) {
				int errorCode = feedBack.getErr_code();
				if (errorCode == BeanParent.CODE_TIMEOUT || errorCode == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_News_More_FeedBack.this,
							"参数错误", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(Xs8_News_More_FeedBack.this,
							feedBack.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.showToast(getApplicationContext(),
						"感谢您的反馈，我们会尽快处理，谢谢。", Toast.LENGTH_LONG);
				finish();
				ActivityAnimation.defaultAnimation(Xs8_News_More_FeedBack.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.suggest_feedback));
		init();
	}

	private void init() {
		mFeedBack = (EditText) findViewById(R.id.feedback_content);
		mContact = (EditText) findViewById(R.id.feedback_call_content);
		mSystem = (TextView) findViewById(R.id.feedback_system);

		// Prefills the contact with the number from AppConstant.getPhoneNumber.
		mContact.setText(AppConstant.getPhoneNumber(this));
		mSystem.setText("" + "[设备品牌]-" + Build.BRAND + "\n" + "[手机型号]-"
				+ Build.MODEL + "\n" + "[系统版本]-" + Build.VERSION.RELEASE);

		// The layout may lack a commit button, so its listener is attached only when the view
		// exists.
		if (findViewById(R.id.btn_commit) != null)
			findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_commit) {// 提交
			commit();
		}
	}

	/**
	 * 提交反馈
	 */
	private void commit() {
		String uid = GeneralUtil.getUid(this);
		String contact = mContact.getText().toString();
		String content = mFeedBack.getText().toString();

		// Content made only of whitespace, digits and ASCII letters is rejected. For example, "abc
		// 123" is refused, while text containing Chinese characters or punctuation passes.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(contact)
				|| Pattern.matches("^((\\s*)|([\\s\\da-zA-Z]*))$", content)) {
			String toast = "请认真填写联系方式与建议再提交！";
			ToastUtil.showToast(getApplicationContext(), toast,
					Toast.LENGTH_LONG);
			return;
		}
		// 机型信息
		content = String.format("[%s:%s:%s] %s", Build.BRAND, Build.MODEL,
				Build.VERSION.RELEASE, content);

		// Without a uid, an empty string is sent in its place; both branches check the network
		// first and otherwise only toast.
		if (uid == null) {
			if (Network.IsHaveInternet(getApplicationContext())) {
				new HttpInterfaceTask(Xs8_News_More_FeedBack.this,
						getUserFeedBackListener, true).setMessage(
						"正提交建议...").execute(
						HttpInterface.TASK_USER_FEEDBACK_STRING, "", content,
						contact);
			} else {
				ToastUtil.showToast(getApplicationContext(), "请联网再试！",
						Toast.LENGTH_LONG);
			}
		} else {
			if (Network.IsHaveInternet(getApplicationContext())) {
				new HttpInterfaceTask(Xs8_News_More_FeedBack.this,
						getUserFeedBackListener, true).setMessage(
						"正提交建议...").execute(
						HttpInterface.TASK_USER_FEEDBACK_STRING, uid, content,
						contact);
			} else {
				ToastUtil.showToast(getApplicationContext(), "请联网再试！",
						Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-in-left animation and consumes the key; other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayout() {

		return R.layout.xs8_news_more_feedback;
	}
}
