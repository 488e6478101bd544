/*
 * Opens a book for reading: onCreate reads the book and chapter ids from the launching intent,
 * looks the book up locally, builds the settings and scrolling dialogs, then starts LoadBook on a
 * worker thread to open the chapter catalogue through ReaderChapterProvider. Worker threads and
 * network listeners never touch views directly; they post codes to mHandler, and ReaderHandler
 * either builds the C_BookPageInsert page view or starts a VIP or non-VIP network fetch.
 * requestTid carries the pending chapter id across network callbacks, the login dialog and
 * activity results. The reading position is written back to the Book through saveBook on pause,
 * destroy and back. Battery changes and a one-second ticker that runs while resumed push
 * MSG_UPDATE to refresh the page view.
 */
package cn.xs8.app.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_BookChapter;
import cn.xs8.app.activity.news.ui.CommentDialog;
import cn.xs8.app.activity.news.ui.LoginDialog;
import cn.xs8.app.activity.news.ui.RewardDialog;
import cn.xs8.app.activity.news.ui.ShareDialog;
import cn.xs8.app.activity.news.ui.Xs8_News_ShowMessage_Dialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.content.IntentChapterResultInfo;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.i._ReaderChapterProviderI;
import cn.xs8.app.reader.i._ReaderI;
import cn.xs8.app.reader.i._ReaderStateListener;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.C_BookPageInsert;
import cn.xs8.app.reader.ui.SetScrollerView;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.ui.Xs8_AnimationUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;
import cn.xs8.app.utils.FileUtil;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.Tools;

import com.dcsdk.core.api.ApiHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 阅读界面
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class BookReaderActivity extends Activity implements View.OnClickListener,
		_ReaderChapterProviderI, SeekBar.OnSeekBarChangeListener, _ReaderStateListener {

	// Message codes dispatched by ReaderHandler. The handler is created with the activity, so it
	// runs on the main thread, and background work posts these codes so that every view change
	// happens there.
	private static final int MSG_INITLOAD_FINISH_DEBUG = 0x20001001;
	private static final int MSG_INITLOAD_FINISH = 0x20001004;

	// Outcomes of LoadBook: the catalogue could not be opened, or the wanted chapter is missing
	// locally and must be fetched as a VIP or non-VIP chapter.
	private static final int MSG_INITLOAD_CHAPTERNOTCRC = 0x20001005;
	private static final int MSG_INITLOAD_READERVIP = 0x20001006;
	private static final int MSG_INITLOAD_READERNOVIP = 0x20001007;

	// Toast and loading codes. MSG_REQUEST_NEW_CHAPTER carries a ChapterInfo in msg.obj, which
	// ReaderHandler hands to the existing page view.
	private static final int MSG_DOWNLOAD_OK = 0x20002001;
	private static final int MSG_TIME_OUT = 0x20002002;
	private static final int MSG_ERROR_MSG = 0x20002003;
	private static final int MSG_OFFLINE = 0x20002004;
	private static final int MSG_NOT_LOGIN = 0x20002005;
	private static final int MSG_SHOW_TOAST = 0x20002006;
	private static final int MSG_REMOVE_LOADING = 0x20002007;
	private static final int MSG_REQUEST_NEW_CHAPTER = 0x20002010;

	private static final int MSG_UPDATE = 0x20010004;

	// When true, initLoadBook shows a more detailed message for a missing chapter.
	private boolean Debug = false;
	// Set once initLoadBook has placed a page view. Until then onTouchEvent returns false and
	// ignores gestures.
	private boolean isInitLoadFinish = false;

	// ---------------------------
	// const
	private final int SEARCHER_CODE = 0x30000001;
	// Request codes matched in onActivityResult. They are compile-time constants, so they can be
	// used as switch labels.
	private final int BOOK_CHAPTER_CODE = 0x30000002;
	private final int USER_LOGIN_CODE = 0x30000003;
	private final int USER_TO_COMMENT = 0x30000004;
	private final int USER_TO_REWARD = 0x30000005;

	// ERROR_CODE
	private final int ERROR_NOERROR = 0x40000000;
	// Reason for the last init failure. The retry button in the failure layout reads it to choose
	// between refetching the catalogue and re-running init.
	private final int ERROR_NOT_CATALOGUE = 0x40000001;
	private final int ERROR_NOT_SDCARD = 0x40000002;
	// Starts as no error. checkFdirExists, the catalogue listener and ReaderHandler overwrite it.
	private int ERROR_CODE = ERROR_NOERROR;

	// ----------------------------
	// 变量设置
	private static boolean isReaderFastUse = true;
	// Help-overlay flags. They are static, so they are shared by every instance; init reloads them
	// from Setting, and onTouchEvent clears them once the overlay is dismissed. isClickGundong is
	// set when scrolling is switched on while its help overlay is still pending.
	private static boolean isReaderFastUseGundong = false;
	private static boolean isClickGundong = false;
	// isResume is read by the UpdateByTime thread to decide when to stop. isUpdateThreadRun stops
	// onResume from starting a second ticker while one is still sleeping.
	private boolean isResume = false;
	private boolean isUpdateThreadRun = false;

	// 异步加载界面
	View mReaderLoadingBar;
	// Frame that holds the page view and the loading bar. showLoading re-adds the bar so that it
	// sits above the page.
	FrameLayout mReaderContent;

	// ----------------------------
	// 内核部分
	_ReaderI m_Reader;
	// Replaced on each initLoadBook call. Many onClick branches and listeners check it for null to
	// tell a first load apart from a chapter switch.
	C_BookPageInsert mReaderPageView;

	// ----------------------------
	// 设置界面部分： UI/Menu parts
	View mPageInfoSetView;
	// Settings dialog that holds the read, background, font and set panels. The panel views are
	// looked up inside this dialog.
	Dialog mPageInfoSetMenu;
	// Dialog shown when the centre of the screen is tapped while the page view is scrolling; its
	// buttons pause, resume, retime or end the scrolling.
	Dialog mDialogGundong;
	SetScrollerView readSetScrollerView;

	// ----------------------------
	// UI/Menu parts
	View mLastPanel;
	// Panel currently shown inside the settings dialog. The animation helpers need it to know
	// which panel to hide, and closing or dismissing the dialog resets it to mPanelRead.
	View mPanelRead;
	View mPanelBackground;
	View mPanelFont;
	View mPanelSet;

	// 屏幕中心点击区域半径
	int mR;

	// ---------------------------- 书数据
	Book book;
	// Book title, plus the catalogue state used by the page view.
	String mBookTitle = "";
	Map<Integer, ChapterInfo> mChapterInfos;
	// Chapter at which the reader ran past the end. After a catalogue update,
	// mUpdateBookDirectoryListener continues from this chapter to the next one.
	ChapterInfo mLastChapterInfo;
	// 阅读界面跳转1
	IntentReadbookInfo mIntentReadbookInfo;
	// 阅读界面跳转2
	int[] mChapterIds;
	// ---------------------------- 本地配制
	private long mLastClickTime = 0;
	// Gesture state: nanoTime at ACTION_DOWN, the down point, and the offset of the latest move
	// from that point. onTouchEvent uses them to tell a centre tap from a page drag.
	private float mClickX = 0;
	private float mClickY = 0;
	private float mMoveDx = 0;
	private float mMoveDy = 0;
	// Screen centre and the centre-tap radius, set in initContent. isCircle records whether the
	// current gesture started inside that circle.
	int centerX = 0;
	int centerY = 0;
	boolean isCircle = false;
	// Handler created with the activity, so it processes messages on the main thread.
	ReaderHandler mHandler = new ReaderHandler(this);
	ReaderChapterProvider mChapterProvider;
	Setting mSetting;
	// Checked before a download starts, so that a second download is not offered while one is
	// marked as running.
	boolean isDownLoad = false;
	// Text shown by MSG_ERROR_MSG.
	String mDownLoadErrorMsg = "";
	private PowerManager powerManager = null;
	// Wake lock created in onCreate, acquired in onResume and released in onPause, so the screen
	// is held on only while the reader is in front.
	private PowerManager.WakeLock wakeLock = null;
	private AudioManager mAudioManager;
	// System stream volume saved before onResume sets it to zero; onPause restores it.
	int vol = 0;

	// -----------------------------
	ChapterInfo mChapterInfo = null;

	// Chapter id, as text, of the last network chapter request. The chapter listeners parse it to
	// re-read the downloaded chapter, and login and retry paths use it to repeat the request.
	private String requestTid = "";

	// Window features must be requested before any content is set, so the no-title request comes
	// before super.onCreate. The battery receiver registered here is unregistered in onDestroy.
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isResume = false;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Saved before onResume mutes the stream, so onPause can put the user's level back.
		vol = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		mSetting = Setting.getInstance(BookReaderActivity.this
				.getApplicationContext());
		registerReceiver(mBatteryInfoReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard on while held; acquiring it is left to
		// onResume.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		// Everything else, including the content view, depends on the intent. A missing book or
		// catalogue ends in the failure layout instead of the reader.
		getIntentGotoInit();

	}

	// IntentReadbookInfo reports Integer.MAX_VALUE for an id the intent did not carry. When both
	// ids are present the chapter is opened directly. When only the chapter id is missing, the
	// saved or first chapter is used. With the book id missing but a chapter id present, neither
	// branch runs.
	private void getIntentGotoInit() {
		if (getIntent() != null) {
			mIntentReadbookInfo = IntentReadbookInfo.getInfo(getIntent());

			if (mIntentReadbookInfo.getBid() != Integer.MAX_VALUE
					&& mIntentReadbookInfo.getTid() != Integer.MAX_VALUE) {
				init(true);
			} else if (mIntentReadbookInfo.getTid() == Integer.MAX_VALUE) {
				init(false);
			}
		} else {
			// Without an intent there is nothing to open, so only the failure layout is shown.
			initLoadingFailed("貌似程系统出错了!!!");
		}

	}

	// May run more than once: at creation, after a catalogue download, after an SD card is
	// inserted, and from activity results. Each run rebuilds the views and starts a new LoadBook
	// thread.
	private void init(boolean hasTid) {
		isReaderFastUse = mSetting.isReaderFastUse();
		isReaderFastUseGundong = mSetting.isReaderFastUseGundong();
		// Looked up by the book id as text. A null result means the book is not stored locally.
		book = DataCenterHelper.getBook(getApplicationContext(),
				Integer.toString(mIntentReadbookInfo.getBid()));

		// Reading position rule. With a chapter id in the intent that differs from the saved one,
		// the intent wins and the offset resets. For example, saved mReadText "120" with intent
		// chapter 135 becomes mReadText "135" and mLastRead "0". Without a chapter id, the saved
		// record is kept as it is.
		if (book == null) {
			initLoadingFailed("亲，这本书不存在");
			return;
		} else if (null != book.getmReadText() && !"".equals(book.getmReadText())
				|| !hasTid) {
			// 有上次阅读记录时，跳转到其他章节则改为阅读该章节
			if (hasTid
					&& !book.getmReadText().equals(
							Integer.toString(mIntentReadbookInfo.getTid()))) {
				book.setmReadText(Integer.toString(mIntentReadbookInfo.getTid()));
				book.setmLastRead("0");
			}
		} else {
			// 没有阅读记录，直接去跳转的章节
			book.setmReadText(Integer.toString(mIntentReadbookInfo.getTid()));
			// No saved record, so the intent's chapter is opened from its start.
			book.setmLastRead("0");
		}

		// A missing catalogue directory has already switched to the failure layout inside
		// checkFdirExists, so init stops before building the reader views.
		if (!checkFdirExists(PathUtils.getBookCataloguePath(book.getBid())))
			return;
		mBookTitle = book.getTitle();
		// Order matters: initListener looks up buttons inside the dialogs that initView creates,
		// and LoadBook later adds its page view into mReaderContent.
		initView();
		initListener();
		initContent();

		// 启动线程同步
		new Thread(new LoadBook(hasTid)).start();

	}

	private boolean checkFdirExists(String path) {
		// The file checked is derived from the book id, not from the path argument. When it is
		// missing, the failure text and ERROR_CODE depend on whether an SD card is present, so the
		// retry button knows what to try.
		File catalogue = new File(PathUtils.getBookCataloguePath(book.getBid()));
		if (!catalogue.exists()) {

			if (FileUtil.hasSdcard()) {
				initLoadingFailed("亲，加载该书籍失败,请到书架更新本书");
				ERROR_CODE = ERROR_NOT_CATALOGUE;
			} else {
				initLoadingFailed("亲，请插入SD卡!!!");
				ERROR_CODE = ERROR_NOT_SDCARD;

			}

			return false;
		}
		return true;
	}

	// Builds the reader layout, starts the loading spinner, and creates both dialogs with the
	// readbookmenusty style. The panel fields are resolved from the settings dialog, so onClick
	// can animate between them.
	private void initView() {
		// -------------------------------------
		setContentView(R.layout.xs8_reader);
		// -------------------------------------
		mReaderContent = (FrameLayout) findViewById(R.id.book_reader_content);
		mReaderLoadingBar = (View) findViewById(R.id.book_reader_loading);
		Loading(mReaderLoadingBar, this);
		// -------------------------------------
		mPageInfoSetView = getLayoutInflater().inflate(
				R.layout.xs8_reader_set_ui, null);
		// The AlertDialog built here is replaced on the next line by a plain styled Dialog; the
		// Dialog is what the rest of the class uses.
		mPageInfoSetMenu = new AlertDialog.Builder(this).create();
		mPageInfoSetMenu = new Dialog(this, R.style.readbookmenusty);
		mPageInfoSetMenu.setContentView(R.layout.xs8_reader_set_ui);
		WindowManager.LayoutParams lay = mPageInfoSetMenu.getWindow()
				.getAttributes();
		setParams(lay);

		mDialogGundong = new Dialog(this, R.style.readbookmenusty);
		mDialogGundong.setContentView(R.layout.xs8_reader_dialog_gundong);

		mPanelRead = mPageInfoSetMenu.findViewById(R.id.reader_panel_read);
		mPanelBackground = mPageInfoSetMenu
				.findViewById(R.id.reader_panel_background);
		mPanelFont = mPageInfoSetMenu.findViewById(R.id.reader_panel_font);
		mPanelSet = mPageInfoSetMenu.findViewById(R.id.reader_panel_set);
		// The settings dialog always opens on the read panel.
		mLastPanel = mPanelRead;

	}

	// Sizes a dialog to the full screen width and to the height left below the top of the visible
	// frame. For example, a 1920-pixel-tall display whose visible frame starts at 72 gives a
	// height of 1848. The attributes object passed in is changed in place.
	private void setParams(WindowManager.LayoutParams lay) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);

		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
	}

	// The centre tap zone is a circle with a radius of a quarter of the screen width. For example,
	// a 1080 x 1920 display gives centre (540, 960) and radius 270.
	private void initContent() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		centerX = mDisplay.getWidth() / 2;
		centerY = mDisplay.getHeight() / 2;
		mR = mDisplay.getWidth() / 4;
	}

	// Wires every settings and scrolling button to onClick, which dispatches on the view id. When
	// Tools.isEnterHejiBookShelf() is true, the set, download, comment, reward and bookshop
	// entries are hidden instead of wired.
	private void initListener() {
		// 设置事件监听
		mPageInfoSetMenu.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (BookReaderActivity.this != null
						&& !BookReaderActivity.this.isFinishing()) {
					dialog.dismiss();
				}
				// Any key press closes the settings dialog. Returning false lets the key continue
				// to normal handling.
				return false;
			}
		});

		mPageInfoSetMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// On dismiss the dialog is reset to the read panel, sliding the background panel
				// out if it was open, so the next open starts from the same state.
				if (mLastPanel != mPanelRead) {
					if (mLastPanel == mPanelBackground) {
						Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
								mPanelRead, mPanelBackground);
					}
					mLastPanel = mPanelRead;
				} else {
					mPanelBackground.setVisibility(View.INVISIBLE);
					mLastPanel = mPanelRead;
				}

			}
		});
		mPageInfoSetMenu.findViewById(R.id.reader_nav_setall)
				.setOnClickListener(this);
		if (Tools.isEnterHejiBookShelf()) {
			mPageInfoSetMenu.findViewById(R.id.reader_nav_set).setVisibility(
					View.GONE);
		} else {
			mPageInfoSetMenu.findViewById(R.id.reader_nav_set)
					.setOnClickListener(this);
		}
		mPageInfoSetMenu.findViewById(R.id.reader_nav_background)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_panel_close)
				.setOnClickListener(this);

		mPageInfoSetMenu.findViewById(R.id.reader_nav_back)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller)
				.setOnClickListener(this);

		mPageInfoSetMenu.findViewById(R.id.reader_readmode_lr)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_readmode_tb)
				.setOnClickListener(this);

		mPageInfoSetMenu.findViewById(R.id.reader_backgroung_01)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_backgroung_02)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_backgroung_03)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_backgroung_04)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_backgroung_05)
				.setOnClickListener(this);

		mPageInfoSetMenu.findViewById(R.id.reader_catalogue).setOnClickListener(
				this);
		mPageInfoSetMenu.findViewById(R.id.reader_prechapter).setOnClickListener(
				this);
		mPageInfoSetMenu.findViewById(R.id.reader_nextchapter).setOnClickListener(
				this);

		if (Tools.isEnterHejiBookShelf()) {
			mPageInfoSetMenu.findViewById(R.id.reader_download).setVisibility(
					View.GONE);
		} else {
			mPageInfoSetMenu.findViewById(R.id.reader_download).setOnClickListener(
					this);
		}
		mPageInfoSetMenu.findViewById(R.id.reader_linepadding_larger)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_linepadding_smaller)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.xs8_news_reader_fan)
				.setOnClickListener(this);

		mPageInfoSetMenu.findViewById(R.id.xs8_news_reader_jian)
				.setOnClickListener(this);
		mPageInfoSetMenu.findViewById(R.id.reader_default).setOnClickListener(
				this);
		mPageInfoSetMenu.findViewById(R.id.reader_fanjian).setOnClickListener(
				this);
		mPageInfoSetMenu.findViewById(R.id.reader_gunping).setOnClickListener(
				this);
		if (Tools.isEnterHejiBookShelf()) {
			mPageInfoSetMenu.findViewById(R.id.reader_comment).setVisibility(
					View.GONE);
			mPageInfoSetMenu.findViewById(R.id.reader_reward).setVisibility(
					View.GONE);
			mPageInfoSetMenu.findViewById(R.id.reader_nav_bookshop)
					.setVisibility(View.GONE);
		} else {
			mPageInfoSetMenu.findViewById(R.id.reader_comment)
					.setOnClickListener(this);
			mPageInfoSetMenu.findViewById(R.id.reader_reward)
					.setOnClickListener(this);
			mPageInfoSetMenu.findViewById(R.id.reader_nav_bookshop)
					.setOnClickListener(this);
		}
		mDialogGundong.findViewById(R.id.inner_close).setOnClickListener(this);
		mDialogGundong.findViewById(R.id.gundong_add).setOnClickListener(this);
		mDialogGundong.findViewById(R.id.gundong_control)
				.setOnClickListener(this);
		mDialogGundong.findViewById(R.id.gundong_del).setOnClickListener(this);

		if (book != null) {
			TextView title = (TextView) mPageInfoSetMenu
					.findViewById(R.id.reader_nav_top_title);
			title.setText(book.getTitle() != null ? book.getTitle() : "");
		}
		// Needs the settings dialog content, since the brightness SeekBar lives inside it.
		initSetBackLight();

	}

	/**
	 * 初始化加载错误
	 * 
	 * @param detail
	 */
	private void initLoadingFailed(String detail) {
		// Replaces the whole content view with the failure layout. Its retry button goes to
		// onClick, where ERROR_CODE decides between refetching the catalogue and re-running init.
		setContentView(R.layout.xs8_reader_loading_failed);
		findViewById(R.id.reader_init_faied_updata).setOnClickListener(this);
		findViewById(R.id.reader_init_faied_back).setOnClickListener(this);
		if (detail != null) {
			TextView textView = (TextView) findViewById(R.id.faied_deital_info);
			textView.setText(detail);
		}
	}

	/**
	 * 初始化装载书籍
	 */
	private void initLoadBook() {
		// Runs on the main thread for MSG_INITLOAD_FINISH, after LoadBook or a chapter listener
		// has set mChapterInfo. A null chapter ends in the failure layout.
		if (mChapterInfo == null) {
			initLoadingFailed(Debug ? "数据传入正确，但是没找到该章节" : "您要加载的章节不存在哦!!!");
		} else {
			if (book.getmLastRead() == null)
				book.setmLastRead("0");
			// The saved offset is stored as text and parsed here; a missing value has just been
			// set to "0", so the chapter opens at its start.
			mChapterInfo.setPosition(Integer.parseInt(book.getmLastRead()));
			// A page view from an earlier load is finished and removed first, so repeated loads do
			// not stack pages in the frame.
			if (mReaderPageView != null) {
				mReaderPageView.finish();
				mReaderContent.removeView(mReaderPageView);
			}
			mReaderPageView = new C_BookPageInsert(getApplicationContext(),
					mChapterInfo, mChapterProvider);
			mReaderPageView.setReaderStateListener(this);

			// The page view gets the last battery level from the receiver; MSG_UPDATE keeps it
			// current afterwards.
			mReaderPageView.getPageInfo().level = level;
			mReaderLoadingBar.setVisibility(View.GONE);
			mReaderContent.addView(mReaderPageView);

			// Applies the page-turn orientation stored through GeneralUtil.saveFanYe.
			mReaderPageView.setOrientation(GeneralUtil.getFanYe(this));

			isInitLoadFinish = true;
			// On first use, the help overlay is shown above the page. The next ACTION_UP in
			// onTouchEvent hides it and clears the flag in Setting.
			if (isReaderFastUse) {

				if (findViewById(R.id.inner_help_to_reader) != null)
					findViewById(R.id.inner_help_to_reader).setVisibility(
							View.VISIBLE);
				if (findViewById(R.id.inner_help_to_reader) != null)
					findViewById(R.id.inner_help_to_reader).bringToFront();
			}

		}
	}

	// Before the first load finishes, every touch returns false. While a help overlay is up,
	// gestures are consumed without reaching the page. Otherwise each event goes to the page view
	// together with isCircle and the elapsed milliseconds.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isInitLoadFinish) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isReaderFastUse) {
					return true;
				} else if (isReaderFastUseGundong) {
					// While the scrolling help overlay is shown, gestures are swallowed so that
					// only ACTION_UP, which dismisses it, has an effect.
					if (isClickGundong) {
						return true;
					}

				}
				mLastClickTime = System.nanoTime();
				mClickX = event.getX();
				mClickY = event.getY();
				mMoveDx = mMoveDy = 0;
				// The down point is tested against the centre circle. With centre (540, 960) and
				// radius 270, a touch at (600, 1000) lies about 72 pixels away, so isCircle
				// becomes true.
				if (Math.sqrt((mClickX - centerX) * (mClickX - centerX)
						+ (mClickY - centerY) * (mClickY - centerY)) < mR) {
					isCircle = true;
				}
				if (mReaderPageView != null)
					mReaderPageView.touchEvent(event, isCircle, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isReaderFastUse) {
					return true;
				} else if (isReaderFastUseGundong) {
					if (isClickGundong) {
						return true;
					}
				}
				// Offset from the down point; the up handler uses it to tell a tap from a drag.
				mMoveDx = event.getX() - mClickX;
				mMoveDy = event.getY() - mClickY;
				long elapsedMs = (System.nanoTime() - mLastClickTime) / 1000000;

				if (mReaderPageView != null)
					mReaderPageView.touchEvent(event, isCircle,
							(System.nanoTime() - mLastClickTime) / 1000000);
				break;
			case MotionEvent.ACTION_UP:
				// First ACTION_UP with the general help overlay visible hides it and stores the
				// flag as false, so the overlay is not shown again.
				if (isReaderFastUse) {
					findViewById(R.id.inner_help_to_reader).setVisibility(
							View.GONE);
					mSetting.setReaderFastUse(false);
					isReaderFastUse = false;
					return true;
				}
				// Same for the scrolling help overlay, which onClick shows when scrolling is
				// switched on while its flag is still set.
				if (isReaderFastUseGundong && isClickGundong) {
					findViewById(R.id.inner_help_to_reader_gundong)
							.setVisibility(View.GONE);
					mSetting.setReaderFastUseGundong(false);
					isReaderFastUseGundong = false;
					isClickGundong = false;
					return true;
				}
				// A centre tap must finish within 200 ms and move less than 3 dp from the down
				// point. It then either pauses scrolling and opens the scrolling dialog, or opens
				// the options menu, which onMenuOpened turns into the settings dialog.
				if (((System.nanoTime() - mLastClickTime) / 1000000 <= 200)
						&& isCircle) {
					if (Math.sqrt(mMoveDx * mMoveDx + mMoveDy * mMoveDy) < PpUtils
							.dip2px(getApplicationContext(), 3)) {

						if (this.mReaderPageView.isGundong()) {
							mReaderPageView.gundongPause();
							updateGundongTime();
							if (!isFinishing())
								mDialogGundong.show();
						} else {
							openOptionsMenu();
						}
					}
				}
				// The up event is still passed to the page view after the tap check, so a drag
				// finishes its page turn. isCircle is cleared for the next gesture.
				mClickX = 0;
				mClickY = 0;
				if (mReaderPageView != null) {
					mReaderPageView.touchEvent(event, isCircle,
							(System.nanoTime() - mLastClickTime) / 1000000);
				}
				isCircle = false;
				break;
			// Other actions, such as cancel, are not handled and return false.
			default:
				return false;
			}
		}
		return isInitLoadFinish;
	}

	// Shows the page view's current scrolling time value in the scrolling dialog.
	private void updateGundongTime() {
		TextView times = (TextView) mDialogGundong
				.findViewById(R.id.gundong_time);
		times.setText(mReaderPageView.getGundongTIme() + "");

	}

	/**
	 * 重写创建设置菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single blank item gives the options menu something to open. onMenuOpened then shows
		// the custom dialog instead and returns false.
		menu.add("");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 重写使用设置菜单
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the system menu from opening; the settings dialog is shown in its
		// place. Each open resizes the dialog, makes the read panel visible, fades the content in
		// over 250 ms and syncs the toggles with the page view.
		if (mPageInfoSetView != null) {
			if (mPageInfoSetMenu == null && this != null
					&& !isFinishing()) {
				mPageInfoSetMenu = new AlertDialog.Builder(this).setView(
						mPageInfoSetView).show();
				final WindowManager.LayoutParams lay = mPageInfoSetMenu
						.getWindow().getAttributes();
				setParams(lay);
				openMenuUpdate();
			} else {
				WindowManager.LayoutParams lay = mPageInfoSetMenu.getWindow()
						.getAttributes();
				setParams(lay);
				if (this != null && !isFinishing()) {
					mPanelRead.setVisibility(View.VISIBLE);
					mPageInfoSetMenu.show();
				}
				mPageInfoSetView.startAnimation(getSetInAnimation(250));
				openMenuUpdate();
			}

		}
		return false;
	}

	// Syncs the toggles in the settings dialog with the page view's current state. It does nothing
	// before the page view exists.
	private void openMenuUpdate() {
		if (mReaderPageView != null) {
			updateFanjian();
			updateGunping();
			updateFanye();
		}

	}

	// Re-applies the stored orientation, then checks the matching read-mode button, so the dialog
	// never shows a stale mode.
	private void updateFanye() {
		if (mReaderPageView != null) {
			mReaderPageView.setOrientation(GeneralUtil.getFanYe(this));
			if (mReaderPageView.getOrientation() == C_BookPageInsert.ORIENTATION_HORIZONTAL) {
				Checkable checkable = (Checkable) mPageInfoSetMenu
						.findViewById(R.id.reader_readmode_lr);
				checkable.setChecked(true);
			} else {
				Checkable checkable = (Checkable) mPageInfoSetMenu
						.findViewById(R.id.reader_readmode_tb);
				checkable.setChecked(true);
			}
		}

	}

	/**
	 * 自定义事件监听处理
	 */
	public void onClick(View v) {
		// Single click handler for the settings dialog, the scrolling dialog and the failure
		// layout. Branches that open another dialog first slide the background panel back to the
		// read panel, so mLastPanel stays accurate.
		int viewId = v.getId();
		if (viewId == R.id.reader_panel_close) {
			// 关闭设置菜单
			closeMenu();
		} else if (viewId == R.id.reader_nav_back) {
			// 返回上一层
			saveBook();
			// The position is saved before finishing, so the next open resumes here.
			finish();
			ActivityAnimation.animation_ReaderFinish(this);
		} else if (viewId == R.id.reader_nav_bookshop) {
			// 切档面板风格
			if (mLastPanel == mPanelBackground) {
				Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
						mPanelRead, mLastPanel);
				mLastPanel = mPanelRead;
			}
			ShareDialog sd = new ShareDialog(this, book);
			sd.setCanceledOnTouchOutside(true);
			sd.show();

		} else if (viewId == R.id.reader_nav_read) {

			// Switches panels with animation and records the new panel in mLastPanel. Tapping the
			// background button while its panel is open slides back to the read panel.
			if (mLastPanel != mPanelRead) {
				Xs8_AnimationUtil.startAnimationLR(getBaseContext(), mPanelRead,
						mLastPanel);
				mLastPanel = mPanelRead;
			}

		} else if (viewId == R.id.reader_nav_background) {

			if (mLastPanel != mPanelBackground) {
				if (mLastPanel == mPanelRead) {
					Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
							mPanelBackground, mPanelRead);
				} else {
					Xs8_AnimationUtil.startAnimationDIn(getBaseContext(),
							mPanelBackground, mLastPanel);
				}

				mLastPanel = mPanelBackground;
			} else {
				Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
						mPanelRead, mLastPanel);
				mLastPanel = mPanelRead;
			}
		} else if (viewId == R.id.reader_nav_setall) {
			// 全文设置
			if (mLastPanel != mPanelFont) {
				if (mLastPanel == mPanelRead) {
					Xs8_AnimationUtil.startAnimationDIn(getBaseContext(),
							mPanelFont, null);
				} else {
					Xs8_AnimationUtil.startAnimationDIn(getBaseContext(),
							mPanelFont, mLastPanel);
				}

				mLastPanel = mPanelFont;
			}
		} else if (viewId == R.id.reader_nav_set) {
			// 打赏
			if (mLastPanel == mPanelBackground) {
				Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
						mPanelRead, mLastPanel);
				mLastPanel = mPanelRead;
			}
			RewardDialog rd = null;
			try {
				rd = new RewardDialog(BookReaderActivity.this, book.getBid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rd != null) {
				rd.setCanceledOnTouchOutside(true);
				if (this != null && !isFinishing())
					rd.show();
			}
		} else if (viewId == R.id.reader_fontsize_larger) {
			// 字体变大
			this.mReaderPageView.setFontLarger();
			// After each size step, the larger and smaller buttons are enabled or disabled to
			// match the page view's limits, so neither can be pressed past the end of the range.
			if (mReaderPageView.isFontSizeLargest()) {
				mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger)
						.setClickable(false);
			}
			if (!mReaderPageView.isFontSizeSmallest()) {
				mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller)
						.setClickable(true);
			}
			// Font changes are reported to both analytics APIs. Failures are caught so they cannot
			// break the reader.
			try {
				MobclickAgent.onEvent(getBaseContext(), "font_set");
				ApiHandler.saveCustomEvent(getBaseContext(), "font_set", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_fontsize_smaller) {
			// 字体变小
			if (mReaderPageView != null)
				mReaderPageView.setFontSmaller();
			if (!mReaderPageView.isFontSizeLargest()) {
				mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger)
						.setClickable(true);
			}
			if (mReaderPageView.isFontSizeSmallest())
				mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller)
						.setClickable(false);

			try {
				MobclickAgent.onEvent(getBaseContext(), "font_set");
				ApiHandler.saveCustomEvent(getBaseContext(), "font_set", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_readmode_lr) {
			// 左右滚动
			if (this.mReaderPageView != null) {
				// The chosen orientation is applied and also stored, so updateFanye and
				// initLoadBook restore it later.
				mReaderPageView
						.setOrientation(C_BookPageInsert.ORIENTATION_HORIZONTAL);
				GeneralUtil.saveFanYe(this,
						C_BookPageInsert.ORIENTATION_HORIZONTAL);
			}
		} else if (viewId == R.id.reader_readmode_tb) {
			// 上下滚动
			if (this.mReaderPageView != null) {
				mReaderPageView
						.setOrientation(C_BookPageInsert.ORIENTATION_VERTICAL);
				GeneralUtil.saveFanYe(this,
						C_BookPageInsert.ORIENTATION_VERTICAL);
			}
		} else if (viewId == R.id.xs8_news_reader_fan) {
			// 繁体
			if (!mReaderPageView.isFan()) {
				// Toggles only when the current state differs from the chosen button, then
				// refreshes the radio group.
				mReaderPageView.fanjian();

				updateFanjian();
			}
		} else if (viewId == R.id.xs8_news_reader_jian) {
			// 简体
			if (mReaderPageView.isFan()) {
				mReaderPageView.fanjian();
				updateFanjian();

			}
		} else if (viewId == R.id.reader_backgroung_01) {
			// The background id is stored in Setting so it persists, and is applied to the open
			// page at once.
			mSetting.setUserBackgroundId(Constant.BACKGROUND_01);
			if (mReaderPageView != null)
				mReaderPageView.setBackground(getResources().getDrawable(
						Constant.BACKGROUND_01));
			try {
				MobclickAgent.onEvent(getBaseContext(), "bg_01");
				ApiHandler.saveCustomEvent(getBaseContext(), "bg_01", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_backgroung_02) {
			mSetting.setUserBackgroundId(Constant.BACKGROUND_02);
			if (mReaderPageView != null)
				mReaderPageView.setBackground(getResources().getDrawable(
						Constant.BACKGROUND_02));
			try {
				MobclickAgent.onEvent(getBaseContext(), "bg_02");
				ApiHandler.saveCustomEvent(getBaseContext(), "bg_02", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_backgroung_03) {
			mSetting.setUserBackgroundId(Constant.BACKGROUND_03);
			if (mReaderPageView != null)
				mReaderPageView.setBackground(getResources().getDrawable(
						Constant.BACKGROUND_03));
			try {
				MobclickAgent.onEvent(getBaseContext(), "bg_03");
				ApiHandler.saveCustomEvent(getBaseContext(), "bg_03", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_backgroung_04) {
			mSetting.setUserBackgroundId(Constant.BACKGROUND_04);
			if (mReaderPageView != null)
				mReaderPageView.setBackground(getResources().getDrawable(
						Constant.BACKGROUND_04));
			try {
				MobclickAgent.onEvent(getBaseContext(), "bg_04");
				ApiHandler.saveCustomEvent(getBaseContext(), "bg_04", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_backgroung_05) {
			mSetting.setUserBackgroundId(Constant.BACKGROUND_NIGHT);
			if (mReaderPageView != null)
				mReaderPageView.setBackground(getResources().getDrawable(
						Constant.BACKGROUND_NIGHT));
		} else if (viewId == R.id.reader_catalogue) {
			// 查看目录
			if (mReaderPageView != null)
				if (mReaderPageView.getCurrentChapter() != null)
					mIntentReadbookInfo.setTid(mReaderPageView
							.getCurrentChapter().getChapter_id());
			// The current chapter is passed to the catalogue screen. If no chapter is known yet,
			// the provider's first chapter is used. Both routes use BOOK_CHAPTER_CODE, so the
			// chosen chapter returns through onActivityResult.
			if (mIntentReadbookInfo.getTid() == Integer.MAX_VALUE
					&& mChapterProvider != null) {
				mIntentReadbookInfo.setTid(mChapterProvider
						.getFirstChapterTid());
			}
			if (AppConfig.TAG == 16711683) {
				ActivityM.toBookChapterForResult(this, mIntentReadbookInfo,
						BOOK_CHAPTER_CODE, book);
			} else {
				Intent intent = new Intent();
				intent.setClass(BookReaderActivity.this,
						Xs8_News_BookChapter.class);
				intent.putExtra("form_reader", true);
				// This route sends the saved chapter from the Book, rather than the page view's
				// chapter, together with the book id.
				mIntentReadbookInfo.setTid(Integer.parseInt(book
						.getmReadText()));
				mIntentReadbookInfo.setBid(Integer.parseInt(book.getBid()));
				mIntentReadbookInfo.writeToIntent(intent);
				startActivityForResult(intent, BOOK_CHAPTER_CODE);
				ActivityAnimation.animation_SlideInRight(BookReaderActivity.this);
			}
		} else if (viewId == R.id.reader_prechapter) {
			// 上一章
			if (mReaderPageView != null) {
				// Local chapter steps. At the first chapter a toast is shown instead.
				if (!mChapterProvider.isFirstChapter(mReaderPageView
						.getCurrentChapter().getChapter_id()))
					mReaderPageView.preChapter();
				else
					showText("已经是第一章啦，开始阅读吧");
			}
			try {
				MobclickAgent.onEvent(getBaseContext(), "pre_chapter");
				ApiHandler.saveCustomEvent(getBaseContext(), "pre_chapter", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_nextchapter) {
			// 下一章
			if (mReaderPageView != null) {
				if (!mChapterProvider.isLastChapter(mReaderPageView
						.getCurrentChapter().getChapter_id()))
					mReaderPageView.nextChapter();
				else {
					if (book != null) {
						// At the last chapter, the current chapter is remembered and a catalogue
						// update check is offered. After an update, mUpdateBookDirectoryListener
						// continues from mLastChapterInfo.
						mLastChapterInfo = mReaderPageView.getCurrentChapter();
						showLoadCatalogue();
					}
				}
			}
			try {
				MobclickAgent.onEvent(getBaseContext(), "next_chapter");
				ApiHandler.saveCustomEvent(getBaseContext(), "next_chapter",
						"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_download) {
			// 下载
			if (mLastPanel == mPanelBackground) {
				Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
						mPanelRead, mLastPanel);
				mLastPanel = mPanelRead;
			}
			// startDownLoad asks which kind of download to run; isDownLoad blocks the prompt while
			// a download is marked as running.
			if (!isDownLoad) {
				startDownLoad();
			} else {
				ToastUtil.showToast(BookReaderActivity.this, "亲当前正在下载哦", 0);
			}

			try {
				MobclickAgent.onEvent(getBaseContext(), "download_in_reader");
				ApiHandler.saveCustomEvent(getBaseContext(),
						"download_in_reader", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_linepadding_larger) {
			// 行间距变大
			if (this.mReaderPageView != null) {
				this.mReaderPageView.setLinePaddingLarger();
			}
			try {
				MobclickAgent.onEvent(getBaseContext(), "line_padding");
				ApiHandler.saveCustomEvent(getBaseContext(), "line_padding", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_linepadding_smaller) {
			// 行间距变小
			if (this.mReaderPageView != null) {
				this.mReaderPageView.setLinePaddingSmaller();
			}
			try {
				MobclickAgent.onEvent(getBaseContext(), "line_padding");
				ApiHandler.saveCustomEvent(getBaseContext(), "line_padding", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.reader_default) {
			// 恢复默认设置
			if (mReaderPageView != null) {
				// Restores the page view's default reading settings.
				this.mReaderPageView.resetReader();
			}

		} else if (viewId == R.id.reader_init_faied_updata) {
			// 初始化错误后更新
			if (ERROR_CODE == ERROR_NOT_CATALOGUE) {
				// Retries the catalogue download. On success, mGetBookDirectoryListener re-runs
				// init.
				loadCatalogue();
				ERROR_CODE = ERROR_NOERROR;
			}
			// After the card is inserted, init is retried with the same chapter-id rule as
			// getIntentGotoInit.
			if (ERROR_CODE == ERROR_NOT_SDCARD) {
				if (FileUtils.hasSdcard()) {
					init(mIntentReadbookInfo.getTid() != Integer.MAX_VALUE);
				} else {
					ToastUtil
							.showToast(BookReaderActivity.this, "请插入SD卡", 1);
				}

			}

		} else if (viewId == R.id.reader_init_faied_back) {
			// 初始化错误后，返回上一层
			finish();
			ActivityAnimation.animation_ReaderFinish(this);
		} else if (viewId == R.id.reader_fanjian) {
			// 繁简切换
			if (this.mReaderPageView != null)
				mReaderPageView.fanjian();
			updateFanjian();
		} else if (viewId == R.id.reader_gunping) {
			// While the scrolling help overlay is still pending, the menu is closed and the
			// overlay is raised. isClickGundong makes onTouchEvent swallow gestures until the next
			// ACTION_UP dismisses it.
			if (isReaderFastUseGundong) {
				isClickGundong = true;
				closeMenu();
				findViewById(R.id.inner_help_to_reader_gundong).setVisibility(
						View.VISIBLE);
				findViewById(R.id.inner_help_to_reader_gundong).bringToFront();
			}

			// 滚屏开启
			if (mReaderPageView.isGundong()) {
				// Toggles scrolling on or off, then updateGunping relabels the button.
				mReaderPageView.endGundong();
			} else {
				mReaderPageView.startGundong();
			}
			updateGunping();
			try {
				MobclickAgent.onEvent(getBaseContext(), "gunping");
				ApiHandler.saveCustomEvent(getBaseContext(), "gunping", "");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (viewId == R.id.inner_close) {
			// Closing the scrolling dialog resumes scrolling that the centre tap paused.
			if (mReaderPageView.isGundong()) {
				if (mReaderPageView.isGundongPause()) {
					mReaderPageView.startGundong();
				}
			}
			if (this != null && !isFinishing())
				mDialogGundong.dismiss();
		} else if (viewId == R.id.gundong_add) {
			// Timing buttons adjust the scrolling time through the page view, resume scrolling if
			// it was paused, and refresh the shown value.
			mReaderPageView.delGundongTime();
			if (mReaderPageView.isGundongPause()) {
				mReaderPageView.startGundong();
			}
			updateGundongTime();
		} else if (viewId == R.id.gundong_control) {
			// 退出滚屏
			mReaderPageView.endGundong();
			mDialogGundong.dismiss();

		} else if (viewId == R.id.gundong_del) {
			mReaderPageView.addGunDongTime();
			if (mReaderPageView.isGundongPause()) {
				mReaderPageView.startGundong();
			}
			updateGundongTime();
		} else if (viewId == R.id.reader_comment) {
			// 书评
			if (mLastPanel == mPanelBackground) {
				Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
						mPanelRead, mLastPanel);
				mLastPanel = mPanelRead;
			}
			CommentDialog dialog = new CommentDialog(BookReaderActivity.this,
					book.getBid());
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			// The back key closes the comment dialog; returning false lets the key pass on.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();
		}else if (viewId == R.id.reader_reward) {
			// 打赏
			if (mLastPanel == mPanelBackground) {
				Xs8_AnimationUtil.startAnimationDOut(getBaseContext(),
						mPanelRead, mLastPanel);
				mLastPanel = mPanelRead;
			}
			RewardDialog rd = new RewardDialog(BookReaderActivity.this, book.getBid());
			rd.setCanceledOnTouchOutside(true);
			rd.show();
		}

	}

	// Created on demand in requestVipChapter and cleared on dismiss, so the next login prompt
	// builds a new dialog.
	private LoginDialog loginDialog;

	// Opened after a USER_TO_COMMENT or USER_TO_REWARD result comes back with RESULT_OK.
	private void intentToComment(String bid, String bookName) {
		ActivityM.toComment(BookReaderActivity.this, bid, bookName);
		ActivityAnimation.defaultAnimation(BookReaderActivity.this);
	}

	private void intentToReward(String bid, String bookName) {
		ActivityM.toReward(BookReaderActivity.this, bid, bookName);
		ActivityAnimation.defaultAnimation(BookReaderActivity.this);
	}

	// The checkbox mirrors the page view's scrolling state, and its label switches between the
	// stop and scroll texts.
	private void updateGunping() {
		CheckBox checkable = (CheckBox) mPageInfoSetMenu
				.findViewById(R.id.reader_gunping);
		if (checkable != null) {
			checkable.setChecked(mReaderPageView.isGundong());
			if (checkable.isChecked()) {
				checkable.setText("停止");
			} else {
				checkable.setText("滚动");
			}
		}

	}

	// Checks the radio button that matches the page view's isFan state.
	private void updateFanjian() {
		RadioGroup fanjian = (RadioGroup) mPageInfoSetMenu
				.findViewById(R.id.xs8_news_reader_fanjian);

		if (fanjian != null) {
			if (this.mReaderPageView != null) {
				if (mReaderPageView.isFan()) {
					RadioButton button = (RadioButton) fanjian
							.findViewById(R.id.xs8_news_reader_fan);
					button.setChecked(true);

				} else {
					RadioButton button = (RadioButton) fanjian
							.findViewById(R.id.xs8_news_reader_jian);
					button.setChecked(true);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Acts only on user drags of mQuitTurn: it snaps the page view to the chosen page.
		if (mQuitTurn != null && seekBar == mQuitTurn && fromUser) {
			mReaderPageView.snapToPage(progress);
			setCurProcess(mReaderPageView.getCurrentProcess());
		}
	}

	// A user counts as logged in when GeneralUtil returns a uid that is neither null nor empty.
	protected boolean isLogined() {
		String uid = GeneralUtil.getUid(getApplicationContext());
		return !(uid == null || uid.equals(""));
	}

	// Two-step prompt: the positive button starts a non-VIP download at once, and the negative
	// button opens downTip, which offers non-VIP or VIP. Errors while building the dialog are
	// caught and printed.
	private void startDownLoad() {

		try {
			Xs8_News_ShowMessage_Dialog builder = new Xs8_News_ShowMessage_Dialog(
					this);
			builder.setMessage(CommentConfig.MSG_DOWNLOAD_MSG);
			builder.setCancelable(false);
			builder.setPositiveButton(
					CommentConfig.MSG_DOWNLOAD_FREE_BTN,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							startDown(false);
							if (BookReaderActivity.this != null
									&& !BookReaderActivity.this.isFinishing())
								dialog.cancel();
						}
					});
			builder.setNegativeButton(CommentConfig.MSG_DOWNLOAD_VIP_BTN,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							downTip();
							if (BookReaderActivity.this != null
									&& !BookReaderActivity.this.isFinishing())
								dialog.cancel();
						}
					});
			builder.setTitle(CommentConfig.MSG_DOWNLOAD_TITLE);
			builder.setCanceledOnTouchOutside(true);
			builder.showDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downTip() {

		try {
			Xs8_News_ShowMessage_Dialog builder = new Xs8_News_ShowMessage_Dialog(
					this);
			builder.setMessage(CommentConfig.MSG_DOWNLOAD_VIP);
			builder.setCancelable(false);
			builder.setPositiveButton(
					CommentConfig.MSG_DOWNLOAD_FREE_BTN,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							startDown(false);
							if (BookReaderActivity.this != null
									&& !BookReaderActivity.this.isFinishing())
								dialog.cancel();
						}
					});
			// Only this second prompt can start a VIP download.
			builder.setNegativeButton(CommentConfig.MSG_DOWNLOAD_VIP_BTN,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							startDown(true);
							if (BookReaderActivity.this != null
									&& !BookReaderActivity.this.isFinishing())
								dialog.cancel();
						}
					});
			builder.setTitle(CommentConfig.MSG_DOWNLOAD_TITLE);
			builder.setCanceledOnTouchOutside(true);
			builder.showDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The download type passed to HttpDownloadM depends on isPunchBook and isDownVip; three
	// distinct codes are used. The toast is shown even when the call threw.
	private void startDown(boolean isDownVip) {
		if (!book.isPunchBook())
			try {
				HttpDownloadM
						.downLoadBook(
								book.getBid(),
								book.getTitle(),
								isDownVip ? 15794178 : 15794177);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			try {
				HttpDownloadM.downLoadBook(book.getBid(), book.getTitle(),
						15794179);
			} catch (Exception e) {
				e.printStackTrace();
			}
		ToastUtil.showToast(BookReaderActivity.this, "亲，后台下载，不影响您正常阅读",
				0);
	}

	// Set by the login dialog's cancel listener. Cancelling a dialog also dismisses it, and the
	// dismiss listener reads this flag to skip the retry after a cancel.
	boolean isCancle = false;

	// Chapter choices and login results resume reading at the returned chapter id. A null result
	// or a tid of Integer.MAX_VALUE changes nothing.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case BOOK_CHAPTER_CODE:
			closeMenu();
			IntentChapterResultInfo info = IntentChapterResultInfo
					.getInfo(data);
			if (null != info)
				if (info.getTid() != Integer.MAX_VALUE) {
					// No page view means the first load failed, so the whole init runs again at
					// the chosen chapter. Otherwise the chapter is read locally, or fetched as VIP
					// or non-VIP when it is not stored.
					if (mReaderPageView == null) {
						mIntentReadbookInfo.setTid(info.getTid());
						init(true);
					} else {
						ChapterInfo currentChapter = requestChapter(info
								.getTid());
						if (null != currentChapter) {
							mReaderPageView.requestChapter(currentChapter);
						} else if (mChapterProvider.isVipChapter(info.getTid())) {
							requestVipChapter(Integer.toString(info.getTid()),
									"正在加载章节,请稍后...");
						} else if (!mChapterProvider
								.isVipChapter(info.getTid())) {
							requestOnLineChapter(
									Integer.toString(info.getTid()), "正在加载章节,请稍后...");
						}
					}
				}
			break;

		case USER_LOGIN_CODE:
			// 登录 成功
			closeMenu();
			IntentChapterResultInfo resultInfo = IntentChapterResultInfo
					.getInfo(data);
			// With result info, the returned chapter is opened the same way as a catalogue choice.
			// Without it, the pending requestTid is retried, or the reader re-initialises when
			// there is no page view.
			if (null != resultInfo) {
				if (resultInfo.getTid() == Integer.MAX_VALUE
						&& requestCode != RESULT_OK) {
					init(false);
				} else {
					ChapterInfo currentChapter = requestChapter(resultInfo
							.getTid());
					if (null != currentChapter) {
						if (mReaderPageView != null) {
							requestTid = currentChapter.getChapter_id() + "";
							mReaderPageView.requestChapter(currentChapter);
						}
					} else if (mChapterProvider.isVipChapter(resultInfo.getTid())) {
						requestVipChapter(Integer.toString(resultInfo.getTid()),
								"正在加载章节,请稍后...");
					} else if (!mChapterProvider.isVipChapter(resultInfo
							.getTid())) {
						requestOnLineChapter(
								Integer.toString(resultInfo.getTid()), "正在加载章节,请稍后...");
					}
				}
			} else if (mReaderPageView != null && requestTid != null) {
				int tid = Integer.parseInt(requestTid);
				// A VIP chapter is refetched only once isLogined reports a uid; otherwise the user
				// is asked to log in again.
				if (mChapterProvider.isVipChapter(tid) && isLogined()) {
					requestVipChapter(Integer.toString(tid), "正在加载章节,请稍后...");
				} else if (!mChapterProvider.isVipChapter(tid)) {
					requestOnLineChapter(Integer.toString(tid),
							"正在加载章节,请稍后...");
				} else {
					ToastUtil.showToast(BookReaderActivity.this,
							"请登录后重试", 0);
				}
			} else {
				init(true);
			}
			break;

		// Comment and reward screens are opened only after the caller's login flow returns
		// RESULT_OK.
		case USER_TO_COMMENT:
			if (resultCode == Activity.RESULT_OK) {
				intentToComment(book.getBid(), book.getTitle());
			}
			break;

		case USER_TO_REWARD:
			if (resultCode == Activity.RESULT_OK) {
				intentToReward(book.getBid(), book.getTitle());
			}
			break;
		}

	}

	/**
	 * 请求VIP章节
	 * 
	 * @param tid
	 * @param msg
	 */
	private void requestVipChapter(String tid, String msg) {
		// Needs a network connection. A logged-in user gets an HttpInterfaceTask for the VIP
		// chapter with the book id, chapter id and uid; mGetVipChapterListener then reads
		// requestTid to load the result. The msg argument is not used.
		if (Network.IsHaveInternet(BookReaderActivity.this)) {
			if (GeneralUtil.isLogin(getApplicationContext())) {
				String uid = GeneralUtil.getUid(getApplicationContext());
				new HttpInterfaceTask(BookReaderActivity.this,
						mGetVipChapterListener).execute(
						HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING,
						book.getBid(), tid, uid,"2");
				if (this != null && !isFinishing())
					showLoading();
				requestTid = tid;
			} else {
				// Not logged in: the loading bar is hidden, the menu is closed, the position is
				// saved and the chapter id is kept. The login dialog is then shown so the request
				// can be repeated afterwards.
				showText("亲，您当前未登录不可以下载VIP章节哦");
				mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
				closeMenu();
				saveBook();
				requestTid = tid;
				if (loginDialog == null)
					loginDialog = new LoginDialog(this,
							LoginDialog.WHERE_DIALOG, book.getBid());

				if (!isFinishing())
					loginDialog.show();
				// After login is dismissed (not cancelled), the pending chapter is retried. A VIP
				// chapter needs a login, a non-VIP chapter is fetched directly, and with no page
				// view the reader re-initialises.
				loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (loginDialog != null)
							loginDialog = null;
						if (isCancle) {
							isCancle = false;
						} else if (BookReaderActivity.this.mReaderPageView != null
								&& BookReaderActivity.this.requestTid != null) {
							int tid = Integer
									.parseInt(BookReaderActivity.this.requestTid);
							if (mChapterProvider.isVipChapter(tid)
									&& BookReaderActivity.this.isLogined()) {
								requestVipChapter(Integer.toString(tid),
										"正在加载章节,请稍后...");
							} else if (!mChapterProvider.isVipChapter(tid)) {
								requestOnLineChapter(Integer.toString(tid),
										"正在加载章节,请稍后...");
							} else {
								ToastUtil.showToast("请登录后重试");
							}
						} else {
							init(true);
						}
					}
				});
				loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isCancle = true;
						// Cancelling login with no page view leaves nothing to read, so the
						// activity closes.
						if (BookReaderActivity.this.mReaderPageView == null) {
							BookReaderActivity.this.finish();
						}

					}
				});
			}
		} else {
			showText(getString(R.string.toast_please_opennet));
		}
	}

	/**
	 * 请求非VIP章节
	 * 
	 * @param tid
	 * @param msg
	 */
	private void requestOnLineChapter(String tid, String msg) {
		// Requests a non-VIP chapter; mGetChapterListener handles the reply. The id is recorded
		// even offline, so a later retry knows which chapter to load.
		if (Network.IsHaveInternet(BookReaderActivity.this)) {
			// Chapter id "0" stands for the first chapter. For example, with a provider whose
			// first chapter is 1001, the request and requestTid both become "1001".
			if (tid.equals("0")) {
				tid = String.valueOf(mChapterProvider.getFirstChapterTid());
			}
			new HttpInterfaceTask(BookReaderActivity.this, mGetChapterListener)
					.execute(HttpInterface.TASK_BOOK_CHAPTER_GET_STRING,
							book.getBid(), tid);
			requestTid = tid;
			showLoading();
		} else {
			showText(getString(R.string.toast_please_opennet));
			requestTid = tid;
		}

	}

	// addView throws if the view already has a parent, so the bar is removed first. Re-adding
	// makes it the last child of the frame, drawn above the page view, and the spinner animation
	// is restarted.
	private void showLoading() {
		mReaderContent.removeView(mReaderLoadingBar);
		mReaderContent.addView(mReaderLoadingBar);
		mReaderLoadingBar.setVisibility(View.VISIBLE);

		Loading(mReaderLoadingBar, this);
	}

	private void removeLoading() {
		mReaderLoadingBar.setVisibility(View.GONE);
	}

	// 取得目录信息
	protected void loadCatalogue() {
		if (Network.IsHaveInternet(getApplicationContext())) {
			new HttpInterfaceTask(BookReaderActivity.this,
					mGetBookDirectoryListener).execute(
					HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, book.getBid());
		} else {
			showText(getString(R.string.toast_please_opennet));
		}

	}

	/**
	 * 弹出重新加载对话框
	 * 
	 * @param vip
	 */
	private void reloadingDialog(boolean vip) {
		// Offered only when a chapter fetch fails with no page view. Confirm retries requestTid
		// with the same VIP choice; cancel closes the reader.
		final boolean isVip = vip;
		Xs8_News_ShowMessage_Dialog builder = new Xs8_News_ShowMessage_Dialog(
				BookReaderActivity.this);
		builder.setMessage("加载失败，是否重新加载?");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				reloadChapter(isVip);

			}
		});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						BookReaderActivity.this.finish();

					}
				});
		builder.setTitle("重新加载?");
		builder.setCanceledOnTouchOutside(false);
		builder.showDialog();
	}

	// Reused payment prompt, built once in toAlipay.
	Xs8_News_ShowMessage_Dialog builder;

	// The dialog is built once. Each call sets its message to the latest reason and shows it.
	private void toAlipay(String msg) {
		if (builder == null) {
			builder = new Xs8_News_ShowMessage_Dialog(BookReaderActivity.this);
			builder.setCancelable(false);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Confirm opens the payment screen and closes the reader.
							ActivityM.toPay(BookReaderActivity.this);
							BookReaderActivity.this.finish();

						}
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Cancel with no page view falls back to init(false), so the saved or
							// first chapter is opened instead of the paid one.
							if (BookReaderActivity.this.mReaderPageView == null) {
								BookReaderActivity.this.init(false);
							}

							if (BookReaderActivity.this != null
									&& !BookReaderActivity.this.isFinishing())
								dialog.cancel();
						}
					});
			builder.setTitle("温馨提示：");
			builder.setCanceledOnTouchOutside(false);
		}
		builder.setMessage(msg);
		// The message is refreshed even when the dialog is already showing; it is shown again only
		// when it is hidden.
		if (!builder.isShowing()) {
			builder.showDialog();
		}

	}

	// Repeats the last chapter request using requestTid.
	protected void reloadChapter(boolean isVip) {
		if (isVip) {
			requestVipChapter(requestTid, "正在加载章节");
		} else {
			requestOnLineChapter(requestTid, "正在加载章节");
		}

	}

	/**
	 * 关闭菜单
	 */
	private void closeMenu() {
		// Does nothing unless the dialog is showing. It fades the content out, hides the
		// background panel and resets mLastPanel, so the next open starts on the read panel;
		// exceptions are printed.
		if (mPageInfoSetMenu.isShowing()) {
			try {
				if (this != null && !isFinishing())
					mPageInfoSetMenu.dismiss();
				mPageInfoSetView.startAnimation(getSetOutAnimation(250));
				mPageInfoSetView.setVisibility(View.GONE);
				mPanelBackground.setVisibility(View.INVISIBLE);

				mLastPanel = mPanelRead;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Page SeekBar checked by onProgressChanged.
	SeekBar mQuitTurn;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void setCurProcess(int process) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	SeekBar mBackLinghtSet;

	// The range 0..255 matches the system SCREEN_BRIGHTNESS setting, and the bar starts at the
	// current value, or 0 when it cannot be read. Only releasing the thumb applies a change.
	private void initSetBackLight() {
		mBackLinghtSet = (SeekBar) mPageInfoSetMenu
				.findViewById(R.id.reader_backlight);
		mBackLinghtSet.setMax(255);
		int normal = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 0);
		mBackLinghtSet.setProgress(normal);
		mBackLinghtSet
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					// Writes the system brightness, reads it back with -1 as the fallback, and
					// applies it to this window as a fraction. For example, progress 128 gives
					// 128/255, about 0.502. A result of 0 or a failed read falls outside (0, 1],
					// so the window brightness is left unchanged.
					public void onStopTrackingTouch(SeekBar seekBar) {
						int tmpInt = seekBar.getProgress();
						Settings.System.putInt(getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS, tmpInt);
						tmpInt = Settings.System.getInt(getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS, -1);
						// 按新的系统亮度刷新当前窗口
						WindowManager.LayoutParams wl = getWindow()
								.getAttributes();
						float tmpFloat = (float) tmpInt / 255;
						if (tmpFloat > 0 && tmpFloat <= 1) {
							wl.screenBrightness = tmpFloat;
						}
						getWindow().setAttributes(wl);
					}

				});
	}

	/**
	 * 快捷键监听
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the position and closes the reader. The volume keys turn pages and return
		// true, which consumes them. If the page view is not built yet, the resulting exception is
		// caught and the key goes to default handling.
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				saveBook();
				ActivityAnimation.animation_ReaderFinish(this);
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				mReaderPageView.prePage();
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				mReaderPageView.nextPage();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// Each resume sets the system stream to zero, acquires the wake lock released in onPause, and
	// starts the one-second ticker unless an earlier one is still alive.
	@Override
	protected void onResume() {
		isResume = true;
		super.onResume();
		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);

		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.wakeLock.acquire();
		if (!isUpdateThreadRun)
			new Thread(new UpdateByTime(1000, MSG_UPDATE)).start();
	}

	// Pushes the current battery level to the page view. Exceptions are printed so that ticker
	// messages cannot stop the reader.
	private void toDoSomeThingUpdate() {
		if (this.mReaderPageView != null) {
			try {
				mReaderPageView.update(level);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the system stream volume saved in onCreate.
		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, vol, 0);
		try {
			// Clearing isResume stops the ticker at its next wake-up, within one interval. The
			// position is saved here as well, since the activity may not return.
			isResume = false;
			saveBook();
			MobclickAgent.onPause(this);
			this.wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Saves the position, unregisters the battery receiver registered in onCreate, and finishes
	// the page view.
	@Override
	protected void onDestroy() {
		isResume = false;
		saveBook();
		unregisterReceiver(mBatteryInfoReceiver);
		if (this.mReaderPageView != null)
			mReaderPageView.finish();
		super.onDestroy();

	}

	/**
	 * 界面可见时定时发送更新消息
	 */
	private class UpdateByTime implements Runnable {
		/**
		 * Sleep interval in milliseconds and the message code to post after each sleep.
		 */
		int dtime;
		int what;

		UpdateByTime(int dtime, int what) {
			this.dtime = dtime;
			this.what = what;
		}

		@Override
		public void run() {
			// Marks itself running, then wakes every dtime milliseconds. With 1000 and MSG_UPDATE,
			// one refresh is posted each second. On the first wake-up after isResume goes false,
			// the thread clears its flag and ends. A quick pause and resume inside one interval
			// keeps the same thread running.
			isUpdateThreadRun = true;
			while (true) {
				try {
					Thread.sleep(dtime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!isResume) {
					isUpdateThreadRun = false;
					return;
				}
				sendMessage(what);
			}
		}
	}

	// Worker-thread loader. It opens the catalogue, picks the chapter to open, and reports the
	// outcome to ReaderHandler as a message code instead of touching views.
	private class LoadBook implements Runnable {
		boolean hasTid;

		public LoadBook(boolean hasTid) {
			this.hasTid = hasTid;
		}

		@Override
		public void run() {
			// An IOException leaves mChapterProvider null, which leads to
			// MSG_INITLOAD_CHAPTERNOTCRC below.
			try {
				mChapterProvider = new ReaderChapterProvider(
						BookReaderActivity.this,
						mIntentReadbookInfo.getBid());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (mChapterProvider != null && mChapterProvider.initOk()) {
				Book temp = DataCenterHelper.getBook(getApplicationContext(),
						Integer.toString(mIntentReadbookInfo.getBid()));
				// With a chapter id, init has already written it into book.mReadText, so that
				// chapter is opened.
				if (hasTid) {
					try {
						mChapterInfo = requestChapter(Integer
								.parseInt(book.getmReadText()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (!hasTid && temp != null
						&& temp.getmReadText() != null
						&& !temp.getmReadText().equals("")
						&& !temp.getmReadText().equals("0")) {
					// Without an intent chapter, a saved chapter that is neither empty nor "0" is
					// resumed. The check uses a fresh copy of the stored Book, but the id comes
					// from the in-memory book.
					try {
						mChapterInfo = requestChapter(Integer.parseInt(book
								.getmReadText()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// No usable record: the provider's first chapter is written into the book with
					// offset "0", so saveBook and later retries use it.
					int firstChapter = mChapterProvider.getFirstChapterTid();
					Xs8_Log.log_v(this, "BookReaderActivity.LoadBook.run()=============================firstChapter:"
							+ firstChapter);
					book.setmReadText(Integer.toString(firstChapter));
					book.setmLastRead("0");
					mChapterInfo = mChapterProvider
							.requestChapter(firstChapter);
				}
				// Order of fallbacks: a chapter loaded above; a second local attempt when the
				// saved chapter exists in the catalogue; otherwise a VIP or non-VIP network fetch,
				// which ReaderHandler starts with book.mReadText as the id.
				if (mChapterInfo != null) {
					sendMessage(MSG_INITLOAD_FINISH);
				} else if (book != null
						&& book.getmReadText() != null
						&& mChapterProvider.isExist(Integer.parseInt(book
								.getmReadText()))
						&& (mChapterInfo = mChapterProvider
								.requestChapter(Integer.parseInt(book
										.getmReadText()))) != null) {
					sendMessage(MSG_INITLOAD_FINISH);
				} else if (mChapterProvider.isVipChapter(Integer
						.parseInt(book.getmReadText()))) {
					sendMessage(MSG_INITLOAD_READERVIP);
				} else {
					sendMessage(MSG_INITLOAD_READERNOVIP);
				}
			} else {
				// ERROR init The ChapterProvider
				sendMessage(MSG_INITLOAD_CHAPTERNOTCRC);
			}

		}

	}

	// Any thread may post here; the work itself runs on the main thread in ReaderHandler.
	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	// 请求上一章
	@Override
	public ChapterInfo requestPreChapter(ChapterInfo currentChapterInfo) {
		// Called by the page view through _ReaderChapterProviderI to step between chapters, and
		// passed straight to the provider.
		return mChapterProvider.requestPreChapter(currentChapterInfo);
	}

	// 请求下一章
	@Override
	public ChapterInfo requestNextChapter(ChapterInfo currentChapterInfo) {
		return mChapterProvider.requestNextChapter(currentChapterInfo);
	}

	// 请求章节
	public ChapterInfo requestChapter(int tid) {
		// Callers treat a null result as a chapter that is not stored locally, and start a network
		// fetch for it.
		return mChapterProvider.requestChapter(tid);
	}

	// Cached fade animations, created once and reused; each call only updates the duration.
	Animation inAnimation;
	Animation outAnimation;

	Animation getSetInAnimation(final int time) {
		if (inAnimation != null) {
			inAnimation.setDuration(time);
			return inAnimation;
		} else {
			inAnimation = new AlphaAnimation(0.0F, 1.0F);
			inAnimation.setDuration(time);
			inAnimation.setFillAfter(false);
			inAnimation.setFillBefore(false);
			return inAnimation;
		}
	}

	Animation getSetOutAnimation(final int time) {
		if (outAnimation != null) {
			outAnimation.setDuration(time);
			return outAnimation;
		} else {
			outAnimation = new AlphaAnimation(1.0F, 0.0F);
			outAnimation.setDuration(time);
			outAnimation.setFillAfter(false);
			outAnimation.setFillBefore(false);
			return outAnimation;
		}
	}

	// Stores the page view's chapter id, position, chapter index and count, and the current time
	// in the Book, then persists it with DataCenterHelper. It is skipped before a page view
	// exists; exceptions are printed so lifecycle callbacks still complete.
	private void saveBook() {
		try {
			if (mReaderPageView != null && book != null) {
				ChapterInfo info = mReaderPageView.getCurrentChapter();
				book.setmLastRead(Integer.toString(mReaderPageView
						.getCurrentPosition()));
				book.setmReadText(Integer.toString(info.getChapter_id()));
				String index = mChapterProvider.getCurrentChapter(info
						.getChapter_id()) + "";
				if (!TextUtils.isEmpty(index))
					book.setmReadChapterIndex(index);
				else
					book.setmReadChapterIndex("0");
				String count = mChapterProvider.getChapterCount() + "";
				if (!TextUtils.isEmpty(index))
					book.setmMaxChapterCount(count);
				else
					book.setmMaxChapterCount("-1");
				book.setmLastReadTime(Long.toString(System.currentTimeMillis()));
				Xs8_Log.log_v(this, "BookReaderActivity.saveBook()-->chapter_id"
						+ info.getChapter_id()
						+ "getChapter_title:"
						+ info.getChapter_title());
				DataCenterHelper.saveBook(getApplicationContext(), book);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Routes toasts through the handler, so network listeners and worker threads can call it.
	// ToastData carries the text in msg.obj.
	public void showText(String text) {
		Message msg = Message.obtain();
		msg.what = MSG_SHOW_TOAST;
		msg.obj = new ToastData(text);
		mHandler.sendMessage(msg);
	}

	static class ToastData {
		public ToastData(String data) {
			toast = data;
		}

		String toast = "";
	}

	/**
	 * 电量监听
	 */
	int level;
	// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onCreate delivers the
	// current level right away. level falls back to 0 when the extra is missing, and each change
	// posts MSG_UPDATE.
	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				level = intent.getIntExtra("level", 0);
				Xs8_Log.log_v(this,
						"BookReaderActivity.mBatteryInfoReceiver.new BroadcastReceiver() {...}.onReceive()");
				sendMessage(MSG_UPDATE);
			}

		}
	};

	@Override
	public void onReaderNext(ChapterInfo currentChapter) {
		Xs8_Log.log_v(this, "BookReaderActivity.onReaderNext()");

	}

	@Override
	public void onReaderPre(ChapterInfo currentChapter) {
		Xs8_Log.log_v(this, "BookReaderActivity.onReaderPre()");

	}

	// Static handler holding a direct reference to the activity. It dispatches load outcomes,
	// toasts and chapter hand-offs on the main thread.
	final static class ReaderHandler extends Handler {
		public ReaderHandler(BookReaderActivity activity) {
			super();
			this.activity = activity;
		}

		BookReaderActivity activity;

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// The catalogue could not be opened. The failure layout is shown, and ERROR_CODE
			// points its retry at loadCatalogue.
			case MSG_INITLOAD_CHAPTERNOTCRC:
				// 初始化失败
				activity.initLoadingFailed("加载书籍失败，是否重新加载");
				activity.ERROR_CODE = activity.ERROR_NOT_CATALOGUE;
				break;
			// The saved chapter is not stored locally, so it is fetched by its id in
			// book.mReadText. The listener then posts MSG_INITLOAD_FINISH because no page view
			// exists yet.
			case MSG_INITLOAD_READERNOVIP:
				activity.requestOnLineChapter(activity.book.getmReadText(),
						"正在加载章节");
				break;
			case MSG_INITLOAD_READERVIP:
				activity.requestVipChapter(activity.book.getmReadText(),
						"正在VIP加载章节");
				break;
			case MSG_INITLOAD_FINISH_DEBUG:
			// The debug and normal codes both build the page view from mChapterInfo.
			case MSG_INITLOAD_FINISH:
				activity.initLoadBook();
				break;
			case MSG_DOWNLOAD_OK:
				ToastUtil.showToast(activity, "亲，下载完成了", 0);
				break;
			case MSG_TIME_OUT:
				ToastUtil.showToast(activity,
						activity.getString(R.string.toast_timeout), 0);
				break;
			case MSG_ERROR_MSG:
				ToastUtil.showToast(activity, activity.mDownLoadErrorMsg, 0);
				break;
			case MSG_NOT_LOGIN:
				ToastUtil.showToast(activity, "下载VIP章节需要登录，当前未登录", 0);
				break;
			case MSG_SHOW_TOAST:
				if (msg.obj != null && msg.obj instanceof ToastData) {
					ToastData data = (ToastData) msg.obj;
					ToastUtil.showToast(activity.getApplicationContext(),
							data.toast, 1);
				}
				break;
			case MSG_OFFLINE:
				ToastUtil.showToast(activity, "没有打开网络不能下载哦", 0);
				break;
			// The loading bar is left alone once the activity is finishing.
			case MSG_REMOVE_LOADING:
				if (activity != null && activity.isFinishing()) {

				} else
					activity.removeLoading();
				break;
			case MSG_UPDATE:
				activity.toDoSomeThingUpdate();
				break;

			// Hands a chapter fetched by a listener to the existing page view, off the listener's
			// thread.
			case MSG_REQUEST_NEW_CHAPTER:
				if (msg.obj instanceof ChapterInfo) {
					ChapterInfo c = (ChapterInfo) msg.obj;
					activity.mReaderPageView.requestChapter(c);
				}

			}

		}
	}

	// Result of the catalogue download started by loadCatalogue. Success clears ERROR_CODE and
	// re-runs init with the same chapter-id rule; any error keeps ERROR_NOT_CATALOGUE, so the
	// retry button fetches again.
	protected HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				int err_code = bean.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
				if (err_code == BeanParent.CODE_SDCARD_NULL) {
					showText("sd卡不存在");
				}
				ERROR_CODE = ERROR_NOT_CATALOGUE;
			} else {
				ERROR_CODE = ERROR_NOERROR;
				init(mIntentReadbookInfo.getTid() != Integer.MAX_VALUE);
			}

		}
	};

	// Result of a VIP chapter request. Insufficient balance and non-VIP users get the payment
	// prompt. Other errors show the server message and, with no page view yet, the reload dialog.
	protected HttpInterfaceListener mGetVipChapterListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
				if (bean.getErr_code() == BeanParent.CODE_TIMEOUT) {
					showText(getString(R.string.toast_timeout));
				} else if (bean.getErr_code() == AppConfig.CODE_COIN_LESS) {
					toAlipay(getString(R.string.xs8_news_reader_tishi));
				} else if (bean.getErr_code() == AppConfig.CODE_USER_NOT_VIP
						|| bean.getErr_code() == AppConfig.CODE_USER_NOT_VIP2) {// 用户非vip
					toAlipay("您当前还不是VIP哦，快去充值成为VIP吧");
				} else {
					// 返回给出提示对话框
					if (bean.getErr_msg() != null)
						showText(bean.getErr_msg());
					if (mReaderPageView != null) {

					} else
						reloadingDialog(true);
				}
			} else {
				// Success re-reads the downloaded chapter by requestTid. On the first load it
				// becomes mChapterInfo and builds the page view; otherwise the loading bar is
				// removed and the chapter is posted to the page view.
				ChapterInfo c = requestChapter(Integer.parseInt(requestTid));
				if (mReaderPageView == null) {
					mChapterInfo = c;
					sendMessage(MSG_INITLOAD_FINISH);
				} else {
					mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
					Message msg = Message.obtain();
					msg.what = MSG_REQUEST_NEW_CHAPTER;
					msg.obj = c;
					mHandler.sendMessage(msg);
				}
				showText("您正在阅读VIP章节");

			}
		}

	};

	// Same flow for non-VIP chapters, without the payment cases. After an error with no page view,
	// reloadingDialog(false) retries without VIP.
	protected HttpInterfaceListener mGetChapterListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
				if (bean.getErr_code() == BeanParent.CODE_TIMEOUT) {
					showText(getString(R.string.toast_timeout));
				} else if (bean.getErr_msg() != null) // 返回给出提示对话框
				{
					showText(bean.getErr_msg());
				}
				if (mReaderPageView != null) {

				} else
					reloadingDialog(false);

			} else {
				ChapterInfo c = requestChapter(Integer.parseInt(requestTid));

				if (mReaderPageView == null) {
					mChapterInfo = c;
					sendMessage(MSG_INITLOAD_FINISH);
				} else {
					mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
					Message msg = Message.obtain();
					msg.what = MSG_REQUEST_NEW_CHAPTER;
					msg.obj = c;
					mHandler.sendMessage(msg);
				}

			}
		}

	};

	// Result of the catalogue update started by loadCatalogueS. The old chapter list is kept, so
	// that it can be restored when reloading fails or the provider does not come back initialised.
	// On success, reading continues past mLastChapterInfo through onReaderNotNextChapter.
	protected HttpInterfaceListener mUpdateBookDirectoryListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				int err_code = bean.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
				if (err_code == BeanParent.CODE_SDCARD_NULL) {
					showText("sd卡不存在");
				}
			} else {
				List<BookCatalogue> catalogues = mChapterProvider
						.getCatalogues();
				try {
					mChapterProvider.loadCatalogue();
					if (!mChapterProvider.initOk()) {
						mChapterProvider.setChapter(catalogues);
					} else {
						// 下一章
						onReaderNotNextChapter(mLastChapterInfo);

					}

				} catch (IOException e) {
					e.printStackTrace();
					mChapterProvider.setChapter(catalogues);
				}

			}

		}
	};

	// Prompt offering an update check at the last chapter, built once in showLoadCatalogue.
	Xs8_News_ShowMessage_Dialog loadCatalogue;

	// Result of the update check. On success the stored Book is read again, and its update flag
	// decides between downloading the new catalogue and reporting that there is no update. An
	// error closes the prompt and shows a timeout toast.
	HttpInterfaceListener mBookCheckBidListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				if (loadCatalogue.isShowing()) {
					loadCatalogue.dismiss();
				}
				showText("网络链接超时，请重试");
			} else {

				Book b = DataCenterHelper.getBook(BookReaderActivity.this,
						book.getBid());
				if (b != null && b.ismIsUpdate()) {
					loadCatalogueS();
				} else {
					if (loadCatalogue.isShowing()) {
						loadCatalogue.dismiss();
					}
					showText("暂无更新");
				}

			}
		}
	};

	// Catalogue download for an update, started with setCanCancel(false). Its result goes to
	// mUpdateBookDirectoryListener.
	protected void loadCatalogueS() {
		if (Network.IsHaveInternet(getApplicationContext())) {
			new HttpInterfaceTask(BookReaderActivity.this,
					mUpdateBookDirectoryListener).setCanCancel(false).execute(
					HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, book.getBid());
		} else
			showText(getString(R.string.toast_please_opennet));

	}

	// Called by the page view when no next chapter is stored locally. At the true last chapter the
	// update prompt is offered. Otherwise the next chapter id is fetched as a VIP or non-VIP
	// chapter.
	@Override
	public void onReaderNotNextChapter(ChapterInfo currentChapter) {
		if (mChapterProvider.isLastChapter(currentChapter.getChapter_id())) {
			ToastUtil.showToast(getApplicationContext(), "亲，已经是最后一章了哦", 0);
			if (book != null) {
				mLastChapterInfo = currentChapter;
				showLoadCatalogue();
			}
		} else {
			int tid = mChapterProvider.getNextChapterId(currentChapter
					.getChapter_id());
			if (mChapterProvider.isVipChapter(tid)) {
				requestVipChapter(String.valueOf(tid), "亲，正在加载下一章");
			} else {
				requestOnLineChapter(String.valueOf(tid), "亲，正在加载下一章");
			}
		}

	}

	// Built once; later calls only show it again when it is hidden. Confirm runs the update check,
	// whose result goes to mBookCheckBidListener.
	public void showLoadCatalogue() {
		if (loadCatalogue == null) {
			loadCatalogue = new Xs8_News_ShowMessage_Dialog(
					BookReaderActivity.this);
			loadCatalogue.setMessage("当前已是最后一章，是否检查本书有章节更新");
			loadCatalogue.setCancelable(true);

			loadCatalogue.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new HttpInterfaceTask(
									getApplicationContext(),
									mBookCheckBidListener)
									.setMessage("正在检查更新").execute(
											HttpInterface.TASK_BOOK_CHECKUPDATE_STRING,
											book.getBid());
						}
					});

			loadCatalogue.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();

						}
					});
			loadCatalogue.setTitle("温馨提示：");
			loadCatalogue.setCanceledOnTouchOutside(false);
		}
		if (!loadCatalogue.isShowing()) {
			loadCatalogue.showDialog();

		}
	}

	// Mirror of onReaderNotNextChapter for the previous chapter. At the first chapter only a toast
	// is shown.
	@Override
	public void onReaderNotPreChapter(ChapterInfo currentChapter) {
		Xs8_Log.log_v(this, "BookReaderActivity.onReaderNotPreChapter()");
		if (mChapterProvider.isFirstChapter(currentChapter.getChapter_id())) {
			showText("亲，已经是第一章了哦");
		} else {
			int tid = mChapterProvider.getPreChapterId(currentChapter
					.getChapter_id());
			Xs8_Log.log_v(this,
					"BookReaderActivity.onReaderNotPreChapter()-->requst tid:"
							+ tid);
			if (mChapterProvider.isVipChapter(tid)) {
				requestVipChapter(String.valueOf(tid), "亲，正在加载上一章");
			} else {
				requestOnLineChapter(String.valueOf(tid), "亲，正在加载上一章");

			}
		}

	}

	// With a network connection the position is saved and the reader closes; offline, only a toast
	// is shown. The url argument is not used.
	public void intentToWeb(String url) {
		if (Network.IsHaveInternet(getApplicationContext())) {
			finish();
			saveBook();
			ActivityAnimation.animation_ReaderFinish(this);
		} else {
			showText(getString(R.string.toast_please_opennet));
		}
	}

	/**
	 * 开启加载图标转动动画
	 * 
	 * @param view
	 * @param context
	 */
	public void Loading(View view, Context context) {
		// Spins the loading icon inside the given view; the linear interpolator keeps the rotation
		// at an even speed. showLoading calls it again each time the bar is re-added.
		View mView = view.findViewById(R.id.inner_loading_cicle);
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.xs8_news_loading);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		mView.startAnimation(operatingAnim);
	}

}
