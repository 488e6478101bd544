package cn.xs8.app.reader.content;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Sign-in data the Alipay wallet passes when it starts the app ("source" alipay_wallet with an
 * auth_code); a plain launcher intent has none.
 */
public class IntentAlipay {

	private static final String SOURCE_KEY = "source";
	private static final String SOURCE_ALIPAY = "alipay_wallet";
	private static final String USER_ID_KEY = "userId";
	private static final String AUTH_CODE_KEY = "auth_code";

	private String source;
	private String userId;
	private String authCode;

	public IntentAlipay(Intent intent) {
		if (intent != null) {
			source = intent.getStringExtra(SOURCE_KEY);
			userId = intent.getStringExtra(USER_ID_KEY);
			authCode = intent.getStringExtra(AUTH_CODE_KEY);
		}
	}

	public boolean isOk() {
		return SOURCE_ALIPAY.equals(source) && !TextUtils.isEmpty(authCode);
	}

	public void writeToIntent(Intent intent) {
		intent.putExtra(SOURCE_KEY, source);
		intent.putExtra(USER_ID_KEY, userId);
		intent.putExtra(AUTH_CODE_KEY, authCode);
	}
}
