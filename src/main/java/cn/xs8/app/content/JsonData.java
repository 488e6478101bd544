/*
 * Container for nested JSON models. Response is an envelope holding a code, a message and a raw
 * response string. A separate abstract BeanParent keeps a boolean error flag instead of an int
 * code, and Session and User.Coin extend it.
 */
package cn.xs8.app.content;

/**
 * 服务器返回的数据，都继承于这里。
 * 
 * 
 */
public class JsonData {

	/**
	 * The response payload stays as a raw string for a second parsing step by the caller.
	 */
	public static class Response {
		@Override
		public String toString() {
			return "Response [err_code=" + err_code + ", err_msg=" + err_msg
					+ ", response=" + response + "]";
		}

		private int err_code;
		private String err_msg;
		private String response;

		public Response() {
		}

		public Response(int err_code, String err_msg, String response) {
			super();
			this.err_code = err_code;
			this.err_msg = err_msg;
			this.response = response;
		}

		public int getErr_code() {
			return err_code;
		}

		public void setErr_code(int err_code) {
			this.err_code = err_code;
		}

		public String getErr_msg() {
			return err_msg;
		}

		public void setErr_msg(String err_msg) {
			this.err_msg = err_msg;
		}

		public String getResponse() {
			return response;
		}

		public void setResponse(String response) {
			this.response = response;
		}
	}

	/**
	 * 连接的错误码错误信息。
	 * 
	 */
	public static abstract class BeanParent {
		/**
		 * 返回结果
		 */
		private boolean isErr;
		/**
		 * Inside JsonData this nested BeanParent shadows the package's top-level BeanParent, so
		 * Session and Coin extend this boolean-flag version, not the int-code one.
		 */
		private String err_msg;

		/**
		 * Defaults to no error and an empty message.
		 */
		public BeanParent() {
			this.isErr = false;
			this.err_msg = "";
		}

		/**
		 * Unlike the top-level BeanParent, the flag is kept as given, not mapped to a code.
		 */
		public BeanParent(boolean isErr, String err_msg) {
			this.isErr = isErr;
			this.err_msg = err_msg;
		}

		public boolean isErr() {
			return isErr;
		}

		public void setErr(boolean isErr) {
			this.isErr = isErr;
		}

		public String getErr_msg() {
			return err_msg;
		}

		public void setErr_msg(String err_msg) {
			this.err_msg = err_msg;
		}
	}

	/**
	 * Session id is an int here, whereas the top-level User keeps ssid as a String.
	 */
	public static class Session extends BeanParent {

		private int ssid;
		private String sskey;
		/**
		 * Not set by any constructor; it stays 0 until setDateline is called.
		 */
		private long dateline;

		public Session() {
			super();
		}

		public Session(int ssid, String sskey) {
			super();
			this.ssid = ssid;
			this.sskey = sskey;
		}

		public int getSsid() {
			return ssid;
		}

		@Override
		public String toString() {
			return "Session [ssid=" + ssid + ", sskey=" + sskey
					+ ", dateline=" + dateline + "]";
		}

		public void setSsid(int ssid) {
			this.ssid = ssid;
		}

		public String getSskey() {
			return sskey;
		}

		public void setSskey(String sskey) {
			this.sskey = sskey;
		}

		public long getDateline() {
			return dateline;
		}

		public void setDateline(long dateline) {
			this.dateline = dateline;
		}

	}

	/**
	 * Non-static inner class, so building one needs an enclosing JsonData instance, for example
	 * data.new User().
	 */
	public class User {

		/**
		 * Also non-static, so a Coin needs a User instance first: data.new User().new Coin(1, 2).
		 */
		public class Coin extends BeanParent {
			private int coin = 0, vip_level = 0;

			/**
			 * Relies on the implicit super(), which also leaves no error and an empty message;
			 * both ints stay 0.
			 */
			public Coin() {
			}

			public Coin(int coin, int vip_level) {
				super();
				this.coin = coin;
				this.vip_level = vip_level;
			}

			public int getCoin() {
				return coin;
			}

			public void setCoin(int coin) {
				this.coin = coin;
			}

			public int getVip_level() {
				return vip_level;
			}

			public void setVip_level(int vip_level) {
				this.vip_level = vip_level;
			}

		}
	}
}
