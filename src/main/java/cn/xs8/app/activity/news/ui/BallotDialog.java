/*
 * A full-width dialog for voting monthly tickets (月票) for the book mBid. startShow asks the server
 * for the user's ticket count, or opens a LoginDialog when no uid is stored. The dialog opens only
 * when the server returns a non-zero count, and that count is written into userTickets. Commit
 * runs check against that count, then sends the vote; on success the result listener updates the
 * count and closes the dialog.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_Corver_Balloy_Explain;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.content.UserTicket;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

public class BallotDialog extends Dialog implements View.OnClickListener {

	private Activity ctx;

	private String mBid;

	private EditText ticketNum;
	private TextView userTickets;

	private String uid;
	

	public BallotDialog(Activity context, String bid) {
		// setContentView runs first so that initView can find the views, and setLayout then makes
		// the window as wide as the screen, with a height that wraps the content.
		super(context, R.style.xs8_news_fullsreen_dialog);
		setContentView(R.layout.xs8_news_dialog_ballot);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mBid = bid;
		ctx = context;
		// The uid is read once, here; when it is null, startShow goes to the login path.
		uid = GeneralUtil.getUid(context);
		initView();
	}

	private void initView() {
		// Each listener is attached only when its view is found in the layout, so a missing id is
		// skipped instead of throwing.
		if (findViewById(R.id.xs8_news_dialog_content_other) != null)
			findViewById(R.id.xs8_news_dialog_content_other)
					.setOnClickListener(this);
		userTickets = (TextView) findViewById(R.id.xs8_news_user_ticket);
		ticketNum = (EditText) findViewById(R.id.xs8_news_dialog_tickets);
		if (findViewById(R.id.xs8_news_dialog_commit) != null)
			findViewById(R.id.xs8_news_dialog_commit).setOnClickListener(this);
		if (findViewById(R.id.xs8_news_dialog_ballot_explain) != null)
			findViewById(R.id.xs8_news_dialog_ballot_explain)
					.setOnClickListener(this);

	}

	/**
	 * 获取用户的所有的月票.
	 */
	public void startShow() {
		if(uid != null){
			// The request is asynchronous; the dialog is shown later, in getUserTicketsListener,
			// once the count arrives.
			new HttpInterfaceTask(ctx, getUserTicketsListener)
			.execute(HttpInterface.TASK_USER_MY_TICKETS_STRING,uid);
		}else{//登录
			LoginDialog ld=new LoginDialog(ctx,LoginDialog.BALLOY_DIALOG,mBid);
			ld.setCanceledOnTouchOutside(true);
			ld.show();
		}
		
		
	}

	HttpInterfaceListener getUserTicketsListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (user.isErr()) {
				int err_code = user.getErr_code();
				// Both timeout codes show "参数错误" instead of the server's message.
				if (err_code == BeanParent.CODE_TIMEOUT || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast("参数错误");
				} else {
					ToastUtil.showToast(user.getErr_msg());

				}
			} else {
				// The ticket string is read as an integer: "3" opens the dialog showing 3, while
				// "0" shows a toast and the dialog never opens.
				if (Integer.valueOf(user.getTicket()) != 0) {
					try {// 可能在加载的时候界面已经被销毁了
						// show() can throw if the owning activity was destroyed during the
						// request; catching it still lets the count be set.
						show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					userTickets.setText(user.getTicket());
				} else {
					ToastUtil.showToast("您当前没有月票");
				}

			}

		}
	};

	@Override
	public void onClick(View v) {
		// A single listener serves all three views, so each click is routed by view id.
		if (v.getId() == R.id.xs8_news_dialog_commit) {
			if (check()) {// 验证数据

				// 投月票的AsyncTask.
				new HttpInterfaceTask(ctx, getBallotResultListener).execute(
						HttpInterface.TASK_USER_TICKET_STRING, uid, mBid,
						ticketNum.getText().toString());

			}
		} else if (v.getId() == R.id.xs8_news_dialog_ballot_explain) {//月票说明
			Intent intent = new Intent(ctx, Xs8_News_Corver_Balloy_Explain.class);
			ctx.startActivity(intent);

		}else if (v.getId()==R.id.xs8_news_dialog_content_other) {
			// Dismissing only while the activity is still running avoids acting on a window that
			// is being torn down.
			if (ctx != null && !ctx.isFinishing()) {
				dismiss();
			}
		}

	}

	public boolean check() {
		boolean result = false;
		// The limit is the count shown in userTickets, filled by getUserTicketsListener. Empty
		// input stays 0 and is rejected. With 3 tickets, entering 5 shows "您的月票不足！" and entering 2
		// returns true.
		int userticket = Integer.valueOf(userTickets.getText().toString());
		String num = ticketNum.getText().toString();
		int ballot = 0;
		if (num != null && !num.equals("")) {
			ballot = Integer.valueOf(ticketNum.getText().toString());
		}
		if (ballot == 0) {
			ToastUtil.showToast("请输入要投的月票数！");
		} else if (ballot > userticket) {
			ToastUtil.showToast("您的月票不足！");
		} else {
			result = true;
		}

		return result;

	}

	HttpInterfaceListener getBallotResultListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			UserTicket res = (UserTicket) bean;
			if (res.isErr()) {
				int err_code = res.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast("参数错误");
				} else {
					ToastUtil.showToast(res.getErr_msg());
				}
			} else {
				ToastUtil.showToast("投票成功！");
				// 更新用户票数
				userTickets.setText(res.getTicket());
				if (ctx != null && !ctx.isFinishing()) {
					dismiss();
				}

			}
		}
	};

}
