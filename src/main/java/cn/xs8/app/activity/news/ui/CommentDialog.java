/*
 * A full-width dialog pinned to the bottom of the screen, used to post a comment on the book mBid.
 * The user id is read once at construction. If it is missing, show() swaps this dialog for a
 * LoginDialog opened with COMMENT_DIALOG, and a successful login there opens a fresh
 * CommentDialog. On commit the text is checked for network access, for being empty and by
 * checkComment. Only then does an HttpInterfaceTask upload it, and userCommentlistener reports the
 * result.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Comment;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import com.sina.weibo.sdk.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jq.mini.ui.Reg_Utils;

public class CommentDialog extends Dialog implements View.OnClickListener {

	private Activity ctx;
	private EditText content;
	private String mBid;
	private String uid;

	public CommentDialog(Activity context, String bid) {
		super(context, R.style.xs8_news_fullsreen_dialog);
		setContentView(R.layout.xs8_news_dialog_mycomment);
		// The width fills the screen, the height wraps the content, and setGravity(BOTTOM) places
		// the dialog at the bottom edge.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
		Window dialogWindow = getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		content =(EditText) findViewById(R.id.xs8_news_dialog_comment_content);
		// Read only here, so logging in afterwards does not update this instance; LoginDialog
		// builds a new CommentDialog instead.
		uid=GeneralUtil.getUid(context);
		mBid = bid;
		ctx=context;
		// The commit and quit buttons are optional in the layout, but inner_close must exist
		// because its listener is set without a check.
		if(findViewById(R.id.xs8_news_dialog_commit)!=null)
			findViewById(R.id.xs8_news_dialog_commit).setOnClickListener(this);
		if(findViewById(R.id.xs8_news_dialog_quit)!=null)
			findViewById(R.id.xs8_news_dialog_quit).setOnClickListener(this);
		findViewById(R.id.inner_close).setOnClickListener(this);

	}
	
	@Override
	public void show() {
		super.show();
		// The dialog is cancelled right after being shown. mBid is passed on so that the login can
		// reopen a comment dialog for the same book.
		if (uid==null) {
			cancel();
			LoginDialog ld=new LoginDialog(ctx, LoginDialog.COMMENT_DIALOG, mBid);
			ld.setCanceledOnTouchOutside(true);
			ld.show();
			return;
		}
		
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.xs8_news_dialog_commit ) {
			if (uid==null) {
				 ToastUtil.showToast("请先登录，再发表评论！");
				 return;
			}

			String ct=content.getText().toString();
			if (Network.IsHaveInternet()) {
				// Empty text gets its own prompt. Any other text must pass checkComment before the
				// upload starts.
				if (ct.equals("")) {
						ToastUtil.showToast("请输入内容再提交!");
				}else if(checkComment(ct)){
					new HttpInterfaceTask(ctx, userCommentlistener)
						.setMessage("上传评论中...")
						.execute(HttpInterface.TASK_USER_COMMENT_STRING,uid,mBid,ct);	
				
				}
			}else{			
				ToastUtil.showToast("请打开网络再试！");
			}	
		}else if (v.getId()==R.id.xs8_news_dialog_quit) {
			cancel();
		}else if (v.getId()==R.id.inner_close) {
			cancel();
		}
	}

	/**
	 * Returns true only when all three rules pass. The rules are checked in order and stop at the
	 * first failure, with its own toast: at least 5 characters, no URL match, and no run of six or
	 * more consecutive digits. For example, "1234567 ok" fails the digit rule, while "123 456 ok"
	 * passes because neither run reaches six digits.
	 */
	public boolean checkComment(String ct){
		boolean is=false;
		Pattern pattern = Reg_Utils.getUrlPattern();
		Pattern pattern_num = Pattern.compile("([0-9]{6,})");
		if(ct.length()<5){
			ToastUtil.showToast("评论数不能小于5个字符");
		}else{
			Matcher matcher = pattern.matcher(ct);
			if (matcher.find()){
				ToastUtil.showToast("对不起，评论内容不能包含链接");
			}else {
				Matcher matcher_num = pattern_num.matcher(ct);
				if (matcher_num.find()) {
					ToastUtil.showToast("对不起，，评论不能包 含超过6个数字");
				}else{
					is=true;
				}
			}
		}
		return is;
	}
	 /**
	  * On error the server message is shown and the dialog stays open, so the text is kept for
	  * another try. On success the message is shown and the dialog is cancelled.
	  */
	 HttpInterfaceListener userCommentlistener = new HttpInterfaceListener() {
			@Override
			public void onResult(BeanParent bean) {
				Comment comment = (Comment) bean;
				if (comment.isErr()){
					 int err_code=comment.getErr_code();
					if(err_code == BeanParent.CODE_TIMEOUT||err_code==AppConfig.CODE_TIMEOUT_ONSER){
						ToastUtil.showToast(comment.getErr_msg());
					}else{
						ToastUtil.showToast(comment.getErr_msg());
					}
				}else{
					ToastUtil.showToast(comment.getMsg());
					cancel();
				}
				LogUtil.i("评论返回内容=",comment.getMsg());
			}

		};

}
