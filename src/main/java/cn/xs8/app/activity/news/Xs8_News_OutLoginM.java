/*
 * Runs sign-in through an outside account (Alipay, QQ, Sina Weibo, WeChat) on behalf of the
 * hosting activity, using asynchronous server tasks whose results come back to listener fields.
 * outSiteLogin sends the outside uid. A success either opens the user info screen or, for Alipay,
 * fetches account info. The first-use error leads to binding an existing account or creating a new
 * one, through dialogs whose click listeners start further requests. mUid, mAuthCode, userInfo and
 * the two flags are shared across these steps. binderUser and the Alipay branch of quickLogin read
 * userInfo, so they only work after a successful getUserInfo.
 */
package cn.xs8.app.activity.news;

import android.content.DialogInterface;
import android.content.Intent;

import cn.xs8.app.activity.Xs8_BinderUserActivity;
import cn.xs8.app.activity.news.ui.BinderUserDialog;
import cn.xs8.app.content.AliPayBean;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.content.IntentWriteUser;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

/**
 * 外部站点（支付宝、QQ、新浪微博、微信）登录帮助类
 */
public class Xs8_News_OutLoginM{
	
	Xs8_News_BaseActivity mActivity;
	/**
	 * Only the three-argument constructor sets this, so with the other constructor every Alipay
	 * info request sends null.
	 */
	String mAuthCode;//authcode
	/**
	 * Set by outSiteLogin and reused later by the retry listener, the bind screen and quickLogin
	 * for QQ, Sina and WeChat.
	 */
	String mUid;
	String mOutsite;//外部站点的登陆名称
	/**
	 * Filled only when an Alipay info request succeeds in mGetUserInfoListener.
	 */
	AliPayBean.UserInfo userInfo;
	/**
	 * If either of these flags is true, a successful Alipay info fetch goes to quickLogin instead
	 * of binding; isNewAlipay is set by newListener.
	 */
	boolean isFuck = false;
	boolean isNewAlipay = false;

	public Xs8_News_OutLoginM(Xs8_News_BaseActivity activity,String outsite){
		this.mActivity = activity;
		this.mOutsite = outsite;
	}
	
	public Xs8_News_OutLoginM(Xs8_News_BaseActivity activity,String outsite,String authcode){
		this.mActivity = activity;
		this.mOutsite = outsite;
		this.mAuthCode = authcode;
	}
	
	public static interface OutLoginMListener{}
	/**
	 * 外部用户登陆
	 * @param uid
	 */
	public void outSiteLogin(String uid) {
		mUid = uid;
		// Alipay and QQ are matched exactly, while Sina and WeChat are matched by suffix. Any
		// other site name sends no request, and the reply goes to mOutSiteLoginListener.
		if (mOutsite.equals("alipay")) {
			new HttpInterfaceTask(mActivity,mOutSiteLoginListener).setMessage("正在检测用户状态")
			.execute(new String[]{HttpInterface.TASK_USER_OUT_SITE_LOGIN_STRING,uid,"alipay"});
		}else if(mOutsite.equals("qq")){
			new HttpInterfaceTask(mActivity,mOutSiteLoginListener).setMessage("正在检测用户状态")
			.execute(new String[]{HttpInterface.TASK_USER_OUT_SITE_LOGIN_STRING,uid,"qq"});
		}else if(mOutsite.endsWith("sina")){
			new HttpInterfaceTask(mActivity,mOutSiteLoginListener).setMessage("正在检测用户状态")
			.execute(new String[]{HttpInterface.TASK_USER_OUT_SITE_LOGIN_STRING,uid,"sina"});
		}else if(mOutsite.endsWith("wechat")){
			new HttpInterfaceTask(mActivity,mOutSiteLoginListener).setMessage("正在检测用户状态")
			.execute(new String[]{HttpInterface.TASK_USER_OUT_SITE_LOGIN_STRING,uid,"wechat"});
		}
	}
	
	protected HttpInterfaceListener mOutSiteLoginListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			User user = (User)bean;
			if (user.isErr()) {
				// Timeout errors get no message or retry here.
				if (user.getErr_code() != BeanParent.CODE_TIMEOUT) {
					// Only this code starts the first-use flow. A logged-in user goes straight to
					// that site's binding (for Alipay, fetching its info first). Otherwise the user
					// picks between binding an existing account and creating a new one.
					if (user.getErr_code() == AppConfig.CODE_USER_NULL_ONSER) {
						if (mActivity.isLogined()) {
							// bindListener never reads its arguments, so a null dialog and 0 are
							// passed.
							bindListener.onClick(null, 0);
						}else{
							if (mOutsite.equals("alipay")) {
								if (isFuck) {
									getUserInfo();
								}else{
									mActivity.showDialog(mActivity, "温馨提示","系统检测到您是首次使用支付宝登录，为了您的使用方便，您可以绑定已有的账户，也可以新建一个账户", "绑定已有账户",
											bindListener, "新建账户", newListener, true);
								}
							}else if (mOutsite.equals("qq")) {
								mActivity.showDialog(mActivity, "温馨提示","系统检测到您是首次使用QQ登录，为了您的使用方便，您可以绑定已有的账户，也可以新建一个账户", "绑定已有账户",
										bindListener, "新建账户", newListener, true);
							}else if (mOutsite.equals("sina")) {
								mActivity.showDialog(mActivity, "温馨提示","系统检测到您是首次使用新浪微博登录，为了您的使用方便，您可以绑定已有的账户，也可以新建一个账户", "绑定已有账户",
										bindListener, "新建账户", newListener, true);
							}else if (mOutsite.equals("wechat")) {
								mActivity.showDialog(mActivity, "温馨提示","系统检测到您是首次使用微信登录，为了您的使用方便，您可以绑定已有的账户，也可以新建一个账户", "绑定已有账户",
										bindListener, "新建账户", newListener, true);
							}
						}
					}else{
						mActivity.showText(user.getErr_msg());
					}
				}
			}else{
				if (mOutsite.equals("alipay")) {
					// This reply goes to mInnerGetListener, which only reports non-timeout errors
					// and keeps nothing. The activity stays open for Alipay.
					new HttpInterfaceTask(mActivity, mInnerGetListener).execute(new String[]{
							HttpInterface.TASK_USER_GET_ALIPAY_INFO_STRING,mAuthCode});
					mActivity.showText("您已使用支付宝账号登录，全方面支付保障，安全无忧");
				}else if(mOutsite.equals("qq")){
					mActivity.showText("您已使用QQ登录");
					// The current activity is finished first, then the user info screen is started
					// with FLAG_ACTIVITY_NEW_TASK.
					mActivity.finish();
					toUserInfo();
					ActivityAnimation.defaultAnimation(mActivity);
				}else if(mOutsite.equals("sina")){
					mActivity.showText("您已使用新浪微博登录");
					mActivity.finish();
					toUserInfo();
					ActivityAnimation.defaultAnimation(mActivity);
				}else if(mOutsite.equals("wechat")){
					mActivity.showText("您已使用微信登录");
					mActivity.finish();
					toUserInfo();
					ActivityAnimation.defaultAnimation(mActivity);
				}
				
			}
		}
	};
	
	/**
	 * 绑定已有账户
	 */
	DialogInterface.OnClickListener bindListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Alipay must fetch account info before it can bind. The other sites pass only mUid
			// and the site name to the bind screen, with mobile and email left null.
			if (mOutsite.equals("alipay")) {
				getUserInfo();
			}else if(mOutsite.equals("qq")){
				Intent intent = new Intent(mActivity, Xs8_BinderUserActivity.class);
				new IntentWriteUser(null, null, mUid, "qq").writeToIntent(intent);
				BinderUserDialog d = new BinderUserDialog(mActivity, mActivity, intent);
				d.show();
			}else if(mOutsite.endsWith("sina")){
				Intent intent = new Intent(mActivity, Xs8_BinderUserActivity.class);
				new IntentWriteUser(null, null, mUid, "sina").writeToIntent(intent);
				BinderUserDialog d = new BinderUserDialog(mActivity, mActivity, intent);
				d.show();
			}else if(mOutsite.endsWith("wechat")){
				Intent intent = new Intent(mActivity, Xs8_BinderUserActivity.class);
				new IntentWriteUser(null, null, mUid, "wechat").writeToIntent(intent);
				BinderUserDialog d = new BinderUserDialog(mActivity, mActivity, intent);
				d.show();
			}
			
		}
	};
	
	/**
	 * 获取支付宝用户信息
	 */
	public void getUserInfo(){
		// The reply lands in mGetUserInfoListener, which stores userInfo before any bind or
		// account creation uses it.
		new HttpInterfaceTask(mActivity, mGetUserInfoListener).setMessage("正在加载所需信息")
		.execute(new String[]{HttpInterface.TASK_USER_GET_ALIPAY_INFO_STRING,mAuthCode});
	}
	
	/**
	 * 重新加载用户信息
	 */
	DialogInterface.OnClickListener reloadListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			getUserInfo();
		}
	};
	
	public void binderUser(){
		// Binds to the account currently logged in on this device, sending two nulls, then the
		// Alipay uid, the site name, mobile and email. userInfo must already be set.
		String uid = GeneralUtil.getUid(mActivity);
		new HttpInterfaceTask(mActivity, mBinderUsrListener).setMessage("正在绑定...请稍后").execute(new String[]{
				HttpInterface.TASK_USER_BINDER_USER_STRING,uid,null,null,userInfo.getOutsite_uid(),"alipay",userInfo.getMobile(),userInfo.getEmail()
		});
	}
	
	
	/**
	 * 重新进行外部登陆
	 */
	DialogInterface.OnClickListener outSiteLoginListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Repeats the outside login with the uid from the last call.
			outSiteLogin(mUid);
			
		}
	};
	
	/**
	 * 新建账户
	 */
	DialogInterface.OnClickListener newListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mOutsite.equals("alipay")) {
				// The flag is never reset here, so every later successful info fetch also goes to
				// quickLogin.
				isNewAlipay = true;
				getUserInfo();
			}else if(mOutsite.equals("qq")){
				quickLogin();
			}else if(mOutsite.endsWith("sina")){
				quickLogin();
			}else if(mOutsite.endsWith("wechat")){
				quickLogin();
			}
			
		}
	};
	/**
	 * 取消
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Cancelling is skipped when the activity is gone or finishing.
			if(mActivity == null || mActivity.isFinishing()){return;}
			
			dialog.cancel();
		}
	};
	
	protected HttpInterfaceListener mGetUserInfoListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			AliPayBean.UserInfo user = (AliPayBean.UserInfo) bean;
			if (user.isErr()) {
				// Timeouts are dropped silently; other errors show the server message.
				if (user.getErr_code() != BeanParent.CODE_TIMEOUT) {
					mActivity.showText(user.getErr_msg());
				}
			}else{
				userInfo = user;
				// Creating an account needs no local login. Otherwise a logged-in user binds at
				// once, and anyone else is sent to the bind screen with the fetched mobile, email
				// and outside uid.
				if (isFuck || isNewAlipay) {
					quickLogin();
				}else{
					//登录绑定，显示绑定用户信息
					if (mActivity.isLogined()) {
						//绑定
						binderUser();
					}else{
						//没有登录，跳转到绑定用户界面
						Intent intent = new Intent(mActivity, Xs8_BinderUserActivity.class);
						new IntentWriteUser(user.getMobile(),user.getEmail(),user.getOutsite_uid(), "alipay")
						.writeToIntent(intent);
						// The activity is started with FLAG_ACTIVITY_NEW_TASK, and the current
						// screen is not finished.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intent);
						ActivityAnimation.animation_SlideInRight(mActivity);
					}
				}
			}
		}
	};
	
	protected HttpInterfaceListener mBinderUsrListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			User user = (User)bean;
			if (user.isErr()) {
				// Only a timeout offers a retry, through rebinderListener, which calls binderUser
				// again with the same userInfo.
				if (user.getErr_code() == BeanParent.CODE_TIMEOUT) {
					mActivity.showDialog(mActivity, "温馨提示", "绑定失败，是否继续绑定", "确定", rebinderListener, "取消", cancelListener, true);
				}else{
					mActivity.showText(user.getErr_msg());
				}
			}else{
				mActivity.showText("绑定账户成功");
			}
		}
	};
	
	DialogInterface.OnClickListener rebinderListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			binderUser();
		}
	};
	
	protected HttpInterfaceListener mQuickLoginListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			User user = (User)bean;
			if(user.isErr()){
				// Unlike the other listeners, a timeout here shows a fixed retry message instead
				// of staying silent.
				if (user.getErr_code() == BeanParent.CODE_TIMEOUT) {
					showText("网络连接超时，请重试");
				} else {
					showText(user.getErr_msg());
				}
			} else {
				quick_login_ok_to_do(user);
			}
		}
	};
	
	protected void quick_login_ok_to_do(User user) {
		
		// A non-null raw password is shown in a dialog, and confirming it opens user info through
		// outLoginListener. Otherwise only a welcome is shown, and Alipay gets no navigation.
		if (user.getRaw_pass() != null) {
			mActivity.showDialog(mActivity, "温馨提示", "您好!"+user.getUsername()+"\n请牢记您的密码，您的密码为:"
					+user.getRaw_pass()+"\n请尽快修改修改密码,您可以在其他设备上使用您的用户名和密码登录,", "确定",outLoginListener, null, null, true);
		}else {
			showText("您好," + user.getUsername() + "，欢迎回来!");
			//跳转到用户信息页面
			if ("qq".equals(mOutsite)) {
				toUserInfo();
				ActivityAnimation.defaultAnimation(mActivity);
			}
			if ("sina".equals(mOutsite) || "wechat".equals(mOutsite)) {
				toUserInfo();
				ActivityAnimation.defaultAnimation(mActivity);
			}
		}
	}
	
	
	
	DialogInterface.OnClickListener outLoginListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			toUserInfo();
			ActivityAnimation.defaultAnimation(mActivity);
			// Navigation happens before this guard, so it runs even when the activity is
			// finishing; only the dialog cancel is skipped.
			if(mActivity == null || mActivity.isFinishing()){return;}
			dialog.cancel();
		}
	};
	
	/**
	 * 快速登陆外部站点
	 */
	private void quickLogin(){
		if("alipay".equals(mOutsite)){
			// The Alipay mobile number fills two request slots, followed by the email and a final
			// null.
			new HttpInterfaceTask(mActivity, mQuickLoginListener).setMessage("正在创建账户...请稍后").execute(new String[]{
					HttpInterface.TASK_QUICK_LOGIN_STRING,userInfo.getOutsite_uid(),"alipay",userInfo.getMobile(),userInfo.getMobile(),userInfo.getEmail(),null
			});
		}else if("qq".equals(mOutsite)){
			// QQ, Sina and WeChat send only the outside uid and the site name, with the four other
			// slots null.
			new HttpInterfaceTask(mActivity, mQuickLoginListener).setMessage("正在创建账户...请稍后").execute(new String[]{
					HttpInterface.TASK_QUICK_LOGIN_STRING,mUid,"qq",null,null,null,null
			});
		}else if("sina".equals(mOutsite)){
			new HttpInterfaceTask(mActivity, mQuickLoginListener).setMessage("正在创建账户...请稍后").execute(new String[]{
					HttpInterface.TASK_QUICK_LOGIN_STRING,mUid,"sina",null,null,null,null
			});
		}else if("wechat".equals(mOutsite)){
			new HttpInterfaceTask(mActivity, mQuickLoginListener).setMessage("正在创建账户...请稍后").execute(new String[]{
					HttpInterface.TASK_QUICK_LOGIN_STRING,mUid,"wechat",null,null,null,null
			});
		}
	}
	/**
	 * Delegates to the activity so the listeners can post messages through this class.
	 */
	public void showText(String text){
		mActivity.showText(text);
	}
	
	protected HttpInterfaceListener mInnerGetListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			// Used after a successful Alipay login. A success is ignored, and only non-timeout
			// errors are shown.
			AliPayBean.UserInfo user = (AliPayBean.UserInfo) bean;
			if (user.isErr()) {
				if (user.getErr_code() != BeanParent.CODE_TIMEOUT) {
					mActivity.showText(user.getErr_msg());
				}
			}
		}
	};
	
	public void toUserInfo() {
		Intent intent = new Intent(mActivity,Xs8_News_Userinfo.class);
		// Only starts the screen; callers choose whether to finish the current activity and apply
		// the transition animation.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}

}
