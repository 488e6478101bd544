/*
 * One guide page that shows three drawable resources: a background, a main picture and a text
 * picture. instance packs a SplashItem into the fragment arguments, and onCreateView reads it
 * back. The page can therefore be rebuilt whenever the fragment is recreated from its arguments.
 */
package cn.xs8.app.activity.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.comment.R;

import java.io.Serializable;

/**
 * 引导页中的一页:背景、主体图片和文字图片
 */
public class SplashPagerFragment extends Fragment {

	private static final String KEY_ITEM = "splash_item";

	/**
	 * Three drawable resource ids; Serializable so the item can travel in a Bundle.
	 */
	public static class SplashItem implements Serializable {
		private static final long serialVersionUID = 1L;
		int bg;
		int body;
		int text;

		public SplashItem(int bg, int body, int text) {
			this.bg = bg;
			this.body = body;
			this.text = text;
		}
	}

	public static SplashPagerFragment instance(SplashItem item) {
		SplashPagerFragment fragment = new SplashPagerFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_ITEM, item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash_page, container, false);
		// Relies on the arguments set by instance; a fragment created any other way has none.
		SplashItem item = (SplashItem) getArguments().getSerializable(KEY_ITEM);
		// Without an item, the layout's own images stay.
		if (item != null) {
			((ImageView) view.findViewById(R.id.splash_pager_bg)).setImageResource(item.bg);
			((ImageView) view.findViewById(R.id.splash_pager_body)).setImageResource(item.body);
			((ImageView) view.findViewById(R.id.splash_pager_button)).setImageResource(item.text);
		}
		return view;
	}
}
