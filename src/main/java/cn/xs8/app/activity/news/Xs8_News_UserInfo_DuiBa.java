/*
 * Shows a web page in a WebView, with the title and address taken from the titleName and myUrl
 * extras that toBidOrWeb supplies. The back key steps through web history before it leaves the
 * screen.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.comment.R;

/**
 * 活动/公告网页
 */
public class Xs8_News_UserInfo_DuiBa extends Xs8_News_BaseOtherActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("titleName");
		String url = getIntent().getStringExtra("myUrl");
		// A missing title shows as an empty string instead of null.
		setNavTitle(title == null ? "" : title);
		mWebView = (WebView) findViewById(R.id.xs8_news_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView.
		mWebView.setWebViewClient(new WebViewClient());
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_duiba;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the page history first, and only when no history is left does the
		// activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
