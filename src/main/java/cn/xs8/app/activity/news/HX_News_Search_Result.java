/*
 * Shows a paged list of books fetched by one of three server queries, chosen by the "mold" extra:
 * keyword search (0), a ranking list (1) or a category (2). The list's refresh and load-more
 * callbacks call loadData(), which builds the request from mold, value, cid and pageNum and hands
 * it to an HttpInterfaceTask. The matching listener parses the reply into values, advances
 * pageNum, turns pull-to-load on or off from totalPage, and ends in onLoad(). The callbacks,
 * listeners and adapter share values, pageNum, totalPage and the isLoad guard. Tapping a row opens
 * the book's cover screen with its bid.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.XListView;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Category;
import cn.xs8.app.content.Data_Store;
import cn.xs8.app.content.Search;
import cn.xs8.app.content.Top;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HX_News_Search_Result extends Xs8_News_BaseOtherActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView mListView;
	private SearchAdapter mAdapter;
	private TextView error;
	/**
	 * Query mode from the intent: 0 searches by keyword, 1 loads a ranking, 2 loads a category;
	 * loadData() sends no request for any other value.
	 */
	private int mold;
	/**
	 * Keyword in mode 0, list title in modes 1 and 2; also shown as the navigation title.
	 */
	private String value;
	/**
	 * Id from the intent; when nonzero it replaces the title-to-id lookup in modes 1 and 2.
	 */
	private int cid;
	/**
	 * Page count reported by the server, taken from the reply while pageNum is still 1.
	 */
	private int totalPage = 0;
	/**
	 * Next page to request, starting at 1; a listener advances it only after a non-empty page.
	 */
	private int pageNum = 0;
	/**
	 * Rows shown by the adapter: replaced by page 1, appended to by later pages.
	 */
	private List<Data_Store> values = new ArrayList<Data_Store>();

	/**
	 * Guards against overlapping requests. Only onLoad() clears it, so every path that starts a
	 * request must end in onLoad(), or loadData() ignores all later refreshes.
	 */
	private boolean isLoad = false;
	private static final int PAGESIZE = 10;
	/**
	 * Created in onCreate on the main thread, so posted and delayed work runs there too.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		// Read once here; onRefresh reads mold and value again but never cid.
		mold = getIntent().getIntExtra("mold", 0);
		value = getIntent().getStringExtra("value");
		cid = getIntent().getIntExtra("id", 0);
		pageNum = 1;
		init();

	}

	private void init() {
		mListView = (XListView) findViewById(R.id.xListView);
		error = (TextView) findViewById(R.id.tv_show_connection_network);
		// Pull-to-load stays off until a reply shows more pages than pageNum.
		mListView.setPullLoadEnable(false);
		mAdapter = new SearchAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// loadData() is called only from onRefresh and onLoadMore, so requests start from the
		// list's callbacks.
		mListView.startRefresh();
	}

	private void loadData() {
		if (!isLoad) {

			isLoad = true;
			// Stays 0 if cid is 0 and the title matches none of the known names, and 0 is then
			// sent as the id.
			int id = 0;
			switch (mold) {
			case 0:
				setNavTitle(value);
				if (Xs8_Application.isHaveInternet()) {
					// Search arguments: task name, keyword, page, page size, then the fixed
					// "mvote" string.
					new HttpInterfaceTask(this, mGetSearchListener)
					.execute(new String[] {
							HttpInterface.TASK_STORE_SEARCH_STRING, value,
							String.valueOf(pageNum), String.valueOf(PAGESIZE),
							"mvote" });
				} else {
					ToastUtil.showToast("没有网络，请设置网络后再试！");
					// No request is made, yet onLoad still runs after 1500 ms to stop the spinner
					// and release isLoad.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							onLoad();

						}
					}, 1500);
				}
				break;
			case 1:
				setNavTitle(value);
				// With no cid the title chooses the ranking id; for example "字数榜" gives 7.
				if (cid == 0) {
					if (value.equals("点击榜")) {
						id = 1;
					} else if (value.equals("字数榜")) {
						id = 7;
					} else if (value.equals("收藏榜")) {
						id = 19;
					} else if (value.equals("更新榜")) {
						id = 9;
					} else if (value.equals("订阅榜")) {
						id = 10;
					} else if (value.equals("荷包榜")) {
						id = 36;
					} else if (value.equals("评论榜")) {
						id = 18;
					} else if (value.equals("月票榜")) {
						id = 21;
					}
				} else {
					id = cid;
				}
				if (Xs8_Application.isHaveInternet()) {
					// Unlike search and category requests, the ranking request carries no "mvote"
					// argument.
					new HttpInterfaceTask(this, mGetTopListener).execute(
							new String[] { HttpInterface.TASK_STORE_TOP_STRING,
									String.valueOf(id),
									String.valueOf(pageNum),
									String.valueOf(PAGESIZE) });

				} else {
					ToastUtil.showToast("没有网络，请设置网络后再试！");
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							onLoad();

						}
					}, 1500);
				}
				break;

			case 2:
				setNavTitle(value);
				// Same lookup for categories; for example "青春校园" gives 101.
				if (cid == 0) {
					if (value.equals("总裁豪门")) {
						id = 103;
					} else if (value.equals("穿越时空")) {
						id = 108;
					} else if (value.equals("都市高干")) {
						id = 109;
					} else if (value.equals("古典架空")) {
						id = 106;
					} else if (value.equals("白领职场")) {
						id = 102;
					} else if (value.equals("玄幻仙侠")) {
						id = 110;
					} else if (value.equals("青春校园")) {
						id = 101;
					} else if (value.equals("魔法幻情")) {
						id = 105;
					}
				} else {
					id = cid;
				}

				if (Xs8_Application.isHaveInternet()) {
					new HttpInterfaceTask(this, mGetCategoryListener).execute(
							new String[] {
									HttpInterface.TASK_STORE_CATEGORY_STRING,
									String.valueOf(id), String.valueOf(pageNum),
									String.valueOf(PAGESIZE), "mvote" });
				} else {
					ToastUtil.showToast("没有网络，请设置网络后再试！");
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							onLoad();

						}
					}, 1500);
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped; other positions have the header count subtracted, so with one
		// header position 3 reads values[2].
		if (position != 0) {
			Data_Store store = (Data_Store) mAdapter.getItem(position
					- mListView.getHeaderViewsCount());
			Intent intent = new Intent(this, Xs8_News_Corver.class);
			intent.putExtra("bid", store.getBid());
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onRefresh() {
		// Posting defers the reset until the list's current callback has returned, and keeps it on
		// the main thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Resetting to page 1 makes the next result replace the list instead of appending
				// to it. Dropped while a load-more is pending, whose reply would else do that.
				if (isLoad) {
					return;
				}
				pageNum = 1;
				mold = getIntent().getIntExtra("mold", 0);
				value = getIntent().getStringExtra("value");
				loadData();
			}
		});

	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Example: with totalPage 3 and pageNum 3, this shows the last-page notice and
				// turns pull-to-load off, then requests that last page.
				if (pageNum <= totalPage) {
					if (pageNum == totalPage) {
						showText("已加载到最后一页了");
						mListView.setPullLoadEnable(false);
					}
					if (pageNum <= totalPage) {
						loadData();
					}
				}
			}
		});

	}

	/**
	 * Ends any refresh or load-more animation and re-opens loadData() for the next request.
	 */
	private void onLoad() {

		// Both animations are stopped because onLoad does not know whether a refresh or a
		// load-more started the request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
		isLoad = false;
	}

	HttpInterfaceListener mGetSearchListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// Only the search listener calls completeRefresh; the ranking and category listeners
			// do not.
			mListView.completeRefresh();
			Search search = (Search) bean;
			if (search.isErr()) {
				search.getErr_code();

				onLoad();

				// With an empty list this shows the failure text in place; otherwise it shows a
				// toast and keeps the rows.
				isError(true);

			} else {
				List<Data_Store> list = FastJsonHelper.getListObject(
						search.getData(), Data_Store.class);
				// An empty page leaves pageNum and values unchanged and shows the not-found text
				// only when nothing is listed yet.
				if (list == null || list.size() == 0) {
					isError(false);
				} else {
					error.setVisibility(View.GONE);
					// Page 1 replaces the rows and records the page count; later pages are
					// appended. Both paths advance pageNum.
					if (pageNum == 1) {
						values.clear();
						values.addAll(list);
						totalPage = search.getPage_num();
						pageNum++;
					} else {
						if (pageNum != 1) {
							values.addAll(list);
							pageNum++;
						}
					}
				}
				// Reached with pageNum still 1 only when the first page came back empty, so the
				// page count is still recorded.
				if (pageNum == 1) {
					totalPage = search.getPage_num();
				}

				// Example: with totalPage 2, after the first page pageNum is 2, so 2 >= 2 keeps
				// pull-to-load on.
				if (totalPage >= pageNum) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}
	};

	/**
	 * true reports a failed load and false reports no results; the message goes in the banner only
	 * while values is empty, otherwise true gives a toast and false hides the banner.
	 */
	public void isError(boolean isTimeout) {
		if (isTimeout) {

			if (values == null || values.size() == 0) {
				error.setVisibility(View.VISIBLE);
				error.setText("加载失败，请下拉刷新");
			} else {
				ToastUtil.showToast("加载失败，请下拉刷新");
			}
		} else {
			if (values == null || values.size() == 0) {
				error.setVisibility(View.VISIBLE);
				error.setText("未搜索到您查询的小说");
			} else {
				error.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the activity's values list directly, so notifyDataSetChanged() must follow every
	 * change to it.
	 */
	class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(HX_News_Search_Result.this);
		private Data_Store store;

		public SearchAdapter() {
		}

		@Override
		public int getCount() {
			return values == null ? 1 : values.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty, and onItemClick does not check for null.
			return (values != null && values.size() > 0) ? values.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OneView oneView = null;
			// Inflates a row only when no recycled view is given and caches its children in a
			// OneView tag, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.xs8_news_search_result_item, null);
				oneView = new OneView();
				oneView.icon = (ImageView) convertView
						.findViewById(R.id.xs8_news_search_result_list_item_icon);
				oneView.title = (TextView) convertView
						.findViewById(R.id.xs8_news_search_result_list_item_title);
				oneView.sort_tag = (TextView) convertView
						.findViewById(R.id.xs8_news_search_result_list_item_sort_tag);
				oneView.bookstatus = (TextView) convertView
						.findViewById(R.id.xs8_news_search_result_list_item_bookstatus);
				oneView.bytes = (TextView) convertView
						.findViewById(R.id.xs8_news_search_result_list_item_bytes);
				oneView.contentView = convertView
						.findViewById(R.id.xs8_news_search_result_list_item_content);
				convertView.setTag(oneView);
			} else {
				oneView = (OneView) convertView.getTag();
			}

			store = values.get(position);
			// Resetting to the placeholder first keeps a recycled row from showing the previous
			// book's cover while the new one loads.
			oneView.icon.setImageResource(R.drawable.covericon);
			String iconUrl = AppConfig.getCoverUrl(store.getBid());
			ImageLoader.getInstance().displayImage(iconUrl, oneView.icon,
					GlobalValues.options);
			oneView.title.setText(store.getTitle());
			oneView.sort_tag.setText(store.getIntro_short());
			oneView.bookstatus.setText(store.getBookstatus() + " ");
			oneView.bytes.setText(" 字数：" + store.getBytes());

			// Even and odd rows get different backgrounds, so rows alternate.
			if (position % 2 == 0) {
				oneView.contentView
						.setBackgroundResource(R.drawable.xs8_news_items_bg_cover_d_ou);
			} else {
				oneView.contentView
						.setBackgroundResource(R.drawable.xs8_news_items_bg_cover_d);
			}
			return convertView;
		}

		/**
		 * Holds the child views of one row, stored as the row's tag.
		 */
		private class OneView {
			ImageView icon;
			TextView title;
			TextView sort_tag;
			TextView bookstatus;
			TextView bytes;
			View contentView;
		}
	}

	HttpInterfaceListener mGetTopListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// Mirrors the search listener, but errors end in a toast instead of isError, so rows
			// already shown stay and no banner appears.
			Top top = (Top) bean;

			if (top.isErr()) {
				int errornum = top.getErr_code();

				// CODE_TIMEOUT gets a fixed message. Other codes show the server's own text.
				if (errornum == BeanParent.CODE_TIMEOUT) {
					toast("参数错误");
				} else {
					toast(top.getErr_msg());
				}
				onLoad();
			} else {
				List<Data_Store> list = FastJsonHelper.getListObject(
						top.getData(), Data_Store.class);
				if (list == null || list.size() == 0) {
					isError(false);
				} else {
					if (pageNum == 1) {
						values.clear();
						values.addAll(list);
						totalPage = top.getPage_num();
						pageNum++;
					} else {
						if (pageNum != 1) {
							values.addAll(list);
							pageNum++;
						}

					}
				}

				// As in the search listener, this sets the page count when the first page was
				// empty.
				if (pageNum == 1) {
					totalPage = top.getPage_num();
				}

				if (totalPage >= pageNum) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
				onLoad();
			}

		}
	};

	/**
	 * Same flow as the ranking listener, applied to category replies.
	 */
	HttpInterfaceListener mGetCategoryListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			Category cate = (Category) bean;

			if (cate.isErr()) {
				int errornum = cate.getErr_code();

				if (errornum == BeanParent.CODE_TIMEOUT) {
					toast("参数错误");
				} else {
					toast(cate.getErr_msg());
				}
				onLoad();
			} else {
				List<Data_Store> list = FastJsonHelper.getListObject(
						cate.getData(), Data_Store.class);
				// Empty reply: pageNum and values stay as they are, so the next request asks for
				// the same page again.
				if (list == null || list.size() == 0) {
					isError(false);
				} else {
					if (pageNum == 1) {
						values.clear();
						values.addAll(list);
						totalPage = cate.getPage_num();
						pageNum++;
					} else {
						if (pageNum != 1) {
							values.addAll(list);
							pageNum++;
						}

					}
				}
				if (pageNum == 1) {
					totalPage = cate.getPage_num();
				}

				// Example: with totalPage 1, after the first page pageNum is 2, so 1 >= 2 fails
				// and pull-to-load turns off.
				if (totalPage >= pageNum) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
				onLoad();
			}

		}
	};

	@Override
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected int getLayout() {

		return R.layout.xs8_news_search_result;
	}

}
