/*
 * Holds the SMS top-up price table: an int scale and the per-carrier prices as JSON text.
 */
package cn.xs8.app.content;

/**
 * 短信充值相关的数据。
 */
public class SmsPayBean {

	/**
	 * 短信充值价格表：channel 为各运营商（key_cm/key_ct/key_cu）价格（元）列表的 json 文本，scale 为每元兑换的小说币。
	 */
	public static class SmsPrice {

		private int scale;
		private String channel;

		public int getScale() {
			return scale;
		}

		public void setScale(int scale) {
			this.scale = scale;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		/**
		 * key_cm, key_ct and key_cu return the fixed keys that pick one carrier's price list out
		 * of channel.
		 */
		public static String key_cm() {
			return "cm";
		}

		public static String key_ct() {
			return "ct";
		}

		public static String key_cu() {
			return "cu";
		}
	}
}
