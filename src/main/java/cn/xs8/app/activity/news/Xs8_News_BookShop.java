/*
 * Hosts a web page named by the "url" extra and exposes two JavaScript bridges, "book" and "user",
 * to it. Links outside the API host open in an outside viewer, any SSL error cancels the load, and
 * Back steps through the page history before closing. Only the book bridge's pointpurchase does
 * work: it queues the book's download and, for a book not stored yet, adds a record and fetches
 * its info, then its chapter list if the catalogue file is missing. Both listeners only turn
 * errors into toasts.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;

import java.io.File;

public class Xs8_News_BookShop extends Xs8_News_BaseOtherActivity {
	@Override
	protected int getLayout() {
		return R.layout.xs8_news_bookshop;
	}
	private String url;
	private Book book;
	WebView mBookShopView;
	/**
	 * Written by pointpurchase and read by mGetBookInfoListener when its reply arrives, so that
	 * listener checks whatever book id is current at that moment.
	 */
	private String bid="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle("网页充值");
		url = getIntent().getStringExtra("url");
		mBookShopView = (WebView)findViewById(R.id.xs8_news_bookshop_webview);
		setUpShopView();
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	void setUpShopView(){
		WebSettings webSettings = mBookShopView.getSettings();
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
		
        mBookShopView.setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// False lets the WebView load the URL itself.
        		boolean result = false;
        		// The book and user bridges serve the site's own pages only; a link to another
        		// site opens outside the shop.
        		if (!url.startsWith(AppConfig.getApiUrl() + "/")) {
        			// An exception from startActivity, such as when no app handles the link, is
        			// only logged; the link is consumed either way.
        			try {
        				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			return true;
        		}
    			try {
    				result = super.shouldOverrideUrlLoading(view, url);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        		
        		return result;
        	}
        	@Override
        	public void onReceivedError(WebView view, int errorCode,
        			String description, String failingUrl) {
        	}
        	@Override
        	public void onReceivedSslError(WebView view,
        			SslErrorHandler handler, SslError error) {
        		// Cancelling aborts the load on any certificate error, with no prompt.
        		handler.cancel();
        	}
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        	}
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        	}
        });
        // Page scripts reach these objects as window.book and window.user; only methods marked
        // @JavascriptInterface can be called.
        mBookShopView.addJavascriptInterface(new Xs8_News_Bookshop_Js_Book(), "book");
        mBookShopView.addJavascriptInterface(new Xs8_News_Bookshop_Js_User(), "user");
        mBookShopView.setWebChromeClient(new	WebChromeClient(){
			public void onProgressChanged(WebView view,	int newProgress) {
				}
        });
        // Consuming every long press blocks the WebView's default long-press handling.
        mBookShopView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
        mBookShopView.loadUrl(url);
    }
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Back first moves through the web history; only with no history does it close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mBookShopView.canGoBack()) {
			mBookShopView.goBack();
		}else if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimation.defaultAnimation(this);
		}else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	public class Xs8_News_Bookshop_Js_User {
		/**
		 * Empty handlers: the page may call them, but nothing happens.
		 */
		@JavascriptInterface
		public void reward(int bookId, String bookName) {
			
		}
		
		@JavascriptInterface
		public void comment(int bookId, String bookName) {
			
		}
		@JavascriptInterface
		public void login() {
		}
	}
	public class Xs8_News_Bookshop_Js_Book {
		
		@JavascriptInterface
		public void download(int bookId) {}
		@JavascriptInterface
		public void pointpurchase(int bookId) {
			bid=Integer.toString(bookId);
			ToastUtil.showToast(Xs8_News_BookShop.this, "后台下载中，请稍等片刻！", Toast.LENGTH_SHORT);
			book = new Book();
			book = DataCenterHelper.getBook(Xs8_News_BookShop.this, bid);
			// Only a book with no local record gets a new record and an info request.
			if(book == null) {
				DataCenterHelper.addBook(Xs8_News_BookShop.this, bid);
				new HttpInterfaceTask(Xs8_News_BookShop.this, mGetBookInfoListener).execute(
						HttpInterface.TASK_BOOK_INFO_STRING, bid);
			}
			DataCenterHelper.addDownLoadBook(Xs8_News_BookShop.this, bid, 1, 1);
			HttpDownloadM.downLoadBook(bid, 15794179);
		}
		@JavascriptInterface
		public void read(int bookId, int titleId) {}
		@JavascriptInterface
		public void addfav(int bookId) {}
		@JavascriptInterface
		public void mulu(int bookId) {}
	}
	protected HttpInterfaceListener mGetBookInfoListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// The reply is cast to Book; an error only shows a toast for the timeout and
			// missing-SD-card codes.
			Book _book = (Book) bean;
			if (_book.isErr()) {
				int err_code = _book.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
				if (err_code == BeanParent.CODE_SDCARD_NULL) {
					showText("sd卡不存在");
				}

			} else {
				final File chapterFile = new File(PathUtils.getBookCataloguePath(bid));
				// The chapter list is requested only when no catalogue file exists for the current
				// bid.
				if(!chapterFile.exists()) {
					new HttpInterfaceTask(Xs8_News_BookShop.this, mGetBookDirectoryListener, false).execute(
							HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, bid);
				}
			}
		}	
	};
	/**
	 * Only reports errors; a successful chapter-list reply needs no further step here.
	 */
	protected HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			Book _book = (Book) bean;
			if (_book.isErr()) {
				int err_code = _book.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
				if (err_code == BeanParent.CODE_SDCARD_NULL) {
					showText("sd卡不存在");
				}
			}
		}
	};
}
