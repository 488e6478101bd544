package cn.xs8.app.reader.content;

import android.content.Intent;

/**
 * 外部账号信息（手机、邮箱、外部站点uid、站点名），由外部登录写入 Intent，绑定账户页面读出。
 */
public class IntentWriteUser {

	private static final String MOBILE_KEY = "binder_mobile";
	private static final String EMAIL_KEY = "binder_email";
	private static final String OUTSITE_UID_KEY = "binder_outsite_uid";
	private static final String OUTSITE_KEY = "binder_outsite";

	private String mobile;
	private String email;
	private String outsite_uid;
	private String outsite;

	public IntentWriteUser(String mobile, String email, String outsite_uid, String outsite) {
		this.mobile = mobile;
		this.email = email;
		this.outsite_uid = outsite_uid;
		this.outsite = outsite;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getOutsite_uid() {
		return outsite_uid;
	}

	public String getOutsite() {
		return outsite;
	}

	/**
	 * A null intent gives null; missing extras come back as null.
	 */
	public static IntentWriteUser getInfo(Intent intent) {
		if (intent == null) {
			return null;
		}
		return new IntentWriteUser(intent.getStringExtra(MOBILE_KEY), intent.getStringExtra(EMAIL_KEY),
				intent.getStringExtra(OUTSITE_UID_KEY), intent.getStringExtra(OUTSITE_KEY));
	}

	public void writeToIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		intent.putExtra(MOBILE_KEY, mobile);
		intent.putExtra(EMAIL_KEY, email);
		intent.putExtra(OUTSITE_UID_KEY, outsite_uid);
		intent.putExtra(OUTSITE_KEY, outsite);
	}
}
