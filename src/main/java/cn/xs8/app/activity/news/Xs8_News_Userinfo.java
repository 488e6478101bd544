/*
 * User center screen. setUpView binds the info labels and the action rows, and onClick tells the
 * rows apart by id. Each onResume sends a user without a uid to login; otherwise it shows the
 * stored user at once and, when online, requests fresh info that mUserInfoListener draws over it.
 * Logout deletes the session and, like every path to login, clears the activities above the login
 * screen and finishes this one. PremiumDialog calls refreshPriorityUI back to hide the premium
 * row.
 */
package cn.xs8.app.activity.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.ui.PremiumDialog;
import cn.xs8.app.activity.news.ui.ShareDialog;
import cn.xs8.app.activity.news.ui.UserInfo_Setting_View;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

/**
 * 用户中心：用户名、余额、VIP 状态、月票，以及充值、充值记录、绑定手机、修改密码、领取、分享、退出。
 */
public class Xs8_News_Userinfo extends Xs8_News_BaseActivity implements PremiumDialog.PriorityListener {

	private TextView mUserName;
	private TextView mCoin;
	private TextView mVip;
	private TextView mTicket;
	private UserInfo_Setting_View mPremium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_userinfo);
		setUpTable(FOCUS_USER);
		xs8_news_init();
	}

	@Override
	public void setUpView() {
		setNavTitle(getString(R.string.userinfo_title));
		mUserName = (TextView) findViewById(R.id.xs8_news_user_username);
		mCoin = (TextView) findViewById(R.id.xs8_news_user_cobie);
		mVip = (TextView) findViewById(R.id.xs8_news_user_isvip);
		mTicket = (TextView) findViewById(R.id.xs8_news_user_ticket);
		setRow(R.id.xs8_news_user_lijicongzhi, R.string.chongzhi, R.drawable.xs8_news_ic_user_congzhi);
		setRow(R.id.xs8_news_user_chongzhijilu, R.string.pay_log, R.drawable.xs8_news_ic_user_xiaofei);
		setRow(R.id.xs8_news_user_binder_phone, R.string.binder_mobile, R.drawable.xs8_news_ic_user_binder);
		setRow(R.id.xs8_news_user_changepass, R.string.change_pw, R.drawable.xs8_news_ic_user_changepass);
		setRow(R.id.xs8_news_user_premium, R.string.userinfo_premium, R.drawable.xs8_news_ic_user_premium);
		setRow(R.id.xs8_news_user_share, R.string.userinfo_share, R.drawable.xs8_news_ic_user_share);
		regThis(R.id.xs8_news_user_quit);
		mPremium = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_premium);
		// A stored "1" hides the claim row as soon as the view is set up.
		if ("1".equals(GeneralUtil.getIsPresentCoin(this))) {
			refreshPriorityUI();
		}
	}

	/**
	 * Every row shares this activity as its click listener.
	 */
	private void setRow(int id, int title, int icon) {
		UserInfo_Setting_View row = (UserInfo_Setting_View) findViewById(id);
		row.setTextTitle(getString(title));
		row.setIcon(icon);
		row.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String uid = GeneralUtil.getUid(this);
		// Checked on every resume, so a missing uid always leaves for the login screen.
		if (uid == null) {
			toLogin();
			return;
		}
		// Stored data shows first so the labels are not blank while the request runs, and without
		// a connection it is all that shows.
		showUser(DataCenterHelper.getUserInfo(this, uid));
		if (Network.IsHaveInternet(this)) {
			new HttpInterfaceTask(this, mUserInfoListener).execute(HttpInterface.TASK_USER_INFO_STRING, uid);
		}
	}

	private void showUser(User user) {
		// With no stored record the labels keep what the layout gave them.
		if (user == null) {
			return;
		}
		mUserName.setText(user.getUsername());
		mCoin.setText(user.getCoin() + AppConfig.COBIN_NAME);
		String vip = user.getVip_level();
		// An empty level or "9" reads as an ordinary user, and any other level reads as VIP. For
		// example, "3" shows VIP会员.
		mVip.setText(TextUtils.isEmpty(vip) || "9".equals(vip) ? "普通用户" : "VIP会员");
		// An empty ticket count shows as 月票 0 张.
		mTicket.setText("月票 " + (TextUtils.isEmpty(user.getTicket()) ? "0" : user.getTicket()) + " 张");
	}

	HttpInterfaceListener mUserInfoListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (user.isErr()) {
				// A lost session (-4023) arrives as -1 with the session already dropped.
				if (!isLogined()) {
					showText("登录已失效，请重新登录");
					toLogin();
				} else if (user.getErr_code() != BeanParent.CODE_TIMEOUT) {
					showText(user.getErr_msg());
				}
			} else {
				// Fresh data replaces the stored values shown in onResume.
				showUser(user);
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.xs8_news_user_lijicongzhi) {
			open(Xs8_News_UserInfo_Pay.class);
		} else if (id == R.id.xs8_news_user_chongzhijilu) {
			open(Xs8_News_UserInfo_Pay_Log.class);
		} else if (id == R.id.xs8_news_user_binder_phone) {
			open(Xs8_News_UserInfo_BindMobile.class);
		} else if (id == R.id.xs8_news_user_changepass) {
			open(Xs8_News_UserInfo_ChangePW.class);
		} else if (id == R.id.xs8_news_user_premium) {
			// Passing this as the PriorityListener lets the dialog call refreshPriorityUI back.
			PremiumDialog dialog = new PremiumDialog(this, this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (id == R.id.xs8_news_user_share) {
			new ShareDialog(this, null).show();
		} else if (id == R.id.xs8_news_user_quit) {
			// Logout runs only after confirmation, and cancel just closes the dialog.
			showDialog(this, "温馨提示", "确定退出当前账户吗？", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
				}
			}, getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}, true);
		} else {
			super.onClick(v);
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		ActivityAnimation.animation_2in(this);
	}

	/** 退出登录：清除会话与当前用户，回到登录页。 */
	void logout() {
		DataCenterHelper.delSession(this);
		showText("已退出登录");
		toLogin();
	}

	private void toLogin() {
		Intent intent = new Intent(this, Xs8_News_Login.class);
		// CLEAR_TOP removes the activities above an existing login screen, and finish() removes
		// this one, so back does not return to the user center.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		ActivityAnimation.defaultAnimation(this);
		finish();
	}

	/** 领取过小说币后不再显示领取入口。 */
	@Override
	public void refreshPriorityUI() {
		// mPremium is null until setUpView has run, so a callback before then does nothing.
		if (mPremium != null) {
			mPremium.setVisibility(View.GONE);
		}
	}
}
