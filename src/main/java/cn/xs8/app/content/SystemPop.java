/*
 * One pop-up recommendation with text, image, link and version, all kept as strings.
 */
package cn.xs8.app.content;

/**
 * 客户端推荐（弹出广告）的一项。
 */
public class SystemPop {

	private String txt;
	private String img;
	private String link;
	/**
	 * version is text, so comparing it with a numeric version means parsing it first.
	 */
	private String version;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
