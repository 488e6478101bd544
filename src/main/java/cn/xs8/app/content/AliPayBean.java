/*
 * Holder for data returned by a payment-service authorization. The nested UserInfo keeps the
 * user's ids, contact details, token pair and expiry.
 */
package cn.xs8.app.content;

/**
 * 支付宝相关的数据。
 */
public class AliPayBean {

	/**
	 * 支付宝授权后取得的用户信息。
	 */
	public static class UserInfo extends BeanParent {

		/**
		 * Two account ids are kept: uid and outsite_uid.
		 */
		private String uid;
		private String outsite_uid;
		private String mobile;
		private String email;
		/**
		 * Tokens and their expiry are kept as plain strings.
		 */
		private String access_token;
		/**
		 * The expiry is stored as text; nothing in this class parses or compares it.
		 */
		private String access_token_expires;
		private String refresh_token;
		/**
		 * Set only through setTimeOver; it is not computed from access_token_expires here.
		 */
		private boolean timeOver;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getOutsite_uid() {
			return outsite_uid;
		}

		public void setOutsite_uid(String outsite_uid) {
			this.outsite_uid = outsite_uid;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getAccess_token_expires() {
			return access_token_expires;
		}

		public void setAccess_token_expires(String access_token_expires) {
			this.access_token_expires = access_token_expires;
		}

		public String getRefresh_token() {
			return refresh_token;
		}

		public void setRefresh_token(String refresh_token) {
			this.refresh_token = refresh_token;
		}

		public boolean isTimeOver() {
			return timeOver;
		}

		public void setTimeOver(boolean timeOver) {
			this.timeOver = timeOver;
		}
	}
}
