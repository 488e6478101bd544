/*
 * Acts as the base for screens. onCreate sets up the shared image loader, fixes the orientation,
 * removes the title, installs the subclass layout from getLayout and loads the nav colours, then
 * wf_init attaches onClick to whichever nav views that layout contains. intentToWeb opens the web
 * shop screen with an auth query appended, but only when online. intentToReader checks first
 * whether the stored book needs its chapter list refreshed; if so, it starts a network task, and
 * that task's listener saves the book and calls intentToReader again with the ids kept in bookid
 * and booktid. The back key and the nav back buttons finish the screen with an exit animation.
 */
package cn.xs8.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.Xs8_News_BookShop;
import cn.xs8.app.activity.news.ui.Xs8_News_ShowMessage_Dialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 基本页面
 */
public abstract class Xs8_BaseActivity extends FragmentActivity implements View.OnClickListener{

	protected ImageLoader imageLoader;
	DisplayImageOptions options = GlobalValues.options;
	/**
	 * onResume adds this activity on every resume, so the list holds this one instance, repeated
	 * once per resume.
	 */
	ArrayList<Activity> activities = new ArrayList<Activity>();
	private boolean isResume = false;
	/**
	 * 底部切换按钮 效果
	 */
	int nav_bottom_nomal = 0xff008800;
	/**
	 * Both colour defaults are replaced in onCreate by the nav_bottom_normal and nav_bottom_click
	 * colour resources.
	 */
	int nav_bottom_press = 0xff007700;
	
	
	/**
	 * 主线程
	 */
	Handler mBaseHandler = new Handler();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.imageLoader = ImageLoader.getInstance();
		// Uses the same cached configuration object that the application built at startup.
		imageLoader.init(Xs8_Application.getImageDownloadConfig());
		// 不随传感器切换横竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayout());
		nav_bottom_nomal = getResources().getColor(R.color.nav_bottom_normal);
		nav_bottom_press = getResources().getColor(R.color.nav_bottom_click);
		// Runs after setContentView because it looks up views in the layout. Exceptions are
		// printed so that a layout problem does not stop the screen from opening.
		try{
			wf_init();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	
	protected abstract int getLayout();

	@Override
	public void onClick(View v) {
		Xs8_Log.log_v(this, "onClick");
		int i = v.getId();
		// Only the top back, top bookshop and bottom back ids act; the other listed ids match and
		// do nothing.
		if (i == R.id.nav_top_back) {
			this.finish();
			ActivityAnimation.defaultAnimation(this);
		} else if (i == R.id.nav_top_bookshop) {
			// Marks the bookshop tab as current in the shared config before opening the shop URL.
			CommentConfig.CURRENT_TAB = -252706813;
			this.intentToWeb(AppConfig.getBookShopIndex());
		} else if (i == R.id.nav_top_mybookself) {
		} else if (i == R.id.nav_bottom_home) {
		} else if (i == R.id.nav_bottom_bookshop) {
		}else if (i == R.id.nav_bottom_bookself) {
		} else if (i == R.id.nav_bottom_user) {
		}else if (i == R.id.nav_bottom_more) {
		}else if(i == R.id.nav_bottom_back){
			this.finish();
			ActivityAnimation.animation_SlideInLeft(this);
		}
	}

	/**
	 * Each lookup is null-checked because layouts differ, so only views that are present get this
	 * activity as their click listener. init_nav_bottom runs only when nav_bottom_home exists.
	 */
	void wf_init(){
		if (findViewById(R.id.nav_top_back) != null) {
			findViewById(R.id.nav_top_back).setOnClickListener(this);
		}
		if (findViewById(R.id.nav_top_bookshop) != null) {
			findViewById(R.id.nav_top_bookshop).setOnClickListener(this);
		}
		if (this.findViewById(R.id.nav_top_title) != null) {
			this.findViewById(R.id.nav_top_title).setOnClickListener(this);
		}
		if (this.findViewById(R.id.nav_top_mybookself) != null) {
			this.findViewById(R.id.nav_top_mybookself).setOnClickListener(this);
		}
		if(findViewById(R.id.nav_bottom_home) != null){
			this.findViewById(R.id.nav_bottom_home).setOnClickListener(this);
			init_nav_bottom();
		}
		if(findViewById(R.id.nav_bottom_bookshop) != null){
			this.findViewById(R.id.nav_bottom_bookshop).setOnClickListener(this);
		}
		if(findViewById(R.id.nav_bottom_bookself) != null){
			this.findViewById(R.id.nav_bottom_bookself).setOnClickListener(this);
		}
		if(findViewById(R.id.nav_bottom_user) != null){
			this.findViewById(R.id.nav_bottom_user).setOnClickListener(this);
		}
		if(findViewById(R.id.nav_bottom_more) != null){
			this.findViewById(R.id.nav_bottom_more).setOnClickListener(this);
		}
		if(findViewById(R.id.nav_bottom_back) != null){
			this.findViewById(R.id.nav_bottom_back).setOnClickListener(this);
		}
		
	}
	
	
	private void init_nav_bottom(){
	}

	/**
	 * The user counts as logged in when the stored uid is neither null nor empty.
	 */
	protected boolean isLogined() {
		String uid =  GeneralUtil.getUid(getApplicationContext());
		Xs8_Log.log_v(this, "MainActivity.isLogined()");
		if ((uid == null || uid.equals(""))) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * A URL that already ends with "?client_auth=" is kept as it is. The punch URL gets
	 * "?device_id=<id>&client_auth=" appended, and any other URL gets "?client_auth=", so
	 * "shop/index" becomes "shop/index?client_auth=". When offline, only a toast is shown.
	 */
	public void intentToWeb(String url) {

		if (Network.IsHaveInternet(getApplicationContext())) {
			if( !url.endsWith("?client_auth=") ){
				if(url.equals(AppConfig.getUrlPunch())){
					TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
					url += "?device_id="+tm.getDeviceId()+"&client_auth=";
				}else{
					url += "?client_auth=";
				}	
			}

			startActivity(new Intent(this, Xs8_News_BookShop.class).putExtra("url", url));
			ActivityAnimation.defaultAnimation(this);
		} else {
			this.showText(getString(R.string.toast_please_opennet));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		// The back key is always consumed: the screen finishes with the default animation, and
		// returning true stops the platform's own back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
			ActivityAnimation.defaultAnimation(this);
			re = true;
		}
		else{
			re = super.onKeyDown(keyCode, event);
		}
		return re;
	}
	@Override
	public void onPause() {
		isResume = false;
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		// Resets the double-click flag each time the screen returns to the foreground.
		this.isDoubleClick = false;
		activities.add(this);
		isResume = true;
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		isResume = false;
		super.onDestroy();
	}
	public void showText( String text){
		Xs8_Application.showText(text);
	}
	/**
	 * Short form with no negative button and a cancelable dialog.
	 */
	public void showDialog(Activity context,final String title,final String message,String positive,DialogInterface.OnClickListener posListener){
		showDialog( context, title, message, positive, posListener, null,null,true);
	}
	/***
	 * 显示提示对话框
	 */
	public void showDialog(final Activity context, final String title, final String message, final String positive, final DialogInterface.OnClickListener posListener, final String Negative, final DialogInterface.OnClickListener negListener, final boolean bol){
		try{
			Xs8_News_ShowMessage_Dialog tDialog = new Xs8_News_ShowMessage_Dialog(context);
			tDialog.setTitle(title);
			tDialog.setMessage(message);
			// A button is added only when its label is non-null. Any error while building or
			// showing the dialog is printed and swallowed.
			if(positive != null){
				tDialog.setPositiveButton(positive, posListener);
			}
			if(Negative != null){
				tDialog.setNegativeButton(Negative, negListener);
			}
			tDialog.setCancelable(bol);
			tDialog.showDialog();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the title on both the left name view and the centre title view when each is present.
	 */
	public void setNavTitle(String title){
		if(this.findViewById(R.id.nav_top_leftname) != null){
			TextView t = (TextView) this.findViewById(R.id.nav_top_leftname);
			t.setText(title);
		}
		if(this.findViewById(R.id.nav_top_title) != null){
			TextView t = (TextView) this.findViewById(R.id.nav_top_title);
			t.setText(title);
		}
	}
	
	public void toBookShelf(String bookId, String chapterId){
	}
	
	
	/****
	 * 跳转至阅读界面
	 */
	protected void intentToReader(String bid, String tid){
		// Kept in fields because the listener receives only the response bean and needs these ids
		// to reopen the reader after the chapter list loads.
		bookid = bid;
		booktid = tid;
		if(checkBookList(bid)){
			new HttpInterfaceTask(getApplicationContext(), getBookBookDirectoryListener)
			.execute(new String[] { HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, bid });
			return;
		}
		// A null, empty or "0" tid becomes Integer.MAX_VALUE, which is 2147483647.
		if(tid == null || tid.equals("")){
			tid = String.valueOf(Integer.MAX_VALUE);
		}else if(tid.equals("0")){
			tid = String.valueOf(Integer.MAX_VALUE);
		}
		
		// bid must be a decimal integer string, because, unlike tid, it gets no default and is
		// parsed directly.
		IntentReadbookInfo info = new IntentReadbookInfo(Integer.valueOf(bid), Integer.valueOf(tid));
		Intent intent = new Intent(this.getApplicationContext(),
				BookReaderActivity.class);
		info.writeToIntent(intent);
		this.startActivity(intent);
		ActivityAnimation.animation_ToReader(this);
	}
	/**
	 * Handles the chapter-list task started by intentToReader. On success it saves a Book that has
	 * only the bid set, then calls intentToReader again with the stored ids.
	 */
	HttpInterfaceListener getBookBookDirectoryListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			// CODE_TIMEOUT or CODE_TIMEOUT_ONSER shows the parameter error toast, and
			// CODE_SDCARD_NULL the SD card toast. Other codes are silent.
			if (bean.isErr()) {

				int errcode = bean.getErr_code();
				if (errcode == BeanParent.CODE_TIMEOUT || errcode == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
				if (errcode == BeanParent.CODE_SDCARD_NULL) {
					showText("sd卡不存在" );
				}

			} else {
				Book book = new Book();
				book.setBid(bookid);
				DataCenterHelper.updateBook(getApplicationContext(),
						book);
				intentToReader(bookid, booktid);
			}

		}
	};
	
	String bookid ;
	String booktid ;
	/**
	 * 有网络且书籍需要更新时返回true
	 */
	private boolean checkBookList(String bid){
		// A refresh is needed only when the network is available and the stored book's update flag
		// is set; when offline, the reader opens straight away.
		Book book = DataCenterHelper.getBook(this.getApplicationContext(),
				bid);
		boolean havenet = Network.IsHaveInternet();
		return havenet && book.ismIsUpdate();
	}
	/**
	 * True between onResume and the next onPause or onDestroy.
	 */
	public boolean isResume() {
		return isResume;
	}
	boolean isDoubleClick = false;

	/**
	 * Shows the bottom back view and makes it clickable when the layout has one.
	 */
	protected void showTopNavBack(boolean b) {
		if(this.findViewById(R.id.nav_bottom_back)!=null){
			findViewById(R.id.nav_bottom_back).setVisibility(View.VISIBLE);
			this.findViewById(R.id.nav_bottom_back).setOnClickListener(this);
		}
		
	}
	/**
	 * Shows the refresh view and sends its clicks to onClick, which has no branch for the refresh
	 * id in this class.
	 */
	protected void showTopNavRef(boolean b) {
		if(this.findViewById(R.id.refresh)!=null){
			findViewById(R.id.refresh).setVisibility(View.VISIBLE);
			this.findViewById(R.id.refresh).setOnClickListener(this);
		}
	}
}
