/*
 * Builds the section views for a book cover page by inflating fixed layouts and adding the
 * caller's child views after each header. Every builder returns a new view that is not attached to
 * any parent, so the caller adds it to its own container. The inflater is passed to the superclass
 * and also kept here for these builders.
 */
package cn.xs8.app.activity.news.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.comment.R;

import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("SimpleDateFormat")
public class BookCoverCustom_Ui_Control extends Custom_Ui_Control {

	public static final int version_v1 = 0;
	public static final int version_v2 = 0;

	protected ImageLoader imageLoader;

	LayoutInflater mInflater = null;

	int version = 0;

	public BookCoverCustom_Ui_Control(LayoutInflater inflater) {
		super(inflater);
		mInflater = inflater;
	}

	/**
	 * Builds a section with a title header. When isVisible is false, the header parts are hidden
	 * and the background color is used instead.
	 */
	@SuppressLint("ResourceAsColor")
	public View getTabItemV2(String title, boolean isVisible, int titleIc,
			boolean isShow, View... views) {

		// Inflating with a null parent drops the root's layout params from the XML; the caller's
		// container supplies them when it adds the view.
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_content_cover, null);

		TextView mTitle = (TextView) view
				.findViewById(R.id.xs8_news_table_content_title);
		ImageView mView = (ImageView) view
				.findViewById(R.id.xs8_news_table_content_ic);

		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.xs8_news_table_content_ll);
		// When visible, the title is set and the icon appears only for a non-zero resource id.
		// When not visible, the header row, title and icon are hidden and the root takes the
		// background color, so only the children show.
		if (isVisible) {
			mTitle.setText(title);
			if (titleIc != 0) {

				mView.setVisibility(View.VISIBLE);
				mView.setImageResource(titleIc);
			}
		} else {
			view.setBackgroundColor(view.getResources().getColor(R.color.xs8_background));
			ll.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);
		}

		// Children are added in argument order after the header views already in the layout.
		for (int i = 0; i < views.length; i++) {
			view.addView(views[i]);
		}

		return view;
	}

	/**
	 * Works like the visible branch of getTabItemV2, but uses xs8_news_table_content2 and offers
	 * no way to hide the header.
	 */
	public View getTabItemV21(String title, int titleIc, boolean isShow,
			View... views) {

		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_content2, null);

		TextView mTitle = (TextView) view
				.findViewById(R.id.xs8_news_table_content_title);
		mTitle.setText(title);

		// A titleIc of 0 means no icon, and the icon view then keeps the visibility set in the
		// layout.
		if (titleIc != 0) {
			ImageView mView = (ImageView) view
					.findViewById(R.id.xs8_news_table_content_ic);
			mView.setVisibility(View.VISIBLE);
			mView.setImageResource(titleIc);
		}

		for (int i = 0; i < views.length; i++) {
			view.addView(views[i]);
		}

		return view;
	}

	// 自定义的布局，作者关注，
	public View getBookCoverFriends(Object obj, View.OnClickListener listener) {
		// Only the inner RelativeLayout gets the click listener, so taps elsewhere in the inflated
		// view do nothing.
		View view = mInflater.inflate(
				R.layout.xs8_news_bookcover_authorfriends, null);
		RelativeLayout bookcovera_friends_rl = (RelativeLayout) view
				.findViewById(R.id.xs8_news_table_anthorfriends_rl);
		bookcovera_friends_rl.setOnClickListener(listener);
		return view;
	}

	/**
	 * Uses the author-book layout: it sets the title, shows the icon for a non-zero id and adds
	 * the children in order.
	 */
	public View getBookCoverBookItem(String title, int titleIc,
			boolean isShow, View... views) {

		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_bookcover_authorbook, null);
		TextView mTitle = (TextView) view
				.findViewById(R.id.xs8_news_table_book_title);
		TextView view1 = (TextView) view.findViewById(R.id.xs8_news_bookcover_zhankai);
		ImageView view2=(ImageView) view.findViewById(R.id.xs8_news_bookcover_book_arrow);
		mTitle.setText(title);
		if (titleIc != 0) {
			ImageView mView = (ImageView) view
					.findViewById(R.id.xs8_news_table_content_ic);
			mView.setVisibility(View.VISIBLE);
			mView.setImageResource(titleIc);
		}

		for (int i = 0; i < views.length; i++) {
			view.addView(views[i]);
		}

		return view;
	}

}
