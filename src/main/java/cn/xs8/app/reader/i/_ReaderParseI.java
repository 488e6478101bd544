package cn.xs8.app.reader.i;

import cn.xs8.app.reader.content.ReaderPageInfo;

/**
 * 实现读取逻辑,并返回具体要显示的内容
 *
 */
public interface _ReaderParseI <T extends _ReaderPageDrawI> {

	/**
	 * 下一页之前回调
	 */
	public T nextPage(T drawer, ReaderPageInfo pageInfo, int currentReadPosition);
	
	/**
	 * 上一页之前回调
	 */
	public T prePage(T drawer, ReaderPageInfo pageInfo, int currentReadPosition);
	
	/**
	 * 获取内容总大小
	 * @return
	 */
	public int getFileSize();
	/**
	 * 设置当前读取的位置
	 */
	public void setCurrentReadPosition(int pos);
	
	/**
	 * 获取当前开始位置
	 * @return
	 */
	public int getCurrentPosition();
	
	/**
	 * 是否是第一页
	 * @return
	 */
	public boolean isFirstPage();

	/**
	 * 是否是最后一页
	 * @return
	 */
	public boolean isLastPage();


}
