/*
 * Book detail bean in which every field is a String copied as received, including numeric-looking
 * values such as ids, bytes and pubtime. Nothing here parses, checks or converts them, so any
 * format handling falls to the code that reads them. The error code and message come from
 * BeanParent.
 */
package cn.xs8.app.content;

/**
 * 从接口获取的书的内容介绍。
 * 
 */
public class Book_Cover_Info extends BeanParent {
	
	private String bid; // 小说ID
	private String title; // 小说题目
	private String bookstatus; // 小说更新状况
	/**
	 * Kept as text; callers must convert it themselves before any arithmetic.
	 */
	private String bytes;
	/**
	 * Raw flag text with no boolean helper, unlike BookCatalogue.isVip.
	 */
	private String vipbook; // vip
	private String intro; // 内容介绍
	private String aid; // author ID
	private String author; // 作者名字
	private String cid; // 小说类型id
	private String catename; // 小说类型
	/**
	 * Stored unparsed, so the time format is whatever the interface sent.
	 */
	private String pubtime;//小说最后更新时间
	private String intro_short;//小说内容推荐
	/**
	 * Stored as a plain string; nothing here says whether it is a chapter id or a title.
	 */
	private String first_chapter; //第一章
	private String last_chapter;//最后一章
	/**
	 * One string; any list encoding inside it is left to the reader.
	 */
	private String author_books;//作者还有其他的小说
	private String comment;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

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

	public String getBookstatus() {
		return bookstatus;
	}

	public void setBookstatus(String bookstatus) {
		this.bookstatus = bookstatus;
	}

	public String getBytes() {
		return bytes;
	}

	public void setBytes(String bytes) {
		this.bytes = bytes;
	}

	public String getVipbook() {
		return vipbook;
	}

	public void setVipbook(String vipbook) {
		this.vipbook = vipbook;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getIntro_short() {
		return intro_short;
	}

	public void setIntro_short(String intro_short) {
		this.intro_short = intro_short;
	}

	public String getFirst_chapter() {
		return first_chapter;
	}

	public void setFirst_chapter(String first_chapter) {
		this.first_chapter = first_chapter;
	}

	public String getLast_chapter() {
		return last_chapter;
	}

	public void setLast_chapter(String last_chapter) {
		this.last_chapter = last_chapter;
	}

	public String getAuthor_books() {
		return author_books;
	}

	public void setAuthor_books(String author_books) {
		this.author_books = author_books;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Lists only this class's fields; the inherited error code and message are not included.
	 */
	@Override
	public String toString() {
		return "Book_Cover_Info [bid=" + bid + ", title=" + title
				+ ", bookstatus=" + bookstatus + ", bytes=" + bytes
				+ ", vipbook=" + vipbook + ", intro=" + intro + ", aid=" + aid
				+ ", author=" + author + ", cid=" + cid + ", catename="
				+ catename + ", pubtime=" + pubtime + ", intro_short="
				+ intro_short + ", first_chapter=" + first_chapter
				+ ", last_chapter=" + last_chapter + ", author_books="
				+ author_books + ", comment=" + comment + "]";
	}





}
