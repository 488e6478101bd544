/*
 * Builds the Android views for the news and book screens. Each builder inflates a layout through
 * the LayoutInflater given at construction, then fills it with text, images, click listeners and
 * tags that a caller's shared OnClickListener reads back to tell the clicked item apart. The table
 * builders reveal cells from left to right and stop at the first empty one; the online variants
 * first cut a list into a window chosen by a flag string. getHomeTable steps through a fixed color
 * palette on each call, so call order decides each table's color. The comment-row click handlers
 * and the collapse handler read instance and static fields that getCorverTableComment and
 * setScrollView must set first.
 */
package cn.xs8.app.activity.news.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.Book_Cover_Info_Comment_List;
import cn.xs8.app.content.CategoryList;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.content.Data_Tags;
import cn.xs8.app.content.Main;
import cn.xs8.app.content.Main_List;
import cn.xs8.app.content.Top_List;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.utils.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 设计：自定制关于几个table的样式
 */
@SuppressLint("SimpleDateFormat")
public class Custom_Ui_Control {

	public static final int version_v1 = 0;
	public static final int version_v2 = 0;
	/**
	 * Static, so it is shared by every instance. It is read only when an expandable text from
	 * getTextSpView is collapsed, and it stays null until setScrollView is called.
	 */
	private static ScrollView mScrollView;
	/**
	 * Written by getCorverTableComment and read inside each comment row's click handler at click
	 * time, so rows built earlier use whatever book id the latest call stored on this instance.
	 */
	private String mBid;
	/**
	 * Activity handed to ReplyCommentDialog and TextUtil.replace; set by getCorverTableComment
	 * before any comment row is built.
	 */
	private Activity mContext;
	// 操作流程：1首先要引入layoutInflate
	LayoutInflater mInflater = null;
	int version = 0;
	// 首页tabitem的颜色是递增的，所以在这用一个变量标识下
	int mColorPosition = 0;

	/**
	 * Fourteen fully opaque ARGB colors. Entry i is colors_web[i] with an FF alpha byte in front,
	 * so both arrays must keep the same length and order.
	 */
	int[] colors = { 0xFF00A0E9, 0xFFE4007F, 0xFFEC6941, 0xFFE60012, 0xFF601986,
			0xFF7ECEF4, 0xFF6A3906, 0xFF7E6B5A, 0xFFF29B76, 0xFFF5DB00,
			0xFFFF6FCD, 0xFFFC7A1A, 0xFF16BF00, 0xFF7055E3 };
	/**
	 * The same fourteen colors as six-digit hex strings without '#', in the same order as colors,
	 * for use inside font markup.
	 */
	String[] colors_web = { "00A0E9", "E4007F", "EC6941", "E60012", "601986",
			"7ECEF4", "6A3906", "7E6B5A", "F29B76", "F5DB00", "FF6FCD",
			"FC7A1A", "16BF00", "7055E3" };

	/**
	 * Overwritten by getHomeTable before it is applied, so this starting value is never painted.
	 */
	int myColor = 0xFF00FF;
	String myWebColor = "00A0E9";

	/**
	 * The inflater may be null. Only getCorverTableComment and getCommentItem check for that;
	 * every other builder dereferences it directly.
	 */
	public Custom_Ui_Control(LayoutInflater inflater) {
		this.mInflater = inflater;
	}

	/**
	 * Static setter, so one call affects the collapse scrolling of every getTextSpView view from
	 * any instance.
	 */
	public static void setScrollView(ScrollView mView) {
		Custom_Ui_Control.mScrollView = mView;
	}

	/**
	 * getUI:这里主要用为来获取各种UI，其中最重要的是tab/table view
	 * 
	 * @param title
	 * @param titleIc
	 * @param isShow
	 * @param views
	 * @return
	 */
	public View getTabItem(String title, int titleIc, boolean isShow,
			View... views) {
		// Inflating with a null root means the layout's own layout_* attributes take effect only
		// once the view is added to a parent.
		LinearLayout v = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_content, null);

		TextView mTitle = (TextView) v
				.findViewById(R.id.xs8_news_table_content_title);
		mTitle.setText(title);
		// Zero means no icon, and the icon view keeps the visibility its layout gives it.
		if (titleIc != 0) {
			ImageView mView = (ImageView) v
					.findViewById(R.id.xs8_news_table_content_ic);
			mView.setVisibility(View.VISIBLE);
			mView.setImageResource(titleIc);
		}

		// The extra views go below the title in argument order. Each one must not already have a
		// parent, or addView throws IllegalStateException.
		for (int i = 0; i < views.length; i++) {
			v.addView(views[i]);
		}
		return v;

	}

	/**
	 * 设计实现了最多4个文字格子的排版，前一个为空时后面的不再显示
	 * 
	 * 以上任意可以设null
	 * 
	 * @return
	 */
	public View getTableItem2(String txt1, String txt2, String txt3,
			String txt4, int mold, OnClickListener listener) {

		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_item_2, null);
		TextView text1 = (TextView) vItem
				.findViewById(R.id.xs8_news_table_txt1);
		TextView text2 = (TextView) vItem
				.findViewById(R.id.xs8_news_table_txt2);
		TextView text3 = (TextView) vItem
				.findViewById(R.id.xs8_news_table_txt3);
		TextView text4 = (TextView) vItem
				.findViewById(R.id.xs8_news_table_txt4);
		// The cells cascade: a later text is looked at only when every earlier one is non-null and
		// non-empty. For example, ("A", null, "C", "D") shows only cell 1. Each shown cell gets
		// the listener and a Custom_Ui_Tag with its text, mold and id 0.
		if (txt1 != null && !txt1.equals("")) {
			text1.setVisibility(View.VISIBLE);
			vItem.findViewById(R.id.xs8_news_table_content1).setClickable(true);
			vItem.findViewById(R.id.xs8_news_table_content1).setOnClickListener(
					listener);
			vItem.findViewById(R.id.xs8_news_table_content1).setTag(
					new Custom_Ui_Tag(txt1, mold, 0));
			text1.setText(txt1);
			if (txt2 != null && !txt2.equals("")) {
				text2.setVisibility(View.VISIBLE);
				vItem.findViewById(R.id.xs8_news_table_content2).setClickable(true);
				vItem.findViewById(R.id.xs8_news_table_content2).setOnClickListener(
						listener);
				vItem.findViewById(R.id.xs8_news_table_content2).setTag(
						new Custom_Ui_Tag(txt2, mold, 0));
				text2.setText(txt2);
				if (txt3 != null && !txt3.equals("")) {
					text3.setVisibility(View.VISIBLE);
					vItem.findViewById(R.id.xs8_news_table_content3).setClickable(true);
					vItem.findViewById(R.id.xs8_news_table_content3).setOnClickListener(
							listener);
					vItem.findViewById(R.id.xs8_news_table_content3).setTag(
							new Custom_Ui_Tag(txt3, mold, 0));
					text3.setText(txt3);
					// TextUtils.isEmpty makes the same null-or-empty test as the explicit checks
					// above.
					if (!TextUtils.isEmpty(txt4)) {
						text4.setVisibility(View.VISIBLE);
						vItem.findViewById(R.id.xs8_news_table_content4).setClickable(
								true);
						vItem.findViewById(R.id.xs8_news_table_content4)
								.setOnClickListener(listener);
						vItem.findViewById(R.id.xs8_news_table_content4).setTag(
								new Custom_Ui_Tag(txt4, mold, 0));
						text4.setText(txt4);
					}
				}
			}
		}
		return vItem;
	}

	/**
	 * 在线的设计 设计实现了2部分排版： 参数列表：
	 * 
	 * @return
	 */
	public View getTableItem2_online(String flag, List<Data_Tags> tagslist,
			int mold, OnClickListener listener) {
		// The text and container ids are index-aligned, so cell i uses txts[i] and contents[i]. At
		// most four items can be placed.
		int txts[] = { R.id.xs8_news_table_txt1, R.id.xs8_news_table_txt2,
				R.id.xs8_news_table_txt3, R.id.xs8_news_table_txt4, };

		int contents[] = { R.id.xs8_news_table_content1,
				R.id.xs8_news_table_content2, R.id.xs8_news_table_content3,
				R.id.xs8_news_table_content4, };

		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_item_2, null);
		if (vItem != null) {
			List<Data_Tags> list;
			// The flag picks a four-item window: "one" takes 0–3, "two" 4–7, "three" 8–11, and any
			// other value takes 12 to the end. flag must be non-null, the list must reach each
			// window's end for subList to succeed, and the last window must hold at most four
			// items.
			if (flag.equals("one")) {
				list = tagslist.subList(0, 4);
			} else if (flag.equals("two")) {
				list = tagslist.subList(4, 8);
			} else if (flag.equals("three")) {
				list = tagslist.subList(8, 12);
			} else {
				list = tagslist.subList(12, tagslist.size());
			}

			// Cells fill in list order, and every filled cell carries the tag name as both its
			// text and its Custom_Ui_Tag label with id 0.
			for (int i = 0; i < list.size(); i++) {
				TextView txt = (TextView) vItem.findViewById(txts[i]);
				txt.setVisibility(View.VISIBLE);
				txt.setText(list.get(i).getTag_name());
				vItem.findViewById(contents[i]).setClickable(true);
				vItem.findViewById(contents[i]).setOnClickListener(listener);
				vItem.findViewById(contents[i]).setTag(
						new Custom_Ui_Tag(list.get(i).getTag_name(), mold, 0));
			}
			return vItem;
		}
		return vItem;

	}

	/**
	 * 带标题颜色的tab
	 * 
	 * @return
	 */
	public View getTabItem(String title, int titleIc, boolean isShow,
			int titleColor, View... views) {
		// Builds the tab with the plain overload, then recolors the title; titleColor is an ARGB
		// int such as one of colors.
		View v = getTabItem(title, titleIc, isShow, views);

		TextView mTitle = (TextView) v
				.findViewById(R.id.xs8_news_table_content_title);
		mTitle.setTextColor(titleColor);
		return v;
	}

	/**
	 * 设计实现了5部分排版,故详情：
	 * 
	 * @return
	 */
	public View getTableItem5(int id1, String txt1, String subtxt1, int id2,
			String txt2, String subtxt2, int mold, OnClickListener listener) {
		// Two cells, each with an image, a title and a subtitle. A nonzero drawable id turns a
		// cell on, and cell 2 is considered only when cell 1 is on.
		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_item_5, null);
		if (vItem != null) {
			TextView text1 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_txt1);
			TextView text2 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_txt2);
			TextView subtext1 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_subtxt1);
			TextView subtext2 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_subtxt2);
			ImageView img1 = (ImageView) vItem
					.findViewById(R.id.xs8_news_table_img1);
			ImageView img2 = (ImageView) vItem
					.findViewById(R.id.xs8_news_table_img2);
			if (id1 != 0) {
				text1.setVisibility(View.VISIBLE);
				img1.setVisibility(View.VISIBLE);
				vItem.findViewById(R.id.xs8_news_table_content1)
						.setClickable(true);
				vItem.findViewById(R.id.xs8_news_table_content1)
						.setOnClickListener(listener);
				vItem.findViewById(R.id.xs8_news_table_content1).setTag(
						new Custom_Ui_Tag(txt1, mold, 0));
				text1.setText(txt1);
				// Subtitle views get text but no visibility change, so they show or hide as the
				// layout defines.
				subtext1.setText(subtxt1);
				img1.setImageResource(id1);
				if (id2 != 0) {
					vItem.findViewById(R.id.xs8_news_table_content2)
							.setClickable(true);
					vItem.findViewById(R.id.xs8_news_table_content2)
							.setOnClickListener(listener);
					vItem.findViewById(R.id.xs8_news_table_content2).setTag(
							new Custom_Ui_Tag(txt2, mold, 0));
					text2.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					text2.setText(txt2);
					subtext2.setText(subtxt2);
					img2.setImageResource(id2);
				}
			}

			return vItem;
		}
		return vItem;
	}

	/**
	 * 设计实现了4部分排版,故详情：
	 * 
	 * @return
	 */
	public View getTableItem4(int id1, String txt1, int id2, String txt2,
			int id3, String txt3, int id4, String txt4, int mold,
			OnClickListener listener) {
		// Four image-and-text cells that cascade on nonzero drawable ids. For example, ids (5, 7,
		// 0, 9) fill cells 1 and 2 only, because the zero id3 stops the chain before id4 is
		// checked.
		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_item_4, null);
		if (vItem != null) {
			TextView text1 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_txt1);
			TextView text2 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_txt2);
			TextView text3 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_txt3);
			TextView text4 = (TextView) vItem
					.findViewById(R.id.xs8_news_table_txt4);
			ImageView img1 = (ImageView) vItem
					.findViewById(R.id.xs8_news_table_img1);
			ImageView img2 = (ImageView) vItem
					.findViewById(R.id.xs8_news_table_img2);
			ImageView img3 = (ImageView) vItem
					.findViewById(R.id.xs8_news_table_img3);
			ImageView img4 = (ImageView) vItem
					.findViewById(R.id.xs8_news_table_img4);
			if (id1 != 0) {
				text1.setVisibility(View.VISIBLE);
				img1.setVisibility(View.VISIBLE);
				vItem.findViewById(R.id.xs8_news_table_content1)
						.setClickable(true);
				vItem.findViewById(R.id.xs8_news_table_content1)
						.setOnClickListener(listener);
				vItem.findViewById(R.id.xs8_news_table_content1).setTag(
						new Custom_Ui_Tag(txt1, mold, 0));
				text1.setText(txt1);
				img1.setImageResource(id1);
				if (id2 != 0) {
					vItem.findViewById(R.id.xs8_news_table_content2)
							.setClickable(true);
					vItem.findViewById(R.id.xs8_news_table_content2)
							.setOnClickListener(listener);
					vItem.findViewById(R.id.xs8_news_table_content2).setTag(
							new Custom_Ui_Tag(txt2, mold, 0));
					text2.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					text2.setText(txt2);
					img2.setImageResource(id2);
					if (id3 != 0) {
						vItem.findViewById(R.id.xs8_news_table_content3)
								.setClickable(true);
						vItem.findViewById(R.id.xs8_news_table_content3)
								.setOnClickListener(listener);
						vItem.findViewById(R.id.xs8_news_table_content3).setTag(
								new Custom_Ui_Tag(txt3, mold, 0));
						text3.setVisibility(View.VISIBLE);
						img3.setVisibility(View.VISIBLE);
						text3.setText(txt3);
						img3.setImageResource(id3);
						if (id4 != 0) {
							vItem.findViewById(R.id.xs8_news_table_content4)
									.setClickable(true);
							vItem.findViewById(R.id.xs8_news_table_content4)
									.setOnClickListener(listener);
							vItem.findViewById(R.id.xs8_news_table_content4)
									.setTag(new Custom_Ui_Tag(txt4, mold, 0));
							text4.setVisibility(View.VISIBLE);
							img4.setVisibility(View.VISIBLE);
							text4.setText(txt4);
							img4.setImageResource(id4);
						}
					}
				}
			}

			return vItem;
		}
		return vItem;
	}

	/**
	 * 设计实现了4部分排版 在线的
	 * 
	 * @return
	 */
	public View getTableItem4_online(String flag, List<Top_List> top_list,
			int mold, OnClickListener listener) {
		int txts[] = { R.id.xs8_news_table_txt1, R.id.xs8_news_table_txt2,
				R.id.xs8_news_table_txt3, R.id.xs8_news_table_txt4, };
		int imgs[] = { R.id.xs8_news_table_img1, R.id.xs8_news_table_img2,
				R.id.xs8_news_table_img3, R.id.xs8_news_table_img4 };

		int contents[] = { R.id.xs8_news_table_content1,
				R.id.xs8_news_table_content2, R.id.xs8_news_table_content3,
				R.id.xs8_news_table_content4, };
		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_item_4, null);
		if (vItem != null) {
			// "one" keeps the first four entries and needs at least four. Any other flag drops the
			// first four only when the list is longer than four. With six entries and flag "two",
			// entries 4 and 5 fill cells 1 and 2. With three entries, all three are kept and
			// shown.
			if (flag.equals("one")) {
				top_list = top_list.subList(0, 4);
			} else {
				if (top_list.size() > 4)
					top_list = top_list.subList(4, top_list.size());
			}

			// Cell i gets the entry's name, its image loaded asynchronously by ImageLoader with
			// blankOptions, and a Custom_Ui_Tag that carries the top id so the listener can tell
			// entries apart.
			for (int i = 0; i < top_list.size(); i++) {
				TextView txt = (TextView) vItem.findViewById(txts[i]);
				txt.setVisibility(View.VISIBLE);
				txt.setText(top_list.get(i).getTop_name());
				ImageView img = (ImageView) vItem.findViewById(imgs[i]);
				img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						top_list.get(i).getImg(), img,
						GlobalValues.blankOptions);
				vItem.findViewById(contents[i]).setClickable(true);
				vItem.findViewById(contents[i]).setOnClickListener(listener);
				vItem.findViewById(contents[i]).setTag(
						new Custom_Ui_Tag(top_list.get(i).getTop_name(), mold,
								top_list.get(i).getTop_id()));
			}
			return vItem;
		}
		return vItem;
	}

	/**
	 * 设计实现了5部分排版 在线的
	 * 
	 * @return
	 */
	public View getTableItem5_online(String flag,
			List<CategoryList> category_list, int mold,
			OnClickListener listener) {
		// Only two slots exist in this layout, so each window chosen below must hold at most two
		// entries.
		int txts[] = { R.id.xs8_news_table_txt1, R.id.xs8_news_table_txt2, };
		int imgs[] = { R.id.xs8_news_table_img1, R.id.xs8_news_table_img2, };
		int contents[] = { R.id.xs8_news_table_content1,
				R.id.xs8_news_table_content2, };
		int subtxts[] = { R.id.xs8_news_table_subtxt1,
				R.id.xs8_news_table_subtxt2, };
		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_item_5, null);
		if (vItem != null) {
			// Window bounds come from the list size. With ten entries: "one" is [0,2), "two" is
			// [2,4), "three" is [4,6) and "four" is [6,8), giving four pairs and leaving the last
			// two unused. Any other flag keeps the whole list.
			if (flag.equals("one")) {
				category_list = category_list.subList(0,
						category_list.size() / 4);
			} else if (flag.equals("two")) {
				category_list = category_list.subList(category_list.size() / 4,
						category_list.size() / 2 - 1);
			} else if (flag.equals("three")) {
				category_list = category_list.subList(
						category_list.size() / 2 - 1, 6);
			} else if (flag.equals("four")) {
				category_list = category_list.subList(6,
						category_list.size() - 2);
			}

			// Each slot gets the category name, its intro as subtitle, its image through
			// ImageLoader, and a Custom_Ui_Tag holding the category id.
			for (int i = 0; i < category_list.size(); i++) {
				TextView txt = (TextView) vItem.findViewById(txts[i]);
				txt.setVisibility(View.VISIBLE);
				txt.setText(category_list.get(i).getCname());

				TextView subtxt = (TextView) vItem.findViewById(subtxts[i]);
				subtxt.setText(category_list.get(i).getIntro());

				ImageView img = (ImageView) vItem.findViewById(imgs[i]);
				img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						category_list.get(i).getImg(), img,
						GlobalValues.blankOptions);

				vItem.findViewById(contents[i]).setClickable(true);
				vItem.findViewById(contents[i]).setOnClickListener(listener);
				vItem.findViewById(contents[i]).setTag(
						new Custom_Ui_Tag(category_list.get(i).getCname(), mold,
								category_list.get(i).getCid()));
			}
			return vItem;
		}
		return vItem;
	}

	/**
	 * 预放最多3个tag重赋值,可以null
	 * 
	 * @param item3
	 * @param tag1
	 * @param tag2
	 * @param tag3
	 */
	public void setTag(View item3, Object tag1, Object tag2, Object tag3) {
		// item3 must be a LinearLayout or the cast throws. A null tag leaves that cell's existing
		// tag, and a layout without a given cell is skipped. This lets a caller swap the
		// Custom_Ui_Tag objects set by the table builders.
		LinearLayout mView = (LinearLayout) item3;
		if (tag1 != null
				&& mView.findViewById(R.id.xs8_news_table_content1) != null) {
			mView.findViewById(R.id.xs8_news_table_content1).setTag(tag1);
		}
		if (tag2 != null
				&& mView.findViewById(R.id.xs8_news_table_content2) != null) {
			mView.findViewById(R.id.xs8_news_table_content2).setTag(tag2);
		}
		if (tag3 != null
				&& mView.findViewById(R.id.xs8_news_table_content3) != null) {
			mView.findViewById(R.id.xs8_news_table_content3).setTag(tag3);
		}
	}

	/**
	 * 添加loading的一些效果
	 * 
	 * @param context
	 * @return
	 */
	public View getLoadingView(Context context) {
		// Returns the bare loading layout; Loading and LoadingError then drive the spinner and
		// message inside it.
		RelativeLayout v = (RelativeLayout) mInflater.inflate(
				R.layout.xs8_news_loading, null);

		return v;
	}

	/**
	 * 添加loading的一些效果
	 * 
	 * @param view
	 * @param context
	 * @param dia
	 */
	public void Loading(View view, Context context, String dia) {
		// Both the spinner and the title are optional in the given view. The animation comes from
		// R.anim.xs8_news_loading, and the linear interpolator keeps its speed constant instead of
		// easing in and out.
		View mView = view.findViewById(R.id.inner_loading_cicle);
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
			// 加载动画
			Animation operatingAnim = AnimationUtils.loadAnimation(context,
					R.anim.xs8_news_loading);
			// 匀速旋转
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			mView.startAnimation(operatingAnim);
		}

		TextView mTextView = (TextView) view
				.findViewById(R.id.inner_loading_title);
		if (mTextView != null) {
			mTextView.setText(dia);
		}
	}

	/**
	 * 停止loading动画并显示提示
	 * 
	 * @param view
	 * @param dia
	 */
	public void LoadingError(View view, String dia) {
		// The animation is cleared before the view is hidden, so the spinner really stops rather
		// than only disappearing.
		View mView = view.findViewById(R.id.inner_loading_cicle);
		if (mView != null) {
			mView.clearAnimation();
			mView.setVisibility(View.GONE);
		}

		TextView mTextView = (TextView) view
				.findViewById(R.id.inner_loading_title);
		if (mTextView != null) {
			mTextView.setText(dia);
		}
	}

	/**
	 * 不带按钮的标题
	 * 
	 * @return
	 */
	public View getTitleView(String bid, Boolean isNeedBg,
			OnClickListener listener, String... show) {
		// Passing a null button label makes getITitleView hide the button.
		return getITitleView(null, bid, isNeedBg, listener, show);
	}

	/**
	 * 标题排版,isNeedBg决定用哪个布局
	 * 
	 * @return
	 */
	private View getITitleView(String btn_string, String bid, Boolean isNeedBg,
			OnClickListener listener, String... show) {
		RelativeLayout v;
		// isNeedBg is a Boolean and is unboxed here, so null throws NullPointerException. True
		// picks xs8_news_table_text and false picks xs8_news_table_text2.
		if (isNeedBg) {
			v = (RelativeLayout) mInflater.inflate(
					R.layout.xs8_news_table_text, null);
		} else {
			v = (RelativeLayout) mInflater.inflate(
					R.layout.xs8_news_table_text2, null);
		}

		TextView mTitle = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_text);
		TextView mBtn = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_btn);
		// The show parts are joined with no separator and then parsed as HTML, so pieces made by
		// the get*String helpers below render in their font colors.
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < show.length; i++) {
			builder.append(show[i]);
		}

		mTitle.setText(Html.fromHtml(builder.toString()));
		if (btn_string == null) {
			mBtn.setVisibility(View.GONE);
		} else {
			mBtn.setText(btn_string);
			mBtn.setOnClickListener(listener);
			// The Custom_Ui_Tag_Comment carrying bid is how the shared listener learns which book
			// the button belongs to.
			mBtn.setTag(new Custom_Ui_Tag_Comment(bid));
		}

		return v;

	}

	/**
	 * 灰色边缘的type
	 * 
	 * @return
	 */
	public View getGrayTitleView(String bid, OnClickListener listener,
			String... show) {
		// The button is hidden because the label is null.
		return getGrayITitleView(null, bid, listener, show);
	}

	/**
	 * 灰色边缘的type
	 * 
	 * @return
	 */
	public View getGrayTitleBtnView(String btn_string, String bid,
			OnClickListener listener, String... show) {
		// Same intro layout as getGrayTitleView, plus a button that gets the listener and bid.
		return getGrayITitleView(btn_string, bid, listener, show);
	}

	/**
	 * 灰色边缘的type,show的第3项作为简介显示
	 * 
	 * @return
	 */
	private View getGrayITitleView(String btn_string, String bid,
			OnClickListener listener, String... show) {
		RelativeLayout v = (RelativeLayout) mInflater.inflate(
				R.layout.xs8_news_table_text_intro, null);

		TextView mTitle = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_title);
		TextView mSubTitle = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_subtitle);
		TextView mBtn = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_btn);

		StringBuilder builder = new StringBuilder();
		String short_intro = "";
		// Index 2 is diverted to the subtitle; every other part joins the HTML title. For example,
		// {"A", "B", "intro", "D"} gives the title "AB" + "D" and the subtitle "intro".
		for (int i = 0; i < show.length; i++) {
			if (i != 2) {
				builder.append(show[i]);
			} else {
				short_intro = show[i];
			}
		}

		if (builder != null) {
			mTitle.setText(Html.fromHtml(builder.toString()));
		}
		// With fewer than three parts, or an empty third part, short_intro stays "" and the
		// subtitle is hidden.
		if ("".equals(short_intro)) {
			mSubTitle.setVisibility(View.GONE);
		} else {
			mSubTitle.setVisibility(View.VISIBLE);
			mSubTitle.setText(short_intro);
		}
		if (btn_string == null) {
			mBtn.setVisibility(View.GONE);
		} else {
			mBtn.setText(btn_string);
			mBtn.setOnClickListener(listener);
			mBtn.setTag(new Custom_Ui_Tag_Comment(bid));
		}
		return v;

	}

	/**
	 * 首页的table,每次调用颜色依次递增
	 * 
	 * @return
	 */
	public View getHomeTable(Custom_Ui_Control_Home_Item item, OnClickListener l) {
		// 颜色修改
		if (mColorPosition >= colors.length) {
			mColorPosition = 0;
		}
		// The wrap check runs before indexing, so the index stays within 0–13. After 14 calls the
		// fifteenth resets to 0 and reuses colors[0].
		myColor = colors[mColorPosition];
		myWebColor = colors_web[mColorPosition];
		LinearLayout v = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_home_content, null);
		v.findViewById(R.id.xs8_news_home_tab_title_content).setVisibility(
				View.VISIBLE);
		// The strip at the top of the table takes this call's color.
		v.findViewById(R.id.inner_top_color).setBackgroundColor(myColor);
		// A missing recommendation area or name hides the whole table. The color index still
		// advances below, so the next table skips this color.
		if (item.rec_area != null && item.rec_area.getRec_name() != null) {
			TextView tabtitle = (TextView) v
					.findViewById(R.id.xs8_news_table_content_title);
			tabtitle.setText(item.rec_area.getRec_name());
		} else {
			v.setVisibility(View.GONE);
		}

		if (item.rec_area != null) {
			// rec_data is parsed as a JSON list of Data_Rec. setData hides the view again if that
			// list is null or empty.
			List<Data_Rec> rec_areas01 = FastJsonHelper.getListObject(
					item.rec_area.getRec_data(), Data_Rec.class);

			setData(v, rec_areas01, l, item.rec_area.getRec_name());
		}

		mColorPosition++;
		return v;
	}

	/**
	 * The view needs the channel label, the channel row, the three grid slots and the list
	 * container. The listener tells targets apart by tag type: the channel row carries the String
	 * title_name, and book cells and rows carry their Data_Rec.
	 */
	public void setData(View view, List<Data_Rec> list, OnClickListener listener,
			String title_name) {
		// 有数据时显示"进入频道"及格子,多于3个时再加列表
		if (list != null && list.size() >= 1) {
			// 进入频道
			TextView btn_bottom = (TextView) view
					.findViewById(R.id.xs8_news_table_item_txt_text_channel);

			// The label is the channel title wrapped in fixed text on both sides, so a null
			// title_name shows as "null" in it.
			btn_bottom.setText("进入" + title_name + "频道");
			// 给这个标题添加点击事件
			View contentView = view
					.findViewById(R.id.xs8_news_table_item_txt_text_channel_content);
			contentView.setOnClickListener(listener);
			contentView.setTag(title_name);
			setGridView(view, list, listener);
			// The first three entries go to the grid, and only a fourth or later entry produces
			// list rows.
			if (list != null && list.size() > 3) {
				setListData(view, list, listener);
			}
		} else {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Entries 0, 1 and 2 map to fixed slots 1, 2 and 3. A slot is made visible only when its entry
	 * exists, and the cover URL is built from the entry's bid through AppConfig.getCoverUrl.
	 */
	private void setGridView(View view, List<Data_Rec> list,
			OnClickListener listener) {
		if (list.size() >= 1) {
			Data_Rec info = list.get(0);
			View bt1 = view.findViewById(R.id.xs8_news_home_tab_bookcontent1);
			bt1.setVisibility(View.VISIBLE);
			bt1.setTag(info);
			bt1.setOnClickListener(listener);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.xs8_news_home_tab_bookicon1);
			String iconUrl = AppConfig.getCoverUrl(String.valueOf(info.getBid()));
			ImageLoader.getInstance().displayImage(iconUrl, imageView,
					GlobalValues.options);
			TextView tabtitle1 = (TextView) view
					.findViewById(R.id.xs8_news_home_tab_booktitle1);
			tabtitle1.setText(info.getTitle());
		}
		if (list.size() >= 2) {
			Data_Rec info = list.get(1);
			View bt2 = view.findViewById(R.id.xs8_news_home_tab_bookcontent2);
			bt2.setVisibility(View.VISIBLE);
			bt2.setTag(info);
			bt2.setOnClickListener(listener);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.xs8_news_home_tab_bookicon2);
			String iconUrl = AppConfig.getCoverUrl(String.valueOf(info.getBid()));
			ImageLoader.getInstance().displayImage(iconUrl, imageView,
					GlobalValues.options);
			TextView tabtitle1 = (TextView) view
					.findViewById(R.id.xs8_news_home_tab_booktitle2);
			tabtitle1.setText(info.getTitle());
		}
		if (list.size() >= 3) {
			Data_Rec info = list.get(2);
			View bt3 = view.findViewById(R.id.xs8_news_home_tab_bookcontent3);
			bt3.setVisibility(View.VISIBLE);
			bt3.setTag(info);
			bt3.setOnClickListener(listener);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.xs8_news_home_tab_bookicon3);
			String iconUrl = AppConfig.getCoverUrl(String.valueOf(info.getBid()));
			ImageLoader.getInstance().displayImage(iconUrl, imageView,
					GlobalValues.options);
			TextView tabtitle1 = (TextView) view
					.findViewById(R.id.xs8_news_home_tab_booktitle3);
			tabtitle1.setText(info.getTitle());
		}
	}

	/**
	 * 这里开始单列表的lisview,从第4项起每行两项
	 * 
	 * @param view
	 * @param list
	 * @param listener
	 */
	private void setListData(View view, List<Data_Rec> list,
			OnClickListener listener) {

		ViewGroup viewGroup = (ViewGroup) view
				.findViewById(R.id.xs8_news_home_tab_item_content);
		// Clearing first means binding the same table again replaces its rows instead of appending
		// duplicates.
		viewGroup.removeAllViews();

		// i steps by two from index 3, so each row holds two consecutive entries. With six entries
		// the rows are (3, 4) and (5, none).
		for (int i = 3; i < list.size(); i++, i++) {

			Data_Rec info1 = list.get(i);
			Data_Rec info2;
			if (i + 1 >= list.size()) {
				info2 = null;
			} else {
				info2 = list.get(i + 1);
			}
			getHomeListView(viewGroup, info1, info2, listener);
		}

	}

	/**
	 * 首页列表的一行,仅传递2个item信息
	 */
	private void getHomeListView(ViewGroup viewGroup, Data_Rec info1,
			Data_Rec info2, OnClickListener listener) {

		// When info2 is null the second half keeps its layout defaults and gets no listener or
		// tag.
		LinearLayout v = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_home_listitem_2, null);

		if (info1 != null) {
			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.xs8_news_table_home_listcontent1);
			TextView mTitle = (TextView) v
					.findViewById(R.id.xs8_news_table_home_listtitle1);
			mTitle.setText(info1.getTitle());
			ll.setOnClickListener(listener);
			ll.setTag(info1);
		}

		if (info2 != null) {
			LinearLayout ll2 = (LinearLayout) v
					.findViewById(R.id.xs8_news_table_home_listcontent2);
			TextView mTitle = (TextView) v
					.findViewById(R.id.xs8_news_table_home_listtitle2);
			mTitle.setText(info2.getTitle());
			ll2.setOnClickListener(listener);
			ll2.setTag(info2);
		}
		viewGroup.addView(v);
	}

	/**
	 * 适配到已混排的首页
	 * 
	 * @return
	 */
	public View getHomeYeAd(Main_List.Announce announce, OnClickListener listener) {
		View v = mInflater.inflate(R.layout.xs8_news_table_home_ads, null);

		TextView title = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_text);
		// A null title becomes "" and longer titles are cut to their first 15 UTF-16 chars. The
		// whole view is clickable and tagged with the announce object.
		String titleString = announce.getTitle();
		if (titleString == null) {
			titleString = "";
		}
		if (titleString.length() > 15) {
			titleString = titleString.substring(0, 15);
		}
		title.setText(titleString);
		v.setOnClickListener(listener);
		v.setTag(announce);
		return v;
	}

	/**
	 * 适配到已混排的首页限时免费
	 * 
	 * @return
	 */
	public View getHomeLimit(Main.Limit limit, OnClickListener listener) {
		// Whole row is clickable; the Main.Limit tag lets the shared listener tell it from other
		// home items.
		View v = mInflater.inflate(R.layout.xs8_news_table_limit, null);

		TextView t = (TextView) v
				.findViewById(R.id.xs8_news_table_item_txt_text);

		t.setText(limit.getTitle());
		v.setOnClickListener(listener);
		v.setTag(limit);
		return v;
	}

	/**
	 * 带展开收缩的textview
	 * 
	 * @param show
	 * @return
	 */
	public View getTextSpView(String... show) {
		// The parts are joined and rendered as HTML. The title is then forced to full width and
		// wrap-content height, creating layout params when the layout gave none.
		LinearLayout vItem = (LinearLayout) mInflater.inflate(
				R.layout.xs8_news_table_textsp, null);
		if (vItem != null) {
			TextView mTitle = (TextView) vItem
					.findViewById(R.id.xs8_news_table_item_txt_text);
			StringBuilder builder = new StringBuilder();

			for (int i = 0; i < show.length; i++) {
				builder.append(show[i]);
			}

			mTitle.setText(Html.fromHtml(builder.toString()));

			final TextView sp = (TextView) vItem
					.findViewById(R.id.xs8_news_table_item_txt_textsp);

			final ImageView sp_img = (ImageView) vItem
					.findViewById(R.id.xs8_news_bookcover_all);
			ViewGroup.LayoutParams mLayoutParams = mTitle
					.getLayoutParams();
			if (mLayoutParams == null) {
				mLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}

			mTitle.setLayoutParams(mLayoutParams);
			// The expanded flag lives in this anonymous listener, so each view toggles on its own.
			// The first click expands, because the flag starts false whatever the layout's initial
			// line limit is.
			sp.setOnClickListener(new OnClickListener() {
				boolean isZhankai = false;

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Collapsing sets the limit back to three lines, swaps the arrow image and
					// scrolls the shared mScrollView to the top. setScrollY exists only from API
					// 14, hence the version check, and mScrollView must already be set through
					// setScrollView.
					if (isZhankai) {
						isZhankai = !isZhankai;
						sp.setText("展开全部");
						mTitle.setMaxLines(3);
						sp_img.setImageResource(R.drawable.xs8_news_table_item_txt_textsp_img);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							mScrollView.setScrollY(0);
						}
					} else {
						isZhankai = !isZhankai;
						sp.setText("收起");
						mTitle.setMaxLines(Integer.MAX_VALUE);
						sp_img.setImageResource(R.drawable.xs8_news_table_item_txt_textsp_img_r);
					}

				}
			});
			return vItem;

		}
		return vItem;

	}

	/**
	 * 书籍详情的评论部分,最多显示5条
	 * 
	 * @param author_comments
	 * @param context
	 * @param bid
	 * @return
	 */
	public View getCorverTableComment(List<Book_Cover_Info_Comment_List> author_comments,
			Activity context, String bid) {
		// These fields are kept for the reply dialogs that getCommentItem builds. Returns null
		// when there is no inflater.
		mContext = context;
		mBid = bid;
		if (mInflater != null) {
			// Up to five comments are added in list order. The last one added gets the transparent
			// background so no separator shows below it. With three comments, items 0–2 are added
			// and item 2 loses the separator. With more than five, only the first five appear and
			// the fifth is always cleared.
			View vItem = mInflater.inflate(
					R.layout.xs8_news_table_item_comment, null);
			LinearLayout group = (LinearLayout) vItem
					.findViewById(R.id.xs8_news_comment_item_content);

			// 最后一条去掉分隔背景
			if (author_comments.size() > 0) {
				View v = getCommentItem(author_comments.get(0));
				group.addView(v);
				if (author_comments.size() == 1) {
					v.findViewById(R.id.inner_bg).setBackgroundResource(
							R.drawable.translate);
				}
			}
			if (author_comments.size() > 1) {
				View v = getCommentItem(author_comments.get(1));
				group.addView(v);
				if (author_comments.size() == 2) {
					v.findViewById(R.id.inner_bg).setBackgroundResource(
							R.drawable.translate);
				}
			}
			if (author_comments.size() > 2) {
				View v = getCommentItem(author_comments.get(2));
				group.addView(v);
				if (author_comments.size() == 3) {
					v.findViewById(R.id.inner_bg).setBackgroundResource(
							R.drawable.translate);
				}
			}
			if (author_comments.size() > 3) {
				View v = getCommentItem(author_comments.get(3));
				group.addView(v);
				if (author_comments.size() == 4) {
					v.findViewById(R.id.inner_bg).setBackgroundResource(
							R.drawable.translate);
				}
			}
			if (author_comments.size() > 4) {
				View v = getCommentItem(author_comments.get(4));
				group.addView(v);

				v.findViewById(R.id.inner_bg).setBackgroundResource(
						R.drawable.translate);
			}

			return vItem;
		}

		return null;
	}

	/**
	 * 这里根据comment_item的具体内容配置显示的内容
	 * 
	 * @param comment_item
	 * @return
	 */
	private View getCommentItem(Book_Cover_Info_Comment_List comment_item) {
		// Returns null without an inflater. The fields read here must be non-null where they are
		// dereferenced: vip_level, comment and, through the reply dialog, the activity stored in
		// mContext.
		if (mInflater != null) {
			final String userName = comment_item.getUsername();
			String comment = comment_item.getContent_short();
			String time = comment_item.getTimeline();
			String uid = comment_item.getUid();
			String vip_level = comment_item.getVip_level();
			final String pid = comment_item.getId();

			// The avatar URL is built from the user id and loaded asynchronously with the avatar
			// display options.
			String headImg_url = AppConfig.getUserAvatar(uid);

			View vItem = mInflater.inflate(
					R.layout.xs8_news_table_commnet_item, null);
			final TextView mComment = (TextView) vItem
					.findViewById(R.id.xs8_news_table_item_txt_text);
			TextView mCommentTime = (TextView) vItem
					.findViewById(R.id.xs8_news_comment_item_commenttime);
			TextView mUserName = (TextView) vItem
					.findViewById(R.id.xs8_news_comment_item_usernamve);
			final TextView mCommentSp = (TextView) vItem
					.findViewById(R.id.xs8_news_table_item_txt_textsp);

			RoundImageView mCommentHeadImg = (RoundImageView) vItem
					.findViewById(R.id.xs8_news_comment_item_userav);
			ImageView mComment_vip = (ImageView) vItem
					.findViewById(R.id.xs8_news_comment_item_vip);

			ImageLoader.getInstance().displayImage(headImg_url, mCommentHeadImg,
					GlobalValues.avatar);

			// 根据包的TAG与vip标志判断是否要显示vip图片
			if (AppConfig.TAG == 16711682) {
				if (vip_level.equals("1") || vip_level.equals("2")
						|| vip_level.equals("10")) {
					mComment_vip.setVisibility(View.VISIBLE);
				}
			} else {
				if (!vip_level.equals("9")) {
					mComment_vip.setVisibility(View.VISIBLE);
				}
			}

			// Comments containing font markup never get the expander. Otherwise it appears only
			// when the raw text is longer than 70 chars, and its listener toggles between three
			// lines and no limit, starting collapsed.
			if (comment.contains("<font") && comment.contains("font>")) {
				mCommentSp.setVisibility(View.GONE);
			} else {
				if (comment.length() > 70) {
					mCommentSp.setVisibility(View.VISIBLE);
					mCommentSp.setText("展开全部");
					mCommentSp.setOnClickListener(new OnClickListener() {
						boolean isZhankai = false;

						@Override
						public void onClick(View v) {
							if (isZhankai) {
								isZhankai = !isZhankai;

								mCommentSp.setText("展开全部");
								mComment.setMaxLines(3);

							} else {
								isZhankai = !isZhankai;
								mCommentSp.setText("收起");
								mComment.setMaxLines(Integer.MAX_VALUE);
							}
						}
					});

				} else {
					mCommentSp.setVisibility(View.GONE);
				}
			}

			// TextUtil.replace receives the activity, the raw comment and mComment as its target,
			// so the text set on mComment comes from that helper.
			TextUtil.replace(mContext, comment, mComment);
			mUserName.setText(userName);

			// Runs after both branches, so every row starts collapsed at three lines. The label
			// text has no effect when the expander is hidden.
			mCommentSp.setText("展开全部");
			mComment.setMaxLines(3);

			// timeline is seconds since the epoch. It is multiplied by 1000 for milliseconds and
			// formatted as year-month-day in the default time zone; for example "1400000000"
			// becomes 1400000000000 ms. Empty, null or non-numeric values leave the time blank.
			if (time == null || time.equals("")) {
				mCommentTime.setText("");
			} else {
				try {
					long times = Long.valueOf(time);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String str = format.format(times * 1000);
					mCommentTime.setText(str);
				} catch (Exception e) {
					mCommentTime.setText("");
				}
			}

			// The dialog reads mContext and mBid when the row is clicked, plus this row's pid and
			// userName captured when it was built.
			vItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 弹出回复评论的对话框
					ReplyCommentDialog rcd = new ReplyCommentDialog(mContext, mBid,
							pid, userName);
					rcd.setCanceledOnTouchOutside(true);
					rcd.show();

					// The key listener is attached after show(). It consumes the back key by
					// dismissing, and passes every other key on by returning false.
					rcd.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								return true;
							}
							return false;
						}
					});
				}

			});
			return vItem;

		}
		return null;

	}

	/**
	 * 三列的标题
	 * 
	 * @param view
	 * @param s1
	 * @param s2
	 * @param s3
	 */
	public static void setLogItemTitle(View view, String s1, String s2,
			String s3) {
		// The view must contain the three log-item ids; any of them missing throws
		// NullPointerException on setText.
		TextView t1 = (TextView) view.findViewById(R.id.xs8_news_log_item_1);
		TextView t2 = (TextView) view.findViewById(R.id.xs8_news_log_item_2);
		TextView t3 = (TextView) view.findViewById(R.id.xs8_news_log_item_3);

		t1.setText(s1);
		t2.setText(s2);
		t3.setText(s3);
	}

	/**
	 * 四列的标题,第四列可点击
	 * 
	 * @param view
	 * @param s1
	 * @param s2
	 * @param s3
	 * @param s4
	 * @param l
	 */
	public static void setLogItemTitle(View view, String s1, String s2,
			String s3, String s4, OnClickListener l) {
		TextView t1 = (TextView) view.findViewById(R.id.xs8_news_log_item_1);
		TextView t2 = (TextView) view.findViewById(R.id.xs8_news_log_item_2);
		TextView t3 = (TextView) view.findViewById(R.id.xs8_news_log_item_3);
		TextView t4 = (TextView) view.findViewById(R.id.xs8_news_log_item_4);

		t1.setText(s1);
		t2.setText(s2);
		t3.setText(s3);
		t4.setText(s4);
		// The fixed "ticket" tag is what lets the shared listener tell a click on the fourth
		// column apart from other clicks.
		t4.setTag("ticket");
		t4.setOnClickListener(l);
	}

	public static String getGreenString(String source) {
		// Two specific AppConfig.TAG values switch this helper, and getGrayString, to the same
		// #CC0000 color instead of their usual one.
		if (AppConfig.TAG == 16711681
				|| AppConfig.TAG == 16711686) {
			return "<font color=#CC0000>" + source + "</font>";
		} else {
			return "<font color=#16BF00>" + source + "</font>";
		}

	}
	/**
	 * 字体大小
	 * @param source
	 * @param size
	 * @return
	 */
	public static String getTextSize(String source,int size) {
		// size is inserted without a unit, unlike the px sizes in getOrangeString and
		// getWhiteString.
		return "<font size='"+size+"'>" + source + "</font>";
	}

	public static String getNormalColorString(String source, String color) {
		// The color is inserted verbatim, so the caller supplies any '#' prefix; getCurrentString
		// adds it instead.
		return "<font color=" + color + ">" + source + "</font>";
	}

	/**
	 * 融合首页中的色条颜色
	 * 
	 * @param source
	 * @param myColor
	 * @return
	 */
	public static String getCurrentString(String source, String myColor) {
		// myColor is expected as six hex digits without '#', as in colors_web, because the '#' is
		// added here.
		return "<font color=#" + myColor + ">" + source + "</font>";
	}

	public static String getOrangeString(String source) {
		return "<font color=#FF9600>" + source + "</font>";
	}

	/**
	 * 橙色字体并指定大小
	 * 
	 * @param source
	 * @param fontSize
	 * @return
	 */
	public static String getOrangeString(String source, int fontSize) {
		// fontSize is written with a px suffix inside the size attribute, in the same markup shape
		// as getWhiteString.
		return "<font color=#FF9600 size='" + fontSize + "px'>" + source
				+ "</font>";
	}

	/**
	 * 白色字体并指定大小
	 * 
	 * @param source
	 * @param fontSize
	 * @return
	 */
	public static String getWhiteString(String source, int fontSize) {
		return "<font color=#FFffff size='" + fontSize + "px'>" + source
				+ "</font>";
	}

	/**
	 * Same TAG switch as getGreenString; other builds get #06A9C1.
	 */
	public static String getGrayString(String source) {
		if (AppConfig.TAG == 16711681
				|| AppConfig.TAG == 16711686) {
			return "<font color=#CC0000>" + source + "</font>";
		} else {
			return "<font color=#06A9C1>" + source + "</font>";
		}
	}

	/**
	 * Input for getHomeTable, which reads rec_area for the table title and its JSON recommendation
	 * data; a null rec_area hides that table.
	 */
	public static class Custom_Ui_Control_Home_Item {
		public boolean isTable = false;
		Main_List.Rec_area rec_area = null;
		List<Main_List.Tab_area> tab_areas = null;

		public Custom_Ui_Control_Home_Item(boolean isTable, Main_List.Rec_area rec_area,
				List<Main_List.Tab_area> tab_areas) {
			this.isTable = isTable;
			this.rec_area = rec_area;
			this.tab_areas = tab_areas;
		}
	}
}
