/*
 * A chapter reference (tid and title) for a book's first or last chapter.
 */
package cn.xs8.app.content;

/**
 * 书的第一章或最后一章。
 */
public class First_Chapter_Last {

	private String tid;
	private String title;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
