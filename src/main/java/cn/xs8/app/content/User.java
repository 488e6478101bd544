/*
 * User account bean. uid and coin are ints that read 0 until set, and every other field, including
 * vip_level and ssid, is a String stored exactly as received. There is no derived state, and the
 * error code and message come from BeanParent.
 */
package cn.xs8.app.content;

/**
 * 绑定接口返回的json数据，保存用户uid，用户名，身份识别码等信息。
 * 
 *
 */
public class User extends BeanParent{

	/**
	 * 0 until set, so a response without a uid is indistinguishable from uid 0.
	 */
	private int uid;
	private int coin;
	private String username;
	/**
	 * A String here, while JsonData.User.Coin keeps the VIP level as an int.
	 */
	private String vip_level;
	private String raw_pass;
	private String client_auth;
	private String ticket;
	/**
	 * Text form of the session id; JsonData.Session holds it as an int.
	 */
	private String ssid;
	private String sskey;
	/**
	 * Raw status text; nothing here interprets its values.
	 */
	private String status;

	/**
	 * 百度推送的id和channel
	 */
	private String baidu_id;
	private String baidu_channel;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getClient_auth() {
		return client_auth;
	}

	public void setClient_auth(String client_auth) {
		this.client_auth = client_auth;
	}


	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getRaw_pass() {
		return raw_pass;
	}

	public void setRaw_pass(String raw_pass) {
		this.raw_pass = raw_pass;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSskey() {
		return sskey;
	}

	public void setSskey(String sskey) {
		this.sskey = sskey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBaidu_id() {
		return baidu_id;
	}

	public void setBaidu_id(String baidu_id) {
		this.baidu_id = baidu_id;
	}

	public String getBaidu_channel() {
		return baidu_channel;
	}

	public void setBaidu_channel(String baidu_channel) {
		this.baidu_channel = baidu_channel;
	}

}
