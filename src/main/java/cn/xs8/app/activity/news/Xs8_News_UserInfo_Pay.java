/*
 * Payment screen that routes to a payment method and places orders for its subclasses. onCreate
 * wires whichever of the four method rows exist, and onClick opens the matching screen, with a
 * payfrom extra that names the SMS variant. tenpay, smsPay, sms_cm and sms_cdma all go through
 * order(), which checks login and network and then starts an HttpInterfaceTask whose answer
 * mOrderListener reports. mMoney is written in order() and read in the listener, so the dialog
 * shows the amount of the latest order.
 */
package cn.xs8.app.activity.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

/**
 * 充值: chooses the way to pay (Tenpay, or SMS by carrier) and places the orders for the
 * subclasses. Every way ends with the site's order answer; the coins arrive only once the order
 * is paid, which this client cannot do by itself.
 */
public class Xs8_News_UserInfo_Pay extends Xs8_News_BaseOtherActivity {
	/** 当前选择的充值金额（元） */
	protected String mMoney;

	/**
	 * A layout may lack some of these rows, so each id is looked up and null-checked.
	 */
	private int[] mRows = { R.id.tenpay_maney_commit, R.id.userpay_pay_by_sms,
			R.id.userpay_pay_by_sms_ct, R.id.userpay_pay_by_uni };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.userinfo_pay));
		// Subclass layouts have none of these rows.
		for (int id : mRows) {
			if (findViewById(id) != null) {
				findViewById(id).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its clicks first, and an id not listed here leaves intent null so
		// nothing opens.
		super.onClick(v);
		Intent intent = null;
		if (v.getId() == R.id.tenpay_maney_commit) {
			intent = new Intent(this, Xs8_News_UserInfo_Pay_Tenpay.class);
		} else if (v.getId() == R.id.userpay_pay_by_sms) {
			intent = new Intent(this, Xs8_News_UserInfo_Pay_SMS.class).putExtra("payfrom", "sms");
		} else if (v.getId() == R.id.userpay_pay_by_sms_ct) {
			intent = new Intent(this, Xs8_News_UserInfo_Pay_SMS.class).putExtra("payfrom", "ct");
		} else if (v.getId() == R.id.userpay_pay_by_uni) {
			intent = new Intent(this, Xs8_News_UserInfo_Pay_SMS.class).putExtra("payfrom", "uni");
		}
		if (intent != null) {
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		}
	}

	/** 财付通 */
	public void tenpay(String money) {
		order(HttpInterface.TASK_GET_TENPAY_ORDER_STRING, money, "0");
	}

	/** 联通短信 */
	public void smsPay(String money) {
		// Passes null as the fourth value, so order() sends only uid, money and username after the
		// task.
		order(HttpInterface.TASK_UNIPAY_PRE_ORDER_STRING, money, null);
	}

	/** 移动短信 */
	public void sms_cm(String money) {
		order(HttpInterface.TASK_SMS_LDYS_STRING, money, "cm");
	}

	/** 电信短信 */
	public void sms_cdma(String money) {
		order(HttpInterface.TASK_SYS_CM_SMS_PRE_ORDER_STRING, money, "ct");
	}

	/**
	 * Sends uid, money and username, plus the bank code (Tenpay) or the operator (SMS) where the
	 * order method takes four arguments (the Unicom order takes three).
	 */
	private void order(String task, String money, String fourth) {
		String uid = GeneralUtil.getUid(this);
		// Without a logged-in uid the user is sent to login, and nothing is ordered or stored.
		if (uid == null || uid.equals("")) {
			ToastUtil.showToast(this, "请先登录", Toast.LENGTH_SHORT);
			startActivity(new Intent(this, Xs8_News_Login.class));
			return;
		}
		if (!Network.IsHaveInternet(getApplicationContext())) {
			ToastUtil.showToast(this, getString(R.string.toast_please_opennet), Toast.LENGTH_SHORT);
			return;
		}
		// Stored only after both checks pass, so the confirmation dialog can read it.
		mMoney = money;
		User user = DataCenterHelper.getUserInfo(this, uid);
		// A missing local user record sends an empty username instead of failing.
		String username = user == null ? "" : user.getUsername();
		HttpInterfaceTask orderTask = new HttpInterfaceTask(this, mOrderListener, true);
		orderTask.setMessage("正在提交订单...");
		// For example, smsPay("10") executes (task, uid, "10", username), while sms_cm("10") adds
		// "cm" as a fifth value.
		if (fourth == null) {
			orderTask.execute(task, uid, money, username);
		} else {
			orderTask.execute(task, uid, money, username, fourth);
		}
	}

	HttpInterfaceListener mOrderListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				// Both timeout codes share one message, and any other error shows the server's
				// text.
				if (bean.getErr_code() == BeanParent.CODE_TIMEOUT || bean.getErr_code() == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_News_UserInfo_Pay.this, getString(R.string.toast_timeout), Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(Xs8_News_UserInfo_Pay.this, bean.getErr_msg(), Toast.LENGTH_SHORT);
				}
				return;
			}
			// Success only means the order exists, so the dialog says the coins come after payment
			// and offers a single dismiss button.
			showDialog(Xs8_News_UserInfo_Pay.this, "订单已提交", "您的" + mMoney + "元充值订单尚未支付，支付完成后"
					+ AppConfig.COBIN_NAME + "才会到账。", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_pay;
	}
}
