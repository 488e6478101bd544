/*
 * Bottom-anchored dialog for replying to the comment identified by pid under mBid: it collects
 * text, checks it locally, and posts it together with the user's uid. show() hands off to a login
 * dialog when no uid is stored, and a successful post closes the dialog.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User_ReplyComment;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jq.mini.ui.Reg_Utils;

/**
 * 回复评论功能框
 * 
 */
public class ReplyCommentDialog extends Dialog implements View.OnClickListener{
	
	private EditText content;
	
	private String mBid;
	
	private String pid;
	
	/**
	 * Read once at construction; null means not signed in, and it is checked both in show() and on
	 * submit.
	 */
	private String uid;
	private Activity ctx;

	public ReplyCommentDialog(Activity context,String bid,String pid,String userName) {
		super(context, R.style.xs8_news_fullsreen_dialog);
		setContentView(R.layout.xs8_news_dialog_mycomment);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		
		content = (EditText) findViewById(R.id.xs8_news_dialog_comment_content);
		uid=GeneralUtil.getUid(context);
		mBid=bid;
		this.pid=pid;
		this.ctx=context;
		// 提醒用户发表评论
		content.setHint("回复：" + userName + "\n(待小编审核后，即可看到您的评论)");
		if (findViewById(R.id.xs8_news_dialog_commit) != null) {
			findViewById(R.id.xs8_news_dialog_commit).setOnClickListener(this);
		}
		if (findViewById(R.id.xs8_news_dialog_quit) != null) {
			findViewById(R.id.xs8_news_dialog_quit).setOnClickListener(this);
		}
		
		findViewById(R.id.inner_close).setOnClickListener(this);
	}
	
	/**
	 * The dialog is shown before the uid check, so without a login it opens and is immediately
	 * replaced by a LoginDialog carrying mBid.
	 */
	public void show() {
		super.show();
		if (uid == null) {
			cancel();
			LoginDialog ld = new LoginDialog(ctx, LoginDialog.COMMENT_DIALOG, mBid);
			ld.setCanceledOnTouchOutside(true);
			ld.show();
		}
	}

	public void onClick(View v) {
		 if (v.getId() == R.id.xs8_news_dialog_commit) {
			if (uid == null) {
				ToastUtil.showToast("请先登录，再发表回复评论！");
			} else {
				// Checks run in order: network, empty text, then checkComment; only when all of
				// them pass is the task started, with its upload message shown meanwhile.
				String ct=content.getText().toString();
				if (Network.IsHaveInternet()) {
					if (ct.equals("")) {
						ToastUtil.showToast("请输入内容再提交!");
					} else if(checkComment(ct)) {
						new HttpInterfaceTask(ctx, userCommentlistener).setMessage("上传评论中...").execute(new String[] {
								HttpInterface.TASK_USER_REPLY_COMMENT_STRING, uid, mBid,pid,ct});
					}
				} else {
					ToastUtil.showToast("请打开网络再试！");
				}
			}
		}
		else if (v.getId() == R.id.xs8_news_dialog_quit) {
			cancel();
		} else if (v.getId() == R.id.inner_close) {
			cancel();
		}
	}
	
	/**
	 * 评论正则检测
	 * @param ct
	 * @return
	 */
	public boolean checkComment(String ct) {
		// Returns false at the first rule that fails and shows that rule's own toast, so callers
		// need not show one. The text needs at least 5 chars, no URL pattern match and no run of
		// six or more digits. For example "great 123456" fails the last rule while "great 12345"
		// passes.
		boolean isComment=false;
		// 常用的地址\域名等
		Pattern p = Reg_Utils.getUrlPattern();
		Pattern pnum = Pattern.compile("([0-9]{6,})");
		if (ct.length() < 5) {
			ToastUtil.showToast("评论数不能小于5个字符");
		} else {
			Matcher m = p.matcher(ct);
			if (m.find()) {
				ToastUtil.showToast("对不起，评论内容不能包含链接");
			} else {
				Matcher templist = pnum.matcher(ct);
				if (templist.find()) {
					ToastUtil.showToast("对不起，，评论不能包 含超过6个数字");
				} else {
					isComment = true;
				}
			}

		}
		return isComment;
	}
	/*
	 * 
	 * 用户提交评论返回接口
	 */
	HttpInterfaceListener userCommentlistener = new HttpInterfaceListener() {

		public void onResult(BeanParent bean) {
			User_ReplyComment comment = (User_ReplyComment) bean;
			if (comment.isErr()) {
				int err_code = comment.getErr_code();
				if (err_code != BeanParent.CODE_TIMEOUT && err_code != AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(comment.getErr_msg());
				} else {
					ToastUtil.showToast(comment.getErr_msg());
				}
			} else {
				// Only success closes the dialog; on any error the typed text stays for another
				// try.
				ToastUtil.showToast(comment.getMsg());
				cancel();
			}
		}

	};

}
