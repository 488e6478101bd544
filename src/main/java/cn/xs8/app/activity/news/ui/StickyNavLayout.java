/*
 * Vertical container that scrolls itself to hide or show a header above a tab strip and a pager.
 * onMeasure makes the pager fill the height below the tab strip, onLayout records the header
 * height, and scrollTo keeps the scroll between 0 and that height. onInterceptTouchEvent takes a
 * drag from the children only when the header should move, and onTouchEvent then turns each move
 * into scrollBy. The callback supplies the current page's scrollable view for the at-top check.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.comment.R;

/**
 * 书城页面容器:头部广告、选项卡、ViewPager。向上拖动时头部滚走,选项卡停在顶部;
 * 向下拖动时,只有当前页的可滚动视图已在顶部才把头部拉回。
 */
public class StickyNavLayout extends LinearLayout {

	public interface OnActionScrollableCallback {
		ViewGroup onActionScrollable();
	}

	private View mTop;
	private View mNav;
	private View mViewPager;
	private int mTopViewHeight;
	private OnActionScrollableCallback mCallback;
	private float mLastY;
	private boolean mDragging;
	private final int mTouchSlop;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Moves shorter than the system touch slop are treated as taps, not drags.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallback(OnActionScrollableCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A child that is missing stays null, and the checks below skip it.
		mTop = findViewById(R.id.idd);
		mNav = findViewById(R.id.xs8_news_home_page_scrollabletabview);
		mViewPager = findViewById(R.id.xs8_news_home_page_viewparger);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mViewPager != null && mNav != null) {
			ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
			// For example, a layout 800 px tall with a 50 px tab strip gives the pager 750 px, so
			// once the header is scrolled away the tabs and pager fill the view.
			int want = getMeasuredHeight() - mNav.getMeasuredHeight();
			if (want > 0 && params.height != want) {
				params.height = want;
				// Measured again so the new height takes effect in this pass, and the inequality
				// check stops the repeat once the heights match.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This becomes the largest allowed scroll, and with no header it is 0, so nothing scrolls.
		mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
	}

	/** 当前页的可滚动视图是否已在顶部 */
	private boolean isTargetAtTop() {
		ViewGroup target = mCallback == null ? null : mCallback.onActionScrollable();
		// With no callback or no view, the page counts as at its top.
		return target == null || !target.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture resets the drag, so it must pass the slop again.
			mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				boolean headerShown = getScrollY() < mTopViewHeight;
				// An upward drag is taken while any of the header shows. A downward drag is taken
				// only while the header is partly hidden and the page cannot scroll further up.
				// Every other move reaches the children.
				if ((headerShown && dy < 0)
						|| (dy > 0 && getScrollY() > 0 && isTargetAtTop())) {
					mDragging = true;
					// Resetting the anchor keeps the slop distance from jumping the header when
					// onTouchEvent takes over.
					mLastY = y;
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving down (dy > 0) lowers the scroll and brings the header back, and
				// scrollTo clamps the result.
				scrollBy(0, (int) -dy);
				mLastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (y < 0) {
			y = 0;
		}
		// For example, with a 300 px header scrolled to 280, an upward drag of 50 asks for 330 and
		// stops at 300.
		if (y > mTopViewHeight) {
			y = mTopViewHeight;
		}
		// A scroll that would not change the position is skipped.
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}
}
