/*
 * Paged list of finished books, loaded with Retrofit callbacks from RBServices.listBooks.
 * load(page) allows one request at a time, replaces the list on page 1 and appends on later pages.
 * It records the last page fetched in mPage and the server's page count in mPageNum. Every outcome
 * goes through onLoadEnd, which resets the list indicators, decides whether pull-up is allowed and
 * picks between the loading, failed and empty views. The adapter and page counters are fields, so
 * they outlive the fragment's view.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.comment.R;

import cn.xs8.app.activity.news.adapter.HomePageListAdapter;
import cn.xs8.app.activity.news.ui.StickyNavLayout;
import cn.xs8.app.activity.news.ui.XListView;
import cn.xs8.app.api.model.FinishBook;
import cn.xs8.app.api.service.RBServices;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城 全本 页:分页列出已完本的书,下拉刷新,上拉加载下一页
 */
public class Xs8_News_HomePage_Finish_fragment extends Fragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		StickyNavLayout.OnActionScrollableCallback {

	private XListView mListView;
	private View mEmptyLoading;
	private View mLoadFail;
	private View mEmpty;
	private HomePageListAdapter mAdapter;
	/** 已取得的页和总页数 */
	private int mPage = 0;
	private int mPageNum = 0;
	/**
	 * Blocks a second load while a callback is still pending; both the success and failure
	 * callbacks clear it.
	 */
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xs8_news_home_2, container, false);
		mListView = (XListView) view.findViewById(R.id.xListView);
		mEmptyLoading = view.findViewById(R.id.finish_empty_loading);
		mLoadFail = view.findViewById(R.id.finish_load_fail);
		mEmpty = view.findViewById(R.id.finish_empty);
		// The adapter is created only once, so when the view is rebuilt the books already loaded
		// are shown again without a new request.
		if (mAdapter == null) {
			mAdapter = new HomePageListAdapter(getActivity(), new ArrayList<FinishBook>());
		}
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Pull-up is allowed only while pages remain, for example after page 2 of 5.
		mListView.setPullLoadEnable(mPage < mPageNum);
		mLoadFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the failure view always restarts from page 1.
				load(1);
			}
		});
		if (mAdapter.getCount() == 0) {
			load(1);
		} else {
			showState();
		}
		return view;
	}

	@Override
	public ViewGroup onActionScrollable() {
		return mListView;
	}

	private void load(final int page) {
		if (isLoading) {
			return;
		}
		// Offline, no request is sent, and onLoadEnd(false) shows either the failure view or a
		// toast.
		if (!Network.IsHaveInternet(getActivity())) {
			ToastUtil.showToast("请打开网络重新加载");
			onLoadEnd(false);
			return;
		}
		isLoading = true;
		// The full-page loading view is shown only when nothing is listed; otherwise the list's
		// own refresh indicator shows the progress.
		if (mAdapter.getCount() == 0) {
			mEmptyLoading.setVisibility(View.VISIBLE);
			mLoadFail.setVisibility(View.GONE);
			mEmpty.setVisibility(View.GONE);
		}
		RBServices service = new RestAdapter.Builder()
				.setEndpoint(AppConfig.getApiUrl()).build()
				.create(RBServices.class);
		service.listBooks(page, RBServices.CAPACITY, new Callback<FinishBook.FinishModel>() {
			@Override
			public void success(FinishBook.FinishModel model, Response response) {
				isLoading = false;
				// A null model, an error flag or a missing response body are all treated the same
				// as a network failure.
				if (model == null || model.isErr() || model.response == null) {
					onLoadEnd(false);
					return;
				}
				List<FinishBook> books = model.response.rec_data;
				// A missing rec_data counts as an empty page, so on page 1 the list is cleared.
				if (books == null) {
					books = new ArrayList<FinishBook>();
				}
				if (page == 1) {
					mAdapter.refresh(books);
				} else {
					mAdapter.add(books);
				}
				// mPage is updated only on success, so after a failed page 3, load-more asks for
				// page 3 again.
				mPage = page;
				mPageNum = model.response.page_num;
				onLoadEnd(true);
			}

			@Override
			public void failure(RetrofitError error) {
				isLoading = false;
				onLoadEnd(false);
			}
		});
	}

	private void onLoadEnd(boolean ok) {
		// mListView is set only in onCreateView, so a result that arrives before any view exists
		// changes no views.
		if (mListView == null) {
			return;
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
		mListView.setPullLoadEnable(mPage < mPageNum);
		// When books are already listed, a failure only shows a toast. With an empty list, the
		// failure view below appears after showState hides it.
		if (!ok && mAdapter.getCount() > 0) {
			ToastUtil.showToast("加载失败");
		}
		showState();
		if (!ok && mAdapter.getCount() == 0) {
			mLoadFail.setVisibility(View.VISIBLE);
		}
	}

	private void showState() {
		mEmptyLoading.setVisibility(View.GONE);
		mLoadFail.setVisibility(View.GONE);
		// The empty hint needs at least one successful page, so it never shows before the first
		// reply or after a failed first load.
		mEmpty.setVisibility(mPage > 0 && mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		// For example, with mPage 2 and mPageNum 5, page 3 is requested; once mPage reaches 5,
		// pull-up is turned off.
		if (mPage < mPageNum) {
			load(mPage + 1);
		} else {
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The XListView's header rows are subtracted from the position; taps on the header or
		// footer fall outside the range and are ignored.
		int index = position - mListView.getHeaderViewsCount();
		if (index < 0 || index >= mAdapter.getCount()) {
			return;
		}
		Intent intent = new Intent(getActivity(), Xs8_News_Corver.class);
		intent.putExtra("bid", mAdapter.getItem(index).bid);
		startActivity(intent);
		ActivityAnimation.animation_2in(getActivity());
	}
}
