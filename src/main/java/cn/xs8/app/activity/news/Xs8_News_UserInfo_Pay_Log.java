/*
 * Shows the signed-in user's top-up history as a paged list with pull-to-refresh and pull-up
 * loading. loadData requests page pageNum of PAGESIZE entries through HttpInterfaceTask, and
 * mGetPayLogListener turns the reply into Data_PayLog rows. A first page replaces the list and
 * sets totalPage; any later page is appended. After each parsed page, pageNum moves on to the next
 * page and pull-up is set by totalPage. The isLoad flag blocks overlapping requests and is cleared
 * only in onLoad, so each path after loadData here ends there.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.XListView;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Data_PayLog;
import cn.xs8.app.content.UserPay_Log;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

public class Xs8_News_UserInfo_Pay_Log extends Xs8_News_BaseOtherActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private CostAdapter mAdapter;
	private static final int PAGESIZE = 10;
	private Handler mHandler;
	/**
	 * Taken only from the reply to page 1, so a refresh is the only way it changes.
	 */
	private int totalPage = 0;// 总页数
	/**
	 * The next page to request, starting at 1; the listener relies on it to tell a first page from
	 * a later one.
	 */
	private int pageNum = 0;// 其页号
	private List<Data_PayLog> pay_Log = new ArrayList<Data_PayLog>();
	private TextView showErrorTextView;
	/**
	 * True from the moment loadData sends a request until onLoad runs.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showErrorTextView = (TextView) findViewById(R.id.tv_show_connection_network_failed_pay);
		// Must be set before init, because init calls loadData, which sends pageNum.
		pageNum = 1;
		init();

	}

	private void init() {
		setNavTitle(getString(R.string.chongzhi));
		mListView = (XListView) findViewById(R.id.xListView);
		// Pull-up stays off until the first reply shows there is more than one page.
		mListView.setPullLoadEnable(false);
		mAdapter = new CostAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		loadData();
	}

	public void setTitle() {

	}

	private void loadData() {
		// A request is already in flight, so this call is ignored rather than queued.
		if (isLoad) {
			return;
		}
		isLoad = true;
		if (Xs8_Application.isHaveInternet()) {
			HttpInterfaceTask hit = new HttpInterfaceTask(this, mGetPayLogListener);
			hit.execute(HttpInterface.TASK_USER_PAY_LOG_STRING, GeneralUtil.getUid(this), String.valueOf(pageNum),
					String.valueOf(PAGESIZE));
		} else {

			toast("请联网重试 ！");
			// With no network, onLoad runs after 1500 ms; this closes the refresh header and
			// clears isLoad so a later pull can retry.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoad();
				}
			}, 1500);

		}
	}

	protected HttpInterfaceListener mGetPayLogListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			mListView.completeRefresh();
			UserPay_Log pay = (UserPay_Log) bean;

			if (pay.isErr()) {
				if (pay.getErr_code() == BeanParent.CODE_TIMEOUT) {
					toast("参数错误");
				} else {
					toast(pay.getErr_msg());
				}
				// Runs onLoad before isError so isLoad is cleared even on a failed reply.
				onLoad();
				isError(true);
			} else {
				// A null list means the data could not be parsed. pageNum is then left unchanged,
				// and the pull-up check and onLoad below still run.
				List<Data_PayLog> list = FastJsonHelper.getListObject(pay.getData(), Data_PayLog.class);
				if (list == null) {
					isError(false);
				} else {
					// For example, a first reply with page_num 3 replaces the rows, sets totalPage
					// to 3 and moves pageNum to 2.
					if (pageNum == 1) {
						pay_Log.clear();
						pay_Log.addAll(list);
						totalPage = pay.getPage_num();
						pageNum++;
					} else if (pageNum != 1) {
						pay_Log.addAll(list);
						pageNum++;
					}

				}
				// Pull-up stays enabled while the next page, pageNum, is within totalPage. For
				// example, with totalPage 3, loading page 3 makes pageNum 4 and turns pull-up off.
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
	private static int SHOW_ERROR = 0;

	/**
	 * With no rows, both branches show the empty-history text. With rows, each branch only shows a
	 * toast, and only the false branch hides the text view.
	 */
	public void isError(boolean isTimeout) {
		if (isTimeout) {
			if (pay_Log.size() == 0) {
				showErrorTextView.setVisibility(View.VISIBLE);
				showErrorTextView.setText("您还木有充过值哟～");
			} else {
				ToastUtil.showToast("加载失败，请下拉刷新");
			}
		} else {
			if (pay_Log.size() == 0) {
				showErrorTextView.setVisibility(View.VISIBLE);
				showErrorTextView.setText("您还木有充过值哟～");
			} else {
				showErrorTextView.setVisibility(View.GONE);
				ToastUtil.showToast("加载失败，请重试");
			}
		}
	}

	/**
	 * Binds each pay_Log entry to a row, keeping the row's TextViews in a holder stored as the
	 * view's tag.
	 */
	public class CostAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pay_Log == null ? 1 : pay_Log.size();
		}

		@Override
		public Object getItem(int position) {
			return pay_Log.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater mInflater;
		private OneView oneView;
		private Data_PayLog payLog;

		public CostAdapter() {
			mInflater = LayoutInflater.from(Xs8_News_UserInfo_Pay_Log.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its holder stored as its tag; a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.xs8_news_userinfo_log_item, null);
				oneView = new OneView();
				oneView.ordercode = (TextView) convertView.findViewById(R.id.ordercode);
				oneView.title = (TextView) convertView.findViewById(R.id.title);
				oneView.coin = (TextView) convertView.findViewById(R.id.coin);
				oneView.premium = (TextView) convertView.findViewById(R.id.premium);
				oneView.dateline = (TextView) convertView.findViewById(R.id.dateline);
				convertView.setTag(oneView);
			} else {
				oneView = (OneView) convertView.getTag();
			}
			// 显示提示信息
			if (SHOW_ERROR == 1) {
				showErrorTextView.setVisibility(View.VISIBLE);
				showErrorTextView.setText("加载失败，请下拉刷新");
				SHOW_ERROR = 0;
			} else if (SHOW_ERROR == 2) {
				showErrorTextView.setVisibility(View.VISIBLE);
				showErrorTextView.setText("暂无数据，请稍后再试");
				SHOW_ERROR = 0;
			}
			// The position is used directly as an index into pay_Log.
			payLog = pay_Log.get(position);
			oneView.ordercode.setText("订单号: \n" + payLog.getOrdercode());
			oneView.title.setText(String.valueOf(payLog.getMoney()) + "圆");
			oneView.coin.setText(String.valueOf(payLog.getCoin()) + AppConfig.COBIN_NAME);
			oneView.premium.setText("赠送" + AppConfig.COBIN_NAME + ":\t" + payLog.getPremium());
			oneView.dateline.setText(payLog.getDateline());
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is reported as type 1, and every other position uses the default type
			// from BaseAdapter.
			if (position == 0) {
				return 1;
			} else {
				return super.getItemViewType(position);
			}
		}

		private class OneView {
			TextView ordercode;
			TextView title;
			TextView coin;
			TextView premium;
			TextView dateline;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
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
				// Going back to page 1 makes the next reply replace the rows and read totalPage
				// again.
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
				// The last page is requested too; pull-up is turned off as it is.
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
	 * Closes both the refresh and the load-more indicators and clears isLoad, which lets the next
	 * loadData call go through.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
		isLoad = false;
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_log;
	}
}
