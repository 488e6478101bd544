/*
 * Builds a search landing screen with three sections (hot search terms, rankings and curated
 * categories), and opens the search dialog or a result screen from them. When the device is online
 * and AppConfig.TAG equals 16711686, onCreate starts three HttpInterfaceTask requests. Their
 * listeners parse each reply into a shared list field and post it to the handler with what 0, 1 or
 * 2. The handler builds the section from that online list or, if the list is null or empty, falls
 * back to the fixed section from addTags, addTop or addCategory. Otherwise init adds all three
 * fixed sections at once, and tapping an item tagged with a Custom_Ui_Tag opens
 * HX_News_Search_Result.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.Custom_Ui_Tag;
import cn.xs8.app.activity.news.ui.Xs8_News_Search_Dialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.CategoryList;
import cn.xs8.app.content.Data_Tags;
import cn.xs8.app.content.RB_Category;
import cn.xs8.app.content.Tags;
import cn.xs8.app.content.TopRB;
import cn.xs8.app.content.Top_List;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;

import java.util.List;

public class HX_News_Search extends Xs8_News_BaseActivity implements
		View.OnFocusChangeListener {
	/**
	 * Tapping this view opens the search dialog; it is looked up in setUpView rather than in
	 * onCreate.
	 */
	public TextView mSearchEdit;
	private Custom_Ui_Control control;
	private ViewGroup content;
	private ViewGroup content1;
	/**
	 * Spinner added to content only on the online path; each of the three listeners removes it, so
	 * it disappears with whichever reply arrives first.
	 */
	public View mLoadingView;
	private Xs8_News_Search_Dialog mDialog;
	/**
	 * Set by mGetHotTagsListener on success and then reassigned from msg.obj in the handler; it
	 * stays null after a first failed request, which makes the handler show the fixed tags.
	 */
	List<Data_Tags> list;
	private List<Top_List> list_top;
	private List<CategoryList> list_category;
	/**
	 * Builds sections for the three listeners: msg.what 0, 1 and 2 select hot tags, rankings and
	 * categories.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_search);
		setUpTable(FOCUS_SEARCH);
		xs8_news_init();

		content = (ViewGroup) findViewById(R.id.xs8_news_content_content);

		control = new Custom_Ui_Control(getLayoutInflater());

		content1 = (ViewGroup) findViewById(R.id.xs8_news_content_content_1);

		mLoadingView = control.getLoadingView(this);

		// content1 is shown but emptied; every section below is appended to content instead.
		content1.setVisibility(View.VISIBLE);
		content1.removeAllViews();
		// Without a connection, or when AppConfig.TAG holds any other value, only the built-in
		// sections are shown.
		if (Network.IsHaveInternet(HX_News_Search.this)) {
			if (AppConfig.TAG == 16711686) {
				content.addView(mLoadingView);
				// The three requests run independently, so the sections are appended in the order
				// their replies arrive, not in the order they are started here.
				new HttpInterfaceTask(this, mGetHotTagsListener)
						.execute(HttpInterface.TASK_STORE_HOT_TAGS_STRING);
				control.Loading(mLoadingView, this, "获取热门标签...");
				new HttpInterfaceTask(HX_News_Search.this, mGetTopTagsListener)
						.execute(HttpInterface.TASK_STORE_TOP_STRING);
				new HttpInterfaceTask(HX_News_Search.this,
						mGetCategoryTagsListener)
						.execute(HttpInterface.TASK_STORE_CATEGORY_STRING);
				// Clearing the listener and clickability keeps taps on the spinner from doing
				// anything while loading.
				mLoadingView.setOnClickListener(null);
				mLoadingView.setClickable(false);
			} else {
				init();
			}

		} else {
			init();
		}

		// handler is assigned here, after the requests have been started; the listeners read this
		// field when they post their results.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Hot tags: four rows, named one to four, are each built by getTableItem2_online
				// from the same full list.
				if (msg.what == 0) {
					list = (List<Data_Tags>) msg.obj;

					if (list != null && list.size() != 0) {
						// Unlike the rankings and category sections, this one is added without
						// getMargParam layout params.
						content.addView(control.getTabItem(
								"大家热搜",
								0,
								false,
								getResources().getColor(
										R.color.v2_font_rgb_51),
								new View[] {
										control.getTableItem2_online("one",
												list, 0, HX_News_Search.this),
										control.getTableItem2_online("two",
												list, 0, HX_News_Search.this),
										control.getTableItem2_online("three",
												list, 0, HX_News_Search.this),
										control.getTableItem2_online("four",
												list, 0, HX_News_Search.this) }));
					} else {
						addTags();
					}

				}
				if (msg.what == 1) {
					list_top = (List<Top_List>) msg.obj;

					if (list_top != null && list_top.size() != 0) {
						content.addView(
								control.getTabItem(
										"排行榜",
										0,
										false,
										getResources().getColor(
												R.color.v2_font_rgb_51),
										new View[] {
												control.getTableItem4_online(
														"one", list_top, 1,
														HX_News_Search.this),
												control.getTableItem4_online(
														"two", list_top, 1,
														HX_News_Search.this) }),
								HX_News_Search.this
										.getMargParam());
					} else {
						addTop();
					}
				}
				// Categories read the list_category field rather than msg.obj; the listener stores
				// the same list in both before posting.
				if (msg.what == 2) {

					if (list_category != null && list_category.size() != 0) {
						content.addView(
								control.getTabItem(
										"分类精选",
										0,
										false,
										getResources().getColor(
												R.color.v2_font_rgb_51),
										new View[] {
												control.getTableItem5_online(
														"one", list_category,
														2, HX_News_Search.this),
												control.getTableItem5_online(
														"two", list_category,
														2, HX_News_Search.this),
												control.getTableItem5_online(
														"three",
														list_category, 2,
														HX_News_Search.this),
												control.getTableItem5_online(
														"four", list_category,
														2, HX_News_Search.this), }),
								getMargParam());
					} else {
						addCategory();
					}

				}
			}

		};

	}
	/**
	 * Adds the three fixed sections in a fixed order: hot tags, rankings, then categories.
	 */
	private void init(){
		addTags();
		addTop();
		addCategory();
	}

	/**
	 * Any reply, success or error, removes the spinner and posts what 0. A timeout code shows a
	 * fixed toast, and other errors show the bean's error message. On error, list keeps its
	 * previous value, so a first failure reaches the handler as null and the fixed tags are shown.
	 */
	HttpInterfaceListener mGetHotTagsListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			content.removeView(mLoadingView);
			Tags tag = (Tags) bean;
			if (tag.isErr()) {
				if (tag.getErr_code() == BeanParent.CODE_TIMEOUT)
					ToastUtil.showToast("参数错误");
				else
					ToastUtil.showToast(tag.getErr_msg());
			} else {
				list = FastJsonHelper.getListObject(tag.getTag_list(),
						Data_Tags.class);

			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = list;
			handler.sendMessage(msg);
		}

	};

	/**
	 * Same flow as the hot tags listener, for rankings: getTop_list is parsed into Top_List items
	 * and posted with what 1.
	 */
	HttpInterfaceListener mGetTopTagsListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			content.removeView(mLoadingView);
			TopRB tag = (TopRB) bean;
			if (tag.isErr()) {
				if (tag.getErr_code() == BeanParent.CODE_TIMEOUT)
					ToastUtil.showToast("参数错误");
				else
					ToastUtil.showToast(tag.getErr_msg());
			} else {
				list_top = FastJsonHelper.getListObject(tag.getTop_list(),
						Top_List.class);

			}

			Message msg = new Message();
			msg.what = 1;
			msg.obj = list_top;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Same flow again, for categories: getCate_list is parsed into CategoryList items and posted
	 * with what 2.
	 */
	HttpInterfaceListener mGetCategoryTagsListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			content.removeView(mLoadingView);
			RB_Category tag = (RB_Category) bean;
			if (tag.isErr()) {
				if (tag.getErr_code() == BeanParent.CODE_TIMEOUT)
					ToastUtil.showToast("参数错误");
				else
					ToastUtil.showToast(tag.getErr_msg());
			} else {
				list_category = FastJsonHelper.getListObject(tag.getCate_list(),
						CategoryList.class);

			}

			Message msg = new Message();
			msg.what = 2;
			msg.obj = list_category;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Hook from the base activity that binds views; each click on the search field creates and
	 * shows a new Xs8_News_Search_Dialog.
	 */
	@Override
	public void setUpView() {
		mSearchEdit = (TextView) findViewById(R.id.xs8_news_search_edit);
		// 搜索弹出框
		mSearchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog = new Xs8_News_Search_Dialog(HX_News_Search.this);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
				mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back dismisses the dialog, clears mDialog and consumes the key; any
						// other key returns false, so the dialog handles it normally.
						boolean isconsume = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mDialog.dismiss();
							mDialog = null;
							isconsume = true;
						}
						return isconsume;
					}
				});
			}
		});
	}

	/**
	 * Views whose tag is a Custom_Ui_Tag forward its mold, value and id as extras to
	 * HX_News_Search_Result; any other view is handled only by the base class call.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getTag() instanceof Custom_Ui_Tag) {
			Custom_Ui_Tag tag = (Custom_Ui_Tag) v.getTag();
			// When checkNetwork returns false, no screen is started.
			if (checkNetwork()) {
				Intent intent = new Intent(this, HX_News_Search_Result.class);
				intent.putExtra("mold", tag.mold);
				intent.putExtra("value", tag.value);
				intent.putExtra("id", tag.id);
				startActivity(intent);
			}
		}
	}

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the search field opens a dialog and then clears focus, so the field can trigger
		// it again the next time it gains focus.
		if (v == mSearchEdit && hasFocus) {
			Xs8_News_Search_Dialog mDialog = new Xs8_News_Search_Dialog(
					HX_News_Search.this);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			mSearchEdit.clearFocus();
		}
	}

	boolean isOpened = false;

	/**
	 * Fixed hot-search section of three rows with four terms each, used on the offline path or
	 * when the online hot tag list is null or empty.
	 */
	private void addTags() {
		// 大家热搜
		content.addView(control.getTabItem(
				"大家热搜",
				0,
				false,
				getResources().getColor(R.color.v2_font_rgb_51),
				new View[] {
						control.getTableItem2("总裁", "妃", "离婚", "老婆", 0, this),
						control.getTableItem2("嫡女", "豪门", "皇后", "前夫", 0, this),
						control.getTableItem2("王爷", "前妻", "老公", "腹黑", 0, this), }));

	}

	/**
	 * Fixed rankings section of two rows, each with four icon and label pairs; it passes 1, the
	 * same value the online rankings rows pass.
	 */
	private void addTop() {
		// 排行榜
		content.addView(
				control.getTabItem(
						"排行榜",
						0,
						false,
						getResources().getColor(R.color.v2_font_rgb_51),
						new View[] {
								control.getTableItem4(
										R.drawable.hx_news_ic_search_click,
										"点击榜",
										R.drawable.hx_news_ic_search_dingyue,
										"订阅榜",
										R.drawable.xs8_news_ic_search_shoucang,
										"收藏榜",
										R.drawable.hx_news_ic_search_yuepiao,
										"月票榜", 1, this),
								control.getTableItem4(
										R.drawable.hx_news_ic_search_gengxin,
										"更新榜",
										R.drawable.hx_news_ic_search_pinglun,
										"评论榜",
										R.drawable.hx_news_ic_search_zishu,
										"字数榜",
										R.drawable.hx_news_ic_search_hebao,
										"荷包榜", 1, this) }),
				getMargParam());
	}

	// 分类精选
	private void addCategory() {
		// Fixed category section of four rows, each with two entries made of an icon, a name and a
		// tagline, all passed 2 like the online category rows.
		content.addView(
				control.getTabItem(
						"分类精选",
						0,
						false,
						getResources().getColor(R.color.v2_font_rgb_51),
						new View[] {
								control.getTableItem5(
										R.drawable.xs8_news_ic_search_haomeng,
										"总裁豪门", "总裁酷帅狂霸拽",
										R.drawable.xs8_news_ic_search_chuanyueshikong,
										"穿越时空", "用现代智慧降服你", 2, this),
								control.getTableItem5(
										R.drawable.xs8_news_ic_search_dushigaogan,
										"都市高干", "世界那么大只爱你",
										R.drawable.xs8_news_ic_search_gudianjiakong,
										"古典架空", "斗破苍穹美人天下", 2, this),
								control.getTableItem5(
										R.drawable.xs8_news_ic_search_bailingzhichang,
										"白领职场", "事业爱情两不误",
										R.drawable.xs8_news_ic_search_xuanhuanxianxia,
										"玄幻仙侠", "女神是这样炼成的", 2, this),
								control.getTableItem5(
										R.drawable.xs8_news_ic_search_mofahuanqing,
										"魔法幻情", "这是一个神奇的世界",
										R.drawable.xs8_news_ic_search_fengshagnge,
										"青春校园", "我的青春我做主", 2, this) }),
				getMargParam());
	}
}
