/*
 * Contract for objects that draw one reader page onto a canvas and can be cleared.
 */
package cn.xs8.app.reader.i;

import android.graphics.Canvas;

import cn.xs8.app.reader.content.ReaderPageInfo;

public interface _ReaderPageDrawI {
	
	/**
	 * 处理绘制逻辑
	 * @param canvas
	 */
	public void onPageDraw(Canvas canvas,ReaderPageInfo pageInfo);
	
	public void clear();
	
}
