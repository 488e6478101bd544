/*
 * Bookshelf screen with three ViewPager tabs (all, read, unread) over one list of books read from
 * local storage. onResume and a successful network shelf sync both call refresh(), which re-reads
 * the books and splits them between the three ShelfAdapters. Edit mode is shared by all tabs.
 * mChecked holds the selected book ids, so a selection made in one tab also shows in the others.
 * The edit bar then updates the selected books, deletes them, or checks and unchecks all of them.
 * A popup menu opened from the tab arrow sends its buttons back into the same onClick.
 */
package cn.xs8.app.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.ui.BooksOperating;
import cn.xs8.app.activity.news.ui.ChildScrollableTabView;
import cn.xs8.app.activity.news.ui.TabAdapter;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import com.xs8.app.listener.IBookSelfShowPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 书架:登录用户的书架(未登录时为本机所有书籍),点击进入阅读,编辑模式下删除或更新所选书籍
 */
public class Xs8_News_Bookself extends Xs8_News_BaseActivity implements
		IBookSelfShowPopupWindow {

	/** 全部 / 最近阅读 / 未读 */
	static final int PAGE_ALL = 0;
	static final int PAGE_READ = 1;
	static final int PAGE_UNREAD = 2;
	private static final String[] TAB_TITLES = { "全部", "最近阅读", "未读" };

	private ChildScrollableTabView mTabView;
	private ViewPager mPager;
	private View mNoBook;
	private View mNavBottom;
	private View mEditBar;
	private TextView mEditBtn;
	private PopupWindow mPopup;

	private List<Book> mBooks = new ArrayList<Book>();
	/**
	 * There is one adapter per tab, and each index matches PAGE_ALL, PAGE_READ or PAGE_UNREAD, so
	 * the current pager item can be used directly as an index into this array.
	 */
	private final ShelfAdapter[] mAdapters = new ShelfAdapter[TAB_TITLES.length];
	/**
	 * Holds book ids rather than Book objects, so a book listed in two tabs is one selection and
	 * the same id can never be selected twice.
	 */
	private final Set<String> mChecked = new HashSet<String>();
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_bookself);
		setUpTable(FOCUS_BOOKSELF);
		xs8_news_init();
	}

	@Override
	public void setUpView() {
		setNavTitle(getString(R.string.bookself_name));
		mTabView = (ChildScrollableTabView) findViewById(R.id.bookself_tabview);
		mPager = (ViewPager) findViewById(R.id.bookself_viewpager);
		mNoBook = findViewById(R.id.inner_nobook);
		mNavBottom = findViewById(R.id.bookself_operating_content_nomal);
		mEditBar = findViewById(R.id.top_nav_bookoperating);
		mEditBtn = (TextView) findViewById(R.id.bookself_operating_content_edit);

		// The three ListViews are built once and kept for the activity's lifetime; each shares the
		// same click and long-click handlers.
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < TAB_TITLES.length; i++) {
			ListView list = new ListView(this);
			list.setCacheColorHint(0);
			mAdapters[i] = new ShelfAdapter();
			list.setAdapter(mAdapters[i]);
			list.setOnItemClickListener(mItemClick);
			list.setOnItemLongClickListener(mItemLongClick);
			pages.add(list);
		}
		// instantiateItem adds the stored view and destroyItem only detaches it, so each page
		// keeps its ListView and adapter when swiped away and back.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Keeps the tab strip highlight in step when the user swipes instead of tapping a tab.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabView.selectTab(position);
			}
		});
		mTabView.setIBookSelfShowType(this);
		mTabView.setViewPage(mPager);
		mTabView.setAdapter(new ShelfTabAdapter());

		regThis(R.id.bookself_operating_content_edit);
		regThis(R.id.bookself_toshop);
		regThis(R.id.top_nav_bookoperating_checkall);
		regThis(R.id.top_nav_bookoperating_updata);
		regThis(R.id.top_nav_bookoperating_del);
		regThis(R.id.top_nav_bookoperating_cancle);

		// 从支付宝钱包启动:启动页带来的登录信息交给登录页
		IntentAlipay alipay = new IntentAlipay(getIntent());
		// The login screen opens only when the Alipay launch data is valid and no user is logged
		// in; a logged-in user simply sees the shelf.
		if (alipay.isOk() && !isLogined()) {
			Intent intent = new Intent(this, Xs8_News_Login.class);
			alipay.writeToIntent(intent);
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		}

		// Runs once per activity creation; later returns to the screen rely on onResume's refresh
		// of local data only.
		loadNetShelf();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading on every resume picks up changes made on other screens, such as a new
		// last-read time after closing the reader.
		refresh();
	}

	/** 登录且联网时同步网络书架,完成后重读本地书架 */
	private void loadNetShelf() {
		// When logged out or offline, no request is sent and the shelf shows only what is stored
		// locally.
		if (isLogined() && Network.IsHaveInternet(this)) {
			new HttpInterfaceTask(this, mGetShelfListener).execute(
					HttpInterface.TASK_USER_FAVORITE_GET_STRING,
					GeneralUtil.getUid(this), "1",
					AppConfig.getBookShelfNetworkIndex());
		}
	}

	private HttpInterfaceListener mGetShelfListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// On error the list already shown from local data is left as is, with no message.
			if (!bean.isErr()) {
				refresh();
			}
		}
	};

	/** 重新读取书架 */
	void refresh() {
		// Splits the shelf by last-read time: an empty value means unread, anything else means
		// read. For example, three books with one empty time give 3 in the all tab, 2 in read and
		// 1 in unread.
		mBooks = DataCenterHelper.getShelfBooks(this, GeneralUtil.getUid(this));
		Set<String> bids = new HashSet<String>();
		List<Book> read = new ArrayList<Book>();
		List<Book> unread = new ArrayList<Book>();
		for (Book book : mBooks) {
			bids.add(book.getBid());
			if (TextUtils.isEmpty(book.getmLastReadTime())) {
				unread.add(book);
			} else {
				read.add(book);
			}
		}
		// Drops selections for books that are no longer on the shelf, so later update or delete
		// actions cannot act on stale ids.
		mChecked.retainAll(bids);
		mAdapters[PAGE_ALL].setBooks(mBooks);
		mAdapters[PAGE_READ].setBooks(read);
		mAdapters[PAGE_UNREAD].setBooks(unread);
		mNoBook.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
		// Edit mode ends by itself when the shelf becomes empty, because the edit button cannot be
		// used again until books exist.
		if (mBooks.isEmpty() && isEdit) {
			setEditMode(false);
		}
	}

	/**
	 * Every switch, into or out of edit mode, clears the selection. All three adapters are
	 * notified because checkbox visibility and cover clickability in each row depend on isEdit.
	 */
	void setEditMode(boolean edit) {
		isEdit = edit;
		mChecked.clear();
		mEditBar.setVisibility(edit ? View.VISIBLE : View.GONE);
		mNavBottom.setVisibility(edit ? View.GONE : View.VISIBLE);
		mEditBtn.setText(edit ? "完成" : "编辑");
		for (ShelfAdapter adapter : mAdapters) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The result is built from mBooks in shelf order, not from the visible tab, so selections made
	 * in any tab are included.
	 */
	private List<Book> getChecked() {
		List<Book> books = new ArrayList<Book>();
		for (Book book : mBooks) {
			if (mChecked.contains(book.getBid())) {
				books.add(book);
			}
		}
		return books;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bookself_operating_content_edit) {
			if (mPopup != null) {
				mPopup.dismiss();
			}
			// Entering edit mode needs at least one book, while leaving it is always allowed.
			if (!mBooks.isEmpty() || isEdit) {
				setEditMode(!isEdit);
			}
		} else if (id == R.id.bookself_toshop || id == R.id.main_btn_selfshop_toshop) {
			if (mPopup != null) {
				mPopup.dismiss();
			}
			Intent intent = new Intent(this, Xs8_News_HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
		} else if (id == R.id.bookself_list_updata) {
			if (mPopup != null) {
				mPopup.dismiss();
			}
			if (!mBooks.isEmpty()) {
				// The update is given a copy of the list, so a later refresh() that replaces
				// mBooks does not change the list being updated.
				BooksOperating.updateBooks(this, new ArrayList<Book>(mBooks));
			}
		} else if (id == R.id.top_nav_bookoperating_checkall) {
			// Works on the current tab only. If every book in the tab is already checked, they are
			// all unchecked; otherwise they are all checked. For example, with 2 of 3 checked the
			// third is added. In an empty tab, all stays true and nothing changes.
			List<Book> page = mAdapters[mPager.getCurrentItem()].mList;
			boolean all = true;
			for (Book book : page) {
				all &= mChecked.contains(book.getBid());
			}
			for (Book book : page) {
				if (all) {
					mChecked.remove(book.getBid());
				} else {
					mChecked.add(book.getBid());
				}
			}
			// All adapters are notified because mChecked is shared and the same book may appear in
			// other tabs.
			for (ShelfAdapter adapter : mAdapters) {
				adapter.notifyDataSetChanged();
			}
		} else if (id == R.id.top_nav_bookoperating_updata) {
			List<Book> books = getChecked();
			if (books.isEmpty()) {
				ToastUtil.showToast("请选择要更新的书籍");
			} else {
				BooksOperating.updateBooks(this, books);
				// Edit mode ends right after starting the update, and that clears the selection.
				setEditMode(false);
			}
		} else if (id == R.id.top_nav_bookoperating_del) {
			if (getChecked().isEmpty()) {
				ToastUtil.showToast("请选择要删除的书籍");
			} else {
				showDelDialog();
			}
		} else if (id == R.id.top_nav_bookoperating_cancle) {
			setEditMode(false);
		} else {
			super.onClick(v);
		}
	}

	/** 删除:只删本机,或同时删除网络书架(已登录时) */
	private void showDelDialog() {
		// The three dialog buttons share one listener. Cancel leaves msg null, so it only closes
		// the dialog.
		final Dialog dialog = new Dialog(this, R.style.xs8_news_dialog);
		dialog.setContentView(R.layout.xs8_bookself_dialog_bydel);
		View net = dialog.findViewById(R.id.dialog_btn_del_net_ant_loc);
		// The option shown only when logged in calls BooksOperating.delBooks; the other button
		// calls DataCenterHelper.delBook.
		net.setVisibility(isLogined() ? View.VISIBLE : View.GONE);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String msg = null;
				if (v.getId() == R.id.dialog_btn_del_net) {
					// getChecked() runs before setEditMode(false) below clears mChecked; if the
					// order were reversed, nothing would be deleted.
					msg = DataCenterHelper.delBook(Xs8_News_Bookself.this, getChecked());
				} else if (v.getId() == R.id.dialog_btn_del_net_ant_loc) {
					msg = BooksOperating.delBooks(Xs8_News_Bookself.this, getChecked());
				}
				// Edit mode and the list are reset only when the delete call returns a message; a
				// null result leaves the selection in place.
				if (msg != null) {
					ToastUtil.showToast(msg);
					setEditMode(false);
					refresh();
				}
			}
		};
		dialog.findViewById(R.id.dialog_btn_del_net).setOnClickListener(l);
		net.setOnClickListener(l);
		dialog.findViewById(R.id.dialog_ben_del_cancle).setOnClickListener(l);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** 选项卡上的箭头:书架菜单 */
	@Override
	public void ShowPopWindow(View anchor) {
		// Menu buttons are registered to this activity, so their ids reach onClick, which
		// dismisses the popup before acting.
		LinearLayout menu = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.xs8_news_bookself_popup, null);
		regThis(menu, R.id.bookself_operating_content_edit);
		regThis(menu, R.id.bookself_list_updata);
		regThis(menu, R.id.main_btn_selfshop_toshop);
		mPopup = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is what lets PopupWindow close on an outside touch together with
		// setOutsideTouchable.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setOutsideTouchable(true);
		mPopup.showAsDropDown(anchor);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The popup is dropped when the activity pauses, so it never stays shown over another
		// screen, and later onClick checks see null.
		if (mPopup != null) {
			mPopup.dismiss();
			mPopup = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While editing, Back only leaves edit mode; a second Back goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isEdit) {
			setEditMode(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Book book = (Book) parent.getItemAtPosition(position);
			if (book == null) {
				return;
			}
			// In edit mode a tap toggles the book's check: remove returns false when the id was
			// not there, and then it is added.
			if (isEdit) {
				if (!mChecked.remove(book.getBid())) {
					mChecked.add(book.getBid());
				}
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
			} else {
				intentToReader(book.getBid(), null);
			}
		}
	};

	private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			Book book = (Book) parent.getItemAtPosition(position);
			if (book != null && !isEdit) {
				// setEditMode(true) clears mChecked, so the pressed book must be added after it.
				// Returning true consumes the long press, so no click follows.
				setEditMode(true);
				mChecked.add(book.getBid());
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
			}
			return true;
		}
	};

	private View.OnClickListener mCoverClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cover's tag holds the book id, which ShelfAdapter.getView sets on every bind.
			Intent intent = new Intent(Xs8_News_Bookself.this, Xs8_News_Corver.class);
			intent.putExtra(INTENT_BID, (String) v.getTag());
			startActivity(intent);
			ActivityAnimation.animation_2in(Xs8_News_Bookself.this);
		}
	};

	class ShelfTabAdapter implements TabAdapter {
		@Override
		public View getView(int position) {
			LayoutInflater inflater = getLayoutInflater();
			View tab;
			// The first two tabs use a plain text layout. The unread tab uses a layout whose text
			// sits in a child view.
			if (position <= 1) {
				TextView text = (TextView) inflater.inflate(R.layout.xs8_news_bookself_tabs2, null);
				text.setText(TAB_TITLES[position]);
				tab = text;
			} else {
				tab = inflater.inflate(R.layout.xs8_news_bookshelf_tabs_new, null);
				((TextView) tab.findViewById(R.id.xs8_news_bookself_btn)).setText(TAB_TITLES[position]);
			}
			// Each tab gets an equal share of the screen width; for example, a 1080-pixel display
			// gives three 360-pixel tabs.
			int width = getWindowManager().getDefaultDisplay().getWidth() / TAB_TITLES.length;
			tab.setLayoutParams(new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.MATCH_PARENT));
			return tab;
		}
	}

	class ShelfAdapter extends BaseAdapter {
		List<Book> mList = new ArrayList<Book>();
		private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		void setBooks(List<Book> books) {
			// The list is stored by reference, not copied; refresh() always passes freshly built
			// lists.
			mList = books;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.xs8_news_bookself_booklist_item, parent, false);
			}
			Book book = mList.get(position);
			ImageView cover = (ImageView) convertView.findViewById(R.id.bookself_item_cover);
			imageLoader.displayImage(AppConfig.getCoverUrl(book.getBid()), cover,
					GlobalValues.options);
			cover.setTag(book.getBid());
			// In edit mode the cover has no listener and is not clickable, so a tap on it reaches
			// the row and toggles the check instead of opening the cover page.
			cover.setOnClickListener(isEdit ? null : mCoverClick);
			cover.setClickable(!isEdit);
			String title = book.getTitle();
			((TextView) convertView.findViewById(R.id.bookself_item_book_name))
					.setText(TextUtils.isEmpty(title) ? book.getBid() : title);
			((TextView) convertView.findViewById(R.id.bookself_item_book_author))
					.setText(book.getAuthor() == null ? "" : book.getAuthor());
			String time = book.getmLastReadTime();
			String last;
			// The last-read value is parsed as milliseconds. A null, empty or non-numeric value
			// throws and the row shows 未读.
			try {
				last = getString(R.string.bookself_lastread)
						+ mFormat.format(new Date(Long.parseLong(time)));
			} catch (Exception e) {
				last = "未读";
			}
			((TextView) convertView.findViewById(R.id.bookself_item_updatatime)).setText(last);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.bookself_list_item_check_box);
			check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			// Rows are recycled, so the checkbox state is set on every bind from mChecked and
			// never left from an earlier row.
			check.setChecked(mChecked.contains(book.getBid()));
			return convertView;
		}
	}
}
