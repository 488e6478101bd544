/*
 * Runs the bookstore home screen, which has a header ad carousel with dot indicators above a
 * four-page fragment pager and its tab strip, all inside a StickyNavLayout. onCreate wires the
 * views, builds the fragment list and the flipper animations, and calls loadData last. The ad
 * request result reaches mGetAdListener, which calls setViewFlipper to build the pages and dots
 * and then starts the handler loop that flips every 5000 ms. The handler, onFling and the dots
 * share position, points and headList, so each step that moves position also repaints the old and
 * new dot. A tap resolves the shown page to its ad and hands the ad's url to IntentWeb.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import app.comment.R;

import cn.xs8.app.activity.news.ui.HomePageScrollViewExtend;
import cn.xs8.app.activity.news.ui.ScrollableTabView;
import cn.xs8.app.activity.news.ui.StickyNavLayout;
import cn.xs8.app.activity.news.ui.TabAdapter;
import cn.xs8.app.activity.news.ui.Xs8_News_Adapter_FragmentViewPager;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.HomeAd;
import cn.xs8.app.content.Home_Head_Ad;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 书城
 * 
 */

public class Xs8_News_HomePageActivity extends Xs8_News_BaseActivity implements
		ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener,
		HomePageScrollViewExtend.OnScrollListener {

	/**
	 * 广告条目
	 */
	List<Home_Head_Ad> headList = new ArrayList<Home_Head_Ad>();

	/**
	 * 当前居于第几个广告 ，默认居于第一个 0下标为第一个
	 */
	public int viewFlipperCurrentPosition = 0;

	/**
	 * 书城头部广告
	 */
	ViewFlipper mHeadAdViewFlipper;private LinearLayout homead_linearLayout;// 点的容器

	/**
	 * Pages through the fragments in mList; getCurrentFragment indexes mList with this pager's
	 * current item, so the list order must match the adapter order.
	 */
	ViewPager mBookSelfViewPager;
	ScrollableTabView mScrollableTabView;
	ScrollingTabsAdapter mScrollingTabsAdapter;
	View mBookSelfOpera;

	/**
	 * 充值底栏
	 */
	View bottomBar;
	/**
	 * One dot per ad, in the same order as headList, so position indexes both. The list is
	 * replaced on each setViewFlipper call that has ads.
	 */
	private ArrayList<ImageView> points = new ArrayList<ImageView>();
	float density;

	GestureDetector detector;
	/**
	 * Screen width in pixels from DisplayMetrics; the flipper height is set to two fifths of it.
	 */
	private int dispWidth;
	/**
	 * Index of the ad whose dot is drawn black. The handler and onFling move it and wrap it at
	 * both ends of headList.
	 */
	int position = 0;

	View home_top_pager;

	/**
	 * Read by ScrollingTabsAdapter, which gives each tab a quarter of it.
	 */
	int width;					//屏幕宽度
	int height;					//屏幕高度
	/**
	 * The order of this list is the tab order; tab titles come from ScrollingTabsAdapter, not from
	 * the fragments.
	 */
	List<Fragment> mList;
	StickyNavLayout mLayout;
	Animation ani;				//动画

	/**
	 * Ad request result. On error or an empty ad list the flipper shows the local placeholder;
	 * otherwise it builds one page per ad and starts auto-flipping.
	 */
	protected HttpInterfaceListener mGetAdListener = new HttpInterfaceListener() {
		public void onResult(BeanParent bean) {
			HomeAd home_ad = (HomeAd) bean;
			if (home_ad.isErr()) {
				// A timeout result gets a fixed message; any other error shows the server's
				// message. Both fall back to the placeholder page.
				if (home_ad.getErr_code() == BeanParent.CODE_TIMEOUT) {
					ToastUtil.showToast("参数错误");
				} else {
					ToastUtil.showToast(home_ad.getErr_msg());
				}
				setViewFlipper(false);
			} else {
				// A null or empty list also ends in the placeholder, and no flip loop is started
				// for it.
				headList = FastJsonHelper.getListObject(home_ad.getAd(),
						Home_Head_Ad.class);
				if (headList == null || headList.size() == 0) {
					setViewFlipper(false);
					return;
				}
				setViewFlipper(true);
				// Starts the auto-flip loop. The handler only acts while mRunning is true, and
				// each handled message posts the next one 5000 ms later.
				Message msg = mHandler.obtainMessage(FLIP_MSG);
				mHandler.sendMessageDelayed(msg, 5000);
				mRunning = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_home_page_activity);
		mBookSelfViewPager = (ViewPager) findViewById(R.id.xs8_news_home_page_viewparger);
		mHeadAdViewFlipper = (ViewFlipper) findViewById(R.id.xs8_news_home_head_ad_viewparger);
		homead_linearLayout = (LinearLayout) findViewById(R.id.xs8_news_photo_linearLayout);
		mScrollableTabView = (ScrollableTabView) findViewById(R.id.xs8_news_home_page_scrollabletabview);
		home_top_pager = (View) findViewById(R.id.idd);
		mLayout = (StickyNavLayout) findViewById(R.id.content_container);
		
		bottomBar = findViewById(R.id.xs8_news_boofself_nev_bottom_namal);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.density = metrics.density;
		this.dispWidth = metrics.widthPixels;


		// Passes the argument to the base class unchanged.
		setUpTable(65541);

		xs8_news_init();
		this.setNavTitle(getString(R.string.xs8_news_user_premium));

		mList = new ArrayList<Fragment>();
			mList.add(new Xs8_News_HomePage_Selection_Fragment());
			mList.add(new Xs8_News_HomePage_Free_Fragment());
			// The third page depends on AppConfig.TAG; ScrollingTabsAdapter.getView also picks its
			// titles from this field, so the two must stay in step.
			if (AppConfig.TAG == 16711686) {
				mList.add(new Xs8_News_HomePage_Finish_fragment());
			} else {
				mList.add(new Xs8_News_HomePage_Popularity_fragment());
			}
			mList.add(new Xs8_News_HomePage_Classify_fragment());
			// Gives StickyNavLayout the view that scrolls on the current page. That is the
			// fragment's own callback result if it implements the interface, or else its root
			// view.
			mLayout.setCallback(new StickyNavLayout.OnActionScrollableCallback() {
				
				@Override
				public ViewGroup onActionScrollable() {
					Fragment fragment = getCurrentFragment();
					if(fragment instanceof StickyNavLayout.OnActionScrollableCallback){
						return ((StickyNavLayout.OnActionScrollableCallback)fragment).onActionScrollable();
					}
					return (ViewGroup) fragment.getView();
				}
			});
		Xs8_News_Adapter_FragmentViewPager adapter = new Xs8_News_Adapter_FragmentViewPager(
				getSupportFragmentManager(), mBookSelfViewPager, mList);

		mBookSelfViewPager.setAdapter(adapter);
		mBookSelfViewPager.setOnPageChangeListener(this);

		Display mDisplay = this.getWindowManager().getDefaultDisplay();  
        // Must be set before the tab adapter is built below, because getView reads width for every
        // tab.
        width = mDisplay.getWidth();  

		mScrollingTabsAdapter = new ScrollingTabsAdapter(this);
		mScrollableTabView.setAdapter(mScrollingTabsAdapter);
		mScrollableTabView.setViewPage(mBookSelfViewPager);

		// 设置第一张图片为默认当前图
		viewFlipperCurrentPosition = position;

		// The activity is the gesture listener, and the flipper's touch listener feeds events to
		// this detector.
		detector = new GestureDetector(this);

		mHeadAdViewFlipper.removeAllViews();
		mHeadAdViewFlipper.setFlipInterval(5000);
		mHeadAdViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_in));
		mHeadAdViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.left_out));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeadAdViewFlipper
				.getLayoutParams();
		// The layout params are changed in place before the first layout pass. For example, a
		// width of 1080 px gives a height of 1080 * 2 / 5 = 432 px.
		params.height = dispWidth * 2 / 5;

		// Runs last so the flipper is fully set up before any ad result can rebuild it.
		loadData();
	}

	private Fragment getCurrentFragment(){
		return mList.get(mBookSelfViewPager.getCurrentItem());
	}

	/**
	 * Adds one page per ad. Each page's tag holds its index in headList, and onSingleTapUp relies
	 * on that tag to map the shown page back to its ad. Images load through the inherited
	 * imageLoader.
	 */
	private void setViewFlipperItem(int index) {
		for (int i = 0; i < headList.size(); i++) {
			View photo_view = LayoutInflater.from(this).inflate(
					R.layout.xs8_news_homead_viewflipper, null);
			ImageView im = (ImageView) photo_view
					.findViewById(R.id.xs8_news_photo_view_flipper_im);
			imageLoader.displayImage(headList.get(i).getPic(), im,
					GlobalValues.home_ad_opt);
			photo_view.setTag(i);
			mHeadAdViewFlipper.addView(photo_view);
		}
	}

	/**
	 * Without a network connection, the placeholder is shown and no request is made. Otherwise the
	 * home-ad task runs and its result goes to mGetAdListener.
	 */
	private void loadData() {
		if (Network.IsHaveInternet(Xs8_News_HomePageActivity.this)) {
			new HttpInterfaceTask(Xs8_News_HomePageActivity.this,
					mGetAdListener).execute(HttpInterface.TASK_HOME_AD_STRING);
		} else {
			setViewFlipper(false);
			ToastUtil.showToast("请打开网络重新加载");
		}
	}

	/**
	 * position：当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比
	 * positionOffsetPixels:当前页面偏移的像素位置
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the auto-flip loop, which would else repost itself for good.
		mRunning = false;
		mHandler.removeMessages(FLIP_MSG);
	}

	/**
	 * The flipper is cleared first so repeated calls do not stack pages. hasAds builds one page and
	 * one dot per ad; false shows a single placeholder with no dots.
	 */
	protected void setViewFlipper(boolean hasAds) {
		mHeadAdViewFlipper.removeAllViews();
		if (hasAds) {// 有广告的情况
			setViewFlipperItem(this.position);
			// The listener returns the detector's result, which on a down event is onDown's false.
			mHeadAdViewFlipper.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return headList == null ? false : detector
							.onTouchEvent(event);
				}
			});
			// Because the listener returns false on down, the view's own touch handling runs.
			// Being long-clickable lets the view take the down event, so later move and up events
			// still reach the detector for fling and tap.
			mHeadAdViewFlipper.setLongClickable(true);
			points = new ArrayList<ImageView>();
			for (int i = 0; i < headList.size(); i++) {
				ImageView iv = new ImageView(this);
				// On the first build viewFlipperCurrentPosition is 0, which matches the starting
				// position. After a tap it holds the tapped ad's index.
				if (i == viewFlipperCurrentPosition) {// 设置当前正在显示的图片
					iv.setImageResource(R.drawable.xs8_news_homead_guide_dot_black);
				} else {
					iv.setImageResource(R.drawable.xs8_news_homead_guide_dot_white);
				}
				iv.setScaleType(ImageView.ScaleType.FIT_XY);

				// Each dot is 8 dp square, with 2 dp side margins and 4 dp top and bottom margins,
				// converted to pixels for this activity.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						WindowUtils.dp2px(getContext(), 8), WindowUtils.dp2px(
								getContext(), 8));
				lp.setMargins(WindowUtils.dp2px(getContext(), 2),
						WindowUtils.dp2px(getContext(), 4),
						WindowUtils.dp2px(getContext(), 2),
						WindowUtils.dp2px(getContext(), 4));
				iv.setLayoutParams(lp);
				homead_linearLayout.addView(iv);
				points.add(iv);
			}
		} else {// 没有广告的情况
			View photo_view = LayoutInflater.from(this).inflate(
					R.layout.xs8_news_homead_viewflipper, null);
			ImageView im = (ImageView) photo_view
					.findViewById(R.id.xs8_news_photo_view_flipper_im);
			im.setImageResource(R.drawable.xs8_news_home_ad);
			mHeadAdViewFlipper.addView(photo_view);
		}

	}

	private final int FLIP_MSG = 1;
	
	private boolean mRunning = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignored once mRunning is false, as set in onDestroy. For example, with three ads and
			// position 2, position wraps to 0. showNext also wraps at the child count, so the
			// black dot stays on the shown page.
			if (msg.what == FLIP_MSG && mRunning) {
				points.get(position).setImageResource(
						R.drawable.xs8_news_homead_guide_dot_white);
				if (position < headList.size() - 1) {
					position++;
				} else {
					position = 0;
				}
				// The animations are set again on each flip because a rightward fling switches
				// them to the right-side pair.
				mHeadAdViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
						Xs8_News_HomePageActivity.this, R.anim.left_in));
				mHeadAdViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						Xs8_News_HomePageActivity.this, R.anim.left_out));
				mHeadAdViewFlipper.showNext();
				points.get(position).setImageResource(
						R.drawable.xs8_news_homead_guide_dot_black);

				// Reposts itself, which keeps the loop going until the message is removed or
				// mRunning is cleared.
				sendMessageDelayed(obtainMessage(FLIP_MSG), 5000);
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void setUpView() {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The index comes from the shown page's tag, not from position, so it names the ad the
		// user actually sees.
		viewFlipperCurrentPosition = (Integer) mHeadAdViewFlipper
				.getCurrentView().getTag();// 保存当前广告
		if (headList != null && headList.size() > 0) {
			Home_Head_Ad ad = headList.get(viewFlipperCurrentPosition);
			// Only a non-empty url opens anything; ads without one ignore the tap.
			if (ad.getUrl() != null && !ad.getUrl().equals("")) {
				IntentWeb(ad.getUrl());
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The fling is measured as the horizontal distance from the down point to the up point.
		// For example, a down at x=500 and an up at x=300 gives 200 > 120, a left swipe, which
		// moves to the next ad. A difference between -120 and 120 is not handled.
		if (e1.getX() - e2.getX() > 120) {
			points.get(position).setImageResource(
					R.drawable.xs8_news_homead_guide_dot_white);
			if (position < headList.size() - 1) {
				position++;
			} else {
				position = 0;
			}
			mHeadAdViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			mHeadAdViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					this, R.anim.left_out));
			mHeadAdViewFlipper.showNext();
			points.get(position).setImageResource(
					R.drawable.xs8_news_homead_guide_dot_black);

			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			points.get(position).setImageResource(
					R.drawable.xs8_news_homead_guide_dot_white);
			if (position > 0) {
				position--;
			} else {
				position = headList.size() - 1;
			}
			mHeadAdViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			mHeadAdViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					this, R.anim.right_out));
			mHeadAdViewFlipper.showPrevious();
			points.get(position).setImageResource(
					R.drawable.xs8_news_homead_guide_dot_black);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keeps the tab strip's selection in step with the pager when the page changes by swiping.
	 */
	public void onPageSelected(int position) {
		if (mScrollableTabView != null) {
			mScrollableTabView.selectTab(position);
		}
	}

	/**
	 * 活动主题
	 * 
	 * @param url
	 *            活动主题
	 */
	public void IntentWeb(String url) {

		// How the ad value is read depends on AppConfig.TAG. Each branch either opens the book
		// cover screen with a bid or opens the value as a web page titled "公告".
		if (AppConfig.TAG == 16711681) {
			int start = url.indexOf("m.hongxiu.com");
			if (start != -1) {
				// replaceAll takes regular expressions. The text from the host match onward, with
				// slashes, the host and the page name removed, is passed as bid without further
				// checks.
				String s = url.substring(start).replaceAll("/", "")
						.replaceAll("m.hongxiu.com", "")
						.replaceAll("index.html", "");
				Intent intent = new Intent(this, Xs8_News_Corver.class);
				intent.putExtra("bid", s);
				this.startActivity(intent);
				ActivityAnimation.animation_2in(this);
			} else {
				Intent intent = new Intent();
				intent.putExtra("titleName", "公告");
				intent.putExtra("myUrl", url);
				intent.setClass(this, Xs8_News_UserInfo_DuiBa.class);
				this.startActivity(intent);
			}
		}else if(AppConfig.TAG == 16711686){
			// In this branch a value made only of digits is a book id; anything else is opened as
			// a web page.
			if (Pattern.matches("^\\d+$", url) ){
				Intent intent = new Intent(this, Xs8_News_Corver.class);
				intent.putExtra("bid", url);
				this.startActivity(intent);
				ActivityAnimation.animation_2in(this);
			}else{
				Intent intent = new Intent();
				intent.putExtra("titleName", "公告");
				intent.putExtra("myUrl", url);
				intent.setClass(this, Xs8_News_UserInfo_DuiBa.class);
				this.startActivity(intent);
			}
		} else {
			// A url without "book" opens as a web page. Otherwise the text after it becomes the
			// book id.
			int starl = url.indexOf("book");
			if (starl == -1) {
				try {
					Intent intent = new Intent();
					intent.putExtra("titleName", "公告");
					intent.putExtra("myUrl", url);
					intent.setClass(this, Xs8_News_UserInfo_DuiBa.class);
					this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// For example, "…/book/123/index.html" becomes "book123index.html" once slashes
				// are removed, then "123index.html", then "123".
				String s = url.substring(starl).replaceAll("/", "")
						.replaceAll("book", "").replaceAll("index\\.html", "");
				int bid;
				try {
					// If the remainder is not an integer, Integer.valueOf throws, the exception is
					// swallowed and nothing opens.
					bid = Integer.valueOf(s);
					Intent intent = new Intent(this, Xs8_News_Corver.class);
					intent.putExtra("bid", String.valueOf(bid));
					this.startActivity(intent);
					ActivityAnimation.animation_2in(this);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public Activity getContext() {
		return this;
	}

	/**
	 * Builds one Button per tab from an inflated layout, sized to a quarter of the screen width.
	 */
	public class ScrollingTabsAdapter implements TabAdapter {

		private final Activity activity;

		public ScrollingTabsAdapter(Activity act) {
			this.activity = act;
		}

		@Override
		public View getView(int position) {

			LayoutInflater inflater = this.activity.getLayoutInflater();
			Button tab = (Button) inflater.inflate(
					R.layout.xs8_news_bookself_tabs, null);
			if (tab.getLayoutParams() != null) {
				// For example, a 1080 px screen gives 270 px tabs. If the inflated button has no
				// layout params, new ones are made with full parent height.
				tab.getLayoutParams().width = width / 4;
			} else {
				ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
						width / 4, ViewGroup.LayoutParams.MATCH_PARENT);
				tab.setLayoutParams(mLayoutParams);
			}

			if (AppConfig.TAG == 16711685) {
				String[] mTitles = new String[] { "精选", "男生", "女生", "人气" };
				// Because the four titles are distinct, the set filter keeps all of them in their
				// original order, so tabs_new matches mTitles.
				Set<String> tab_sets = new HashSet<String>(Arrays
						.asList(mTitles));
				String[] tabs_new = new String[tab_sets.size()];
				for (int i = 0, cnt = 0; i < mTitles.length; i++) {
					if (tab_sets.contains(mTitles[i])) {
						tabs_new[cnt++] = mTitles[i];
					}
				}
				// A position past the last title keeps the text from the inflated layout.
				if (position < tabs_new.length) {
					tab.setText(tabs_new[position]);
				}
			} else if (AppConfig.TAG == 16711686) {
				String[] mTitles = new String[] { "男生", "女生", "全本", "排行" };
				Set<String> tab_sets = new HashSet<String>(Arrays
						.asList(mTitles));
				String[] tabs_new = new String[tab_sets.size()];
				for (int i = 0, cnt = 0; i < mTitles.length; i++) {
					if (tab_sets.contains(mTitles[i])) {
						tabs_new[cnt++] = mTitles[i];
					}
				}
				if (position < tabs_new.length) {
					tab.setText(tabs_new[position]);
				}
			} else {
				String[] mTitles = new String[] { "精选", "免费", "人气", "分类" };
				Set<String> tab_sets = new HashSet<String>(Arrays
						.asList(mTitles));
				String[] tabs_new = new String[tab_sets.size()];
				for (int i = 0, cnt = 0; i < mTitles.length; i++) {
					if (tab_sets.contains(mTitles[i])) {
						tabs_new[cnt++] = mTitles[i];
					}
				}
				if (position < tabs_new.length) {
					tab.setText(tabs_new[position]);
				}
			}
			return tab;
		}

	}

	/**
	 * Scroll callback from HomePageScrollViewExtend; it takes the larger of the scroll offset and
	 * the tab strip's top edge.
	 */
	@Override
	public void onScroll(int scrollY) {
		int mn = Math.max(scrollY, mScrollableTabView.getTop());
	}

}
