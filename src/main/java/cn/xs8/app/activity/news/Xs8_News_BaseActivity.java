/*
 * Provides the shared base for the news screens. onCreate sets up image loading, locks orientation
 * and hides the title bar. Subclasses call xs8_news_init after their layout is set, which routes
 * the bottom navigation bar and its popup menu into one onClick dispatcher and then calls
 * setUpView. It also supplies dialog helpers, back-key routing that sends several screens back to
 * the bookshelf, and intentToReader. That method opens a book in the reader once its catalogue
 * file and record exist, chaining book-info and catalogue downloads through two listeners that
 * share the mTid field.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.Xs8_News_ShowMessage_Dialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.xs8.app.listener.ICheckboxListener;

import java.io.File;

/**
 * Abstract so each screen must supply setUpView. Implementing View.OnClickListener lets one
 * handler serve every nav view registered through regThis, whether it sits in the layout or in the
 * popup menu.
 */
public abstract class Xs8_News_BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/** 从用户进入 */
	public static final int FOCUS_USER = 65537;
	/** 从搜索进入 */
	public static final int FOCUS_SEARCH = 65538;
	/** 从更多进入 */
	public static final int FOCUS_MORE = 65539;
	/** 从书架进入 */
	public static final int FOCUS_BOOKSELF = 65540;
	/** 从主页进入 */
	public static final int FOCUS_HOME = 65541;
	/**
	 * Boolean extra read in onCreate. When true, xs8_news_init hides the bottom menu button.
	 */
	public static final String INTENT_IS_FROM_READER = "form_reader";
	public static final String INTENT_IS_FROM_USER = "form_userinfo";
	public static final String INTENT_BID = "bid";
	public static final String INTENT_URL = "url";
	public static String LOADING = "正在加载";
	public static String LOADING_ERROR = "加载失败";
	/**
	 * Set once per onCreate from the launching intent and read only in xs8_news_init.
	 */
	boolean isFromReader = false;
	/**
	 * Created by showPopupWindow and replaced on each call. Navigation clicks dismiss it, and
	 * onPause dismisses it and resets it to null.
	 */
	private PopupWindow popupWindow;
	private LinearLayout menuLayout;
	/**
	 * Process-wide ImageLoader instance, initialised again with the application's download config
	 * each time a screen is created.
	 */
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(Xs8_Application.getImageDownloadConfig());
		// 不随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before any content is added, so these calls come
		// before super.onCreate and before any subclass setContentView.
		super.onCreate(savedInstanceState);
		isFromReader = getIntent().getBooleanExtra(INTENT_IS_FROM_READER,
				false);
	}

	public abstract void setUpView();

	/**
	 * Must run after the subclass has set its content view, because every step uses findViewById.
	 * Ids missing from the layout are skipped by regThis rather than failing.
	 */
	public void xs8_news_init() {
		regThis(R.id.xs8_news_nav_bottom_user);
		regThis(R.id.xs8_news_nav_bottom_search);
		regThis(R.id.xs8_news_nav_bottom_more);
		regThis(R.id.xs8_news_nav_bottom_bookself);
		regThis(R.id.xs8_news_nav_bottom_home);
		regThis(R.id.xs8_news_nav_bottom_back);
		regThis(R.id.xs8_news_nav_bottom_menu);
		// Screens opened from the reader get no popup-menu button, so the menu cannot be opened
		// there.
		if (isFromReader && findViewById(R.id.xs8_news_nav_bottom_menu) != null) {
			findViewById(R.id.xs8_news_nav_bottom_menu).setVisibility(
					View.GONE);
		}
		// Called last, so subclass setup runs with the navigation clicks already wired.
		setUpView();
	}

	public void setNavTitle(String string) {
		TextView view = (TextView) findViewById(R.id.xs8_news_nav_top_title);
		if (view != null) {
			view.setText(string);
		}
		// Any exception from wiring the back arrow is swallowed, so setting the title never fails
		// because of it.
		try {
			setBackClick();
		} catch (Exception e) {
		}
	}

	/** 设置左上返回键 点击事件 */
	public void setBackClick() {
		ImageView back = (ImageView) findViewById(R.id.xs8_news_nav_top_back);
		if (back != null) {
			// Finishes with the same exit animation used by the bottom back button in onClick.
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					ActivityAnimation.animation_2out(Xs8_News_BaseActivity.this);
				}
			});
		}
	}

	@Override
	public ComponentName getComponentName() {
		return super.getComponentName();
	}

	/**
	 * Recolours one tab's label green and swaps in its green icon to mark the current screen. A
	 * code outside the five FOCUS_ constants changes nothing. For example, setUpTable(FOCUS_HOME)
	 * colours the home label and sets the bookshop green drawable on the home image.
	 */
	public void setUpTable(int focusCode) {
		switch (focusCode) {
		case FOCUS_USER:
			View parent = findViewById(R.id.xs8_news_nav_bottom_user);
			if (parent != null) {
				ImageView img = (ImageView) parent
						.findViewById(R.id.xs8_news_nav_bottom_user_img);
				TextView txt = (TextView) parent
						.findViewById(R.id.xs8_news_nav_bottom_user_txt);
				// Only the parent view is null-checked, so a tab layout containing the parent must
				// also contain both its image and text children.
				txt.setTextColor(getResources().getColor(
						R.color.xs8_text_green));
				img.setImageResource(R.drawable.xs8_news_ic_bottom_user_green);
			}
			break;
		case FOCUS_SEARCH:
			View parent2 = findViewById(R.id.xs8_news_nav_bottom_search);
			if (parent2 != null) {
				ImageView img2 = (ImageView) parent2
						.findViewById(R.id.xs8_news_nav_bottom_search_img);
				TextView txt2 = (TextView) parent2
						.findViewById(R.id.xs8_news_nav_bottom_search_txt);
				txt2.setTextColor(getResources().getColor(
						R.color.xs8_text_green));
				img2.setImageResource(R.drawable.xs8_news_ic_bottom_search_green);
			}
			break;
		case FOCUS_MORE:
			View parent3 = findViewById(R.id.xs8_news_nav_bottom_more);
			if (parent3 != null) {
				ImageView img3 = (ImageView) parent3
						.findViewById(R.id.xs8_news_nav_bottom_more_img);
			}

			break;
		case FOCUS_BOOKSELF:
			View parent4 = findViewById(R.id.xs8_news_nav_bottom_bookself);
			if (parent4 != null) {
				ImageView img4 = (ImageView) parent4
						.findViewById(R.id.xs8_news_nav_bottom_bookself_img);
				TextView txt4 = (TextView) parent4
						.findViewById(R.id.xs8_news_nav_bottom_bookself_txt);
				txt4.setTextColor(getResources().getColor(
						R.color.xs8_text_green));
				img4.setImageResource(R.drawable.xs8_news_ic_bottom_bookself_green);
			}
			break;
		case FOCUS_HOME:
			View parent5 = findViewById(R.id.xs8_news_nav_bottom_home);
			if (parent5 != null) {
				ImageView img5 = (ImageView) parent5
						.findViewById(R.id.xs8_news_nav_bottom_home_img);
				TextView txt5 = (TextView) parent5
						.findViewById(R.id.xs8_news_nav_bottom_home_txt);
				txt5.setTextColor(getResources().getColor(
						R.color.xs8_text_green));
				img5.setImageResource(R.drawable.xs8_news_ic_bottom_bookshop_green);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so a tap on the layout's nav bar and a tap on the same id
		// inside the popup menu take the same path. After each navigation the popup, if showing,
		// is dismissed.
		if (v.getId() == R.id.xs8_news_nav_bottom_user) {
			// Login state comes only from isLogined, so a user without a stored uid is sent to the
			// login screen.
			if (isLogined()) {
				Intent intent = new Intent(Xs8_News_BaseActivity.this,
						Xs8_News_Userinfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				ActivityAnimation.defaultAnimation(this);
			} else {
				Intent intent = new Intent(Xs8_News_BaseActivity.this,
						Xs8_News_Login.class);
				startActivity(intent);
				ActivityAnimation.defaultAnimation(this);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
			}

		} else if (v.getId() == R.id.xs8_news_nav_bottom_search) {
			Intent intent = new Intent();
			// Two specific AppConfig.TAG values select HX_News_Search. Every other value opens
			// Xs8_News_Search.
			if (AppConfig.TAG == 16711681
					|| AppConfig.TAG == 16711686) {
				intent.setClass(Xs8_News_BaseActivity.this,
						HX_News_Search.class);
			} else {
				intent.setClass(Xs8_News_BaseActivity.this,
						Xs8_News_Search.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
			}

		} else if (v.getId() == R.id.xs8_news_nav_bottom_more) {
			Intent intent = new Intent(Xs8_News_BaseActivity.this,
					Xs8_News_More.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (v.getId() == R.id.xs8_news_nav_bottom_bookself) {
			Intent intent = new Intent(Xs8_News_BaseActivity.this,
					Xs8_News_Bookself.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (v.getId() == R.id.xs8_news_nav_bottom_home) {
			Intent intent = new Intent(Xs8_News_BaseActivity.this,
					Xs8_News_HomePageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (v.getId() == R.id.xs8_news_nav_bottom_back) {
			finish();
			ActivityAnimation.animation_2out(this);
		} else if (v.getId() == R.id.xs8_news_nav_bottom_menu) {
			if (findViewById(R.id.xs8_news_nav_bottom_menu) != null) {
				// The menu button must exist. x is a quarter of the display width: on a
				// 720-pixel-wide display it is 180, which showPopupWindow uses as the horizontal
				// offset from the menu button.
				int y = findViewById(R.id.xs8_news_nav_bottom_menu).getTop() * 3 / 2;
				int x = getWindowManager().getDefaultDisplay().getWidth() / 4;
				showPopupWindow(x, y);
			}
		}
	}

	/**
	 * Returns a new params object on each call: full width, content height, and a top margin read
	 * from a dimension resource.
	 */
	public LinearLayout.LayoutParams getMargParam() {
		LinearLayout.LayoutParams paramg = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramg.topMargin = getResources().getDimensionPixelSize(
				R.dimen.xs8_news_margin_namal);
		return paramg;
	}

	/**
	 * Any non-empty uid counts as logged in. A null or empty uid means logged out.
	 */
	protected boolean isLogined() {
		String uid = GeneralUtil.getUid(getApplicationContext());
		if (!TextUtils.isEmpty(uid)) {
			return true;
		}
		return false;
	}

	public void showText(String text) {
		Xs8_Application.showText(text);
	}

	/**
	 * Short form with no negative button that always leaves the dialog cancelable.
	 */
	public void showDialog(Activity context, String title, String message,
			String positive, DialogInterface.OnClickListener posListener) {
		showDialog(context, title, message, positive, posListener, null, null,
				true);
	}

	/**
	 * Both buttons report to the same checkbox listener, told apart by index 0 for positive and 1
	 * for negative. A null label leaves that button out.
	 */
	public void showCheckBoxDialog(Activity context, String title,
			String message, String positive, ICheckboxListener ckListener,
			String negative, boolean bol) {
		Xs8_News_ShowMessage_Dialog tDialog = new Xs8_News_ShowMessage_Dialog(
				context);
		tDialog.setTitle(title);
		tDialog.setMessage(message);
		if (positive != null) {
			tDialog.setCheckBoxButton(0,
					positive, ckListener);
		}
		if (negative != null) {
			tDialog.setCheckBoxButton(1,
					negative, ckListener);
		}
		tDialog.setCancelable(bol);
		tDialog.setLayoutCheckBoxIsVisible(View.VISIBLE);
		// The dialog is shown only while the context is still alive, so nothing is shown on a
		// window that is being torn down.
		if (context != null && !context.isFinishing()) {
			tDialog.showDialog();
		}
	}

	/**
	 * Same flow as the checkbox variant, but with plain positive and negative listeners and the
	 * checkbox row hidden.
	 */
	public void showDialog(Activity context, String title, String message,
			String positive, DialogInterface.OnClickListener posListener,
			String Negative,
			DialogInterface.OnClickListener negListener, boolean bol) {
		Xs8_News_ShowMessage_Dialog tDialog = new Xs8_News_ShowMessage_Dialog(
				context);
		tDialog.setTitle(title);
		tDialog.setMessage(message);
		if (positive != null) {
			tDialog.setPositiveButton(positive, posListener);
		}
		if (Negative != null) {
			tDialog.setNegativeButton(Negative, negListener);
		}
		tDialog.setCancelable(bol);
		tDialog.setLayoutCheckBoxIsVisible(View.GONE);
		if (context != null && !context.isFinishing()) {
			tDialog.showDialog();
		}
	}

	/**
	 * Every back-key branch returns true, so the key is consumed. Other keys fall through to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyQ = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the bookshelf, back asks for confirmation and only the positive button finishes
			// the activity.
			if (this instanceof Xs8_News_Bookself) {
				showDialog(this, "温馨提示", getString(R.string.app_exist), "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}, getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								if (Xs8_News_BaseActivity.this != null
										&& !Xs8_News_BaseActivity.this
												.isFinishing()) {
									dialog.cancel();
								}
							}
						}, true);
			} else if (getContext() instanceof Xs8_News_Search
					|| getContext() instanceof Xs8_News_Login
					|| getContext() instanceof HX_News_Search
					|| getContext() instanceof Xs8_News_HomePageActivity
					|| getContext() instanceof Xs8_News_Userinfo) {
				Intent intent = new Intent(this, Xs8_News_Bookself.class);
				// CLEAR_TOP brings an existing bookshelf in the task forward and finishes the
				// activities stacked above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ActivityAnimation.defaultAnimation(this);
			} else {
				// Every screen not listed above simply closes with the exit animation.
				finish();
				ActivityAnimation.animation_2out(this);
			}
		} else {
			keyQ = super.onKeyDown(keyCode, event);
		}
		return keyQ;
	}

	/**
	 * 获取当前实例
	 *
	 * @return
	 */
	public Activity getContext() {
		return this;
	}

	/**
	 * 新建网络联网线程
	 *
	 * @return
	 */
	public HttpInterfaceTask getTask() {
		// The task is bound to this activity and has no result listener.
		return new HttpInterfaceTask(this);
	}

	/**
	 * Exceptions are printed, not thrown, and ids absent from the current layout are ignored.
	 */
	public void regThis(int id) {
		try {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chapter id from the latest intentToReader call. Both download listeners re-enter
	 * intentToReader with it, so whichever value was saved last is the one used.
	 */
	private String mTid;

	/**
	 * Opens the reader only when the catalogue file and the local book record both exist and the
	 * book is not marked for update. Otherwise it starts the matching download, if a network is
	 * available, and lets the listeners call back into this method. Without a network it only
	 * shows a toast.
	 */
	protected void intentToReader(String bid, String tid) {
		Xs8_Log.log_v(this, String.format("最新章节：bid:%s, tid:%s ", bid, tid));
		// An absent id, or "" or "0", becomes Integer.MAX_VALUE, for example "0" becomes
		// "2147483647", before being saved to mTid.
		if (tid == null || tid.equals("") || tid.equals("0")) {
			tid = String.valueOf(Integer.MAX_VALUE);
		}
		File file = new File(PathUtils.getBookCataloguePath(bid));
		Book book = DataCenterHelper.getBook(Xs8_News_BaseActivity.this, bid);
		mTid = tid;
		if (file.exists() && book != null) {
			// 走到这里说明目录存在，可以直接进入阅读器阅读,但是需要检测最新章节参数
			if (book.ismIsUpdate()) {
				if (Network.IsHaveInternet(Xs8_News_BaseActivity.this)) {
					// 先判断是否有网络，有网络下载，无网络...
					HttpInterfaceTask taskUpdateChapter = new HttpInterfaceTask(
							Xs8_News_BaseActivity.this,
							mGetBookDirectoryListener);
					taskUpdateChapter.setMessage("正在努力加载");
					taskUpdateChapter.execute(
							new String[] {
									HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING,
									bid });
				} else {
					ToastUtil.showToast("请打开网络重试");
				}
			} else {
				// Both bid and tid must parse as decimal ints here, or Integer.valueOf throws
				// NumberFormatException.
				IntentReadbookInfo mIntentInfo = new IntentReadbookInfo(Integer
						.valueOf(bid), Integer.valueOf(tid));
				Intent intent = new Intent(getApplicationContext(),
						BookReaderActivity.class);
				mIntentInfo.writeToIntent(intent);
				startActivity(intent);
				ActivityAnimation.animation_ToReader(this);
			}
		} else {
			// With no local record the book info is fetched first, and mGetBookInfoListener
			// continues to the catalogue. With a record but no catalogue file, the catalogue is
			// fetched directly.
			if (book == null) {
				// 获取书籍信息，获取之后自动获取最新目录
				if (Network.IsHaveInternet(Xs8_News_BaseActivity.this)) {
					// 先判断是否有网络 有网络下载 无网络...
					DataCenterHelper.addBook(
							Xs8_News_BaseActivity.this, bid);
					HttpInterfaceTask taskBook = new HttpInterfaceTask(
							Xs8_News_BaseActivity.this,
							mGetBookInfoListener);
					taskBook
							.execute(new String[] {
									HttpInterface.TASK_BOOK_INFO_STRING,
									bid });
				} else {
					ToastUtil.showToast("请打开网络重试");
				}
			} else {
				// 获取目录
				if (Network.IsHaveInternet(Xs8_News_BaseActivity.this)) {
					// 先判断是否有网络，有网路下载 无网路 ...
					HttpInterfaceTask task = new HttpInterfaceTask(
							Xs8_News_BaseActivity.this,
							mGetBookDirectoryListener);
					task.setMessage("正在努力加载");
					task.execute(new String[] {
							HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, bid });
				} else {
					ToastUtil.showToast("请打开网络重试");
				}
			}
		}
	}

	/**
	 * Error code -1 or CODE_TIMEOUT_ONSER shows a parameter error, and -2 shows that there is no
	 * SD card. Other error codes are ignored. On success the catalogue is fetched when no local
	 * file exists yet; otherwise the reader is opened with the saved mTid.
	 */
	protected HttpInterfaceListener mGetBookInfoListener = new HttpInterfaceListener() {
		public void onResult(BeanParent bean) {
			// Assumes the task delivers a Book. On success it fetches the catalogue when the file
			// is still missing; otherwise it re-enters intentToReader.
			Book book = (Book) bean;
			if (book.isErr()) {
				int code = book.getErr_code();
				if (code == BeanParent.CODE_TIMEOUT
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
				if (code == BeanParent.CODE_SDCARD_NULL) {
					showText("sd卡不存在");
				}
			} else {
				File file = new File(PathUtils.getBookCataloguePath(book.getBid()));
				if(!file.exists()){
				// 获取目录
					HttpInterfaceTask task = new HttpInterfaceTask(
							getApplicationContext(), mGetBookDirectoryListener);
					task.setMessage("正在努力加载");
					task.execute(new String[] {
							HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING,
							book.getBid() });
				}else{
					intentToReader(book.getBid(), mTid);
				}
			}
		}
	};
	protected HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {
		public void onResult(BeanParent bean) {
			// On success the book's update state is written through setBookUpdate first.
			// intentToReader is then re-entered with mTid, so its file and record checks run
			// again.
			Book book = (Book) bean;
			if (book.isErr()) {
				int code = book.getErr_code();
				if (code == BeanParent.CODE_TIMEOUT
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					// Error codes other than the two timeout codes and the missing-SD-card code
					// produce no message.
					ToastUtil.showToast("参数错误");
				}
				if (code == BeanParent.CODE_SDCARD_NULL) {
					ToastUtil.showToast("sd卡不存在");
				}
			} else {
				DataCenterHelper.setBookUpdate(getApplicationContext(), book.getBid());
				intentToReader(book.getBid(), mTid);
			}
		}
	};

	/**
	 * Shows a toast and returns false when there is no connection, and true otherwise. It uses the
	 * no-argument IsHaveInternet, unlike intentToReader.
	 */
	public boolean checkNetwork() {
		boolean network = true;
		if (!Network.IsHaveInternet()) {
			ToastUtil.showToast("请打开网络再试");
			network = false;
		}
		return network;
	}

	/**
	 * Inflates a new menu layout on every call and points its five nav ids at this activity's
	 * onClick. The y argument is not used for placement: the drop-down sits directly below the
	 * menu button, shifted right by x.
	 */
	public void showPopupWindow(int x, int y) {
		menuLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.xs8_news_nav_bottom_menu, null);

		regThis(menuLayout, R.id.xs8_news_nav_bottom_user);
		regThis(menuLayout, R.id.xs8_news_nav_bottom_search);
		regThis(menuLayout, R.id.xs8_news_nav_bottom_more);
		regThis(menuLayout, R.id.xs8_news_nav_bottom_bookself);
		regThis(menuLayout, R.id.xs8_news_nav_bottom_home);

		popupWindow = new PopupWindow(menuLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		if (popupWindow != null) {
			// With a background drawable set, the popup can be dismissed by touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			if (findViewById(R.id.xs8_news_nav_bottom_menu) != null) {
				popupWindow.showAsDropDown(
						findViewById(R.id.xs8_news_nav_bottom_menu), x, 0);
				// Focus is enabled only after the popup is shown. Navigation clicks that dismiss
				// it clear focus first in some branches.
				popupWindow.setFocusable(true);
			}
		}

	}

	/**
	 * Looks the id up within the given layout only, and unlike the one-argument form catches no
	 * exceptions.
	 */
	public void regThis(LinearLayout layout, int id) {
		View view = layout.findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissing and dropping the popup here keeps it from staying attached after the screen
		// is paused.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Pairs with the analytics call in onPause. Errors from the analytics agent are printed and do
	 * not stop the resume.
	 */
	protected void onResume() {
		super.onResume();
		try {

			MobclickAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
