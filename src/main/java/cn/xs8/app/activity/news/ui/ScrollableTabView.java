/*
 * Horizontal strip of tabs tied to a ViewPager. The adapter supplies one view per pager page, a
 * tap changes the page, and selectTab marks one tab selected and scrolls it toward the centre.
 * Tabs are built only when setAdapter and setViewPage have both given non-null values, in either
 * order, and each later call rebuilds them.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的选项卡条,每页一个选项卡
 */
public class ScrollableTabView extends HorizontalScrollView {

	protected TabAdapter mAdapter = null;
	protected ViewPager mPager = null;
	protected ViewGroup mContainer = null;
	protected boolean isCanClickTab = true;

	public ScrollableTabView(Context context) {
		this(context, null);
	}

	public ScrollableTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mContainer = container;
		// A HorizontalScrollView holds a single child, so this LinearLayout holds every tab.
		addView(mContainer);
	}

	public void setAdapter(TabAdapter adapter) {
		mAdapter = adapter;
		if (mPager != null && mAdapter != null) {
			initTabs();
		}
	}

	public void setViewPage(ViewPager pager) {
		mPager = pager;
		if (mPager != null && mAdapter != null) {
			initTabs();
		}
	}

	protected void initTabs() {
		mContainer.removeAllViews();
		// Old tabs are cleared first, so a pager without an adapter leaves the strip empty.
		if (mAdapter == null || mPager == null || mPager.getAdapter() == null) {
			return;
		}
		// The tab count follows the pager's adapter, and getView is asked for each page index.
		for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
			final int index = i;
			View tab = mAdapter.getView(i);
			mContainer.addView(tab);
			tab.setFocusable(true);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isCanClickTab) {
						// Tapping the current tab reselects and recentres it, and any other tab
						// animates the pager there. When isCanClickTab is false, taps are ignored.
						if (mPager.getCurrentItem() == index) {
							selectTab(index);
						} else {
							mPager.setCurrentItem(index, true);
						}
					}
				}
			});
		}
		// Marks the tab of the current page once every tab exists.
		selectTab(mPager.getCurrentItem());
	}

	public void selectTab(int position) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).setSelected(i == position);
		}
		// A position out of range still clears every selection but scrolls nothing.
		if (position >= 0 && position < mContainer.getChildCount()) {
			final View selected = mContainer.getChildAt(position);
			// Posted so that the tab's left and width are read after layout.
			post(new Runnable() {
				public void run() {
					// This centres the tab: in a 400 px strip, a 100 px tab at left 500 scrolls to
					// 350. A negative target clamps to 0.
					int x = selected.getLeft() - (getWidth() - selected.getWidth()) / 2;
					smoothScrollTo(Math.max(0, x), 0);
				}
			});
		}
	}
}
