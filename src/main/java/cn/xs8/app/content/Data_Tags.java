/*
 * Holds a single tag name.
 */
package cn.xs8.app.content;

/**
 * 一个标签。
 */
public class Data_Tags {

	private String tag_name;

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
