/*
 * Serves a fixed list of fragments as ViewPager pages, using the page position as the list index.
 */
package cn.xs8.app.activity.news.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 书城各页的适配器,页面监听由使用者自己设置
 */
public class Xs8_News_Adapter_FragmentViewPager extends FragmentPagerAdapter {

	private List<Fragment> mList;
	private ViewPager mPager;

	public Xs8_News_Adapter_FragmentViewPager(FragmentManager fm, ViewPager pager,
			List<Fragment> list) {
		super(fm);
		mPager = pager;
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	/**
	 * A null list gives zero pages instead of failing; getItem still needs a non-null list and an
	 * index below its size.
	 */
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
}
