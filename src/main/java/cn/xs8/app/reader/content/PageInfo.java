/*
 * Keeps a text Paint together with page size, paddings, title and bottom margins and line spacing.
 * From these it works out line height, lines per page, leftover height per line and usable line
 * width. Every result is recomputed from the current fields on each call, so setters only store
 * values. The font size and colour setters also update the paint, whose metrics drive the line
 * height.
 */
package cn.xs8.app.reader.content;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import cn.xs8.app.log.Xs8_Log;

public class PageInfo {

    public int level;
    
    interface OnInfoChangeListener {
        void changeFontsize(int size);

        void changeFontCole(int color);

        void changePadding(int left, int right, int top, int bottom);

        void changeHeight(int height);

        void changeWidth(int width);
    }

    private Paint mPaint;
    private int mFontSize;
    private int mFontColor;
    private Drawable mBackground;
    private int mWidth, mHeight;
    private int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;
    private int mPageTitleTop;
    private int mPageBottomSize;
    private int mPageLinePadding;

    /**
     * Width and height only store values here; paddings, title top, bottom size and line padding
     * all start at 0.
     */
    public PageInfo(int width, int height, int fontSize, int fontColor) {
        super();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(fontColor);
        mPaint.setTextSize(fontSize);
        setHeight(height);
        setWidth(width);
        setFontSize(fontSize);
    }

    public int getFontSize() {
        return mFontSize;
    }

    /**
     * 获得每行行高（含行距）
     */
    public int getLineH() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // top is negative above the baseline and bottom is positive below it, so bottom - top is
        // the full font height. For example, top -20.5, bottom 5.3 and padding 2 give 27.8, which
        // the cast truncates to 27.
        float fontH = fm.bottom - fm.top + getmPageLinePadding();
        return (int) fontH;
    }

    public void setFontSize(int mFontSize) {
        this.mFontSize = mFontSize;
        mPaint.setTextSize(this.mFontSize);
    }

    public int getFontColor() {
        return mFontColor;
    }

    public void setFontColor(int mFontColor) {
        this.mFontColor = mFontColor;
        mPaint.setColor(mFontColor);
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable mBackground) {

        // Bounds come from the current width and height, so size must be set first; later size
        // changes do not update them. A null drawable throws NullPointerException here.
        mBackground.setBounds(0, 0, getWidth(), getHeight());
        this.mBackground = mBackground;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setPadding(int left, int right, int top, int bottom) {

        mPaddingLeft = left;
        mPaddingRight = right;
        mPaddingTop = top;
        mPaddingBottom = bottom;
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

    public void setPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    /**
     * 根据屏幕与文字大小,获得每页的行数
     */
    public int getLineCount() {
        float fontH = getLineH();
        // Example: height 800, zero paddings, title top 25 and bottom 32 leave 743; at line height
        // 27 that is 27.5, floored to 27 lines.
        float pageH = getHeight() - getPaddingTop() - getPaddingBottom()
                - getmPageTitleTop() - getmPageBottomSize();
        int count = (int) Math.floor(pageH / fontH);
        Xs8_Log.log_v(this,"PageInfo.getLineCount()-->line count is:" + count);
        return count;
    }

    /**
     * 根据屏幕与文字大小,获得每行平均分到的剩余高度
     */
    public float getLinePadding() {
        float fontH = getLineH();
        float pageH = getHeight() - getPaddingTop() - getPaddingBottom()
                - getmPageTitleTop() - getmPageBottomSize();
        int count = (int) Math.floor(pageH / fontH);
        // With the numbers above, 743 - 27*27 = 14 spread over 27 lines gives about 0.52 each. If
        // the page is shorter than one line, count is 0 and the float division gives Infinity or
        // NaN instead of throwing.
        return (pageH - count * fontH) / count;
    }

    public int getMaxWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getmPageTitleTop() {
        return mPageTitleTop;
    }

    public void setmPageTitleTop(int mPageTitleTop) {
        Xs8_Log.log_v(this,"PageInfo.setmPageTitleTop()-->" + mPageTitleTop);
        this.mPageTitleTop = mPageTitleTop;
    }

    public int getmPageBottomSize() {
        return mPageBottomSize;
    }

    public void setmPageBottomSize(int mPageBottomSize) {
        Xs8_Log.log_v(this,"PageInfo.setmPageBottomSize()-->" + mPageBottomSize);
        this.mPageBottomSize = mPageBottomSize;
    }

    public int getmPageLinePadding() {
        return mPageLinePadding;
    }

    public void setmPageLinePadding(int mPageLinePadding) {
        this.mPageLinePadding = mPageLinePadding;
    }
}
