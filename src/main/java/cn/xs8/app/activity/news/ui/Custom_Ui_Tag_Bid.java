/*
 * Holds one book id as a public field, set in the constructor.
 */
package cn.xs8.app.activity.news.ui;

/**
 * Tag of a view that opens a book.
 */
public class Custom_Ui_Tag_Bid {
	public String bid;

	public Custom_Ui_Tag_Bid(String bid) {
		this.bid = bid;
	}
}
