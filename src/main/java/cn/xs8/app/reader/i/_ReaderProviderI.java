package cn.xs8.app.reader.i;

import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.content.ReaderPageInfo;

/**
 * Has/get page methods work within the current chapter; nextChapter and preChapter move between
 * chapters.
 */
public interface _ReaderProviderI <T extends _ReaderPageDrawI> {

	/**
	 * 下一页
	 * @return
	 */
	public T getNextPage(T drawer);
	
	/**
	 * 是否有下一页 章节内的
	 * @return
	 */
	public boolean hasNextPage();
	
	/**
	 * 下一章节
	 */
	public void nextChapter();
	
	/**
	 * 是否有上一章
	 * @return
	 */
	public boolean hasPreChapter();


	
	/**
	 * 是否有下一章
	 * @return
	 */
	public boolean hasNextChapter();
	
	/**
	 * 是否是最后一页
	 * @return
	 */
	public boolean isLastPage();
	/**
	 * 是否是最后一章
	 * @return
	 */
	public boolean isLastChapter();
	
	/**
	 * 上一章
	 */
	public void preChapter();
	/**
	 * 上一页
	 * @param drawer
	 * @return
	 */
	public T getPrePage(T drawer);
	/**
	 * 是否有上一页 章节内的
	 * @return
	 */
	public boolean hasPrePage();
	/**
	 * 是否是第一页
	 * @return
	 */
	public boolean isFirstPage();
	/**
	 * 是否是第一章
	 * @return
	 */
	public boolean isFirstChapter();
	
	/**
	 * 获取当前页对象
	 * @return
	 */
	public T getCurPage(T drawer);
	
	public void nextPage();
	
	public void prePage();
	
	public void setPageInfo(ReaderPageInfo pageInfo);
	
	public void setChapterInfo(ChapterInfo chapterInfo);
	/**
	 * 设置请求章节邀请
	 * @param listener
	 */
	public void setOnRequestChapterListener(OnRequestChapterListener listener);
	
	/**
	 * request gets REQUEST_OK or REQUEST_FAIL as type, with msg as accompanying text.
	 */
	public static interface OnRequestChapterListener{
		public static final int REQUEST_OK=1;
		public static final int REQUEST_FAIL=2;
		public void request(int type,String msg);
	}
	
	public void setFanjian(boolean isFanjian,boolean isRefresh);
}
