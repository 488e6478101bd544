/*
 * Shows one book's chapter list as an expandable list, with up to 30 chapters in each group, and
 * either opens the reader at the tapped chapter or returns it to the caller. On create it finds
 * the book id and the stored book. If the book record or the catalogue file on disk is missing, it
 * fetches the chapter list and then the book info over the network before parsing. Otherwise it
 * parses the catalogue file at once. innerAdd builds the adapter from the shared list field and
 * marks downloaded chapters, error() turns the loading view into a retry button that calls
 * loading(), and onRestart refreshes the downloaded marks.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentChapterResultInfo;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Xs8_News_BookChapter extends Xs8_News_BaseActivity implements AdapterView.OnItemClickListener{
	private  String mBid;
	private Book mBook;
	/**
	 * Tid of the last read chapter, taken from the stored book's read text; it stays 0 when there
	 * is none, so normally no row is highlighted.
	 */
	private long mTid = 0;
	/**
	 * Chapters per group; every flat index in this class is groupPosition * GroupCount +
	 * childPosition.
	 */
	private static final int GroupCount = 30;
	private ExpandableListView mListView;
	private TextView mTitle;
	private Custom_Ui_Control control;
	private ViewGroup content;
	public View mLoadingView;
	/**
	 * Its tid is compared with Integer.MAX_VALUE in onChildClick to choose between returning a
	 * result and opening the reader.
	 */
	IntentReadbookInfo mIntentReadbookInfo;
	/**
	 * Lets the book-info callback post innerAdd back to the thread that created the activity.
	 */
	Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_bookchapter);
		xs8_news_init();
		mBid = getIntent().getStringExtra("bid");
		mIntentReadbookInfo = IntentReadbookInfo.getInfo(getIntent());

		// A bid carried in the IntentReadbookInfo replaces the plain "bid" extra unless it is
		// Integer.MAX_VALUE.
		if (mIntentReadbookInfo.getBid() != Integer.MAX_VALUE) {
			mBid = "" + mIntentReadbookInfo.getBid();
		}

		// 从数据库拿mReadText
		mBook = DataCenterHelper.getBook(this, mBid);
		mTitle = (TextView) findViewById(R.id.xs8_news_nav_top_title);
		mTitle.setText("目录");
		File file = new File(PathUtils.getBookCataloguePath(mBid));
		// The read text must hold a numeric tid, since parseLong throws on anything else.
		if (mBook != null && !TextUtils.isEmpty(mBook.getmReadText())) {
			mTid = Long.parseLong(mBook.getmReadText());
		}
		// Both the database record and the catalogue file are needed; if either is missing, the
		// network path runs and innerAdd is reached only from the book-info callback.
		if (mBook == null || !file.exists()) {
			mListView.setVisibility(View.GONE);
			content.removeAllViews();
			content.addView(mLoadingView);
			loading();
		} else {
			innerAdd();
		}
	}

	@Override
	public void setUpView() {
		control = new Custom_Ui_Control(getLayoutInflater());
		content = (ViewGroup) findViewById(R.id.xs8_news_content_content);
		mLoadingView = control.getLoadingView(this);
		mListView = (ExpandableListView) findViewById(R.id.reader_chapter_list);
		ImageView top_back = (ImageView) findViewById(R.id.xs8_news_nav_top_back);
		top_back.setOnClickListener(new View.OnClickListener() {// 返回
					public void onClick(View v) {
						finish();
					}
				});

	}

	public void loading() {
		content.removeAllViews();
		content.addView(mLoadingView);
		// Request chain: chapter list task, then mGetBookDirectoryListener, then loadingBookInfo,
		// then mGetBookInfoListener, which posts innerAdd.
		if (Network.IsHaveInternet(this)) {
			new HttpInterfaceTask(this, mGetBookDirectoryListener).execute(
					HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, mBid);
			control.Loading(mLoadingView, this, "正在努力加载");
			// Removes the retry listener set by error() while a request is running, so a tap
			// cannot start a second request.
			mLoadingView.setOnClickListener(null);
			mLoadingView.setClickable(false);
		} else {
			ToastUtil.showToast(getString(R.string.toast_please_opennet));
			error();
		}

	}

	public void innerAdd() {
		File file = new File(PathUtils.getBookCataloguePath(mBid));
		if (!file.exists()) {
			error();
		} else {
			try {
				// Stored in the list field so that onRestart can later update the same objects.
				list = CatalogueAnalysis.analysisInfos(file);
				if ((list != null) && (list.size() > 0)) {
					for (BookCatalogue catalogue : list) {
						// A chapter counts as downloaded when its single-chapter file exists.
						if (new File(PathUtils.getSingleChapterPath(mBid,
								catalogue.getTid())).exists()) {
							catalogue.setExsit(true);
						}
					}
				}
			} catch (IOException e) {
				// If parsing fails, list keeps its earlier value.
				error();
			}

			if (list == null) {
				error();
			} else {
				if(mListView!=null){
					mListView.setVisibility(View.VISIBLE);
					content.removeAllViews();
					adapter = new MyExpandableListAdapter(list);
					mListView.setAdapter(adapter);
					mListView.setGroupIndicator(null);
					if (!"".equals(mTid)) {
						// Example: a last-read chapter at index 47 gives group 47 / 30 = 1 and
						// child 47 % 30 = 17; with no match, index 0 selects the first chapter.
						int index = getTidPosition(list);
						int groupPos = index / GroupCount;
						int childPos = index % GroupCount;

						mListView.expandGroup(groupPos);
						mListView.setSelectedGroup(groupPos);
						mListView.setSelectedChild(groupPos, childPos, true);

					} else {
						mListView.expandGroup(0);

					}
					mListView.setOnChildClickListener(adapter);
				}
			}
		}
	}

	/**
	 * Linear search by tid; returns 0 on an empty list or when no chapter matches.
	 */
	private int getTidPosition(List<BookCatalogue> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getTid() == mTid) {
					return i;
				}
			}
		}
		return 0;
	}

	public class MyExpandableListAdapter extends BaseExpandableListAdapter
			implements ExpandableListView.OnChildClickListener {
		List<BookCatalogue> infos;

		public MyExpandableListAdapter(List<BookCatalogue> infos) {
			this.infos = infos;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return infos.get(groupPosition * GroupCount + childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are only unique within a group.
			return childPosition;
		}

		/**
		 * Example with 65 chapters: groups 0 and 1 report 30 children, and the last group, 2,
		 * reports 65 - 2 * 30 = 5.
		 */
		public int getChildrenCount(int groupPosition) {
			/**
			 * 判断groupPosition是否是最后一个，假如是最后一个就计算最后一个groupPosition
			 * 求最后一个groupPosition的方法是 infos.size() - 当前的groupPosition乘以30；
			 */

			return groupPosition + 1 < getGroupCount()?GroupCount :infos.size() - groupPosition * GroupCount;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView, so the highlight
			// background set below never carries over to another chapter's row.
			ItemTag tag = new ItemTag();
			convertView = getLayoutInflater().inflate(
					R.layout.xs8_news_bookchapter_item, null);
			tag.chapter = (TextView) convertView
					.findViewById(R.id.xs8_news_table_item_txt_text);
			tag.arraw = (TextView) convertView.findViewById(R.id.inner_right);
			tag.vip = convertView.findViewById(R.id.inner_left);
			tag.rl=(RelativeLayout)convertView.findViewById(R.id.inner_rl);
			convertView.setTag(tag);

			BookCatalogue catalogue = infos.get(groupPosition * GroupCount
					+ childPosition);
			if (catalogue.getTid() == mTid) {
				tag.rl.setBackgroundResource(R.color.xs8_listitem_bg_select);
			}
			if (catalogue.isVip()) {
				tag.vip.setVisibility(View.VISIBLE);
			} else {
				tag.vip.setVisibility(View.INVISIBLE);
			}
			if (catalogue.isExsit()) {
				tag.arraw.setText("已下载");
			} else {
				tag.arraw.setText("   ");
			}
			tag.chapter.setText(catalogue.getTitle());
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Group views are built from the position alone, so no group object is needed.
			return null;
		}

		@Override
		public int getGroupCount() {
			// Float division makes a partial group count: ceil(65 / 30f) = 3, and an empty list
			// gives 0 groups.
			return (int) Math.ceil(infos.size() / 30f);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupTag tag;
			if (convertView == null) {
				tag = new GroupTag();
				convertView = getLayoutInflater().inflate(
						R.layout.xs8_news_bookchapter_item_group, null);
				tag.chapter = (TextView) convertView
						.findViewById(R.id.xs8_news_table_item_txt_text);
				tag.arraw = convertView.findViewById(R.id.inner_right);
				convertView.setTag(tag);
			}
			tag = (GroupTag) convertView.getTag();
			// Header text for a range, e.g. group 2 of 65 chapters reads 第61章---第 65章.
			String exsit = "第"
					+ (groupPosition * GroupCount + 1)
					+ "章---"
					+ "第 "
					+ (groupPosition * GroupCount + getChildrenCount(groupPosition))
					+  "章";
			tag.chapter.setText(exsit);
			if (isExpanded == false) {
				tag.arraw
						.setBackgroundResource(R.drawable.xs8_news_chapter_ic_arraw_r);
			} else {
				tag.arraw
						.setBackgroundResource(R.drawable.xs8_news_chapter_ic_arraw_b);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		class ItemTag {
			TextView chapter;// 章节txt
			TextView arraw;// 右边arraw
			View vip;// 左边的如果是VIP就显示
			RelativeLayout rl;
		}

		class GroupTag {
			TextView chapter;// 章节txt
			View arraw;// 右边arraw;
		}

		public void clear() {
			// infos is the same list object as the activity's list field, so clearing it empties
			// both.
			infos.clear();
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			BookCatalogue catalogue = infos.get(groupPosition * GroupCount
					+ childPosition);
			IntentChapterResultInfo info = new IntentChapterResultInfo(
					catalogue.getTid());
			Intent data = new Intent();
			info.writeToIntent(data);
			// A tid other than Integer.MAX_VALUE means the caller expects a result, so the chosen
			// tid is returned; otherwise the reader is started.
			if (mIntentReadbookInfo.getTid() != Integer.MAX_VALUE) {
				setResult(RESULT_OK, data);
				finish();

				ActivityAnimation
						.animation_SlideInLeft(Xs8_News_BookChapter.this);
			} else {
				Intent intent = new Intent(getApplicationContext(),
						BookReaderActivity.class);// 跳转
				// mBid must be numeric here, or Integer.valueOf throws.
				mIntentReadbookInfo.setBid(Integer.valueOf(mBid));
				mIntentReadbookInfo.setTid(info.getTid());
				mIntentReadbookInfo.writeToIntent(intent);
				// Puts the unset marker back after writing the intent, so the next tap in this
				// activity again opens the reader rather than returning a result.
				mIntentReadbookInfo.setTid(Integer.MAX_VALUE);
				startActivity(intent);
				ActivityAnimation.animation_ToReader(Xs8_News_BookChapter.this);
			}

			return true;
		}
	}

	MyExpandableListAdapter adapter;
	List<BookCatalogue> list = null;
	protected HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// Any error ends in error(), and the two code checks only choose an extra toast; on
			// success the book info is requested next.
			if (bean.isErr()) {
				int err_code = bean.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast("参数错误");
				}
				if (err_code == BeanParent.CODE_SDCARD_NULL) {
					ToastUtil.showToast("sd卡不存在");
				}
				error();
			} else {
				loadingBookInfo();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	protected HttpInterfaceListener mGetBookInfoListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				int err_code = bean.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast("参数错误");
				}
				if (err_code == BeanParent.CODE_SDCARD_NULL) {
					ToastUtil.showToast("sd卡不存在");
				}
				error();
			} else {
				// The result bean is the Book itself, and it is saved before the list is built.
				mBook = (Book) bean;
				DataCenterHelper.addBookInner(getBaseContext(), mBook.getBid(),
						mBook.getTitle(), mBook.getAuthor());
				// Posted rather than called directly, so innerAdd's view work runs on the
				// handler's thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						innerAdd();
					}
				});
			}
		}
	};

	/**
	 * The loading view stays in place and becomes a retry button; a tap runs loading() again.
	 */
	public void error() {
		control.LoadingError(mLoadingView,"加载失败，点击重新加载");
		mLoadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loading();
			}
		});
	}

	public void loadingBookInfo() {
		new HttpInterfaceTask(this, mGetBookInfoListener).execute(
				HttpInterface.TASK_BOOK_INFO_STRING, mBid);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Nothing to refresh until a catalogue has loaded and the adapter exists.
		if (list == null || adapter == null) {
			return;
		}
		for (BookCatalogue catalogue : list) {
			// Marks are only ever set, never cleared, so a chapter file deleted elsewhere still
			// shows as downloaded.
			if (new File(
					PathUtils.getSingleChapterPath(mBid, catalogue.getTid()))
					.exists()) {
				catalogue.setExsit(true);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
