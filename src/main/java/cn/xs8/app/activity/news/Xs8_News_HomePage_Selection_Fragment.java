/*
 * Fragment that fetches the store home data for one area and builds the page from it. onCreateView
 * either rebuilds from the cached mMain through addInner or calls loading(), which shows the
 * loading view and starts an HttpInterfaceTask. mGetHomeListener then stores the result and calls
 * addInner, or calls error(), whose retry tap runs loading() again. addInner parses each JSON
 * section on every call and adds one view per item, with this fragment as click listener. onClick
 * dispatches on each view's tag type to a book cover, a web page or a search list.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.comment.R;

import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.HomeCustom_Ui_Control;
import cn.xs8.app.activity.news.ui.HomePageScrollViewExtend;
import cn.xs8.app.activity.news.ui.StickyNavLayout;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.content.Main;
import cn.xs8.app.content.Main_List;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;

import java.util.List;

/**
 * 书城 男生 页;女生、排行页沿用它的加载和排版,只换请求的类型
 */
public class Xs8_News_HomePage_Selection_Fragment extends Fragment implements
		View.OnClickListener, StickyNavLayout.OnActionScrollableCallback {

	/**
	 * Holds either the loading view or the built page, and every state change starts with
	 * removeAllViews so the two never show together.
	 */
	ViewGroup content;
	/**
	 * Created once per view in onCreateView and reused for the loading, error and retry states.
	 */
	View mLoadingView;
	HomeCustom_Ui_Control control;
	HomePageScrollViewExtend mScrollView;
	/** 最近一次取得的首页数据 */
	Main mMain;

	HttpInterfaceListener mGetHomeListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// A result that arrives with no activity, or before the view was created, is dropped
			// instead of drawn.
			if (getActivity() == null || content == null) {
				return;
			}
			// A bean of any other type counts as a failure, the same as an error flag.
			if (bean.isErr() || !(bean instanceof Main)) {
				error();
			} else {
				// Kept on the fragment so that a recreated view can rebuild from it without a new
				// request.
				mMain = (Main) bean;
				addInner(true);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xs8_news_home, container, false);
		mScrollView = (HomePageScrollViewExtend) view.findViewById(R.id.scroll);
		if (getActivity() instanceof HomePageScrollViewExtend.OnScrollListener) {
			mScrollView.setOnScrollListener((HomePageScrollViewExtend.OnScrollListener) getActivity());
		}
		content = (ViewGroup) view.findViewById(R.id.xs8_news_home_content);
		control = new HomeCustom_Ui_Control(inflater);
		mLoadingView = control.getLoadingView(getActivity());
		// control and mLoadingView must be set before this point, because both addInner and
		// loading use them.
		if (mMain != null) {
			addInner(true);
		} else {
			loading();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the control's countdown so that it does not keep updating views that are gone.
		control.stopCountdown();
	}

	@Override
	public ViewGroup onActionScrollable() {
		// StickyNavLayout asks for this view to check whether the page is at its top before it
		// pulls the header back down.
		return mScrollView;
	}

	/** The home area this page asks the site for. */
	String homeType() {
		// Subclasses override this to change the area, and the value becomes the second argument
		// of the home request.
		return "boy";
	}

	public void loading() {
		content.removeAllViews();
		content.addView(mLoadingView);
		// Without a connection no request is sent and the page goes straight to the error state.
		if (Network.IsHaveInternet(getActivity())) {
			new HttpInterfaceTask(getActivity(), mGetHomeListener).execute(
					HttpInterface.TASK_STORE_HOME_STRING, homeType());
			control.Loading(mLoadingView, getActivity(), "正在努力加载");
			// Removes the retry listener that error() set, so taps during the request cannot start
			// a second one.
			mLoadingView.setOnClickListener(null);
			mLoadingView.setClickable(false);
		} else {
			ToastUtil.showToast("请打开网络重新加载");
			error();
		}
	}

	/** 加载失败,点击重新加载 */
	void error() {
		content.removeAllViews();
		content.addView(mLoadingView);
		control.LoadingError(mLoadingView, "加载失败，点击重新加载");
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading();
			}
		});
	}

	/**
	 * 排版:公告,限时/精品/专题(isShow 时),然后每个推荐区一张表
	 */
	public void addInner(boolean isShow) {
		// Clearing first makes repeated calls rebuild the page instead of appending to it, and it
		// also removes the loading view.
		content.removeAllViews();
		if (mMain == null) {
			return;
		}
		List<Main_List.Announce> announces = FastJsonHelper.getListObject(
				mMain.getAnnounce(), Main_List.Announce.class);
		// Every section is optional, and a null parse result just skips that part.
		if (announces != null) {
			for (Main_List.Announce announce : announces) {
				content.addView(control.getHomeYeAd(announce, this));
			}
		}
		// This is parsed before the branch because both branches use it: with isShow it joins the
		// combined table, otherwise its rec_data gives one row per entry.
		Main.Limited limited = FastJsonHelper.getObject(mMain.getLimited(), Main.Limited.class);
		if (isShow) {
			List<Main.Home_Active> active = FastJsonHelper.getListObject(
					mMain.getHome_active(), Main.Home_Active.class);
			List<Main.Home_Activity> activity = FastJsonHelper.getListObject(
					mMain.getHome_activity(), Main.Home_Activity.class);
			List<Main.Home_Active2> active2 = FastJsonHelper.getListObject(
					mMain.getHome_active2(), Main.Home_Active2.class);
			// The table is added when any one of its four sources parsed, and the sources that are
			// missing reach the control as null.
			if (limited != null || active != null || activity != null || active2 != null) {
				content.addView(control.getJingZhuanLimitTable(limited, active, activity,
						active2, this));
			}
		} else if (limited != null) {
			List<Main.Limit> limits = FastJsonHelper.getListObject(limited.getRec_data(),
					Main.Limit.class);
			if (limits != null) {
				for (Main.Limit limit : limits) {
					content.addView(control.getHomeLimit(limit, this));
				}
			}
		}
		List<Main_List.Rec_area> areas = FastJsonHelper.getListObject(
				mMain.getRec_area(), Main_List.Rec_area.class);
		if (areas != null) {
			for (Main_List.Rec_area area : areas) {
				// Each area becomes its own table, in the order the server sent them.
				content.addView(control.getHomeTable(
						new Custom_Ui_Control.Custom_Ui_Control_Home_Item(false, area, null), this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// An unknown tag or a null tag does nothing.
		Object tag = v.getTag();
		if (tag instanceof Data_Rec) {
			toCover(((Data_Rec) tag).getBid());
		} else if (tag instanceof Main.Limit) {
			toCover(((Main.Limit) tag).getBid());
		} else if (tag instanceof Main.Home_Active) {
			toBidOrWeb(((Main.Home_Active) tag).getBid(), ((Main.Home_Active) tag).getUrl(),
					((Main.Home_Active) tag).getTitle());
		} else if (tag instanceof Main.Home_Activity) {
			toBidOrWeb(((Main.Home_Activity) tag).getBid(), ((Main.Home_Activity) tag).getUrl(),
					((Main.Home_Activity) tag).getTitle());
		} else if (tag instanceof Main.Home_Active2) {
			toBidOrWeb(((Main.Home_Active2) tag).getBid(), ((Main.Home_Active2) tag).getUrl(),
					((Main.Home_Active2) tag).getTitle());
		} else if (tag instanceof Main_List.Announce) {
			toBidOrWeb(((Main_List.Announce) tag).getBid(), ((Main_List.Announce) tag).getUrl(),
					"公告");
		} else if (tag instanceof String && ((String) tag).endsWith("榜")) {
			// 排行的频道:打开该榜单
			Intent intent = new Intent(getActivity(), HX_News_Search_Result.class);
			// The list name goes to the result screen as value, together with mold 1. Only strings
			// ending in 榜 reach this point.
			intent.putExtra("mold", 1);
			intent.putExtra("value", (String) tag);
			startActivity(intent);
			ActivityAnimation.animation_2in(getActivity());
		}
	}

	void toCover(String bid) {
		// A null or empty id opens nothing.
		if (TextUtils.isEmpty(bid)) {
			return;
		}
		Intent intent = new Intent(getActivity(), Xs8_News_Corver.class);
		intent.putExtra("bid", bid);
		startActivity(intent);
		ActivityAnimation.animation_2in(getActivity());
	}

	private void toBidOrWeb(String bid, String url, String title) {
		// A book id takes priority over the link, and with neither the click is ignored. For
		// example, bid "" with a url set opens the web page, titled 公告 if title is empty.
		if (!TextUtils.isEmpty(bid)) {
			toCover(bid);
		} else if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), Xs8_News_UserInfo_DuiBa.class);
			intent.putExtra("titleName", TextUtils.isEmpty(title) ? "公告" : title);
			intent.putExtra("myUrl", url);
			startActivity(intent);
			ActivityAnimation.animation_2in(getActivity());
		}
	}
}
