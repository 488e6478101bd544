/*
 * A ListView with a pull-down header that triggers a refresh, and a footer that loads more when
 * the user drags up at the bottom or taps it. The header is a zero-height row added in init, and
 * onTouchEvent makes its height follow the finger. Releasing it past mHeaderHeight calls
 * startRefresh, which pins the header open and calls IXListViewListener.onRefresh. The footer is
 * attached in setAdapter and only acts after setPullLoadEnable(true); startLoadMore calls
 * onLoadMore. Header and footer each keep a NORMAL/READY/LOADING state that blocks repeat requests
 * until the caller calls stopRefresh, completeRefresh or stopLoadMore.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.comment.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的列表。
 * 列表头部始终占位置0,调用者用 getHeaderViewsCount() 换算位置。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Shared by header and footer: NORMAL is idle, READY means a release would trigger, and
	 * LOADING means a request is running, so repeat triggers are ignored.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 下拉时的阻尼 */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListener;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/**
	 * Resting height of an open header and the drag threshold for arming a refresh, set once in
	 * init.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	private int mFooterState = STATE_NORMAL;
	private boolean mEnablePullLoad = false;
	/**
	 * Keeps the footer from being added more than once, however often setAdapter is called.
	 */
	private boolean isFooterAdded = false;

	/**
	 * Raw Y of the previous touch event; -1 means no gesture is being tracked, and the next event
	 * seeds it.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the header and the footer. The header is added here at height 0 with its content
	 * hidden, so it takes no space until pulled. The footer is only inflated here and is attached
	 * in setAdapter.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// 60dp in pixels: at density 2.0 this gives 120 px.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent.setVisibility(View.GONE);
		// The false flag makes the header row non-selectable, so it is not treated as a clickable
		// item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Tapping the footer passes the same startLoadMore guards as pulling up.
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * The footer is added before super.setAdapter so the adapter is wrapped with it.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!isFooterAdded) {
			isFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * While disabled, startLoadMore returns early and the pull-up gesture never arms the footer;
	 * enabling resets the footer to NORMAL, which clears any LOADING state.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 显示刷新状态并回调 onRefresh */
	public void startRefresh() {
		// Prevents a second onRefresh while one is still running.
		if (mHeaderState == STATE_LOADING) {
			return;
		}
		// Opens the header to full height so the loading indicator shows, even when this is called
		// from code without a pull.
		setHeaderHeight(mHeaderHeight);
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * Collapses the header in any state, but only LOADING is reset to NORMAL here.
	 */
	public void stopRefresh() {
		if (mHeaderState == STATE_LOADING) {
			setHeaderState(STATE_NORMAL);
		}
		setHeaderHeight(0);
	}

	/** 一次请求的结果已到:结束刷新状态 */
	public void completeRefresh() {
		stopRefresh();
	}

	/**
	 * Returns the footer to NORMAL so the next tap or pull can load again; it does nothing if no
	 * load is running.
	 */
	public void stopLoadMore() {
		if (mFooterState == STATE_LOADING) {
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * Stamps the header's time label with the current time in yyyy-MM-dd HH:mm:ss form.
	 */
	public void setRefreshTime() {
		mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private void startLoadMore() {
		// Blocked while pull-load is disabled or a load is running, so each trigger gives at most
		// one onLoadMore.
		if (!mEnablePullLoad || mFooterState == STATE_LOADING) {
			return;
		}
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Clamps negative heights, because an upward drag can subtract more height than the header
		// has.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
		// Content is hidden at height 0, so a collapsed header shows nothing.
		mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}

	private int getHeaderHeight() {
		// Reads back the height written into the layout params by setHeaderHeight, not the
		// measured height.
		return mHeaderView.getLayoutParams().height;
	}

	/**
	 * Any value besides READY and LOADING is drawn as NORMAL.
	 */
	private void setHeaderState(int state) {
		mHeaderState = state;
		switch (state) {
		case STATE_READY:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("松开刷新数据");
			break;
		case STATE_LOADING:
			mHeaderArrow.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在加载...");
			break;
		default:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			break;
		}
	}

	/**
	 * In LOADING the hint is hidden and only the spinner shows; any unknown value is drawn as
	 * NORMAL.
	 */
	private void setFooterState(int state) {
		mFooterState = state;
		switch (state) {
		case STATE_READY:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText("松开载入更多");
			break;
		case STATE_LOADING:
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.GONE);
			break;
		default:
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText("查看更多");
			break;
		}
	}

	private boolean isAtBottom() {
		// With header and footer attached, getAdapter() returns the wrapping adapter, whose count
		// includes them. This is therefore true only when the last row, the footer, is visible. A
		// null adapter counts as not at the bottom.
		return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when a gesture arrives without an ACTION_DOWN, so the first MOVE delta is
		// zero rather than measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement since the previous event; positive values mean the finger moved down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header dragging applies only when the list is at its top and no refresh is running.
			// Once the header is open (height > 0), upward moves shrink it as well.
			if (getFirstVisiblePosition() == 0 && mHeaderState != STATE_LOADING
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Damped: an 18 px finger move adds 18 / 1.8 = 10 px of header height.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				// With mHeaderHeight at 120, a 121 px header is READY and a 120 px header stays
				// NORMAL.
				setHeaderState(getHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Holds the list at its top while the header grows. Returning true consumes the
				// move so the list does not also scroll.
				setSelection(0);
				return true;
			}
			// Pulling up (deltaY < 0) while the footer is visible only arms it; the load starts on
			// release.
			if (mEnablePullLoad && mFooterState != STATE_LOADING && isAtBottom() && deltaY < 0) {
				setFooterState(STATE_READY);
			}
			break;
		// UP, CANCEL and every other action end the gesture: tracking is reset, then the code acts
		// on the state the drag left.
		default:
			mLastY = -1;
			// A release past the threshold starts a refresh. Otherwise an unfinished pull
			// collapses, while a running refresh keeps the header open.
			if (mHeaderState == STATE_READY) {
				startRefresh();
			} else if (mHeaderState != STATE_LOADING) {
				setHeaderHeight(0);
			}
			if (mFooterState == STATE_READY) {
				startLoadMore();
			}
			break;
		}
		// Every event not consumed above still reaches super, so normal scrolling and clicks keep
		// working.
		return super.onTouchEvent(ev);
	}
}
