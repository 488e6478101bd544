/*
 * Favorite-list entry: bid and title from Author_Books plus author, the latest chapter's tid and
 * title, and a dateline.
 */
package cn.xs8.app.content;

/**
 * 收藏列表中的一本小说。
 */
public class FavoriteBooks extends Author_Books {

	private String author;
	/**
	 * last_tid and last_title name the same chapter but are set separately.
	 */
	private String last_tid;
	private String last_title;
	private String dateline;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLast_tid() {
		return last_tid;
	}

	public void setLast_tid(String last_tid) {
		this.last_tid = last_tid;
	}

	public String getLast_title() {
		return last_title;
	}

	public void setLast_title(String last_title) {
		this.last_title = last_title;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
