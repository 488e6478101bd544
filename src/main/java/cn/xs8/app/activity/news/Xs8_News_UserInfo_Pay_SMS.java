/*
 * Shows the SMS top-up screen, offering set amounts for one phone carrier. The price table is read
 * as JSON from a local file, or from a raw resource if that fails. parsePrice turns it into mPrice
 * and into mPriceMap, which maps carrier keys to arrays of amounts. The "payfrom" extra picks one
 * carrier and hides the other two radio buttons. Choosing a carrier fills up to six buttons
 * through initView. A click sends the matching amount to that carrier's SMS method, which is
 * picked by checkid. parsePrice must succeed before getCM, getCT or getCU run, since they read
 * mPriceMap and mPrice.
 */
package cn.xs8.app.activity.news;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.SmsPayBean;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.wrap.AssetFileReader;

import java.io.IOException;
import java.util.Map;

public class Xs8_News_UserInfo_Pay_SMS extends Xs8_News_UserInfo_Pay implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds the parsed price table, whose scale turns an amount into coins and whose channel holds
	 * each carrier's amounts.
	 */
	private SmsPayBean.SmsPrice mPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.userinfo_pay));
		initView();
	}

	private void initView() {
		String from = getIntent().getStringExtra("payfrom");
		tv = (TextView) findViewById(R.id.xs8_news_pay_context);
		tv.setText(getString(R.string.xs8_news_text_sms));

		// 解析本地的价格表
		String price = FileUtils.getString(PathUtils.getSmsPricePath());
		// The local file is tried first. If it is missing or fails to parse, the bundled raw
		// resource is used instead.
		if (null == price || !parsePrice(price)) {
			try {
				AssetFileReader reader = new AssetFileReader(getResources().openRawResource(R.raw.local_pirce));
				// If the fallback also fails, a toast is shown and setup stops here, so the radio
				// group and buttons are never wired.
				if (!parsePrice(reader.string)) {
					ToastUtil.showToast(this, "兑换取支付信息失败，请重试", 0);
					return;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		RadioGroup group = (RadioGroup) findViewById(R.id.comment_pay_sms_content);
		group.setOnCheckedChangeListener(this);

		// "sms" selects the first carrier and "ct" the third. Any other value, null included,
		// selects the middle one.
		if ("sms".equals(from)) {
			// The listener is set before this call, so checking a button also runs
			// onCheckedChanged for it.
			group.check(R.id.xs8_news_userinfo_pay_yidong);
			String strings[] = getCM();
			initView(strings);
			checkid = R.id.xs8_news_userinfo_pay_yidong;
			findViewById(R.id.xs8_news_userinfo_pay_liantong).setVisibility(View.GONE);
			findViewById(R.id.xs8_news_userinfo_pay_dianxin).setVisibility(View.GONE);

		} else if ("ct".equals(from)) {
			group.check(R.id.xs8_news_userinfo_pay_dianxin);
			String strings[] = getCT();
			initView(strings);
			checkid = R.id.xs8_news_userinfo_pay_dianxin;
			findViewById(R.id.xs8_news_userinfo_pay_liantong).setVisibility(View.GONE);
			findViewById(R.id.xs8_news_userinfo_pay_yidong).setVisibility(View.GONE);

		} else {
			group.check(R.id.xs8_news_userinfo_pay_liantong);
			String strings[] = getCU();
			initView(strings);
			checkid = R.id.xs8_news_userinfo_pay_liantong;
			findViewById(R.id.xs8_news_userinfo_pay_yidong).setVisibility(View.GONE);
			findViewById(R.id.xs8_news_userinfo_pay_dianxin).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when both the price object and its channel map parse. mPrice may be
	 * replaced even when this returns false.
	 */
	private boolean parsePrice(String price) {
		mPrice = FastJsonHelper.getObject(price, SmsPayBean.SmsPrice.class);
		if (mPrice == null) {
			return false;
		}
		mPriceMap = FastJsonHelper.getMapIntArray(mPrice.getChannel());

		return mPriceMap != null;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The clicked view's position in pay_ids picks the amount at the same index of mCurPrice.
		for (int i = 0; i < pay_ids.length; i++) {
			if (v.getId() == pay_ids[i]) {
				mMoney = mCurPrice[i] + "";

				if (checkid == R.id.xs8_news_userinfo_pay_yidong) {
					sms_cm(mMoney);
				} else if (checkid == R.id.xs8_news_userinfo_pay_liantong) {
					smsPay(mMoney);
				} else if (checkid == R.id.xs8_news_userinfo_pay_dianxin) {
					sms_cdma(mMoney);
				}
				break;
			}
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_pay_sms;
	}

	private TextView tv;
	// 中国移动
	private String[] getCM() {
		// Sets mCurPrice as a side effect, and onClick and initView then read it by index.
		mCurPrice = mPriceMap.get(SmsPayBean.SmsPrice.key_cm());
		return getPriceString(mCurPrice);
	}

	// 中国电信
	private String[] getCT() {
		mCurPrice = mPriceMap.get(SmsPayBean.SmsPrice.key_ct());
		return getPriceString(mCurPrice);
	}

	// 中国联通
	private String[] getCU() {
		mCurPrice = mPriceMap.get(SmsPayBean.SmsPrice.key_cu());
		return getPriceString(mCurPrice);
	}

	Map<String, Integer[]> mPriceMap;

	private Integer[] mCurPrice;

	/**
	 * Hides all six buttons and their amount labels first, so a carrier with fewer prices leaves
	 * no stale buttons. For example, four prices show buttons 1 to 4 and keep 5 and 6 hidden.
	 */
	private void initView(String[] strings) {
		int i;
		for (i = 0; i < pay_ids.length; i++) {
			View tv = findViewById(pay_ids[i]);
			tv.setVisibility(View.INVISIBLE);
			tv.setOnClickListener(this);
		}
		for (i = 0; i < pay_num_ids.length; i++) {
			View tv = findViewById(pay_num_ids[i]);
			tv.setVisibility(View.INVISIBLE);
		}
		for (i = 0; i < strings.length && i < 6; i++) {
			TextView tv = (TextView) findViewById(pay_ids[i]);
			tv.setVisibility(View.VISIBLE);
			tv.setText(strings[i]);

			TextView tv2 = (TextView) findViewById(pay_num_ids[i]);
			tv2.setVisibility(View.VISIBLE);
			// The button shows the coin amount, and the label under it shows the price in yuan.
			tv2.setText(mCurPrice[i] + " 元");
		}
	}

	/**
	 * Each entry is the amount times the table's scale, followed by a line break and the coin
	 * name. For example, an amount of 10 with a scale of 100 gives "1000", then the coin name.
	 */
	private String[] getPriceString(Integer[] p) {
		String[] string = new String[p.length];
		for (int i = 0; i < string.length; i++) {
			String s = p[i] * mPrice.getScale() + "\n" + AppConfig.COBIN_NAME;
			string[i] = s;
		}
		return string;
	}

	/**
	 * pay_ids, pay_num_ids and mCurPrice are parallel: the same index refers to one button, its
	 * label and its amount.
	 */
	int[] pay_ids = { R.id.xs8_news_userinfo_pay_1, R.id.xs8_news_userinfo_pay_2, R.id.xs8_news_userinfo_pay_3,
			R.id.xs8_news_userinfo_pay_4, R.id.xs8_news_userinfo_pay_5, R.id.xs8_news_userinfo_pay_6, };
	int[] pay_num_ids = { R.id.xs8_news_userinfo_pay_txt_1, R.id.xs8_news_userinfo_pay_txt_2,
			R.id.xs8_news_userinfo_pay_txt_3, R.id.xs8_news_userinfo_pay_txt_4, R.id.xs8_news_userinfo_pay_txt_5,
			R.id.xs8_news_userinfo_pay_txt_6

	};
	/**
	 * Stays 0 until a carrier is chosen, and while it is 0 a button click matches no carrier
	 * branch.
	 */
	private int checkid = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only changes from the carrier group are handled. Each one switches checkid and reloads
		// the buttons with that carrier's prices.
		if (group.getId() == R.id.comment_pay_sms_content) {
			if (checkedId == R.id.xs8_news_userinfo_pay_yidong) {
				checkid = R.id.xs8_news_userinfo_pay_yidong;
				String[] strings = getCM();
				initView(strings);
			} else if (checkedId == R.id.xs8_news_userinfo_pay_liantong) {
				checkid = R.id.xs8_news_userinfo_pay_liantong;
				String[] strings = getCU();
				initView(strings);
			} else if (checkedId == R.id.xs8_news_userinfo_pay_dianxin) {
				checkid = R.id.xs8_news_userinfo_pay_dianxin;
				String[] strings = getCT();
				initView(strings);
			}
		}
	}
}
