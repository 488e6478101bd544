/*
 * Serves the guide pages as ViewPager fragments in list order.
 */
package cn.xs8.app.activity.splash;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页适配器
 */
public class SplashAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mPagers;

	public SplashAdapter(FragmentManager fm, ArrayList<Fragment> pagers) {
		super(fm);
		mPagers = pagers;
	}

	@Override
	public Fragment getItem(int position) {
		return mPagers.get(position);
	}

	/**
	 * The list must be non-null; its size is the page count, and getItem indexes straight into it.
	 */
	@Override
	public int getCount() {
		return mPagers.size();
	}
}
