/*
 * Namespace for the QQ login beans; Complete holds the openid, access token and expiry exactly as
 * the authorisation answer gives them.
 */
package cn.xs8.app.content;

/**
 * QQ 登录相关的数据。
 */
public class QQBean {

	/**
	 * QQ 授权完成时返回的数据。
	 */
	public static class Complete {

		private String openid;
		private String access_token;
		/**
		 * expires_in is held as a String, not a number, so it must be parsed before any
		 * arithmetic.
		 */
		private String expires_in;

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(String expires_in) {
			this.expires_in = expires_in;
		}
	}
}
