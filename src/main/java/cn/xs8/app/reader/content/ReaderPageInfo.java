/*
 * Describes one reader page: its size, paddings, header and footer heights, a bar height and line
 * spacing, a main text Paint and three footer Paints. measure() derives the line height from the
 * font metrics, how many lines fit, the leftover height shared per line and a paragraph gap of
 * half a line, and getters return those stored numbers. drawBackground paints a drawable or the
 * night colour, and drawLevel paints a footer with clock time, battery level and chapter position.
 * setIsDay, setNightBgColor and setLevel feed that drawing.
 */
package cn.xs8.app.reader.content;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import cn.xs8.app.log.Xs8_Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Caches the line count, leftover height per line and segment padding. Every geometry setter
 * recomputes them through measure(), except setBarHeight.
 */
public class ReaderPageInfo {

    /**
     * mPaint must exist before setHeight, because setHeight runs measure(), which reads the
     * paint's font metrics. measure() runs three times here. By the first run the text size is
     * already set, while paddings and margins are still 0, so the line count is floor(height /
     * line height).
     */
    public ReaderPageInfo(int width, int height, int fontSize, int fontColor) {
        super();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(fontColor);
        mFontColor = fontColor;
        mPaint.setTextSize(fontSize);
        setHeight(height);
        setWidth(width);
        setFontSize(fontSize);
    }

    /** 画笔 */
    private Paint mPaint;
    /** 画笔  电池电量*/
    private Paint mDrawBattery;
    /** 画笔 更新时间*/
    private Paint mDrawTimePaint;
    /** 章节位置*/
    private Paint mDrawChapterPositionPaint;
    private Paint mDrawChapterTitlePaint;
    private int mFontSize;
    private int mFontColor;
    /** 背景图片 */
    private Drawable mBackground;
    /** 页面的宽度与高度*/
    private int mWidth, mHeight;
    private int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;

    /** 页面顶端标题与页尾底部的高度*/
    private int mPageTopHeight;
    private int mPageBottomHeight;
    /**
     * Subtracted from the usable height in measureLineCount, and lifts the footer baseline in
     * drawLevel.
     */
    private int mBarHeight;
    /** 
     * 行距，加在文字高度上构成行高。
     */
    private float mPageLinePadding;
    /**
     * 每行平均分到的剩余高度。
     */
    private float mPageLineHeightPadding;
    /**
     * 段间距，由行高计算得出。
     */
    private float mPageSegmentPadding;
    /**
     * 每页能容的行数
     */
    private int mLineCount;
    /**
     * 段间距为行高的 1/mPageSegmentCount。
     */
    private int mPageSegmentCount = 2;
    /**
     * Computed once from mPageSegmentCount: 1f/2 = 0.5. 1f avoids the integer result 1/2 = 0. Later
     * changes to mPageSegmentCount do not update it. Field initializers run before the constructor
     * body, so this is already 0.5 when measure() first runs.
     */
    private float mPageSegmentPaddingM = 1f / mPageSegmentCount;
    /**
     * Starts in day mode; only setIsDay changes it.
     */
    private boolean isDay = true;
    private int mNightBgColor = 0;
    Calendar c = Calendar.getInstance();

    /**
     * 最近一次绘制状态信息的时间
     */
    long updateTime = 0;
    /**
     * Printed by drawLevel followed by a percent sign; it is 0 until setLevel is called.
     */
    int level;
    
    /**
     * 获得每行行高（含行距）
     */
    public int getLineHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float fontH = fm.bottom - fm.top + getPageLinePadding();
        // The cast drops the fraction: a metrics height of 25.8 plus line padding 2 gives 27.8,
        // returned as 27. All of measure() uses this whole-pixel height.
        return (int) fontH;
    }

    public int getFontSize() {
        return mFontSize;
    }

    /**
     * The paint size must be set before measure(), because the line height reads the paint's
     * metrics.
     */
    public void setFontSize(int mFontSize) {
        this.mFontSize = mFontSize;
        mPaint.setTextSize(this.mFontSize);
        measure();
    }

    public int getFontColor() {
        return mFontColor;
    }

    public void setFontColor(int mFontColor) {
        // Colour changes no measured size, so unlike setFontSize this skips measure().
        this.mFontColor = mFontColor;
        mPaint.setColor(mFontColor);
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable mBackground) {
        // Bounds use the current width and height; a later setWidth or setHeight reruns measure()
        // but does not resize the drawable. A null argument throws NullPointerException here.
        mBackground.setBounds(0, 0, getWidth(), getHeight());
        this.mBackground = mBackground;
    }

    /**
     * In day mode with no drawable, nothing is drawn. Night mode ignores the drawable.
     * mNightBgColor starts at 0, which has zero alpha, so nothing shows until setNightBgColor is
     * called.
     */
    public void drawBackground(Canvas canvas) {
        if (mBackground != null && isDay) {
            mBackground.draw(canvas);
        } else if (!isDay) {
            canvas.drawColor(mNightBgColor);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
        measure();
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
        measure();
    }

    public void setPadding(int left, int right, int top, int bottom) {

        mPaddingLeft = left;
        mPaddingRight = right;
        mPaddingTop = top;
        mPaddingBottom = bottom;
        // Only top and bottom change the line count; left and right feed getMaxWidth and the
        // footer positions in drawLevel.
        measure();
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * <b>Xs8_Description:</b> 根据屏幕与文字大小,获得每页的行数
     * 
     * @return
     * 
     */
    public int getLineCount() {
        // The value cached by the last measure() call.
        return mLineCount;
    }

    /**
     * <b>Xs8_Description:</b> 根据页面宽度与左右边距,获得每行最大宽度
     * 
     * @return
     * 
     */
    public int getMaxWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getPageTopHeight() {
        return mPageTopHeight;
    }

    public void setPageTopHeight(int mPageTopHeight) {
        this.mPageTopHeight = mPageTopHeight;
        measure();
    }

    public int getPageBottomHeight() {
        return mPageBottomHeight;
    }

    public void setPageBottomHeight(int mPageBottomHeight) {
        this.mPageBottomHeight = mPageBottomHeight;
        measure();
    }

    /**
     * <b>Xs8_Description:</b> 行距，加在文字高度上构成行高
     * 
     * @return
     * 
     */
    public float getPageLinePadding() {
        return mPageLinePadding;
    }

    /**
     * <b>Xs8_Description:</b> 设置行距并重新计算
     * 
     */
    public void setPageLinePadding(int mPageLineHeight) {
        // The int is stored as a float and added to the metrics height in getLineHeight, so it
        // changes both the line count and the segment padding.
        this.mPageLinePadding = mPageLineHeight;
        measure();
    }

    /**
     * <b>Xs8_Description:</b> 段间距
     * 
     * @return
     * 
     */
    public float getPageSegmentPadding() {
        return mPageSegmentPadding;
    }

    /**
     * <b>Xs8_Description:</b> 段间距与行高的倍数分母
     * 
     * @return
     * 
     */
    public int getPageSegmentCount() {
        return mPageSegmentCount;
    }

    /**
     * <b>Xs8_Description:</b> 每行平均分到的剩余高度
     * 
     * @return
     * 
     */
    public float getPageLineHeightPadding() {
        return mPageLineHeightPadding;
    }

    /**
     * <b>Xs8_Description:</b> 段间隔的高度计算
     * 
     */
    private void measureSegmentPadding() {
        // Half the whole-pixel line height, since mPageSegmentPaddingM is 0.5: a line height of 27
        // gives 13.5.
        mPageSegmentPadding = getLineHeight() * mPageSegmentPaddingM;
    }

    /**
     * <b>Xs8_Description:</b> 计算每页行数及每行分到的剩余高度
     * 
     */
    private void measureLineCount() {
        float fontH = getLineHeight();
        // Example: height 1280, zero paddings, top 25, bottom 32 and bar 0 leave 1223; at line
        // height 27 that is 45.3, floored to 45 lines.
        float pageH = getHeight() - getPaddingTop() - getPaddingBottom()
                - getPageTopHeight() - getPageBottomHeight() - getBarHeight();
        mLineCount = (int) Math.floor(pageH / fontH);
        // 剩余高度平均分到每一行
        mPageLineHeightPadding = (pageH - mLineCount * fontH) / mLineCount;
        Xs8_Log.log_e(this, "ReaderPageInfo.measureLineCount()-->"
                + "line count is:" + mLineCount + ", mPageLineHeightPadding:"
                + mPageLineHeightPadding);
    }

    /**
     * <b>Xs8_Description: </b> 重新计算行数、行间补充高度与段间距
     * 
     */
    private void measure() {
        // Both steps read getLineHeight() directly and neither uses the other's result, so their
        // order does not matter.
        measureLineCount();
        measureSegmentPadding();
    }

    public int getBarHeight() {
        return mBarHeight;
    }

    /**
     * Unlike the other setters, this does not call measure(). The cached line count keeps the old
     * bar height until some other setter runs.
     */
    public void setBarHeight(int barHeight) {
        this.mBarHeight = barHeight;
    }

    /**
     * 设置当前的电池电量到 ReaderPageInfo中
     * 
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 绘制时间、电池电量与章节位置到Canvas中
     * 
     * @param canvas
     */
    public void drawLevel(Canvas canvas, String position) {
        // 左下角绘制时间
        c.setTimeInMillis(System.currentTimeMillis());
        // HH formats a 24-hour clock in the default time zone, for example 21:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(new Date(System.currentTimeMillis()));
        // Every footer item uses baseline y = height - 12 - bar height, for example 1280 - 12 - 0
        // = 1268. Each x is an anchor: width 720 with right padding 36 puts the battery at 672,
        // and width >> 1 puts the chapter position at 360. How each text sits around its anchor
        // follows that paint's text alignment.
        canvas.drawText("时间: " + dateString, getPaddingLeft() + 12,
                getHeight() - 12 - getBarHeight(), mDrawTimePaint);
        // 右下角绘制电量
        canvas.drawText("电量: " + level + "%", getWidth() - 12 - getPaddingRight(),
                getHeight() - 12 - getBarHeight(), mDrawBattery);
        // 记录本次绘制时间
        updateTime = System.nanoTime();
        // 底部中间绘制当前章节位置
        canvas.drawText("章节: " + position, getWidth() >> 1,
                getHeight() - 12 - getBarHeight(), mDrawChapterPositionPaint);
        canvas.drawColor(0x00a2a2a2);
    }

    public Paint getDrawBattery() {
        return mDrawBattery;
    }

    /**
     * The constructor leaves this and the other two footer paints null, and drawLevel passes them
     * to drawText, so all three need setting before drawing.
     */
    public void setDrawBattery(Paint mDrawBattery) {
        this.mDrawBattery = mDrawBattery;
    }

    public Paint getDrawTimePaint() {
        return mDrawTimePaint;
    }

    public void setDrawTimePaint(Paint mDrawTimePaint) {
        this.mDrawTimePaint = mDrawTimePaint;
    }

    public Paint getDrawChapterPositionPaint() {
        return mDrawChapterPositionPaint;
    }

    public void setDrawChapterPositionPaint(Paint mDrawChapterPositionPaint) {
        this.mDrawChapterPositionPaint = mDrawChapterPositionPaint;
    }

    public Paint getDrawChapterTitlePaint() {
        return mDrawChapterTitlePaint;
    }

    public void setDrawChapterTitlePaint(Paint mChapterTitlePaint) {
        this.mDrawChapterTitlePaint = mChapterTitlePaint;
    }

    public void setIsDay(boolean isDay) {
        this.isDay = isDay;
    }

    /**
     * Read by drawBackground whenever isDay is false.
     */
    public void setNightBgColor(int color) {
        this.mNightBgColor = color;
    }

    @Override
    public String toString() {
        return "ReaderPageInfo [mPaint=" + mPaint + ", mFontSize=" + mFontSize
                + ", mFontColor=" + mFontColor + ", mWidth=" + mWidth
                + ", mHeight=" + mHeight + ", mPaddingLeft=" + mPaddingLeft
                + ", mPaddingRight=" + mPaddingRight + ", mPaddingTop="
                + mPaddingTop + ", mPaddingBottom=" + mPaddingBottom
                + ", mPageTopHeight=" + mPageTopHeight
                + ", mPageBottomHeight=" + mPageBottomHeight
                + ", mPageLinePadding="
                + getPageLinePadding() + ", mPageLineHeightPadding="
                + mPageLineHeightPadding + ", mPageSegmentPadding="
                + mPageSegmentPadding + ", mPageSegmentCount="
                + mPageSegmentCount + ", mPageSegmentPaddingM="
                + mPageSegmentPaddingM + ", mLineCount=" + mLineCount
                + ", mBackground=" + mBackground + ", mBarHeight=" + mBarHeight
                + "]";
    }

}
