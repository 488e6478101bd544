/*
 * Reward answer bean that keeps the coin balance as a string.
 */
package cn.xs8.app.content;

/**
 * 打赏的结果：coin 为打赏后的余额。
 */
public class Reward extends BeanParent {

	private String coin;

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}
