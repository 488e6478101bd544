/*
 * Lets a signed-in user pick one of eight preset tip amounts and spend coins on mBid, showing the
 * account balance meanwhile. The constructor builds the views only when a uid is stored, and
 * show() opens a LoginDialog instead when it is not. The option views share mViewList and the
 * position index: the selected one is the disabled view, and on commit its text becomes the amount
 * sent. The balance comes from a coin request when online or from the cached User offline. A
 * successful tip writes the returned balance into the label and closes the dialog.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Reward;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity ctx;
	private String uid;
	private User mUserInfo;
	private String mBid;
	/**
	 * Holds the eight option views in layout order, index 0 to 7; position indexes into it.
	 */
	List<View> mViewList =new ArrayList<View>();
	/**
	 * Defaults to the third option, matching the view that initView disables at start.
	 */
	int position=2;
	private TextView user_cobie;
	/**
	 * Taken from the selected option's text at commit time and sent as-is, so the label text
	 * itself is the amount.
	 */
	private String cost;
	/**
	 * Stays null when no cached User exists, and then a commit sends nothing.
	 */
	private String username;


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xs8_news_dialog_content_other) {
			dismiss();
		}else if(v.getId()==R.id.inner_re_t1){
			setOnSelect(0);
			position=0;
		}else if(v.getId()==R.id.inner_re_t2){
			setOnSelect(1);
			position=1;
		}else if(v.getId()==R.id.inner_re_t3){
			setOnSelect(2);
			position=2;
		}else if(v.getId()==R.id.inner_re_t4){
			setOnSelect(3);
			position=3;
		}else if(v.getId()==R.id.inner_re_t5){
			setOnSelect(4);
			position=4;
		}else if(v.getId()==R.id.inner_re_t6){
			setOnSelect(5);
			position=5;
		}else if(v.getId()==R.id.inner_re_t7){
			setOnSelect(6);
			position=6;
		}else if(v.getId()==R.id.inner_re_t8){
			setOnSelect(7);
			position=7;
		}else if (v.getId() == R.id.xs8_news_user_lijicongzhi) {
			// 进入用户充值界面
			Intent intent = new Intent();
			intent.setClass(ctx, Xs8_News_UserInfo_Pay.class);
			ctx.startActivity(intent);
			cancel();

		}else if(v.getId()==R.id.xs8_news_dialog_commit){//支出小说币打赏
			// The selected option must be a TextView for this cast to hold.
			TextView textView = (TextView) mViewList.get(position);
			cost=textView.getText().toString();
			if (Network.IsHaveInternet(ctx)) {
				try {
					// With no username the tap does nothing; after the task key the order is uid,
					// mBid, cost, username.
					if (username != null && !"".equals(username)) {
						new HttpInterfaceTask(ctx, userRewardlistener).execute(new String[]{HttpInterface.TASK_USER_REWARD_STRING, uid,mBid,cost,username});
					}
				} catch (Exception e) {
					ToastUtil.showToast("无此打赏金额");
				}

			} else {
				ToastUtil.showToast(ctx.getString(R.string.toast_please_opennet));
			}
		}
	}
	
	
	
	/**
	 * 获取用户账户余额
	 */
	HttpInterfaceListener mUserCoinListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (user.isErr()) {
				int err_code = user.getErr_code();
				// Timeout-type errors show a fixed text instead of the server message.
				if (err_code != BeanParent.CODE_TIMEOUT && err_code != AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(user.getErr_msg());
				} else {
					ToastUtil.showToast("参数错误");
				}
			} else {
				// The coin count is wrapped in an orange span sized 18sp, converted to pixels, and
				// rendered through Html.fromHtml after the coin name.
				int px=PpUtils.sp2px(getContext(), 18);
				user_cobie.setText(Html.fromHtml(AppConfig.COBIN_NAME+" : "+ Custom_Ui_Control.getOrangeString(String.valueOf(user.getCoin()), px)+" "));
			}
		}
	};
	/*
	 * 
	 * 用户评论打赏
	 */
	HttpInterfaceListener userRewardlistener = new HttpInterfaceListener() {

		public void onResult(BeanParent bean) {
			Reward  coin = (Reward) bean;
			if (coin.isErr()) {
				int err_code = coin.getErr_code();
				if (err_code != BeanParent.CODE_TIMEOUT && err_code != AppConfig.CODE_TIMEOUT_ONSER) {
					if (err_code == AppConfig.CODE_COIN_LESS) {
						ToastUtil.showToast("余额不足,快到用户中心充值吧!");
					} else if(err_code == AppConfig.CODE_COIN_DEDUCT_FAIL){
						ToastUtil.showToast("扣除小说币失败");
					}else {
						ToastUtil.showToast(coin.getErr_msg());
					}
				} else {
					ToastUtil.showToast("参数错误");
				}
			} else {
				// The returned balance replaces the label as plain text, dropping the name prefix
				// and styling that mUserCoinListener set.
				String user_coin=coin.getCoin();
				user_cobie.setText(user_coin);
				ToastUtil.showToast("打赏成功！");
				dismiss();
			}
		}

	};
	
	
	public RewardDialog(Activity context,String bid) {
		super(context, R.style.xs8_news_fullsreen_dialog);
		setContentView(R.layout.xs8_news_dialog_reward);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mBid = bid;
		ctx = context;
		uid = GeneralUtil.getUid(context);
		// Without a uid no listeners are attached and no balance request is made; show() then
		// hands off to the login dialog.
		if (uid != null) {
			mUserInfo = DataCenterHelper.getUserInfo(context, uid);
			if (mUserInfo != null) {
				username = mUserInfo.getUsername();
			}
			initView();

		}

	}
	
	private void initView() {
		if (findViewById(R.id.xs8_news_dialog_content_other) != null) {
			findViewById(R.id.xs8_news_dialog_content_other)
					.setOnClickListener(this);
		}
		if (findViewById(R.id.xs8_news_user_lijicongzhi) != null) {
			findViewById(R.id.xs8_news_user_lijicongzhi).setOnClickListener(
					this);
		}
		if (findViewById(R.id.xs8_news_dialog_commit) != null) {
			findViewById(R.id.xs8_news_dialog_commit)
					.setOnClickListener(this);
		}
		mViewList.clear();
		mViewList.add(findViewById(R.id.inner_re_t1));
		mViewList.add(findViewById(R.id.inner_re_t2));
		mViewList.add(findViewById(R.id.inner_re_t3));
		mViewList.add(findViewById(R.id.inner_re_t4));
		mViewList.add(findViewById(R.id.inner_re_t5));
		mViewList.add(findViewById(R.id.inner_re_t6));
		mViewList.add(findViewById(R.id.inner_re_t7));
		mViewList.add(findViewById(R.id.inner_re_t8));
		// Pre-selects index 2 to agree with the default position.
		mViewList.get(2).setEnabled(false);
		for (int i = 0; i < 8; i++) {
			View v = (View) mViewList.get(i);
			v.setOnClickListener(this);
		}
		
		// 账户金额获取
		user_cobie = (TextView) findViewById(R.id.xs8_news_user_cobie);
		if (mUserInfo != null) {
			// The name shows first. Online, the coin request's result replaces it later; offline,
			// the cached coin count does at once and the view's compound drawables are removed.
			user_cobie.setText(mUserInfo.getUsername());
			if (Network.IsHaveInternet(ctx)) {
				new HttpInterfaceTask(ctx, mUserCoinListener).execute(new String[] {
						HttpInterface.TASK_USER_COIN_STRING, uid });
			} else {

				User userinfo = DataCenterHelper.getUserInfo(ctx, uid);
				if (userinfo != null) {
					user_cobie.setText(String.valueOf(userinfo.getCoin()));
				} else {
					user_cobie.setText("");
				}

				user_cobie.setCompoundDrawables(null, null, null, null);
			}
		} else {
			ToastUtil.showToast("账户信息未获取到请重新登录!");
		}
		
		
	}
	
	/**
	 * 打赏选项
	 * @param position
	 */
	public void setOnSelect(int position){
		// Enables every option and then disables only the chosen one, so exactly one looks
		// selected; an index outside 0 to 7 leaves all of them enabled.
		for (int i = 0; i < 8; i++) {
			if (mViewList!=null) {
				View v = (View) mViewList.get(i);
				v.setEnabled(true);
				if(i==position){
					v.setEnabled(false);
				}
			}
		}
	}
	
	
	
	public void show() {

		// Showing is skipped entirely when the Activity is finishing, so no window is added to an
		// Activity that is going away.
		if (ctx != null && !ctx.isFinishing()) {  
			super.show();
			// The dialog opens and is then cancelled and replaced by a LoginDialog tagged
			// REWARD_DIALOG that carries mBid.
			if (uid == null) {
				cancel();
				LoginDialog ld = new LoginDialog(ctx, LoginDialog.REWARD_DIALOG, mBid);
				ld.setCanceledOnTouchOutside(true);
				ld.show();
			}
		}
	}

	
}
