/*
 * Bottom-anchored dialog for posting a comment on one book. A commit click checks login, then
 * network, then non-empty text, in that order, and only then starts an HttpInterfaceTask. The
 * task's result reaches userCommentlistener, which shows a toast and closes the dialog only on
 * success. The quit button closes it at once.
 */
package cn.xs8.app.bookself.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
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

public class CommentDialog extends Dialog implements android.view.View.OnClickListener {

	private String uid;
	private String mBid;
	private Activity mActivity;
	private EditText content;

	/**
	 * The activity drives the upload task and the "still alive" checks before cancel(); the
	 * context supplies the theme and the stored uid.
	 */
	public CommentDialog(Activity activity, Context context, String bid) {
		super(context, R.style.xs8_news_dialog);

		Window dialogWindow = getWindow();

		dialogWindow.getAttributes();

		// Anchors the dialog to the bottom edge of the screen rather than centring it.
		dialogWindow.setGravity(Gravity.BOTTOM);

		this.setContentView(R.layout.xs8_news_dialog_mycomment);
		content = (EditText) this
				.findViewById(R.id.xs8_news_dialog_comment_content);
		// Read once here, so a commit always uses the login state from when the dialog was built.
		uid = GeneralUtil.getUid(context);
		mBid = bid;
		mActivity = activity;
		// Each button is wired only if the layout contains it; a missing id just leaves that
		// action without a handler.
		if (this.findViewById(R.id.xs8_news_dialog_commit) != null)
			this.findViewById(R.id.xs8_news_dialog_commit).setOnClickListener(
					this);
		if (this.findViewById(R.id.xs8_news_dialog_quit) != null)
			this.findViewById(R.id.xs8_news_dialog_quit).setOnClickListener(
					this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xs8_news_dialog_commit) {
			// A null uid stops the commit before the network or the text is checked.
			if (uid == null) {
				ToastUtil.showToast("请先登录，再发表评论！");
			} else {
				String ct = content.getText().toString();
				if(Network.IsHaveInternet())
				{
					// Only an exactly empty string is rejected; whitespace-only text is still
					// sent.
					if (ct.equals("")) {
						ToastUtil.showToast("评论内容不能为空！");
					} else {
						// Arguments go to the task as task id, uid, book id, then comment text.
						new HttpInterfaceTask(mActivity, userCommentlistener)
						.setMessage("上传评论中...")
						.execute(HttpInterface.TASK_USER_COMMENT_STRING, uid, mBid, ct);
					}
				}
				else{ToastUtil.showToast("请打开网络再试！");}
				
			}
		} else if (v.getId() == R.id.xs8_news_dialog_quit) {
			// Skips cancel() while the owning activity is finishing, so the dialog isn't dismissed
			// against a dying window.
			if (mActivity != null && !mActivity.isFinishing()) {
				cancel();
			}
		}
	}
	HttpInterfaceListener userCommentlistener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// Assumes the task for TASK_USER_COMMENT_STRING always returns a Comment bean.
			Comment comment = (Comment) bean;
			if (comment.isErr()) {
				int err_code = comment.getErr_code();
				// Both the local timeout code (-1) and the server-side AppConfig code map to the
				// same fixed message; any other code shows the server's text.
				if (err_code == BeanParent.CODE_TIMEOUT
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					// 参数错误
					ToastUtil.showToast(BeanParent.MSG_TIMEOUT);

				} else {
					ToastUtil.showToast(comment.getMsg());
				}
			} else {

				// On success the server's message is shown as well, and then the dialog closes.
				ToastUtil.showToast(comment.getMsg());
				if (mActivity != null && !mActivity.isFinishing()) {
					cancel();
				}
			}
		}
	};

}
