/*
 * Holds one book id as a public field, set in the constructor.
 */
package cn.xs8.app.activity.news.ui;

/**
 * Tag of a button that writes a comment on a book.
 */
public class Custom_Ui_Tag_Comment {
	public String bid;

	public Custom_Ui_Tag_Comment(String bid) {
		this.bid = bid;
	}
}
