/*
 * Runs the account login screen and sends every sign-in path to one shared finish. Password login
 * checks the two fields, runs a login HttpInterfaceTask and passes the User result to
 * mLoginListener; quick login asks for confirmation in a CodeDialog and then runs its own task. QQ
 * and Weibo authorization both end in Xs8_News_OutLoginM.outSiteLogin with the provider's user id.
 * WeChat opens a build-specific WXEntryActivity whose result comes back as a broadcast to
 * WechatLoginReceiver, which then runs WXLoginTask. Successful results go through login_ok_to_do
 * and then doResolveEnd, which opens Xs8_News_Userinfo; the receiver registered in onCreate must
 * stay paired with the unregister in onDestroy.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.CodeDialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.QQBean;
import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.WXLoginTask;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.Utils;

import com.baidu.android.pushservice.PushManager;
import com.dcsdk.core.api.ApiHandler;
import com.hongxiu.app.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import jq.mini.ui.AccessTokenKeeper;

public class Xs8_News_Login extends Xs8_News_BaseActivity{
	
	AutoCompleteTextView mUserEdit;
	EditText mPassWordEdit;
	String mUsername ,mUserPass;
    private AuthInfo mWeiboAuth;
    private SsoHandler mSsoHandler;
	WechatLoginReceiver wechatLoginReceiver;
    private Tencent mTencent;
    private SharedPreferences sp;

    private static final String SCOPE = "all";
	
	/**
	 * Read from the "form_userinfo" extra in onCreate; doResolveEnd uses it to choose the order of
	 * finishing and opening the user info screen.
	 */
	boolean isUserInfo = false;
	
	/**
	 * Created again on each QQ or Weibo completion, with the provider tag "qq" or "sina".
	 */
	Xs8_News_OutLoginM mOutLoginM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_login);
		setUpTable(FOCUS_USER);
		xs8_news_init();
        // The WeChat result arrives as a "cn.xs8.app.WECHAT_LOGIN" broadcast, so the receiver must
        // be live for as long as the screen is; onDestroy removes it.
        wechatLoginReceiver = new WechatLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.xs8.app.WECHAT_LOGIN");
        registerReceiver(wechatLoginReceiver, filter);
		isUserInfo = getIntent().getBooleanExtra("form_userinfo", false);
        // A second createInstance is tried if the first throws; if both throw, mTencent stays
        // unassigned.
        try {
            mTencent = Tencent.createInstance(AppConfig.getQQID(), this);
        }catch(Exception e1){
            try {
                mTencent = Tencent.createInstance(AppConfig.getQQID(), this);
            } catch (Exception e) {
                e1.printStackTrace();
            }
        }

        mAlipay = new IntentAlipay(getIntent());
        mWeiboAuth = new AuthInfo(this,AppConfig.getSinaID(), AppConfig.getSinaUrl(),
                AppConfig.getSinaScope());
		// The "userinfo" preferences hold the last entered username, written by saveUserName and
		// read back by RecordUserName.
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		findViewById(R.id.xs8_news_login_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Xs8_News_Login.this, Xs8_News_More.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				ActivityAnimation.defaultAnimation(Xs8_News_Login.this);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refills the username field every time the screen returns to the foreground, so the name
		// saved on the last submit shows up again.
		RecordUserName();
	}
	
	class WechatLoginReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // abortBroadcast only has an effect if the broadcast is sent as ordered; it keeps
            // lower-priority receivers from getting it.
            abortBroadcast();
            // The default of -5 treats a missing error code as a failure; only code 0 passes
            // wx_code on to WXLoginTask.
            if(intent.getIntExtra("wx_errcode", -5) == 0){
                new WXLoginTask(Xs8_News_Login.this).execute(intent.getStringExtra("wx_code"));
            }
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        unregisterReceiver(wechatLoginReceiver);
	}

	private void RecordUserName() {
		// The empty default clears the field when no name has been saved yet.
		String mName = sp.getString("username", "");
		mUserEdit.setText(mName);
	}

	@Override
	public void setUpView() {
		mUserEdit = (AutoCompleteTextView) findViewById(R.id.xs8_news_loging_user);
		mPassWordEdit = (EditText) findViewById(R.id.xs8_news_loging_pass);
		regThis(R.id.xs8_news_loging_commint);
		regThis(R.id.xs8_news_loging_forgetpass);
		regThis(R.id.xs8_news_loging_freereg);
		regThis(R.id.xs8_news_loging_qq);
        // The Weibo button is wired only for these three TAG values; other builds hide it, so
        // login_wb cannot be reached from the UI there.
        if( (AppConfig.TAG == 16711681) || (AppConfig.TAG == 16711682) || (AppConfig.TAG == 16711686) ){
            regThis(R.id.xs8_news_loging_weibo);
        }else{
            findViewById(R.id.xs8_news_loging_weibo).setVisibility(View.GONE);
        }
        // The WeChat button is always wired, but login_wechat does nothing when TAG matches none
        // of its three values.
        regThis(R.id.xs8_news_loging_wechat);
        regThis(R.id.xs8_news_loging_qucik);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.xs8_news_loging_commint) {
			// checkLogin also fills mUsername and mUserPass, which the request below reads.
			if (checkLogin()) {
				getTask()
						.setListener(mLoginListener)
						.setMessage(
								getResources().getString(
										R.string.xs8_news_loging_ing))
						.execute(HttpInterface.TASK_USER_LOGIN_STRING,
								mUsername.trim(), mUserPass.trim());
			}
			// This runs whether or not validation passed, so the name as typed, even an empty one,
			// is what RecordUserName shows next time.
			saveUserName();
		} else if (id == R.id.xs8_news_loging_forgetpass) {
			Intent intent = new Intent(this,Xs8_News_Login_ForgetPW.class);
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		} else if (id == R.id.xs8_news_loging_freereg) {
			Intent intent = new Intent(this,Xs8_News_Login_RegNomal.class);
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		} else if (id == R.id.xs8_news_loging_qq) {
			login_qq();
		} else if (id == R.id.xs8_news_loging_weibo) {
			login_wb();
		} else if (id == R.id.xs8_news_loging_qucik) {
			CodeDialog cd = new CodeDialog(this);
			cd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Quick login runs only when a connection is present; the dialog closes in
					// either case.
					if(Xs8_Application.isHaveInternet()){
						quickLogin();
					}else {
						showText("请打开网络重试");
					}
					dialog.cancel();
				}
			});
			cd.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			cd.showDialog();
		} else if (id == R.id.xs8_news_loging_wechat) {
			login_wechat();
		}
		
		// The base class handles the click after the ids above, for any shared views it owns.
		super.onClick(v);
	}
	
	private void saveUserName() {
		sp.edit().putString("username",mUserEdit.getText().toString().trim())
		.commit();
	}

	/**
	 * On any error, the server code picks the toast text and the password field is cleared for
	 * retyping; on success, the login is finished and push binding starts.
	 */
	protected HttpInterfaceListener mLoginListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			User user = (User)bean;
			if (user.isErr()) {
				int err_code = user.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_News_Login.this, "参数错误", Toast.LENGTH_LONG);
				}else if (err_code == AppConfig.CODE_PASSWORD_ERR) {
					ToastUtil.showToast(Xs8_News_Login.this, "密码错误", Toast.LENGTH_LONG);
				}else if (err_code == AppConfig.CODE_USER_NULL_ONSER) {
					ToastUtil.showToast("用户不存在");
				}else {
					ToastUtil.showToast(user.getErr_msg());
				}
				mPassWordEdit.setText("");
			} else {
				login_ok_to_do(user);
                bindUserPush();
			}
		}
	};


    private void bindUserPush(){
        // Push work starts only once a uid has been stored, which is what a successful
        // login_ok_to_do leaves behind.
        if(GeneralUtil.getUid(this) != null){
            PushManager.startWork(getApplicationContext(), 0,
                    Utils.getMetaValue(this, "api_key"));
        }
    }

    /**
     * Only a timeout gets its own message here; other errors show the server text, and unlike
     * password login no push binding follows.
     */
    protected HttpInterfaceListener mQuickLoginListener = new HttpInterfaceListener() {

        @Override
        public void onResult(BeanParent bean) {
            User user = (User)bean;
            if(user.isErr()){
                if(user.getErr_code() == BeanParent.CODE_TIMEOUT){
                    showText("网络连接超时，请重试");
                }else{
                    showText(user.getErr_msg());
                }
            }else{
                login_ok_to_do(user);
            }
        }

    };

    private void quickLogin(){
        // Only the task name and "android" carry values; every other argument is passed as null.
        new HttpInterfaceTask(this, mQuickLoginListener).setMessage("正在登录...请稍后")
                .execute(HttpInterface.TASK_QUICK_LOGIN_STRING, null, "android",null, null,null, null);
    }

    IntentAlipay mAlipay;

    private void login_qq(){
        // When a QQ session is already valid, the button logs out instead, and the next tap starts
        // a fresh login.
        if(!mTencent.isSessionValid()){
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(Object values) {
                    // The raw response text is parsed into QQBean.Complete, and its openid is what
                    // the site-side login receives.
                    mQqResult = FastJsonHelper.getObject(values.toString(), QQBean.Complete.class);
                    mOutLoginM = new Xs8_News_OutLoginM(Xs8_News_Login.this, "qq");
                    mOutLoginM.outSiteLogin(mQqResult.getOpenid());
                }
            };
            try {
                mTencent.login(this, SCOPE, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                mTencent.logout(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private QQBean.Complete mQqResult = null;

    private void login_wechat(){
        // Each of the three TAG values opens the WXEntryActivity from its own package with
        // "loginreq" set; the outcome returns through WechatLoginReceiver, not through this
        // method.
        if(AppConfig.TAG == 16711681){
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("loginreq",true);
            startActivity(intent);
        }else if(AppConfig.TAG == 16711682){
            Intent intent = new Intent(this, cn.xs8.app.wxapi.WXEntryActivity.class);
            intent.putExtra("loginreq",true);
            startActivity(intent);
        }else if(AppConfig.TAG == 16711686){
            Intent intent = new Intent(this, cn.xs8.app.redbook.wxapi.WXEntryActivity.class);
            intent.putExtra("loginreq",true);
            startActivity(intent);
        }
    }

    /**
     * Sends onComplete to doComplete so that each use overrides only that; errors and cancels are
     * ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }

        protected void doComplete(Object values) {

        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {
        }
    }

	/**
	 * The username is trimmed before the empty check, but the password is checked as typed and
	 * trimmed only when the request is built.
	 */
	boolean checkLogin() {
		mUsername = mUserEdit.getText().toString().trim();
		mUserPass = mPassWordEdit.getText().toString();
		if (mUsername == null || mUsername.equals("")) {
			ToastUtil.showToast(getResources().getString(R.string.xs8_news_loging_username_null));
			return false;
		} else if (mUserPass == null || mUserPass.equals("")) {
			ToastUtil.showToast(getResources().getString(R.string.xs8_news_loging_userpass_null));
			return false;
		}
		return true;
	}

	/**
	 * isLogined comes from the base class and decides whether the login took effect. Analytics
	 * failures are caught so they cannot block the rest. A non-empty raw password makes the screen
	 * wait for the dialog's OK, through posListener, before doResolveEnd; otherwise a greeting is
	 * shown and doResolveEnd runs at once.
	 */
	void login_ok_to_do(User user) {
		if (isLogined() == false) {
			ToastUtil.showToast(getResources().getString(R.string.xs8_news_loging_error_retry));
		} else {
            try {
                MobclickAgent.onEvent(getBaseContext(), "login_ok");
                ApiHandler.saveCustomEvent(getBaseContext(), "login_ok", "");
            }catch(Exception e){
                e.printStackTrace();
            }
			if(user.getRaw_pass() != null && !user.getRaw_pass().equals("")) {
				showDialog(
						this,
						"温馨提示",
						"您好!"
								+ user.getUsername()
								+ "\n请牢记您的密码，您的密码为:"
								+ user.getRaw_pass()
				+ "\n请尽快修改修改密码,您可以在其他设备上使用您的用户名和密码登录,",
						"确定", posListener, null, null, true);
			} else {
				showText("您好!" + user.getUsername() + "，欢迎回来");
				doResolveEnd();
			}
		}
	}


	DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is cancelled only while the activity is still alive, but doResolveEnd
			// always runs.
			if (Xs8_News_Login.this != null && !Xs8_News_Login.this.isFinishing())
				dialog.cancel();
			doResolveEnd();
		}
	};
	/**
	 * Both branches open Xs8_News_Userinfo and finish this screen. When not launched from user
	 * info, it finishes first and sets FLAG_ACTIVITY_BROUGHT_TO_FRONT; otherwise it starts the
	 * activity first and finishes afterwards.
	 */
	void doResolveEnd() {
		if (isUserInfo == false) {
			finish();
			Intent intent = new Intent(this, Xs8_News_Userinfo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
		} else {
			Intent intent = new Intent(this, Xs8_News_Userinfo.class);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			finish();
		}
		
	}

	@Override
	public Activity getContext() {
		return this;
	}

    private void login_wb(){
        try{
            // A new SsoHandler is created on each tap and kept in the field so onActivityResult
            // can hand it the authorization result.
            mSsoHandler = new SsoHandler(this, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The field stays null until a Weibo login has been started, so other activity results are
        // not forwarded.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				String sianUid = (String)msg.obj;
				mOutLoginM = new Xs8_News_OutLoginM(Xs8_News_Login.this, "sina");
				mOutLoginM.outSiteLogin(sianUid);
			}
		}
	};

	 class AuthListener implements WeiboAuthListener {
		 @Override
	        public void onComplete(Bundle values) {
	            // A null or invalid token is ignored without a message; a valid one is saved
	            // through AccessTokenKeeper before its uid is posted to mHandler.
	            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
	            if (accessToken != null && accessToken.isSessionValid()) {
	                AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
					Message msg = new Message();
					msg.obj = accessToken.getUid();
					msg.what = 0;
					mHandler.sendMessage(msg);
	            }
	        }

	        @Override
	        public void onCancel() {
	        	showText(getString(R.string.weibosdk_demo_toast_auth_canceled));
	        }

	        @Override
	        public void onWeiboException(WeiboException e) {
	            Toast.makeText(Xs8_News_Login.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	        }

	 }

}
