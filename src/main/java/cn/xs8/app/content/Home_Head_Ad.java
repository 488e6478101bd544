/*
 * One head-ad entry holding a picture string and a URL string, filled and read through plain
 * accessors.
 */
package cn.xs8.app.content;

/**
 * 首页头部广告的一项。
 */
public class Home_Head_Ad {

	private String pic;
	private String url;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
