package cn.xs8.app.content;

/**
 * 一本小说：book.info 返回的信息，以及书架上保存的阅读进度。
 * mReadText 为最后阅读的章节 tid，mLastRead 为章节内的位置，mIsUpdate 为目录需要重新获取。
 */
public class Book extends BeanParent {

	private String bid;
	private String title;
	private String author;
	private String aid;
	private String cid;
	private String catename;
	private String bookstatus;
	private String bytes;
	private String vipbook;
	private String intro;
	private String intro_short;
	private String pubtime;
	private String punch;
	private String mReadText;
	private String mLastRead;
	private String mReadChapterIndex;
	private String mMaxChapterCount;
	private String mLastReadTime;
	private boolean mIsUpdate;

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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro_short() {
		return intro_short;
	}

	public void setIntro_short(String intro_short) {
		this.intro_short = intro_short;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getPunch() {
		return punch;
	}

	public void setPunch(String punch) {
		this.punch = punch;
	}

	public String getmReadText() {
		return mReadText;
	}

	public void setmReadText(String mReadText) {
		this.mReadText = mReadText;
	}

	public String getmLastRead() {
		return mLastRead;
	}

	public void setmLastRead(String mLastRead) {
		this.mLastRead = mLastRead;
	}

	public String getmReadChapterIndex() {
		return mReadChapterIndex;
	}

	public void setmReadChapterIndex(String mReadChapterIndex) {
		this.mReadChapterIndex = mReadChapterIndex;
	}

	public String getmMaxChapterCount() {
		return mMaxChapterCount;
	}

	public void setmMaxChapterCount(String mMaxChapterCount) {
		this.mMaxChapterCount = mMaxChapterCount;
	}

	public String getmLastReadTime() {
		return mLastReadTime;
	}

	public void setmLastReadTime(String mLastReadTime) {
		this.mLastReadTime = mLastReadTime;
	}

	public boolean ismIsUpdate() {
		return mIsUpdate;
	}

	public void setmIsUpdate(boolean mIsUpdate) {
		this.mIsUpdate = mIsUpdate;
	}

	/**
	 * 按点数购买章节的书（book.pointpurchase），punch 为 "1"。
	 */
	public boolean isPunchBook() {
		return "1".equals(punch);
	}
}
