/*
 * One chapter entry in a book's table of contents. Neighbouring chapters are linked by id, and 0
 * means there is none, which is what the first and last chapter tests check. The local-copy flag
 * is set through its setter, not by any rule here.
 */
package cn.xs8.app.content;

public class BookCatalogue {
	private int tid;
	/**
	 * 0 here is a sentinel for "no previous chapter", so a real chapter id of 0 cannot be linked.
	 */
	private int pre_chapter_id = 0;// 上一章id
	private int next_chapter_id = 0;// 下一章id
	private String viptext; // vip标志，为1时表示该章节为vip
	private String title; // 章节名
	private long dateline; // 章节更新时间
	private int bytes;
	private boolean isExsit = false;//是否在本地有这一章
	
	public boolean isExsit() {
		return isExsit;
	}

	public void setExsit(boolean isExsit) {
		this.isExsit = isExsit;
	}

	public int getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}
	
	public long getDateline() {
		return dateline;
	}

	public int getBytes() {
		return bytes;
	}

	/**
	 * Only the exact text "1" means VIP; "0", "" or "true" give false, and a null viptext throws
	 * because equals is called on it.
	 */
	public boolean isVip() {
		return viptext.equals("1");
	}
	
	public int getPre_chapter_id() {
		return pre_chapter_id;
	}

	public void setPre_chapter_id(int pre_chapter_id) {
		this.pre_chapter_id = pre_chapter_id;
	}

	public int getNext_chapter_id() {
		return next_chapter_id;
	}

	public void setNext_chapter_id(int next_chapter_id) {
		this.next_chapter_id = next_chapter_id;
	}
	
	/**
	 * Example: pre 0 and next 57 is first but not last; a one-chapter book with both ids 0 is both
	 * first and last.
	 */
	public boolean isFirstChapter() {
		return pre_chapter_id == 0;
	}
	
	public boolean isLastChapter() {
		return next_chapter_id == 0;
	}

	@Override
	public String toString() {
		return "BookCatalogue [tid=" + tid + ", pre_chapter_id="
				+ pre_chapter_id + ", next_chapter_id=" + next_chapter_id
				+ ", viptext=" + viptext + ", title=" + title + ", dateline="
				+ dateline + ", bytes=" + bytes + ", isExsit=" + isExsit + "]";
	}
}
