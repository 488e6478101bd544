/*
 * Builds a search landing screen with three sections (hot tags, ranking lists and category picks)
 * and turns taps on their items into launches of Xs8_News_Search_Result. When the device is online
 * and AppConfig.TAG equals 16711686, onCreate shows a loading view and starts three
 * HttpInterfaceTask requests. Each listener removes the loading view, parses its bean into a list
 * field and posts a Message to the Handler, whose what code (0, 1 or 2) picks the section to
 * build. A section falls back to its hardcoded version when its list is null or too short.
 * Offline, or with any other TAG value, init adds all three hardcoded sections at once.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class Xs8_News_Search extends Xs8_News_BaseActivity implements
		View.OnFocusChangeListener, TextView.OnEditorActionListener {

	/**
	 * Filled by mGetTopTagsListener and read by the Handler for message code 1 to build the online
	 * ranking rows.
	 */
	private List<Top_List> list_top;
	/**
	 * Filled by mGetCategoryTagsListener; the Handler's code 2 branch reads this field directly
	 * instead of msg.obj, which holds the same list.
	 */
	private List<CategoryList> list_category;
	public TextView mSearchEdit;
	private Custom_Ui_Control control;
	
	boolean isOpened=false;
	private ViewGroup content;
	private Handler handler;
	/**
	 * Shown only while the three requests are pending; the first listener to respond removes it,
	 * so later removeView calls find it already gone.
	 */
	public View mLoadingView;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_search);
		setUpTable(FOCUS_SEARCH);
		xs8_news_init();
		
		content = (ViewGroup) findViewById(R.id.xs8_news_content_content);
		control = new Custom_Ui_Control(getLayoutInflater());
		mLoadingView = control.getLoadingView(this);
		
		//是否有网，如有，则开始异步刷新；没有则加载默认内容。
		content.removeAllViews();
		// Both fallback paths go through init, so without a connection no request is made and the
		// screen shows only hardcoded content.
		if (Network.IsHaveInternet(this)) {
			
			if (AppConfig.TAG == 16711686) {//小说吧，开始加载
				
				content.addView(mLoadingView);
				
				// The three requests run independently and their results reach the Handler in
				// arrival order, so the online sections may stack in any order inside content.
				new HttpInterfaceTask(this, mGetHotTagsListener).execute(HttpInterface.TASK_STORE_HOT_TAGS_STRING);
				control.Loading(mLoadingView, this, "获取热门标签...");
				
				new HttpInterfaceTask(this, mGetTopTagsListener).execute(HttpInterface.TASK_STORE_TOP_STRING);
				
				new HttpInterfaceTask(this, mGetCategoryTagsListener).execute(HttpInterface.TASK_STORE_CATEGORY_STRING);
				
				// Clearing the listener and clickability keeps taps on the loading view from
				// reaching any click handling while it is displayed.
				mLoadingView.setOnClickListener(null);
				mLoadingView.setClickable(false);
				
			} else {//其他，则直接加载
				
				init();
				
			}
			
		} else {
			
			init();
			
		}
		
		//加载内容
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Four rows of four tags need indices 0 to 15: with 20 tags, items 16 to 19 are
				// ignored; with 10 tags or a null list, addTags adds the three hardcoded rows
				// instead.
				if (msg.what == 0) {
					list = (List<Data_Tags>) msg.obj;
					// 需要至少16个标签才能填满四行
					if (list != null && list.size() >= 16) {//获取到数据，动态创建tag View
						content.addView(control.getTabItem("大家热搜", 0, false, getResources().getColor(R.color.v2_font_rgb_51),
								control.getTableItem2(list.get(0).getTag_name(), list.get(1).getTag_name(), list.get(2).getTag_name(), list.get(3).getTag_name(), 0, Xs8_News_Search.this),
								control.getTableItem2(list.get(4).getTag_name(), list.get(5).getTag_name(), list.get(6).getTag_name(), list.get(7).getTag_name(), 0, Xs8_News_Search.this),
								control.getTableItem2(list.get(8).getTag_name(), list.get(9).getTag_name(), list.get(10).getTag_name(), list.get(11).getTag_name(), 0, Xs8_News_Search.this),
								control.getTableItem2(list.get(12).getTag_name(), list.get(13).getTag_name(), list.get(14).getTag_name(), list.get(15).getTag_name(), 0, Xs8_News_Search.this)));
					} else {//添加默认数据
						addTags();
					}
					
				}
				
				// Two rows are built from the same list_top, told apart by the "one" and "two"
				// keys; an empty or null list falls back to the eight fixed ranking entries.
				if (msg.what == 1) {
					list_top = (List<Top_List>) msg.obj;
					if (list_top != null && list_top.size() != 0) {//获取到数据，动态创建Top View
						content.addView(
								control.getTabItem("排行榜", 0, false, getResources().getColor(R.color.v2_font_rgb_51),
										control.getTableItem4_online("one", list_top, 1, Xs8_News_Search.this),
										control.getTableItem4_online("two", list_top, 1, Xs8_News_Search.this)
									),getMargParam());
					} else {//添加默认数据
						addTop();
					}
				}
				
				// Four category rows share list_category and differ only by their "one" to "four"
				// keys; an empty or null list adds the hardcoded category grid.
				if (msg.what == 2) {
					if (list_category != null && list_category.size() != 0) {//获取到数据，动态创建Category View
						content.addView(
								control.getTabItem("分类精选", 0, false, getResources().getColor(R.color.v2_font_rgb_51),
										control.getTableItem5_online("one", list_category, 2, Xs8_News_Search.this),
										control.getTableItem5_online("two", list_category, 2, Xs8_News_Search.this),
										control.getTableItem5_online("three", list_category, 2, Xs8_News_Search.this),
										control.getTableItem5_online("four", list_category, 2, Xs8_News_Search.this)
									),getMargParam());
					} else {//添加默认
						addCategory();
					}
				}
			}
		};
		
	}
	
	/**
	 * 默认加载
	 */
	private void init() {
		// Called when no server content is requested, giving the fixed order tags, ranking,
		// categories.
		addTags();
		addTop();
		addCategory();
	}
	
	@Override
	public void setUpView() {
	
		//search
		mSearchEdit = (TextView) findViewById(R.id.xs8_news_search_edit);
		mSearchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search field opens a dialog on tap instead of taking input here; touching
				// outside the dialog dismisses it.
				Xs8_News_Search_Dialog mDialog = new Xs8_News_Search_Dialog(Xs8_News_Search.this);
				mDialog.show();
				mDialog.setCanceledOnTouchOutside(true);
				
			}
		});
		mSearchEdit.setOnEditorActionListener(this);
		
		View bottom = findViewById(R.id.xs8_news_content_bottom);
		bottom.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only views whose tag is a Custom_Ui_Tag start a search, and only when checkNetwork
		// returns true; the tag's mold and value travel as the "mold" and "value" extras.
		if(v.getTag() instanceof Custom_Ui_Tag){//有，就进行搜索跳转
			Custom_Ui_Tag tag = (Custom_Ui_Tag) v.getTag();
			//跳转到搜索结果页面
			if(checkNetwork()) {
				Intent intent = new Intent(this,Xs8_News_Search_Result.class);
				intent.putExtra("mold", tag.mold);
				intent.putExtra("value", tag.value);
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
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Uses the same tag check as onClick, but on the edited TextView's own tag; returns true
		// only when the result screen was started, so otherwise the action falls through to
		// default handling.
		if (v.getTag() instanceof Custom_Ui_Tag) {// 有，就进行搜索跳转
			Custom_Ui_Tag tag = (Custom_Ui_Tag) v.getTag();
			// 跳转到搜索结果页面
			if (checkNetwork()) {
				Intent intent = new Intent(this, Xs8_News_Search_Result.class);
				intent.putExtra("mold", tag.mold);
				intent.putExtra("value", tag.value);
				startActivity(intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加标签数据
	 */
	private void addTags() {
		//大家热搜
		content.addView(
				control.getTabItem("大家热搜", 0, false, getResources().getColor(R.color.v2_font_rgb_51),
				control.getTableItem2("总裁", "宠","王爷", "隐婚", 0, this),
				control.getTableItem2("妃", "腹黑","前妻", "霸道", 0, this),
				control.getTableItem2("老公", "豪门","嫡女", "前夫", 0, this)));
	}
	/**
	 * 添加排行榜
	 */
	private void addTop() {
		//排行榜
		content.addView(
				control.getTabItem("排行榜", 0, false, getResources().getColor(R.color.v2_font_rgb_51),
						control.getTableItem4(
								R.drawable.hx_news_ic_search_yuepiao,"月票榜",
								R.drawable.hx_news_ic_search_dingyue,"订阅榜",
								R.drawable.hx_news_ic_search_hebao,"新书榜",
								R.drawable.hx_news_ic_search_click,"点击榜", 1, this),
						control.getTableItem4(
								R.drawable.xs8_news_ic_search_shoucang,"收藏榜",
								R.drawable.hx_news_ic_search_zishu,"打赏榜",
								R.drawable.hx_news_ic_search_pinglun,"评论榜",
								R.drawable.hx_news_ic_search_gengxin,"更新榜", 1, this)
							),getMargParam());
	}

	/**
	 * 添加分类精选
	 */
	private void addCategory() {
		//分类精选
		content.addView(
				control.getTabItem("分类精选", 0, false, getResources().getColor(R.color.v2_font_rgb_51),
						control.getTableItem5(
								R.drawable.xs8_news_ic_search_haomeng,
								"豪门总裁","霸道总裁情动豪门", 
								R.drawable.xs8_news_ic_search_chuanyueshikong,
								"穿越架空","异世倾城美男天下", 2, this),
						control.getTableItem5(
								R.drawable.xs8_news_ic_search_dushigaogan,
								"婚恋都市","三千弱水只娶一人", 
								R.drawable.xs8_news_ic_search_gudianjiakong,
								"种田重生","荣华富贵任我栽培", 2, this),
						control.getTableItem5(
								R.drawable.xs8_news_ic_search_bailingzhichang,
								"职场励志","纵横职场收获爱情", 
								R.drawable.xs8_news_ic_search_xuanhuanxianxia,
								"玄幻仙侠","一统君心一梦江湖", 2, this),
						control.getTableItem5(
								R.drawable.xs8_news_ic_search_mofahuanqing,
								"家斗宅斗","翻手为云覆手成雨", 
								R.drawable.xs8_news_ic_search_fengshagnge,
								"校园小说","在最美的年华爱上你 ", 2, this)
			),getMargParam());
	}
	
	
	/**
	 * Stays null until a hot-tags response parses successfully; on an error response the previous
	 * value, null at first, is what gets posted.
	 */
	List<Data_Tags> list;
	/**
	 * 添加热门标签
	 */
	HttpInterfaceListener mGetHotTagsListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			Message msg;
			
			// 去掉加载
			content.removeView(mLoadingView);
			// Error beans show a toast: a fixed message for CODE_TIMEOUT, otherwise the server's
			// err_msg; either way a message is still posted so the Handler can add defaults.
			Tags tag = (Tags) bean;
			if (tag.isErr()) {
				if (tag.getErr_code() == BeanParent.CODE_TIMEOUT) {
					ToastUtil.showToast("参数错误");
				} else {
					ToastUtil.showToast(tag.getErr_msg());
				}
			} else {
				//解析 页面显示
				list = FastJsonHelper.getListObject(tag.getTag_list(), Data_Tags.class);
			}
			
			//发送到Handler，刷新界面
			msg = new Message();
			msg.what = 0;
			// The Handler casts msg.obj back to List<Data_Tags> and also stores it in list, so
			// what code 0 expects exactly this list type.
			msg.obj = list;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 添加排行榜
	 */
	HttpInterfaceListener mGetTopTagsListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			Message msg;
			
			// 去掉加载
			content.removeView(mLoadingView);
			// Same error and parse pattern as the hot-tags listener, but keyed to ranking data and
			// message code 1.
			TopRB tag = (TopRB) bean;
			if (tag.isErr()) {
				if (tag.getErr_code() == BeanParent.CODE_TIMEOUT) {
					ToastUtil.showToast("参数错误");
				} else {
					ToastUtil.showToast(tag.getErr_msg());
				}
			} else {
				//解析 页面显示
				list_top = FastJsonHelper.getListObject(tag.getTop_list(), Top_List.class);
			}
			//发送到Handler，刷新界面
			msg = new Message();
			// Code 1 makes the Handler build the ranking section from list_top or fall back to
			// addTop.
			msg.what = 1;
			msg.obj = list_top;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 添加分类精选
	 */
	HttpInterfaceListener mGetCategoryTagsListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			Message msg;
			
			// 去掉加载
			content.removeView(mLoadingView);
			// Same pattern for categories; on error list_category keeps its prior value, so the
			// Handler adds the hardcoded categories when nothing was parsed before.
			RB_Category tag = (RB_Category) bean;
			if (tag.isErr()) {
				if (tag.getErr_code() == BeanParent.CODE_TIMEOUT) {
					ToastUtil.showToast("参数错误");
				} else {
					ToastUtil.showToast(tag.getErr_msg());
				}
			} else {
				//解析 页面显示
				list_category = FastJsonHelper.getListObject(tag.getCate_list(), CategoryList.class);
			}
			
			//发送到Handler，刷新界面
			msg = new Message();
			msg.what = 2;
			// Code 2 triggers the category branch, which checks the list_category field rather
			// than this msg.obj.
			msg.obj = list_category;
			handler.sendMessage(msg);
		}
	};

	
}
