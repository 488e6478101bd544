/*
 * Shows the Tenpay top-up screen. Six fixed buttons are matched by index from viewId to the money
 * amounts, and each one calls tenpay directly. A custom amount from the text field is checked in
 * onClick before it goes to tenpay. A text watcher clears the field whenever it holds only zeros.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Xs8_News_UserInfo_Pay_Tenpay extends Xs8_News_UserInfo_Pay {
	private EditText other_coin_et;
	private Button other_coin_commite;
	private int[] viewId = { R.id.xs8_news_userinfo_pay_10, R.id.xs8_news_userinfo_pay_20, R.id.xs8_news_userinfo_pay_50,
			R.id.xs8_news_userinfo_pay_100, R.id.xs8_news_userinfo_pay_200, R.id.xs8_news_userinfo_pay_500 };
	private TextView tv;
	private String[] money = { "10", "20", "50", "100", "200", "500" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.userinfo_pay));
		initView();
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.xs8_news_pay_context);
		tv.setText(getString(R.string.xs8_news_text_tenpay));
		for (int i = 0; i < viewId.length; i++) {
			// Buttons that are not in the layout are skipped and get no listener.
			if (findViewById(viewId[i]) != null) {
				findViewById(viewId[i]).setOnClickListener(this);
			}
		}
		other_coin_et = (EditText) findViewById(R.id.xs8_news_userinfo_pay_other_et);
		other_coin_commite = (Button) findViewById(R.id.xs8_news_userinfo_pay_other_commit);
		other_coin_commite.setOnClickListener(this);
		other_coin_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					// Input made only of zeros, such as "0" or "000", is cleared at once, while
					// "05" stays because it holds a nonzero digit.
					if (Pattern.matches("^0+$", s.toString())) {
						s.clear();
						return;
					}
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The custom amount is checked in order: not empty, then a positive whole number with no
		// leading zero, then at least 10. For example, "9" fails the minimum and "10" goes to
		// tenpay.
		if (v.getId() == R.id.xs8_news_userinfo_pay_other_commit) {
			String other_coin = other_coin_et.getText().toString().trim();
			if (TextUtils.isEmpty(other_coin)) {
				Toast.makeText(getApplicationContext(), "请输入充值金额", 0).show();
			} else if (!isNumber(other_coin)) {
				Toast.makeText(getApplicationContext(), "请输入充值金额数值", 0).show();
			} else if (Integer.parseInt(other_coin) < 10) {
				Toast.makeText(getApplicationContext(), "充值金额最低10元", 0).show();
			} else {
				tenpay(other_coin);
			}
		} else {
			// Each fixed button is matched by its index in viewId to the amount at the same index
			// in money.
			for (int i = 0; i < viewId.length; i++) {
				if (v.getId() == viewId[i]) {
					tenpay(money[i]);
				}
			}
		}
	}

	private boolean isNumber(String coin) {
		if (TextUtils.isEmpty(coin)) {
			coin = "";
		}
		// The first digit must be 1 to 9, so "012" is rejected and "120" is accepted.
		String regex = "^[1-9]\\d*$";
		Pattern pattern = Pattern.compile(regex);
		Matcher isNum = pattern.matcher(coin);
		return isNum.matches();
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_pay_context;
	}

}
