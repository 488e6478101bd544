package cn.xs8.app.reader.i;

import android.content.Context;
import android.content.res.Resources;

/**
 * The invalidate, getResources and getContext methods share android.view.View's signatures, so a
 * View subclass already provides them.
 */
public interface _ReaderPageI {
	
	/**
	 * 翻到下一页
	 */
	public void nextPage();
	/**
	 * 翻到上一页
	 */
	public void prePage();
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
	
	/**
	 * 提交刷新
	 */
	public void postInvalidate();
	
	/**
	 * 延迟刷新
	 * @param delayMillis
	 */
	public void postInvalidateDelayed(long delayMillis);
	/**
	 * 获取布局的宽高
	 * @return
	 */
	public int getPageWidth();
	
	public int getPageHeight();
	
	public Resources getResources();
	
	public Context getContext();
}
