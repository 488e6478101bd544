/*
 * Answer bean whose ad field carries the head-ad list as unparsed JSON text.
 */
package cn.xs8.app.content;

/**
 * 首页头部广告：ad 为 Home_Head_Ad 列表的 json 文本。
 */
public class HomeAd extends BeanParent {

	private String ad;

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}
}
