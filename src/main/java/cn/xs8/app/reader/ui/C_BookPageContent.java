package cn.xs8.app.reader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.content.PageInfo;
import cn.xs8.app.reader.content.ReaderPageInfo;
import cn.xs8.app.reader.i._ReaderPageI;
import cn.xs8.app.reader.i._ReaderStateListener;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页的内容部分：把章节按页面大小、字号与行距分页，绘制当前页、上一页、下一页三张位图，
 * 负责翻页、换章与阅读设置。拖动与动画在 C_BookPageInsert 中完成。
 * 
 * Positions are offsets into the stored chapter_content; the traditional script is only a way
 * of drawing, so it never moves a position.
 */
public class C_BookPageContent extends View implements _ReaderPageI {

	/** 页面宽高 */
	protected int mPageWidth, mPageHeight;
	/** 状态位，含义由子类定义 */
	protected int mFlag;
	/** 当前页、下一页、上一页 */
	protected Bitmap currentPage, nextPage, forePage;
	/** 当前章节 */
	protected ChapterInfo mCurChapter;

	private ReaderChapterProvider mProvider;
	private _ReaderStateListener mListener;
	private Setting mSetting;
	private ReaderPageInfo mPageInfo;
	private PageInfo mInfo;
	private Drawable mPageBackground;
	private Paint mTitlePaint;
	private int mBackgroundColor;

	/** 当前章、上一章、下一章的分页结果 */
	private PageChapter mCur, mPre, mNext;
	/** 当前页在本章中的序号 */
	private int mPageIndex;
	private boolean isFan;
	private boolean isFinish;

	public C_BookPageContent(Context context, ChapterInfo info,
			ReaderChapterProvider provider) {
		super(context);
		mProvider = provider;
		mSetting = Setting.getInstance(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mPageWidth = dm.widthPixels;
		mPageHeight = dm.heightPixels;
		int fontPx = sp(Constant.FONT_SIZE_USER);
		mInfo = new PageInfo(mPageWidth, mPageHeight, fontPx,
				mSetting.getTextColor());
		mPageInfo = new ReaderPageInfo(mPageWidth, mPageHeight, fontPx,
				mSetting.getTextColor());
		mPageInfo.setPadding(dp(Constant.BOOK_PAGE_PADDING_LEFT),
				dp(Constant.BOOK_PAGE_PADDING_RIGHT),
				dp(Constant.BOOK_PAGE_PADDING_TOP),
				dp(Constant.BOOK_PAGE_PADDING_BOTTOM));
		mPageInfo.setPageTopHeight(dp(Constant.BOOK_PAGE_TOPSIZE));
		mPageInfo.setPageBottomHeight(dp(Constant.BOOK_PAGE_BOTTOMSIZE));
		mPageInfo.setPageLinePadding(dp(Constant.LINE_PADDING_USER));
		mPageInfo.setDrawTimePaint(newInfoPaint(Paint.Align.LEFT));
		mPageInfo.setDrawBattery(newInfoPaint(Paint.Align.RIGHT));
		mPageInfo.setDrawChapterPositionPaint(newInfoPaint(Paint.Align.CENTER));
		mTitlePaint = newInfoPaint(Paint.Align.LEFT);
		mTitlePaint.setTextSize(dp(Constant.FONT_SIZE_OFCHAPTER) * 2 / 3);
		mPageInfo.setDrawChapterTitlePaint(mTitlePaint);
		setPageBackground(getResources().getDrawable(
				mSetting.getUserBackGround()));

		currentPage = newPageBitmap();
		nextPage = newPageBitmap();
		forePage = newPageBitmap();
		openChapter(info, info.getPosition());
	}

	// ------------------------------------------------------------------
	// 状态与回调

	protected void setFlags(int flags, int mask) {
		mFlag = (mFlag & ~mask) | (flags & mask);
	}

	public void setReaderStateListener(_ReaderStateListener listener) {
		mListener = listener;
	}

	public void onReaderNotNextChapter(ChapterInfo chapter) {
		if (mListener != null)
			mListener.onReaderNotNextChapter(chapter);
	}

	public void onReaderNotPreChapter(ChapterInfo chapter) {
		if (mListener != null)
			mListener.onReaderNotPreChapter(chapter);
	}

	public PageInfo getPageInfo() {
		return mInfo;
	}

	/**
	 * 更新电量并重绘状态栏
	 */
	public void update(int level) {
		mInfo.level = level;
		renderPage(currentPage, mCur, mPageIndex);
		postInvalidate();
	}

	@Override
	public int getPageWidth() {
		return mPageWidth;
	}

	@Override
	public int getPageHeight() {
		return mPageHeight;
	}

	// ------------------------------------------------------------------
	// 章节与位置

	public ChapterInfo getCurrentChapter() {
		return mCurChapter;
	}

	/**
	 * 当前页第一个字在章节内容中的位置
	 */
	public int getCurrentPosition() {
		return mCur.pageStart(mPageIndex);
	}

	/**
	 * 本章阅读进度（百分比）
	 */
	public int getCurrentProcess() {
		return (mPageIndex + 1) * 100 / mCur.pageCount();
	}

	public void snapToPage(int process) {
		int index = process * mCur.pageCount() / 100;
		mPageIndex = Math.max(0, Math.min(index, mCur.pageCount() - 1));
		renderAll();
		postInvalidate();
	}

	/**
	 * 换成给定的章节，从它的 position 处开始阅读
	 */
	public void requestChapter(ChapterInfo chapter) {
		openChapter(chapter, chapter.getPosition());
		postInvalidate();
	}

	public void preChapter() {
		ChapterInfo pre = mPre != null ? mPre.info : mProvider
				.requestPreChapter(mCurChapter);
		if (pre == null) {
			onReaderNotPreChapter(mCurChapter);
		} else {
			pre.setPosition(0);
			requestChapter(pre);
		}
	}

	public void nextChapter() {
		ChapterInfo next = mNext != null ? mNext.info : mProvider
				.requestNextChapter(mCurChapter);
		if (next == null) {
			onReaderNotNextChapter(mCurChapter);
		} else {
			next.setPosition(0);
			requestChapter(next);
		}
	}

	private void openChapter(ChapterInfo chapter, int position) {
		mCurChapter = chapter;
		mCur = layout(chapter);
		mPageIndex = mCur.pageAt(position);
		mPre = layout(isFinish ? null : mProvider.requestPreChapter(chapter));
		mNext = layout(isFinish ? null : mProvider.requestNextChapter(chapter));
		renderAll();
	}

	// ------------------------------------------------------------------
	// 翻页

	/**
	 * 本章最后一页且下一章不在本地
	 */
	public boolean isLastPage() {
		if (mPageIndex < mCur.pageCount() - 1)
			return false;
		return nextChapterPages() == null;
	}

	/**
	 * 本章第一页且上一章不在本地
	 */
	public boolean isFirstPage() {
		if (mPageIndex > 0)
			return false;
		return preChapterPages() == null;
	}

	public void nextPage() {
		if (mPageIndex < mCur.pageCount() - 1) {
			mPageIndex++;
		} else {
			PageChapter next = nextChapterPages();
			if (next == null) {
				onReaderNotNextChapter(mCurChapter);
				return;
			}
			mPre = mCur;
			mCur = next;
			mCurChapter = next.info;
			mPageIndex = 0;
			mNext = layout(isFinish ? null : mProvider
					.requestNextChapter(mCurChapter));
			if (mListener != null)
				mListener.onReaderNext(mCurChapter);
		}
		Bitmap temp = forePage;
		forePage = currentPage;
		currentPage = nextPage;
		nextPage = temp;
		renderPage(currentPage, mCur, mPageIndex);
		renderNext();
		postInvalidate();
	}

	public void prePage() {
		if (mPageIndex > 0) {
			mPageIndex--;
		} else {
			PageChapter pre = preChapterPages();
			if (pre == null) {
				onReaderNotPreChapter(mCurChapter);
				return;
			}
			mNext = mCur;
			mCur = pre;
			mCurChapter = pre.info;
			mPageIndex = pre.pageCount() - 1;
			mPre = layout(isFinish ? null : mProvider
					.requestPreChapter(mCurChapter));
			if (mListener != null)
				mListener.onReaderPre(mCurChapter);
		}
		Bitmap temp = nextPage;
		nextPage = currentPage;
		currentPage = forePage;
		forePage = temp;
		renderPage(currentPage, mCur, mPageIndex);
		renderFore();
		postInvalidate();
	}

	/**
	 * The provider reads the file on every call, so a neighbour found once is kept. A missing
	 * one is looked for again, as a download may have brought it meanwhile.
	 */
	private PageChapter nextChapterPages() {
		if (mNext == null && !isFinish) {
			mNext = layout(mProvider.requestNextChapter(mCurChapter));
			if (mNext != null && mPageIndex == mCur.pageCount() - 1)
				renderNext();
		}
		return mNext;
	}

	private PageChapter preChapterPages() {
		if (mPre == null && !isFinish) {
			mPre = layout(mProvider.requestPreChapter(mCurChapter));
			if (mPre != null && mPageIndex == 0)
				renderFore();
		}
		return mPre;
	}

	// ------------------------------------------------------------------
	// 阅读设置

	public void setFontLarger() {
		if (!isFontSizeLargest()) {
			mSetting.setUserFontSize(Math.min(Constant.FONT_SIZE_BIGGEST,
					Constant.FONT_SIZE_USER + Constant.FONT_SIZE_DX));
			applyFontAndPadding();
		}
	}

	public void setFontSmaller() {
		if (!isFontSizeSmallest()) {
			mSetting.setUserFontSize(Math.max(Constant.FONT_SIZE_SMALLEST,
					Constant.FONT_SIZE_USER - Constant.FONT_SIZE_DX));
			applyFontAndPadding();
		}
	}

	public boolean isFontSizeLargest() {
		return Constant.FONT_SIZE_USER >= Constant.FONT_SIZE_BIGGEST;
	}

	public boolean isFontSizeSmallest() {
		return Constant.FONT_SIZE_USER <= Constant.FONT_SIZE_SMALLEST;
	}

	public void setLinePaddingLarger() {
		if (Constant.LINE_PADDING_USER < Constant.LINE_PADDING_BIGGEST) {
			mSetting.setUserLinePadding(Math.min(Constant.LINE_PADDING_BIGGEST,
					Constant.LINE_PADDING_USER + LINE_PADDING_DX));
			applyFontAndPadding();
		}
	}

	public void setLinePaddingSmaller() {
		if (Constant.LINE_PADDING_USER > Constant.LINE_PADDING_SMALLEST) {
			mSetting.setUserLinePadding(Math.max(
					Constant.LINE_PADDING_SMALLEST, Constant.LINE_PADDING_USER
							- LINE_PADDING_DX));
			applyFontAndPadding();
		}
	}

	private static final int LINE_PADDING_DX = 2;

	/**
	 * 恢复默认的字号、行距与背景
	 */
	public void resetReader() {
		mSetting.reset();
		setPageBackground(getResources().getDrawable(
				mSetting.getUserBackGround()));
		applyFontAndPadding();
	}

	@Override
	public void setBackground(Drawable background) {
		if (mPageInfo == null || background == null)
			return;
		setPageBackground(background);
		renderAll();
		postInvalidate();
	}

	/**
	 * 页面背景与它的文字颜色（Setting 按所选背景给出）
	 */
	private void setPageBackground(Drawable background) {
		mPageBackground = background;
		mPageInfo.setBackground(background);
		mInfo.setBackground(background);
		applyColors();
	}

	public boolean isFan() {
		return isFan;
	}

	/**
	 * 繁简切换
	 */
	public void fanjian() {
		isFan = !isFan;
		renderAll();
		postInvalidate();
	}

	public void finish() {
		isFinish = true;
		mListener = null;
	}

	private void applyFontAndPadding() {
		int position = getCurrentPosition();
		mPageInfo.setFontSize(sp(Constant.FONT_SIZE_USER));
		mPageInfo.setPageLinePadding(dp(Constant.LINE_PADDING_USER));
		mInfo.setFontSize(sp(Constant.FONT_SIZE_USER));
		relayout(position);
		postInvalidate();
	}

	private void applyColors() {
		mPageInfo.setFontColor(mSetting.getTextColor());
		mInfo.setFontColor(mSetting.getTextColor());
		mBackgroundColor = mSetting.getBackageColor();
		int infoColor = mSetting.getInfoTextColor();
		mPageInfo.getDrawTimePaint().setColor(infoColor);
		mPageInfo.getDrawBattery().setColor(infoColor);
		mPageInfo.getDrawChapterPositionPaint().setColor(infoColor);
		mTitlePaint.setColor(infoColor);
		mPageInfo.setIsDay(Constant.COLOR_DAY_OR_NIGHT == Constant.COLOR_MODE_DAY_POSITION);
		mPageInfo.setNightBgColor(Constant.COLOR_BACKGROUND_NIGHT);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
			return;
		if (w != mPageWidth || h != mPageHeight) {
			int position = getCurrentPosition();
			mPageWidth = w;
			mPageHeight = h;
			mPageInfo.setWidth(w);
			mPageInfo.setHeight(h);
			mInfo.setWidth(w);
			mInfo.setHeight(h);
			mPageInfo.setBackground(mPageBackground);
			mInfo.setBackground(mPageBackground);
			currentPage = newPageBitmap();
			nextPage = newPageBitmap();
			forePage = newPageBitmap();
			relayout(position);
		} else {
			renderAll();
		}
	}

	private void relayout(int position) {
		mCur = layout(mCurChapter);
		mPageIndex = mCur.pageAt(position);
		if (mPre != null)
			mPre = layout(mPre.info);
		if (mNext != null)
			mNext = layout(mNext.info);
		renderAll();
	}

	// ------------------------------------------------------------------
	// 分页

	/**
	 * 一章的分页结果：每行在章节内容中的起止位置，及每页的首行
	 */
	private static class PageChapter {
		ChapterInfo info;
		List<int[]> lines = new ArrayList<int[]>();
		List<Integer> pages = new ArrayList<Integer>();

		int pageCount() {
			return pages.size();
		}

		int pageStart(int page) {
			int line = pages.get(page);
			return line < lines.size() ? lines.get(line)[0] : 0;
		}

		int pageEndLine(int page) {
			return page + 1 < pages.size() ? pages.get(page + 1) : lines.size();
		}

		int pageAt(int position) {
			int page = 0;
			for (int i = 1; i < pages.size(); i++) {
				if (pageStart(i) <= position)
					page = i;
			}
			return page;
		}
	}

	private static final int LINE_START = 0, LINE_END = 1, LINE_PARAGRAPH_END = 2;

	private PageChapter layout(ChapterInfo chapter) {
		if (chapter == null)
			return null;
		PageChapter result = new PageChapter();
		result.info = chapter;
		String text = chapter.getChapter_content();
		if (text == null)
			text = "";
		Paint paint = mPageInfo.getPaint();
		float maxWidth = mPageInfo.getMaxWidth();
		int lineHeight = getLineHeight();
		float segment = lineHeight / (float) mPageInfo.getPageSegmentCount();
		float pageHeight = getContentHeight();
		float y = 0;
		result.pages.add(0);
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0)
				end = text.length();
			int s = skipBlank(text, start, end);
			while (s < end) {
				int e = s + fitChars(paint, text, s, end, maxWidth);
				int lineEnd = trimEnd(text, s, e);
				boolean paragraphEnd = skipBlank(text, e, end) >= end;
				if (y + lineHeight > pageHeight && !result.lines.isEmpty()
						&& result.pages.get(result.pages.size() - 1) < result.lines.size()) {
					result.pages.add(result.lines.size());
					y = 0;
				}
				result.lines.add(new int[] { s, lineEnd, paragraphEnd ? 1 : 0 });
				y += lineHeight + (paragraphEnd ? segment : 0);
				s = paragraphEnd ? end : e;
			}
			start = end + 1;
		}
		return result;
	}

	private static int skipBlank(String text, int s, int end) {
		while (s < end && (text.charAt(s) == '\r' || text.charAt(s) == ' '
				|| text.charAt(s) == '\t'))
			s++;
		return s;
	}

	private static int trimEnd(String text, int s, int e) {
		while (e > s && Character.isWhitespace(text.charAt(e - 1))
				&& text.charAt(e - 1) != '\u3000')
			e--;
		return e;
	}

	/**
	 * 一行能放下的字数，至少一个字
	 */
	private static int fitChars(Paint paint, String text, int s, int end,
			float maxWidth) {
		int low = 1, high = end - s;
		while (low < high) {
			int mid = (low + high + 1) >>> 1;
			if (paint.measureText(text, s, s + mid) <= maxWidth)
				low = mid;
			else
				high = mid - 1;
		}
		return low;
	}

	/**
	 * 行高（含行距）。A paint that reports no font metrics is measured by its text size.
	 */
	private int getLineHeight() {
		Paint.FontMetrics fm = mPageInfo.getPaint().getFontMetrics();
		float fontHeight = fm.bottom - fm.top;
		if (fontHeight <= 0)
			fontHeight = mPageInfo.getPaint().getTextSize() * 1.2f;
		return Math.max(1, (int) (fontHeight + mPageInfo.getPageLinePadding()));
	}

	private float getContentHeight() {
		return mPageHeight - mPageInfo.getPaddingTop()
				- mPageInfo.getPaddingBottom() - mPageInfo.getPageTopHeight()
				- mPageInfo.getPageBottomHeight() - mPageInfo.getBarHeight();
	}

	// ------------------------------------------------------------------
	// 绘制

	private void renderAll() {
		renderPage(currentPage, mCur, mPageIndex);
		renderNext();
		renderFore();
	}

	private void renderNext() {
		if (mPageIndex < mCur.pageCount() - 1)
			renderPage(nextPage, mCur, mPageIndex + 1);
		else
			renderPage(nextPage, mNext, 0);
	}

	private void renderFore() {
		if (mPageIndex > 0)
			renderPage(forePage, mCur, mPageIndex - 1);
		else
			renderPage(forePage, mPre, mPre == null ? 0 : mPre.pageCount() - 1);
	}

	/**
	 * 把一页画进位图：背景、章节名、正文、状态栏。没有内容时只画背景
	 */
	private void renderPage(Bitmap bitmap, PageChapter chapter, int page) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(mBackgroundColor);
		mPageInfo.drawBackground(canvas);
		if (chapter == null)
			return;
		String text = chapter.info.getChapter_content();
		int left = mPageInfo.getPaddingLeft();
		int top = mPageInfo.getPaddingTop();
		Paint.FontMetrics titleFm = mTitlePaint.getFontMetrics();
		float titleDescent = titleFm.descent > 0 ? titleFm.descent : 0;
		canvas.drawText(
				fitTitle(show(chapter.info.getChapter_title())),
				left, top + mPageInfo.getPageTopHeight() - titleDescent
						- dp(2), mTitlePaint);

		Paint paint = mPageInfo.getPaint();
		Paint.FontMetrics fm = paint.getFontMetrics();
		float ascent = -fm.top > 0 ? -fm.top : paint.getTextSize();
		int lineHeight = getLineHeight();
		float segment = lineHeight / (float) mPageInfo.getPageSegmentCount();
		float y = top + mPageInfo.getPageTopHeight()
				+ mPageInfo.getPageLinePadding() / 2;
		StringBuilder description = page == mPageIndex && chapter == mCur ? new StringBuilder()
				: null;
		for (int i = chapter.pages.get(page); i < chapter.pageEndLine(page); i++) {
			int[] line = chapter.lines.get(i);
			String s = show(text.substring(line[LINE_START], line[LINE_END]));
			canvas.drawText(s, left, y + ascent, paint);
			y += lineHeight + (line[LINE_PARAGRAPH_END] == 1 ? segment : 0);
			if (description != null) {
				description.append(s);
				if (line[LINE_PARAGRAPH_END] == 1)
					description.append('\n');
			}
		}
		mPageInfo.setLevel(mInfo.level);
		mPageInfo.drawLevel(canvas, mProvider.getCurrentChapter(chapter.info
				.getChapter_id()) + "/" + mProvider.getChapterCount());
		if (description != null)
			setContentDescription(description.toString());
	}

	private String fitTitle(String title) {
		if (title == null)
			return "";
		float max = mPageWidth - mPageInfo.getPaddingLeft()
				- mPageInfo.getPaddingRight();
		if (mTitlePaint.measureText(title) <= max)
			return title;
		int n = fitChars(mTitlePaint, title, 0, title.length(),
				max - mTitlePaint.measureText("…"));
		return title.substring(0, n) + "…";
	}

	/**
	 * 繁体模式下转换后显示，原文不变
	 */
	private String show(String s) {
		if (!isFan || s.length() == 0)
			return s;
		try {
			return ZhConverterUtil.toTraditional(s);
		} catch (RuntimeException e) {
			return s;
		}
	}

	private Paint newInfoPaint(Paint.Align align) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(align);
		paint.setTextSize(dp(12));
		return paint;
	}

	private Bitmap newPageBitmap() {
		return Bitmap.createBitmap(mPageWidth, mPageHeight,
				Bitmap.Config.RGB_565);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private int sp(int value) {
		return (int) (value * getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
