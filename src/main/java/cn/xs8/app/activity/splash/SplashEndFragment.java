/*
 * Final guide page without the gender choice. Only the start button is wired, and it runs the same
 * enterBookself step as RBSplashEndFragment.
 */
package cn.xs8.app.activity.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.comment.R;

/**
 * 引导页最后一页(其他版本):点击开始进入书架
 */
public class SplashEndFragment extends Fragment implements View.OnClickListener {

	public static SplashEndFragment instance() {
		return new SplashEndFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash_redbookpage, container, false);
		view.findViewById(R.id.splash_ib_start).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// getActivity() is passed on directly, so the fragment must still be attached when the
		// click arrives.
		if (v.getId() == R.id.splash_ib_start) {
			RBSplashEndFragment.enterBookself(getActivity());
		}
	}
}
