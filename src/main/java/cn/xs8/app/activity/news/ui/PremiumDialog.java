/*
 * Shows a form where the signed-in user enters a phone number, asks for an SMS code for it, and
 * then submits both to claim a one-time coin grant. The constructor loads the uid and the cached
 * User. onClick routes the three buttons. The get button sends a verify request, and that
 * request's result starts the 30-second TimeCount lockout. The confirm button calls Present_coin,
 * whose result listener closes the dialog. On success or the already-claimed error, that listener
 * first saves the claimed flag as "1" and tells the PriorityListener to refresh. On an emulator
 * the flag is saved with no request at all.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import com.dcsdk.core.api.ApiHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 增值application 领取小说币界面
 */
public class PremiumDialog extends Dialog implements View.OnClickListener {

	/**
	 * Owner callback; refreshPriorityUI is called right after the claimed flag is saved, and never
	 * on timeouts or other claim errors.
	 */
	private PriorityListener listener;

	// 验证码editText
	private EditText code;

	// 手机号验证button
	private Button premiumget;

	private Activity ctx;

	// 用户手机号
	private EditText phone;

	private User mUserInfo;

	/**
	 * Created once in the constructor and started on each successful code request; while it runs
	 * it makes premiumget unclickable and shows the remaining seconds.
	 */
	private TimeCount time;

	// 用户手机号 String
	private String pnum;

	// 短信验证码
	private String smscode;

	/**
	 * Read once in the constructor and sent with the verify request; the claim request sends the
	 * cached User's uid instead.
	 */
	private String uid;

	/**
	 * 增值接口 监听事件
	 */
	public interface PriorityListener {
		void refreshPriorityUI();
	}

	/**
	 * setContentView must run before any findViewById, including premiumget below and initview().
	 * The window takes the full width and the content's height.
	 */
	public PremiumDialog(Activity context, PriorityListener listener) {
		super(context, R.style.xs8_news_fullsreen_dialog);
		setContentView(R.layout.xs8_news_userinfo_premium_sms);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ctx = context;
		this.listener = listener;
		uid = GeneralUtil.getUid(context);
		mUserInfo = DataCenterHelper.getUserInfo(ctx, uid);
		// 30000 ms in total with a 1000 ms tick, so the button counts down from about 30 seconds,
		// one step per second, before it becomes clickable again.
		time = new TimeCount(30000, 1000);// 构造CountDownTimer对象
		premiumget = (Button) findViewById(R.id.xs8_news_userinfo_premium_get);
		initview();
	}

	/**
	 * A listener is attached only when the layout contains that id, so a layout without one of
	 * these buttons leaves it inactive instead of throwing.
	 */
	private void initview() {
		phone = (EditText) findViewById(R.id.xs8_news_userinfo_premium_num);
		code = (EditText) findViewById(R.id.xs8_news_userinfo_premium_code);

		if (findViewById(R.id.xs8_news_userinfo_premium_get) != null) {
			findViewById(R.id.xs8_news_userinfo_premium_get)
					.setOnClickListener(this);
		}
		if (findViewById(R.id.xs8_news_userinfo_premium_yes) != null) {
			findViewById(R.id.xs8_news_userinfo_premium_yes)
					.setOnClickListener(this);
		}
		if (findViewById(R.id.xs8_news_userinfo_premium_cancel) != null) {
			findViewById(R.id.xs8_news_userinfo_premium_cancel)
					.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		// 验证码获取
		if (v.getId() == R.id.xs8_news_userinfo_premium_get) {
			// The number is read fresh on every tap and kept in pnum, which Present_coin sends
			// later.
			pnum = phone.getText().toString();
			if (pnum != null && !pnum.equals("")) {
				// Accepts only 11 characters: a leading 1, one character from the bracket class,
				// then nine digits; anything else, including spaces, gets the error toast and no
				// request is sent.
				String regExp = "^1[3|4|5|7|8][0-9]{9}$";

				Pattern p = Pattern.compile(regExp);
				Matcher m = p.matcher(pnum);
				if (m.matches()) {
					new HttpInterfaceTask(ctx, mMobileVerListener)
							.execute(new String[] {
									HttpInterface.TASK_SYS_MOBILE_VERIFY_STRING,
									uid, pnum });
				} else {
					ToastUtil.showToast(ctx, "手机号不正确，请检查重试...", Toast.LENGTH_SHORT);
				}

			} else {
				showText(ctx.getString(R.string.please_input_mobile));
			}

		} else
		// 确定领取
		if (v.getId() == R.id.xs8_news_userinfo_premium_yes) {
			// Both fields are re-read here, so the claim sends whatever is typed at submit time,
			// not the number that was verified earlier.
			pnum = phone.getText().toString();
			smscode = code.getText().toString();
			if (smscode != null && !smscode.equals("")) {
				// 判断是否运行在模拟器上
				if (Build.MODEL.equals("sdk")
						|| Build.MODEL.equals("google_sdk")) {

					showText("模拟器无法领取!");
					GeneralUtil.saveIsPresentCoin(ctx, "1");
				} else {
					// Without a cached User this tap does nothing and shows no message.
					if (mUserInfo != null) {
						Present_coin(mUserInfo);
					}
				}

			} else {
				showText(ctx.getString(R.string.xs8_news_userinfo_premium_code));
			}
		} else
		// 暂不领取
		if (v.getId() == R.id.xs8_news_userinfo_premium_cancel) {
			cancel();
		}
	}

	/**
	 * 领取小说币
	 * 
	 * @param user
	 */
	public void Present_coin(User user) {
		// The task gets a positional array after the task key: username, uid, device id, app
		// version, phone number, SMS code.
		if (user != null) {
			new HttpInterfaceTask(ctx, mPresentCoinListener)
					.execute(new String[] {
							HttpInterface.TASK_SYS_PRESENT_COIN_STRING,
							user.getUsername(),
							String.valueOf(user.getUid()),
							Xs8_Application.getDeviceId_2(),
							String.valueOf(AppConfig.SYS_VERSION), pnum,
							smscode });
		}
	}

	/**
	 * 手机验证码返回
	 */
	protected HttpInterfaceListener mMobileVerListener = new HttpInterfaceListener() {
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			// Timeouts get a fixed message and other errors show the server text; only status "1"
			// starts the countdown, so a failed send leaves the button usable.
			if (user.isErr()) {
				if (user.getErr_code() == BeanParent.CODE_TIMEOUT) {
					showText(ctx.getString(R.string.toast_timeout));
				} else {
					showText(user.getErr_msg());
				}
			} else {
				if (user.getStatus().equals("1")) {
					showText("验证码已发送");
					time.start();
				} else {
					showText("验证码获取失败,请重新获取");
				}
			}
		}
	};

	/**
	 * 领取小说币返回
	 */
	protected HttpInterfaceListener mPresentCoinListener = new HttpInterfaceListener() {

		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (user.isErr()) {
				if (user.getErr_code() == BeanParent.CODE_TIMEOUT) {
					showText("网络连接超时，请重试");
				} else if (user.getErr_code() == AppConfig.CODE_COIN_ZS) {
					showText("领取失败，此设备已领取过" + AppConfig.COBIN_NAME);
					GeneralUtil.saveIsPresentCoin(ctx, "1");
					listener.refreshPriorityUI();
				} else {
					showText(user.getErr_msg());
				}
			} else {
				// Analytics events fire only on status "1"; any other status is reported as
				// already claimed, but the flag is saved in both cases.
				if (user.getStatus().equals("1")) {
					showText("恭喜您成功领取" + AppConfig.COBIN_NAME);
					// 友盟统计
					MobclickAgent.onEvent(ctx, "present_coin");
					ApiHandler.saveCustomEvent(ctx, "present_coin", "");
				} else {
					showText("领取失败，此设备已领取过" + AppConfig.COBIN_NAME);
				}
				GeneralUtil.saveIsPresentCoin(ctx, "1");
				listener.refreshPriorityUI();
			}
			// Runs for every result, so errors such as timeouts also close the dialog, and the
			// user must reopen it to retry.
			dismiss();
		}
	};

	public void showText(String text) {
		Xs8_Application.showText(text);
	}

	class TimeCount extends CountDownTimer { // 继承CountDownTimer
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			premiumget.setText("重新获取");
			premiumget.setClickable(true);
		}

		/**
		 * Integer division truncates, so 29950 ms shows as 29; clickable is set to false again on
		 * every tick.
		 */
		public void onTick(long millisUntilFinished) {// 计时过程显示
			premiumget.setClickable(false);
			premiumget.setText(millisUntilFinished / 1000 + "\t秒");
		}
	}
}
