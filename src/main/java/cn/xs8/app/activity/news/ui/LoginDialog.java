/*
 * A login dialog whose user field is prefilled with the saved user name. On commit, checkLogin
 * requires both fields to be filled before an HttpInterfaceTask sends the credentials. On success,
 * mLoginListener opens the follow-up dialog chosen by WHERE_DIALOG for mBid, then dismisses
 * itself. WHERE_DIALOG is static, so the value written by the most recently built LoginDialog
 * applies to every instance.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import java.util.List;

public class LoginDialog extends Dialog implements View.OnClickListener{
	private EditText mUserEdit;
	private EditText mPassWordEdit;
	private String mUsername;
	private String mPassword;
	private Activity ctx;
	/**
	 * None of these fields is final. The constructor overwrites WHERE_DIALOG, and mLoginListener
	 * compares it with the other three.
	 */
	public static int WHERE_DIALOG=0;
	public static int COMMENT_DIALOG=1;
	public static int REWARD_DIALOG=2;
	public static int BALLOY_DIALOG=3;
	public String mBid;
	public LoginDialog(Activity context,int where,String bid) {
		super(context, R.style.xs8_news_fullsreen_dialog);
		setContentView(R.layout.xs8_news_dialog_login);
		ctx = context;
		mBid=bid;
		WHERE_DIALOG=where;
		initView();
	}

	private void initView() {
		mUserEdit = (EditText) findViewById(R.id.xs8_news_loging_user);
		mPassWordEdit=(EditText) findViewById(R.id.xs8_news_loging_pass);
		
		String userName = GeneralUtil.getUserName(ctx);
		mUserEdit.setText(userName);
		if(findViewById(R.id.xs8_news_loging_cancle)!=null)
		findViewById(R.id.xs8_news_loging_cancle).setOnClickListener(this);
		if(findViewById(R.id.xs8_news_loging_commint)!=null)
		findViewById(R.id.xs8_news_loging_commint).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.xs8_news_loging_cancle) {
			// Resets the target to 0, which matches none of the follow-up dialogs. This happens
			// only through the cancel button, not through other ways of closing the dialog.
			WHERE_DIALOG=0;
			cancel();
		} else if (v.getId() == R.id.xs8_news_loging_commint) {
			if (checkLogin()) {
				new HttpInterfaceTask(ctx, mLoginListener).setMessage("登录中...")
						.execute(HttpInterface.TASK_USER_LOGIN_STRING, mUsername, mPassword);
			}
			// Runs on every commit tap, even when checkLogin fails, and before the login result
			// arrives.
			saveUserName();
		}
	}

	/**
	 * Writes only when the trimmed field text differs from the saved name, and the saved value
	 * always comes from DataCenterHelper's list. For example, with field "bob", saved "amy" and
	 * list [amy, bob], "bob" is saved. With list [amy] only, "amy" is saved.
	 */
	private void saveUserName() {
		String userName = GeneralUtil.getUserName(ctx);
		String userShow = mUserEdit.getText().toString().trim();
		if (!userShow.equals(userName)) {
			List<String> mUserlist = DataCenterHelper.getUserName(ctx);
			if (mUserlist!=null&&mUserlist.size()>0) {
				String username;
				if (mUserlist.contains(mUsername)) {
					username=mUsername;
				}else{
					username=mUserlist.get(0);
				}
				GeneralUtil.saveUserName(ctx, username);
			}
		}
	}


	protected HttpInterfaceListener mLoginListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			// Each error case shows one toast and clears the password; the dialog stays open so
			// the user can try again.
			if (user.isErr()){
				 int err_code=user.getErr_code();
				 if(err_code == BeanParent.CODE_TIMEOUT||err_code==AppConfig.CODE_TIMEOUT_ONSER){
						ToastUtil.showToast("参数错误");
					}else if (err_code == AppConfig.CODE_PASSWORD_ERR){
						ToastUtil.showToast("密码错误");
				}else if(err_code == AppConfig.CODE_USER_NULL_ONSER){
					ToastUtil.showToast("用户不存在");
					}else{
						ToastUtil.showToast(user.getErr_msg());
					}
				 mPassWordEdit.setText("");
			}else{
				ToastUtil.showToast("登录成功!");
				// The follow-up dialog gets the same mBid. BallotDialog is opened through
				// startShow rather than show. When WHERE_DIALOG is 0, only the success toast
				// appears before dismiss.
				if (WHERE_DIALOG==COMMENT_DIALOG) {
					CommentDialog cd=new CommentDialog(ctx, mBid);
					cd.setCanceledOnTouchOutside(true);
					cd.show();
				}else if (WHERE_DIALOG==REWARD_DIALOG) {
					RewardDialog	rd=new RewardDialog(ctx, mBid);
					rd.setCanceledOnTouchOutside(true);
					rd.show();
				}else if(WHERE_DIALOG==BALLOY_DIALOG){
					BallotDialog bd=new BallotDialog(ctx, mBid);
					bd.setCanceledOnTouchOutside(true);
					bd.startShow();
				}
				dismiss();
			}
		}
	};
	
	/**
	 * Stores both fields for the login task and for saveUserName. The user name is checked before
	 * the password, so at most one toast appears.
	 */
	boolean checkLogin() {
		mUsername = mUserEdit.getText().toString();
		mPassword=mPassWordEdit.getText().toString();
		if (mUsername==null||mUsername.equals("")) {
			ToastUtil.showToast(ctx.getString(R.string.xs8_news_loging_username_null));
		}else if (mPassword==null||mPassword.equals("")) {
			ToastUtil.showToast(ctx.getString(R.string.xs8_news_loging_userpass_null));
		}else{
			return true;
		}
		return false;
	}

}
