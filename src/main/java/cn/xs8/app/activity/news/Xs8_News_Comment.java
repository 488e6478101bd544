/*
 * Paged comment list for one book, with the book id taken from the INTENT_BID extra. Pull to
 * refresh, onResume and the closing of any comment or reply dialog all reload from page 1. Pull-up
 * loads the next page while pageNum is at most totalPage. isLoad allows one request at a time and
 * is cleared in onLoad. mGetCommentListener replaces values on the first page and appends on later
 * ones. Tapping a row passes that comment to the detail page.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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

import app.comment.R;

import cn.xs8.app.activity.news.ui.CommentDialog;
import cn.xs8.app.activity.news.ui.ReplyCommentDialog;
import cn.xs8.app.activity.news.ui.XListView;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book_Comment_List_Hot_New;
import cn.xs8.app.content.Top;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 书评列表：一本书（extra "bid"）的评论，分页加载；点一条进详细评论，可写书评、回复。
 */
@SuppressLint("SimpleDateFormat")
public class Xs8_News_Comment extends Xs8_News_BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * Sent with every request as the number of comments per page.
	 */
	private static final int PAGESIZE = 10;
	private XListView mListView;
	private TextView error;
	private CommentAdapter mAdapter;
	private String mBid;
	/** 下一次请求的页码 */
	private int pageNum = 1;
	/**
	 * Page count reported by the server. It stays 0 until the first successful reply, so load-more
	 * stays off until then.
	 */
	private int totalPage = 0;
	/**
	 * Set when a request starts and cleared only in onLoad, so pulls made while one is running are
	 * ignored.
	 */
	private boolean isLoad = false;
	private List<Book_Comment_List_Hot_New> values = new ArrayList<Book_Comment_List_Hot_New>();
	private Handler mHandler = new Handler();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBid = getIntent().getStringExtra(INTENT_BID);
		setContentView(R.layout.xs8_news_comment);
		xs8_news_init();
	}

	@Override
	public void setUpView() {
		setNavTitle(getString(R.string.comment_title));
		error = (TextView) findViewById(R.id.tv_show_connection_network_comments);
		mListView = (XListView) findViewById(R.id.xListView);
		// Pull-up stays off until the first reply shows there is a next page.
		mListView.setPullLoadEnable(false);
		mAdapter = new CommentAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.xs8_news_nav_bottom_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新加载，刚发表的评论、回复随之出现
		mListView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.xs8_news_nav_bottom_button) {
			CommentDialog cd = new CommentDialog(this, mBid);
			cd.setCanceledOnTouchOutside(true);
			// Closing the write dialog reloads the list, whether or not a comment was posted.
			cd.setOnDismissListener(mReloadListener);
			cd.show();
		}
	}

	/** 评论框关闭后重新加载，刚发表的评论、回复随之出现 */
	private DialogInterface.OnDismissListener mReloadListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			mListView.startRefresh();
		}
	};

	private void loadData() {
		if (isLoad) {
			return;
		}
		isLoad = true;
		if (Network.IsHaveInternet()) {
			new HttpInterfaceTask(this, mGetCommentListener).execute(
					HttpInterface.TASK_BOOK_COMMENT_STRING, mBid,
					String.valueOf(pageNum), String.valueOf(PAGESIZE));
		} else {
			ToastUtil.showToast("没有网络，请设置网络后再试！");
			// Offline, isLoad stays true for 1.5 seconds before onLoad clears it, so the pull
			// indicator stays visible and repeated pulls are ignored during that time.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoad();
				}
			}, 1500);
		}
	}

	/**
	 * Called on every outcome (success, error and offline), so the list never stays in refresh or
	 * load-more state.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
		isLoad = false;
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Dropped while a load-more is pending, whose reply would else replace the list.
				if (isLoad) {
					return;
				}
				// pageNum 1 makes the reply handler clear values before adding, so a refresh
				// replaces the list instead of adding to it.
				pageNum = 1;
				loadData();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// pageNum is the next page to fetch. For example, with totalPage 3, after page 1
				// pageNum is 2 and page 2 loads; after page 3 it is 4, and pull-up is turned off.
				if (pageNum <= totalPage) {
					loadData();
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		});
	}

	HttpInterfaceListener mGetCommentListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			mListView.completeRefresh();
			Top top = (Top) bean;
			if (top.isErr()) {
				if (top.getErr_code() == BeanParent.CODE_TIMEOUT
						|| top.getErr_code() == AppConfig.CODE_TIMEOUT_ONSER) {
					showError("加载失败，请下拉刷新");
				} else {
					showError(top.getErr_msg());
				}
			} else {
				List<Book_Comment_List_Hot_New> list = FastJsonHelper
						.getListObject(top.getData(),
								Book_Comment_List_Hot_New.class);
				// Only page 1 clears the list. pageNum is still the page just requested here,
				// because it is incremented after this block.
				if (pageNum == 1) {
					values.clear();
				}
				if (list != null) {
					values.addAll(list);
				}
				totalPage = top.getPage_num();
				pageNum++;
				// Pull-up stays on while a page remains. For example, with 3 pages after loading
				// page 3, pageNum is 4 and 3 >= 4 is false.
				mListView.setPullLoadEnable(totalPage >= pageNum);
				// The empty hint is shown only after a successful reply with no comments; failures
				// go through showError instead.
				if (values.size() == 0) {
					error.setVisibility(View.VISIBLE);
					error.setText("暂无书评，快来写第一条吧");
				} else {
					error.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
			}
			onLoad();
		}
	};

	/** 列表为空时在页内提示，否则弹出提示 */
	private void showError(String msg) {
		if (values.size() == 0) {
			error.setVisibility(View.VISIBLE);
			error.setText(msg);
		} else {
			ToastUtil.showToast(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The XListView's header rows come before the data, so the position is shifted back by the
		// header count, and taps on the header or footer are ignored.
		int index = position - mListView.getHeaderViewsCount();
		if (index >= 0 && index < values.size()) {
			Intent intent = new Intent(this,
					Xs8_News_CommentDetailActivity.class);
			intent.putExtra("replyComment", values.get(index));
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		}
	}

	class CommentAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(Xs8_News_Comment.this);

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OneView oneView;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.xs8_news_comment_list_item, null);
				oneView = new OneView();
				oneView.avatar = (ImageView) convertView
						.findViewById(R.id.xs8_news_comment_item_userav);
				oneView.vip = convertView
						.findViewById(R.id.xs8_news_comment_item_vip);
				oneView.name = (TextView) convertView
						.findViewById(R.id.xs8_news_comment_item_usernamve);
				oneView.time = (TextView) convertView
						.findViewById(R.id.xs8_news_comment_item_commenttime);
				oneView.content = (TextView) convertView
						.findViewById(R.id.xs8_news_table_item_txt_text);
				oneView.count = (TextView) convertView
						.findViewById(R.id.xs8_news_comment_item_commentcount);
				oneView.reply = convertView.findViewById(R.id.rl_comment);
				convertView.setTag(oneView);
			} else {
				oneView = (OneView) convertView.getTag();
			}
			final Book_Comment_List_Hot_New item = values.get(position);
			imageLoader.displayImage(AppConfig.getUserAvatar(item.getUid()),
					oneView.avatar, GlobalValues.avatar);
			oneView.name.setText(item.getUsername());
			// The VIP mark is shown only when vip_level is non-null and not "9".
			oneView.vip.setVisibility(item.getVip_level() != null
					&& !item.getVip_level().equals("9") ? View.VISIBLE
					: View.GONE);
			try {
				// The timeline is in seconds and is multiplied by 1000 for the millisecond date
				// formatter. A null or non-numeric value throws and leaves the time blank.
				oneView.time.setText(format.format(Long.valueOf(item
						.getTimeline()) * 1000));
			} catch (Exception e) {
				oneView.time.setText("");
			}
			TextUtil.replace(Xs8_News_Comment.this, item.getContent_short(),
					oneView.content);
			// The reply count is parsed from the item's replys data on every bind; when parsing
			// gives null, the count shows 0.
			List<Book_Comment_List_Hot_New> replys = FastJsonHelper
					.getListObject(item.getReplys(),
							Book_Comment_List_Hot_New.class);
			oneView.count.setText(String.valueOf(replys == null ? 0 : replys
					.size()));
			// A new listener is set on each bind, so a recycled row replies to the comment it
			// shows now, not to an earlier one.
			oneView.reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ReplyCommentDialog rcd = new ReplyCommentDialog(
							Xs8_News_Comment.this, mBid, item.getId(), item
									.getUsername());
					rcd.setCanceledOnTouchOutside(true);
					rcd.setOnDismissListener(mReloadListener);
					rcd.show();
				}
			});
			return convertView;
		}

		/**
		 * Holds the row's child views once, so recycled rows skip findViewById.
		 */
		private class OneView {
			ImageView avatar;
			View vip;
			TextView name;
			TextView time;
			TextView content;
			TextView count;
			View reply;
		}
	}
}
