/*
 * Immutable pair of session id and key: both fields are final and are set only by the constructor.
 */
package cn.xs8.app.content;

/**
 * 登录后服务器给出的会话，签名请求时使用。
 */
public class Hx_Session {

	private final String ssid;
	private final String sskey;

	public Hx_Session(String ssid, String sskey) {
		this.ssid = ssid;
		this.sskey = sskey;
	}

	public String getSsid() {
		return ssid;
	}

	public String getSskey() {
		return sskey;
	}
}
