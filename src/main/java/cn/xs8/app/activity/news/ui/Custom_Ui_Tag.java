/*
 * Plain holder filled by the constructor with a text, a kind number and an id, read through public
 * fields.
 */
package cn.xs8.app.activity.news.ui;

/**
 * Tag of a search entry (tag, top list or category): its text, the search kind and its id.
 */
public class Custom_Ui_Tag {
	public String value;
	public int mold;
	public int id;

	public Custom_Ui_Tag(String value, int mold, int id) {
		this.value = value;
		this.mold = mold;
		this.id = id;
	}
}
