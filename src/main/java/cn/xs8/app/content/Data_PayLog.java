/*
 * One payment log row with order code, money, coin, premium and dateline, all stored as strings.
 */
package cn.xs8.app.content;

/**
 * 一条充值记录。
 */
public class Data_PayLog {

	private String ordercode;
	/**
	 * Amounts are strings, so sums or comparisons need parsing first.
	 */
	private String money;
	private String coin;
	private String premium;
	private String dateline;

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
