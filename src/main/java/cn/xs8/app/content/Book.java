/*
 * Bookshelf entry: the parent's cover info plus the reading position, chapter index and total,
 * last-read time and the punch flag. All progress values are strings.
 */
package cn.xs8.app.content;

/**
 * 一本小说：book.info 返回的信息，以及书架上保存的阅读进度。
 * mReadText 为最后阅读的章节 tid，mLastRead 为章节内的位置，mIsUpdate 为目录需要重新获取。
 */
public class Book extends Book_Cover_Info {

	private String punch;
	private String mReadText;
	private String mLastRead;
	/**
	 * The chapter index and chapter total are strings, not ints.
	 */
	private String mReadChapterIndex;
	private String mMaxChapterCount;
	private String mLastReadTime;
	private boolean mIsUpdate;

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
		// "1".equals(punch) makes a null punch read as false, and any other value, such as "0" or
		// "2", is false too.
		return "1".equals(punch);
	}
}
