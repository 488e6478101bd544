/*
 * Recommended book: bid and title from Author_Books plus author and a short intro.
 */
package cn.xs8.app.content;

/**
 * 推荐区中的一本小说。
 */
public class Data_Rec extends Author_Books {

	private String author;
	private String intro_short;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIntro_short() {
		return intro_short;
	}

	public void setIntro_short(String intro_short) {
		this.intro_short = intro_short;
	}
}
