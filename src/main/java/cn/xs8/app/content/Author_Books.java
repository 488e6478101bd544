/*
 * Minimal book reference (bid and title), used as the base of list entries such as Data_Rec and
 * FavoriteBooks.
 */
package cn.xs8.app.content;

/**
 * 作者的其他小说。
 */
public class Author_Books {

	private String bid;
	private String title;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
