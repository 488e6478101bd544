/*
 * Shows one tab per page of the pager and keeps the selected tab in step with the pager.
 * setAdapter stores the adapter, and initTabs rebuilds every tab view once both the adapter and
 * mPager are present. The first two tabs react to a tap anywhere on the tab. Later tabs react only
 * through two child views: a button that switches pages, and an image that hands the tap to the
 * IBookSelfShowPopupWindow listener.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import app.comment.R;

import com.xs8.app.listener.IBookSelfShowPopupWindow;

import java.util.ArrayList;

public class ChildScrollableTabView extends ScrollableTabView {
	private Context context;
	private PopupWindow popup;
	/**
	 * Tab views in pager order; initTabs clears and refills this list on every rebuild.
	 */
	private final ArrayList<View> mTabs =new ArrayList<View>();
	/**
	 * Must be set before an image in any tab from index 2 onward is tapped, because that handler
	 * calls it without a null check.
	 */
	private IBookSelfShowPopupWindow listener;

	public ChildScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context=context;
	}
	public ChildScrollableTabView(Context context){
		this(context,null);
		this.context=context;
	}
	
	public ChildScrollableTabView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
		this.context=context;
	}
	public void setIBookSelfShowType(IBookSelfShowPopupWindow l ){
		listener =l;
	}
	@Override
	public void setAdapter(TabAdapter tabAdapter) {
		mAdapter = tabAdapter;
		// initTabs reads its tab count from mPager's adapter, so setting the adapter before the
		// pager is attached only stores it.
		if (mPager != null && mAdapter != null) {
			initTabs();
		}
	}
	@Override
	 protected void initTabs() {
		 mContainer.removeAllViews();
		 mTabs.clear();
			   if (mAdapter != null) {
				    // The count comes from the pager's adapter, not from mAdapter, so
				    // mAdapter.getView must handle every index below that count.
				    for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
				    	// Each anonymous listener captures its own final copy of the position.
				    	final int index = i;
				        View tab = mAdapter.getView(i);
				        mContainer.addView(tab);
				        tab.setFocusable(true);
				        mTabs.add(tab);
				        
				        // the first two tabs are clickable as a whole, the others only through their own buttons
				        if(i<=1){
				        tab.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				                // isCanClickTab is inherited; while it is false, taps on tabs do
				                // nothing. Tapping the current tab calls selectTab again, and
				                // tapping any other tab smooth-scrolls the pager to it.
				                if (isCanClickTab) {
				                	if (mPager.getCurrentItem() == index) {
				    		            // 如果再次点击了同一个选项卡,则触发选项卡选中事件
				    		            selectTab(index);
				    		        } else {
				    		            mPager.setCurrentItem(index, true);
				    		        }
				                }
				            }
				        });
				        }else{
				        	
				        	tab.findViewById(R.id.xs8_news_bookself_btn).setOnClickListener(new View.OnClickListener() {
					            public void onClick(View v) {
					            	
					                if (isCanClickTab) {
					                	if (mPager.getCurrentItem() == index) {
					    		            // 如果再次点击了同一个选项卡,则触发选项卡选中事件
					    		            selectTab(index);
					    		        } else {
					    		            mPager.setCurrentItem(index, true);
					    		        }
					                }
					            }
					        });
				        	 // The tapped image view itself is passed to the listener, which
				        	 // decides what popup to show.
				        	 tab.findViewById(R.id.xs8_news_bookself_im).setOnClickListener(new View.OnClickListener() {
					            public void onClick(View v) {  
					            	listener.ShowPopWindow(v);
					            }
					        });
				        }
				    }

				    // Marks the pager's current page as the selected tab once all tabs exist.
				    selectTab(mPager.getCurrentItem());
				}
	 }
}
