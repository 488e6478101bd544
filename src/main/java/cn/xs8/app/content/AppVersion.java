/*
 * Update-check result: the newest version string and its download location.
 */
package cn.xs8.app.content;

/**
 * 最新版本号和下载地址。
 */
public class AppVersion extends BeanParent {

	/**
	 * Held as text, not parsed into numbers.
	 */
	private String version;
	private String link;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
