/*
 * ScrollView that passes the new vertical offset of every scroll change to one optional listener.
 * The selection fragment registers its activity here when that activity implements
 * OnScrollListener.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可通知滚动位置的ScrollView
 */
public class HomePageScrollViewExtend extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener mOnScrollListener;

	public HomePageScrollViewExtend(Context context) {
		super(context);
	}

	public HomePageScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The parent runs first, and then the listener receives t, the new top offset.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(t);
		}
	}
}
