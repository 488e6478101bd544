/*
 * Shows the cover page of the book whose id arrives as the intent extra "bid". Locally stored
 * title and author and the cover image appear at once. A cover-info request then fills the
 * attribute texts, and addInner builds the latest-chapter, intro, comment and author's-other-books
 * sections. There are two load paths, each with its own listener, error state and retry:
 * loadingEnter on first entry puts its spinner in content1, and loading, used after switching to
 * another book, puts it in content. onClick sends every button and dialog action through one
 * method. Actions that depend on mBook_Cover_Info first check that its bid equals mBid, because
 * the field keeps the previous book's data until a new response arrives.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.BallotDialog;
import cn.xs8.app.activity.news.ui.BookCoverCustom_Ui_Control;
import cn.xs8.app.activity.news.ui.CommentDialog;
import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.Custom_Ui_Tag_Bid;
import cn.xs8.app.activity.news.ui.Custom_Ui_Tag_Comment;
import cn.xs8.app.activity.news.ui.LoginDialog;
import cn.xs8.app.activity.news.ui.RewardDialog;
import cn.xs8.app.content.AddFavorite;
import cn.xs8.app.content.Author_Books;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.Book_Cover_Info;
import cn.xs8.app.content.Book_Cover_Info_Comment;
import cn.xs8.app.content.Book_Cover_Info_Comment_List;
import cn.xs8.app.content.DelFavorite;
import cn.xs8.app.content.First_Chapter_Last;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HX_Api;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.WindowUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Xs8_News_Corver extends Xs8_News_BaseActivity {
	private BookCoverCustom_Ui_Control control;
	private ViewGroup content;
	private ViewGroup content1;
	private ScrollView scrollView;
	private TextView mTitleView, mAuthorView, mAttrView, mContentCountView,mBookStatusView,
			mUpdateTime;
	private Button mDownload, mReward, mTip, mComment, mBeginRead,mFavor,btn_begin_join;
	private ImageView mCorver, back;
	/**
	 * Last cover-info response that passed the null checks. After mBid changes it still describes
	 * the old book until the new request answers.
	 */
	private Book_Cover_Info mBook_Cover_Info;
	/**
	 * Id of the book on screen. It starts as the intent extra and is replaced when a view tagged
	 * with Custom_Ui_Tag_Bid or Custom_Ui_Tag_Comment is tapped.
	 */
	private String mBid;
	/**
	 * Locally stored record for mBid. When it is non-null, its title and author are shown and
	 * addInner does not overwrite them.
	 */
	private Book mBook;
	public View mLoadingView;
	/**
	 * True only when the intent carried a non-null, non-empty bid. All view lookups and loading
	 * below are skipped otherwise.
	 */
	boolean isInit = false;
	
	/**
	 * Created with the activity, so its looper is the main one. Listeners post their UI work
	 * through it.
	 */
	Handler mHandler = new Handler();
	/**
	 * Download choice dialog, built once in onCreate and only shown or dismissed afterwards.
	 */
	private Dialog downLoad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_bookcorver);
		xs8_news_init();
		control = new BookCoverCustom_Ui_Control(this.getLayoutInflater());
		content = (ViewGroup) this.findViewById(R.id.xs8_news_content_content);
		content1 = (ViewGroup) this
				.findViewById(R.id.xs8_news_content_content_1);
		scrollView=(ScrollView) this.findViewById(R.id.bookcorver_scrollview);
		mLoadingView = this.control.getLoadingView(this);
		mBid = this.getIntent().getStringExtra("bid");
		if (mBid != null && !mBid.equals("")) {
			isInit = true;
		}
		// The top favourite button is made visible and clickable whether or not a user id exists.
		// The favourite flow in onClick asks for login when there is none.
		if (findViewById(R.id.xs8_news_nav_top_fav_new) != null) {
			if (GeneralUtil.getUid(this) != null) {
				DataCenterHelper.getUserBooks(this,
						GeneralUtil.getUid(this), mBid);
			}
			findViewById(R.id.xs8_news_nav_top_fav_new).setVisibility(View.VISIBLE);
			findViewById(R.id.xs8_news_nav_top_fav_new).setOnClickListener(this);
		}
		// Without a bid none of these views are looked up, so the view fields stay null.
		if (isInit()) {
			mTitleView = (TextView) findViewById(R.id.xs8_news_nav_top_title);
			back = (ImageView) this.findViewById(R.id.xs8_news_nav_top_back);
			mAuthorView = (TextView) this
					.findViewById(R.id.xs8_news_boofself_book_list_item_title);
			mAttrView = (TextView) this
					.findViewById(R.id.xs8_news_boofself_book_list_item_auther);
		     btn_begin_join=(Button)this.findViewById(R.id.bookcover_begin_join);
		     btn_begin_join.setOnClickListener(this);
			mContentCountView = (TextView) this
					.findViewById(R.id.xs8_news_boofself_book_list_item_updata_txt);
			mBookStatusView = (TextView) this
					.findViewById(R.id.xs8_news_boofself_book_status);
			mUpdateTime = (TextView) this
					.findViewById(R.id.xs8_news_boofself_book_list_item_update_time);
			mCorver = (ImageView) this
					.findViewById(R.id.xs8_news_boofself_book_list_item_icon);
			mDownload = (Button) this.findViewById(R.id.bookcover_download);
			mReward = (Button) this.findViewById(R.id.bookcover_reward);
			mComment = (Button) this.findViewById(R.id.bookcover_comment);
			mTip = (Button) this.findViewById(R.id.bookcover_tip);
			mBeginRead = (Button) this.findViewById(R.id.bookcover_begin_start);
			mFavor=(Button)this.findViewById(R.id.xs8_news_nav_top_fav_new);
			// Each icon's bounds shrink by density times 8 pixels in width and height. For
			// example, at density 2.0 a 48x48 drawable is drawn at 32x32.
			this.setDrawableTop(R.drawable.xs8_news_bookcover_mulu, mFavor,(int)(WindowUtils.getScreenDensity(this.getContext())*8));
			this.setDrawableTop(R.drawable.xs8_news_bookcover_re, mReward,(int)(WindowUtils.getScreenDensity(this.getContext())*8));
			this.setDrawableTop(R.drawable.xs8_news_bookcover_comment, mComment,(int)(WindowUtils.getScreenDensity(this.getContext())*8));
			this.setDrawableTop(R.drawable.xs8_news_bookcover_yuepiao, mTip,(int)(WindowUtils.getScreenDensity(this.getContext())*8));
			btn_begin_join.setBackgroundResource(R.drawable.btn_rect_round_border_stroke);
			// Opened from inside the reader, the page hides the download and start-reading
			// buttons, the bottom menu and the inner_reader_go entry. Outside the reader, that
			// entry is shown.
			if(!isFromReader){
				mDownload.setOnClickListener(this);
				mBeginRead.setOnClickListener(this);
				if(findViewById(R.id.inner_reader_go)!=null)
				findViewById(R.id.inner_reader_go).setVisibility(View.VISIBLE);
			}else{
				mDownload.setVisibility(View.GONE);	
				mBeginRead.setVisibility(View.GONE);
				if(findViewById(R.id.xs8_news_nav_bottom_menu)!=null)
			  findViewById(R.id.xs8_news_nav_bottom_menu).setVisibility(View.GONE);
				if(findViewById(R.id.inner_reader_go)!=null)
				findViewById(R.id.inner_reader_go).setVisibility(View.GONE);
			}
			// Listeners are attached in both modes. In reader mode the download and start-reading
			// buttons are hidden, so their listeners are never reached from them.
			mDownload.setOnClickListener(this);
			mTip.setOnClickListener(this);
			mBeginRead.setOnClickListener(this);
			mReward.setOnClickListener(this);
			mComment.setOnClickListener(this);
			mFavor.setOnClickListener(this);
			this.back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					ActivityAnimation.animation_2out(Xs8_News_Corver.this);
				}
			});
			// The detail area stays hidden until addInner finishes and makes it visible again.
			this.findViewById(R.id.inner_corver).setVisibility(View.GONE);
			loadingEnter();
		}
		// All three dialog buttons report to this activity's onClick, which tells them apart by
		// id.
		this.downLoad = new Dialog(this, R.style.xs8_news_dialog);
		downLoad.setContentView(R.layout.xs8_news_bookcorver_dialog);
		downLoad.setCancelable(true);
		downLoad.setCanceledOnTouchOutside(false);
		downLoad.findViewById(R.id.dialog_ben_download_free).setOnClickListener(this);
		downLoad.findViewById(R.id.dialog_ben_download_with_vip).setOnClickListener(this);
		downLoad.findViewById(R.id.dialog_ben_download_cancle).setOnClickListener(this);
		// Stored through a static setter on Custom_Ui_Control, so it is shared beyond this
		// instance.
		Custom_Ui_Control.setScrollView(scrollView);
	}
	
	/**
	 * Listener for reloads started by loading(). On failure it shows error(), whose retry also
	 * uses loading().
	 */
	HttpInterfaceListener mBookInfoListener = new HttpInterfaceListener() {

		@Override
		public void onResult(final BeanParent bean) {
			// An error response shows its message and then switches to error(), whose retry goes
			// through loading().
			if (bean.isErr()) {
				Xs8_News_Corver.this.showText(bean.getErr_msg());
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						error();				
					}			
				});
			} else {
				mBook_Cover_Info = (Book_Cover_Info) bean;
				// A response missing cid, title or bytes counts as failed even though it is not
				// flagged as an error.
				if (mBook_Cover_Info.getCid() == null
						|| mBook_Cover_Info.getTitle() == null
						|| mBook_Cover_Info.getBytes() == null) {
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							error();							
						}
						
					});
				} else {
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							// Any exception while building the page is only printed. Sections
							// added before the failure stay, and inner_corver stays hidden.
							try {
								addInner();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}					
					});
				}
			}
		}		
	};

	/**
	 * First-entry load. The spinner goes into content1, so content is left empty until addInner
	 * fills it.
	 */
	private void loadingEnter() {
		if (isInit()) {
			mBook = DataCenterHelper.getBook(this, mBid);
			if (mBook != null) {
				mTitleView.setText(mBook.getTitle());
				mAuthorView.setText(mBook.getAuthor());
			}
			// The cover image is requested from the bid-derived URL before and regardless of the
			// network check.
			String iconUrl = AppConfig.getCoverUrl(this.mBid);
			// 网络回来书籍封面显示
			ImageLoader.getInstance().displayImage(iconUrl, mCorver,
					GlobalValues.options);
			
			content1.setVisibility(View.VISIBLE);
			content1.removeAllViews();
			content1.addView(mLoadingView);
			// With no network, no request is sent and the page goes straight to the errorEnter
			// state.
			if (this.checkNetwork()) {
				mAttrView.setText(LOADING);
				mContentCountView.setText(LOADING);
				mBookStatusView.setText(LOADING);
				mUpdateTime.setText(LOADING);
				// The request carries the task name and the bid, and its result arrives in
				// mBookInfoListener1.
				this.getTask().setListener(mBookInfoListener1)
						.execute(
								new String[] {
										HttpInterface.TASK_BOOK_COVER_INFO_STRING,
										mBid });
				control.Loading(mLoadingView, this, "正在努力加载");
				// Removes the retry listener a previous errorEnter may have set, so tapping the
				// spinner during the load does nothing.
				mLoadingView.setOnClickListener(null);
				mLoadingView.setClickable(false);
			} else {
				this.errorEnter();
			}
		}
		
	}
	HttpInterfaceListener mBookInfoListener1 = new HttpInterfaceListener() {

		@Override
		public void onResult(final BeanParent bean) {
			// Only incomplete data goes to errorEnter(), which retries through loadingEnter(). An
			// error response goes to error(), whose retry goes through loading().
			if (bean.isErr()) {
				Xs8_News_Corver.this.showText(bean.getErr_msg());
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						error();				
					}			
				});
			} else {
				mBook_Cover_Info = (Book_Cover_Info) bean;
				if (mBook_Cover_Info.getCid() == null
						|| mBook_Cover_Info.getTitle() == null
						|| mBook_Cover_Info.getBytes() == null) {
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							errorEnter();							
						}
						
					});
				} else {
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							try {
								// The first-entry spinner lives in content1. It is hidden and
								// cleared here, before addInner starts adding sections to content.
								content1.setVisibility(View.GONE);
								content1.removeAllViews();
								addInner();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}					
					});
				}
			}
		}		
	};
	/**
	 * Reload used after switching books. It clears every section of the previous book from content
	 * and content1, and then shows the spinner in content. Here the author text gets a label
	 * prefix, which loadingEnter does not add.
	 */
	public void loading() {
		if (isInit()) {
			mBook = DataCenterHelper.getBook(this, mBid);
			if (mBook != null) {
				mTitleView.setText(mBook.getTitle());
				mAuthorView.setText("作者："+mBook.getAuthor());
			}
			String iconUrl = AppConfig.getCoverUrl(this.mBid);
			// 网络回来书籍封面显示
			ImageLoader.getInstance().displayImage(iconUrl, mCorver,
					GlobalValues.options);
			content.removeView(mLoadingView);
			this.content.removeAllViews();
			if(this.content1.getVisibility()!=View.GONE){
				this.content1.setVisibility(View.GONE);
				this.content1.removeAllViews();
			}
			
			// This spinner is removed again by addInner on success, or stays to show the error
			// text and retry tap on failure.
			content.addView(mLoadingView);
			// Without a network, error() is used rather than errorEnter, so the retry also goes
			// through loading().
			if (this.checkNetwork()) {
				mAttrView.setText(LOADING);
				mContentCountView.setText(LOADING);
				mBookStatusView.setText(LOADING);
				mUpdateTime.setText(LOADING);
				this.getTask().setListener(mBookInfoListener)
						.execute(
								new String[] {
										HttpInterface.TASK_BOOK_COVER_INFO_STRING,
										mBid });
				control.Loading(mLoadingView, this, "正在努力加载");
				mLoadingView.setOnClickListener(null);
				mLoadingView.setClickable(false);
			} else {
				this.error();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkReadInfo();
	}

	/**
	 * Switches the start-reading label to its continue variant when the local record has a
	 * non-empty last-read value. It runs on resume and after switching books, and never in reader
	 * mode.
	 */
	private void checkReadInfo() {
		if (!isFromReader && isInit()) {
			// This local variable hides the field of the same name, so the field mBook is not
			// changed here.
			Book mBook = DataCenterHelper.getBook(this, mBid);
			if (mBook != null && mBook.getmLastRead() != null
					&& mBook.getmLastRead().length() > 0) {
				mBeginRead.setText(getString(R.string.xs8_news_boofself_dialog_con));
			} else {
				mBeginRead.setText(getString(R.string.xs8_news_cover_readers));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The tag checks and the id checks below are separate if chains. One click can therefore
		// match one branch of each.
		if (v.getTag() instanceof Custom_Ui_Tag_Bid) {
			if(this.checkNetwork()){
				Custom_Ui_Tag_Bid bid = (Custom_Ui_Tag_Bid) v.getTag();
				// mBid changes before the response arrives. Until then mBook_Cover_Info no longer
				// matches it, so favourite and pre-load actions show the wait message.
				mBid = bid.bid;
				loading();
				checkReadInfo();
			}
		}else if (v.getTag() instanceof Custom_Ui_Tag_Comment) {
				if(this.checkNetwork()){
					Custom_Ui_Tag_Comment bid = (Custom_Ui_Tag_Comment) v.getTag();
					// The comment tag's bid also replaces mBid before the comment dialog opens at
					// the bottom of the screen.
					mBid = bid.bid;
					CommentDialog cd = new CommentDialog(Xs8_News_Corver.this, mBid);
					cd.setCanceledOnTouchOutside(true);
					Window dialogWindow = cd.getWindow();
					dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.BOTTOM);
					cd.show();
				}
		}
		if (v.getId() == R.id.bookcover_download) {
			downLoad.show();
		} else if (v.getId() == R.id.bookcover_reward) {

			RewardDialog rd = new RewardDialog(this, mBid);
			rd.setCanceledOnTouchOutside(true);
			rd.show();
		}  else if (v.getId() == R.id.bookcover_comment) {
			Intent intent = new Intent(this, Xs8_News_Comment.class);
			intent.putExtra("bid", mBid);
			intent.putExtra("form_reader", isFromReader);
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		} else if (v.getId() == R.id.bookcover_begin_start) {
			intentToReader(mBid, "");
		} else if (v.getId() == R.id.xs8_news_table_anthorfriends_rl) {
			// An author name that is empty after trimming becomes a fixed placeholder with no
			// suffix. Otherwise the suffix is appended to the trimmed name.
			String s = TextUtils.isEmpty(mBook_Cover_Info.getAuthor().trim()) ? "佚名"
					: mBook_Cover_Info.getAuthor().trim() + "的作者圈";
			Intent intent = new Intent(this, Xs8_News_AuthorFriends.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putString("authorId", mBook_Cover_Info.getAid());
			b.putString("title", s);
			b.putString("from", "0");
			intent.putExtra("params", b);
			startActivity(intent);
		}

		// Both download options first dismiss the choice dialog. canPreLoad must then succeed,
		// which also registers the book locally, before a download starts.
		if (v.getId() == R.id.dialog_ben_download_free) {
			if (this != null && !this.isFinishing())
				downLoad.dismiss();
			if(canPreLoad()){
				if (Network.IsHaveInternet(this.getApplicationContext())) {
					ToastUtil.showToast("后台下载中，请稍等片刻！");
					HttpDownloadM.downLoadBook(
							this.mBid,
							15794177);
				} else {
					ToastUtil.showToast("请联网重试");
				}
			}
			
		} else if (v.getId() == R.id.dialog_ben_download_with_vip) {
			if (this != null && !this.isFinishing())
				downLoad.dismiss();
			// The VIP download asks for confirmation. If the user is not logged in, canPreLoad is
			// skipped by the short circuit and the login message shows. If the user is logged in
			// but the info is stale, canPreLoad shows its own message and neither download branch
			// runs.
			showDialog(this, "温馨提示", CommentConfig.MSG_DOWNLOAD_VIP, "确认下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if (isLogined()&&canPreLoad()) {
								if (Network.IsHaveInternet(Xs8_News_Corver.this
										.getApplicationContext())) {
									 ToastUtil.showToast("后台下载中，请稍等片刻！");
									HttpDownloadM
											.downLoadBook(
													mBid,
													15794178);
								} else {
									Toast.makeText(
											Xs8_News_Corver.this
													.getApplicationContext(),
											"请先联网再操作！", Toast.LENGTH_SHORT)
											.show();
								}
							}else if(!isLogined()){
								ToastUtil.showToast("下载VIP章节需登录!");
							}
							// The confirmation dialog is dismissed only while the activity is not
							// finishing.
							if (Xs8_News_Corver.this == null
									|| Xs8_News_Corver.this.isFinishing())
								return;
							dialog.dismiss();
						}
					}, "取消下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Xs8_News_Corver.this == null
									|| Xs8_News_Corver.this.isFinishing())
								return;
							dialog.cancel();

						}
					}, true);


		} else if (v.getId() == R.id.dialog_ben_download_cancle) {
			if (this != null && !this.isFinishing())
				downLoad.dismiss();
		}else if (v.getId() == R.id.xs8_news_nav_bottom_button) {
			//看书
			findViewById(R.id.xs8_news_nav_bottom_button).setClickable(false);
			intentToReader(mBid, "");
		} else  if (v.getId() == R.id.xs8_news_table_item_comment_showall) {
			Intent intent = new Intent(this, Xs8_News_Comment.class);
			intent.putExtra("bid", mBid);
			intent.putExtra("form_reader", isFromReader);
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		} else if (v.getId() == R.id.xs8_news_nav_top_fav_new||v.getId() == R.id.bookcover_begin_join) {
			if(GeneralUtil.getUid(this)!=null){
				// Stale or missing cover info, for example just after switching books, leads to
				// the wait message instead of a request.
				if(mBook_Cover_Info != null&&mBook_Cover_Info.getBid().equals(mBid)){
					Book book = null;
					try {
						book = DataCenterHelper.getUserBooks(this, GeneralUtil.getUid(this), mBid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				if(book==null){
					// The button stays unclickable until addUserFavoritelistener answers. That
					// listener re-enables it on both success and error.
					mFavor.setClickable(false);
					new HttpInterfaceTask(this, this.addUserFavoritelistener)
					.execute(new String[]{HttpInterface.TASK_USER_FAVORITE_ADD_STRING, GeneralUtil.getUid(this),mBid});
				}else{
					showText("已加入书架收藏");
				}
				}else{
					ToastUtil.showToast("正在加载，请稍后重试");	
				}
			}else{
				LoginDialog  ld=new LoginDialog(this,0,null);
				ld.setCanceledOnTouchOutside(true);
				ld.show();
			}
		}else if (v.getId() ==R.id.bookcover_tip) {
			BallotDialog bd=new BallotDialog(this,  mBid);
			bd.setCanceledOnTouchOutside(true);
			bd.startShow();
		}else if(v.getTag() instanceof First_Chapter_Last) {
			if(canPreLoad()){
				 First_Chapter_Last last=(First_Chapter_Last)v.getTag();
				 intentToReader(mBid, last.getTid());
			}
		}else if(v.getId()==R.id.xs8_news_table_item_cover_chapter){
			Intent intent = new Intent();
			intent.setClass(this, Xs8_News_BookChapter.class);
			intent.putExtra("form_reader", false);
			intent.putExtra("bid", mBid);
            startActivity(intent);
			ActivityAnimation.animation_2in(this);
			
		}
	}
	/**
	 * Returns true only when the cover info belongs to mBid. As a side effect it adds the book to
	 * local storage and copies the cover info into it. When it returns false, the wait message has
	 * already been shown.
	 */
	private boolean canPreLoad(){
		boolean re = false;
		if(mBook_Cover_Info != null&&mBook_Cover_Info.getBid().equals(mBid)){
			DataCenterHelper.addBook(this, mBid);
			DataCenterHelper.updateBookInfo(this, mBid, mBook_Cover_Info);
			re = true;
		}else{
			ToastUtil.showToast("正在加载，请稍后重试");
		}
		return re;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void setUpView() {

	}
	public boolean isInit() {
		return isInit;
	}

	/**
	 * Builds the page from mBook_Cover_Info and expects the title and byte count to be present.
	 * The listeners check these before posting this method to the handler.
	 */
	@SuppressLint("SimpleDateFormat") 	
	public void addInner() {
		// Title and author come from the response only when no local record exists.
		if (mBook == null) {
			mTitleView.setText(mBook_Cover_Info.getTitle());
			mAuthorView.setText(mBook_Cover_Info.getAuthor());
		}
		mBookStatusView.setVisibility(View.VISIBLE);
		mUpdateTime.setVisibility(View.VISIBLE);
		mAttrView.setText(mBook_Cover_Info.getCatename());
		mContentCountView.setText(mBook_Cover_Info.getBytes());
		mBookStatusView.setText(mBook_Cover_Info.getBookstatus());
		// The favourite and join buttons are restyled only for a logged-in user. Otherwise they
		// keep the styles set in onCreate.
		if(this.isLogined()){
			Book book=DataCenterHelper.getUserBooks(this,GeneralUtil.getUid(this), mBid);
			if(book!=null){
				this.setDrawableTop(R.drawable.xs8_news_bookcover_mulu2,mFavor,(int)(WindowUtils.getScreenDensity(this.getContext())*8));
				btn_begin_join.setBackgroundResource(R.drawable.btn_rect_round_border_solid);
				btn_begin_join.setTextColor(Color.parseColor("#999999"));
				btn_begin_join.setText(R.string.xs8_news_cover_readers_joined);
				mFavor.setText(R.string.xs8_news_cover_readers_favored);
			}else{
				this.setDrawableTop(R.drawable.xs8_news_bookcover_mulu, mFavor,(int)(WindowUtils.getScreenDensity(this.getContext())*8));
				btn_begin_join.setBackgroundResource(R.drawable.btn_rect_round_border_stroke);
			    mFavor.setText("收藏");
			}
		}
		// pubtime holds seconds, so it is multiplied by 1000 to give the milliseconds
		// SimpleDateFormat expects.
		long time=Long.valueOf(mBook_Cover_Info.getPubtime());
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		String str=format.format(Long.valueOf(time*1000));
		// The formatted date is also kept in a static field of the application class.
		Xs8_Application.firstTime = str;
		mUpdateTime.setText(str);
		content.removeView(mLoadingView);
		View newChapterView=null;
		// 最新章节
		First_Chapter_Last last = FastJsonHelper.getObject(
				mBook_Cover_Info.getLast_chapter(), First_Chapter_Last.class);
		// The latest-chapter row is built only when the chapter JSON parses and has a tid.
		if (last != null && last.getTid() != null) {
			newChapterView = control.getTitleView(
					null,
					false,
					null,
					Custom_Ui_Control.getNormalColorString("最新章节: ", "#666666"),
					Custom_Ui_Control.getNormalColorString(last.getTitle(), "#997E11"));
			ImageView more_chapter=(ImageView)newChapterView.findViewById(R.id.xs8_news_table_item_cover_chapter);
			TextView cover=(TextView)newChapterView.findViewById(R.id.xs8_news_table_item_txt_text);
			// This tag routes the tap to the First_Chapter_Last branch of onClick.
			cover.setTag(last);
			cover.setOnClickListener(this);
			more_chapter.setOnClickListener(this);
			File file=new File(PathUtils.getBookCataloguePath(mBid));
			try {
				// a cached catalogue that does not end with the latest chapter is stale
				if(file.exists()){
					List<BookCatalogue> list=CatalogueAnalysis.analysisInfos(file);
					// The latest tid is compared as a string with the last catalogue entry's tid.
					// For example, "105" against a last entry of 104 deletes the cached file.
					if(list!=null&&list.size()>0 && !last.getTid().equals(String.valueOf(list.get(list.size()-1).getTid()))){
						file.delete();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		// 简介
		if (newChapterView != null&&!isFromReader) {

			// The latest-chapter row is placed inside the intro section only outside reader mode.
			// Otherwise only the intro text is shown. Newlines of any style become <br> for the
			// text span view.
			content.addView(control.getTabItemV2(
					"书籍简介",
					false,
					0,
					false,
					newChapterView,
					control.getTextSpView(
							Custom_Ui_Control
									.getNormalColorString("书籍简介: ", "#666666")
							+ HX_Api.eregi_replace(
									"(\r\n|\r|\n|\n\r)",
									"<br>",
									mBook_Cover_Info.getIntro()))));
		} else {
			content.addView(control.getTabItemV2(
					"书籍简介",
					false,
					0,
					false,
					control.getTextSpView(
							Custom_Ui_Control.getNormalColorString("书籍简介： ",
									"#666666")
							+ HX_Api.eregi_replace(
									"(\r\n|\r|\n|\n\r)",
									"<br>",
									mBook_Cover_Info.getIntro()))));
		}

		// 评论
		Book_Cover_Info_Comment comment = FastJsonHelper.getObject(
				mBook_Cover_Info.getComment(), Book_Cover_Info_Comment.class);
		// The comment section appears only when the list string is non-empty and parses to at
		// least one entry. A parse exception just leaves the section out.
		if (comment != null && comment.getList() != null
				&& !comment.getList().equals("")) {
			List<Book_Cover_Info_Comment_List> author_comments = null;
			try {
				author_comments = FastJsonHelper.getListObject(comment.getList(),
						Book_Cover_Info_Comment_List.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (author_comments != null && author_comments.size() > 0) {
				View view = control.getCorverTableComment(
						author_comments, this,mBid);
				// The heading shows the total count num reported by the response, not the number
				// of comments listed.
				View tabItemV2 = control.getTabItemV21("最新评论(共"
						+ comment.getNum() + "条)",
						R.drawable.xs8_news_ic_cover_comment, false, view);
				content.addView(tabItemV2);
				TextView commentCount = (TextView) view
						.findViewById(R.id.xs8_news_table_item_comment_showall);
				commentCount.setOnClickListener(this);
				tabItemV2.findViewById(R.id.xs8_news_table_content_title).setOnClickListener(this);
			}

		}

		// 作者其他书籍
		if (mBook_Cover_Info.getAuthor_books() != null
				&& !mBook_Cover_Info.getAuthor_books().equals("")&&!isFromReader) {
			// Each of the author's other books becomes a row tagged with Custom_Ui_Tag_Bid, so a
			// tap reloads this page for that book. The section is not built in reader mode.
			List<Author_Books> author_books = FastJsonHelper.getListObject(
					mBook_Cover_Info.getAuthor_books(), Author_Books.class);
			if (author_books != null && author_books.size() > 0) {
				View[] mViews = new View[author_books.size()];

				for (int i = 0; i < author_books.size(); i++) {
					mViews[i] = control.getTitleView(null, true, null,
							Custom_Ui_Control.getGreenString(""), author_books.get(i).getTitle());
					mViews[i].setTag(new Custom_Ui_Tag_Bid(author_books
							.get(i).getBid()));
					mViews[i].setOnClickListener(this);
				}
				content.addView(control.getBookCoverBookItem("作者其他书籍("
						+ author_books.size() + ")",
						R.drawable.xs8_news_bookcover_author, false, mViews));
			}
		}
		// Reached only when every step above succeeded, since an exception skips this reveal.
		this.findViewById(R.id.inner_corver).setVisibility(View.VISIBLE);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Dp is subtracted from the drawable's intrinsic width and height as pixels. For example, a
	 * 60x60 drawable with 16 gets bounds of 44x44. The result is placed only in the button's top
	 * slot, and the other slots are cleared.
	 */
	public void setDrawableTop(int Rid, Button btn,int dp) {
		Drawable drawable = getResources().getDrawable(
		Rid);
		drawable.setBounds(0, 0,
				drawable.getIntrinsicWidth() -dp, drawable.getIntrinsicHeight()
						-dp);
		btn.setCompoundDrawables(null, drawable, null, null);
	}
	/**
	 * Uses a fixed reduction of 20 pixels.
	 */
	public void setDrawableTop(int Rid, Button btn) {
		setDrawableTop(Rid, btn,20);
	}
	
	/**
	 * Failure state for loads started by loading(). The retry repeats loading().
	 */
	public void error(){
		// All attribute texts show the unknown placeholder, and the status view is hidden.
		mAttrView.setText("未知");
		mContentCountView.setText("未知");
		mBookStatusView.setVisibility(View.GONE);
		mUpdateTime.setText("未知");
		// The spinner turns into an error message, and tapping it restarts loading().
		control.LoadingError(mLoadingView, "加载失败，点击重新加载");
		mLoadingView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loading();
			}
		});
	}
	/**
	 * Same failure display as error(), but the retry goes back through loadingEnter.
	 */
	public void errorEnter(){
		mAttrView.setText("未知");
		mContentCountView.setText("未知");
		mBookStatusView.setVisibility(View.GONE);
		mUpdateTime.setText("未知");
		control.LoadingError(mLoadingView, "加载失败，点击重新加载");
		mLoadingView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loadingEnter();
			}
		});
	}
	
	/**
	 * Result of the add-favourite request. Either of the two timeout codes shows a fixed message,
	 * and any other error shows the server text. On success the book is stored and shelved
	 * locally, and the buttons take the favourited style, but only if the page still shows that
	 * book. mFavor is re-enabled in every case.
	 */
	HttpInterfaceListener addUserFavoritelistener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			AddFavorite addFavorite = (AddFavorite) bean;
			if (addFavorite.isErr()) {
				int err_code = addFavorite.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				} else {
					showText(addFavorite.getErr_msg());
				}
			} else {
				showText("加入书架成功！");
				if(mBook_Cover_Info != null&&mBook_Cover_Info.getBid().equals(mBid)){
					String uid = GeneralUtil.getUid(Xs8_News_Corver.this.getApplicationContext());
					DataCenterHelper.addBook(Xs8_News_Corver.this, mBid);
					DataCenterHelper.addBookShelf(Xs8_News_Corver.this,
							mBid, uid, AppConfig.getBookShelfNetworkIndex());
					DataCenterHelper.updateBookInfo(Xs8_News_Corver.this, mBid, mBook_Cover_Info);
					Xs8_News_Corver.this.setDrawableTop(R.drawable.xs8_news_bookcover_mulu2, mFavor,(int)(WindowUtils.getScreenDensity(Xs8_News_Corver.this.getContext())*8));
					btn_begin_join.setBackgroundResource(R.drawable.btn_rect_round_border_solid);
					btn_begin_join.setTextColor(Color.parseColor("#999999"));
					btn_begin_join.setText(R.string.xs8_news_cover_readers_joined);
					mFavor.setText(R.string.xs8_news_cover_readers_favored);
				}
			}
			mFavor.setClickable(true);
		}
	};
	/**
	 * Copies the returned Book into local storage under its own bid when the response has no
	 * error.
	 */
	HttpInterfaceListener mGetBookInfoListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if(!bean.isErr()){
				Book _book = (Book)bean;
				DataCenterHelper.updateBookInfo(Xs8_News_Corver.this, _book.getBid(), _book);
			}
		}
	};
	
	/**
	 * Result of the remove-favourite request. Only the two timeout codes show a message, and other
	 * errors show nothing. On success for the current book, the local favourite is removed and
	 * both buttons return to their unfavourited look. mFavor is re-enabled in every case.
	 */
	HttpInterfaceListener delUserFavoritelistener=new HttpInterfaceListener(){
		@Override
		public void onResult(BeanParent bean) {
			DelFavorite delFavorite=(DelFavorite)bean;
			if (delFavorite.isErr()) {
				int err_code = delFavorite.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
				   showText("参数错误");
				}
			} else {
				if(mBook_Cover_Info != null&&mBook_Cover_Info.getBid().equals(mBid)){
					DataCenterHelper.delFavBook(Xs8_News_Corver.this, mBid);
					Xs8_News_Corver.this.setDrawableTop(R.drawable.xs8_news_bookcover_mulu, mFavor,(int)(WindowUtils.getScreenDensity(Xs8_News_Corver.this.getContext())*8));
					btn_begin_join.setBackgroundResource(R.drawable.btn_rect_round_border_stroke);
					btn_begin_join.setTextColor(getResources().getColor(R.color.red));
					btn_begin_join.setText(R.string.xs8_news_cover_readers_join);
					mFavor.setText("收藏");
					showText("取消收藏");
				}
			}
			mFavor.setClickable(true);
		}
	};
}
