/*
 * Top-anchored dialog where the user types a keyword and starts a search with the keyboard's
 * search action or the search button. Both routes call search(). It rejects a blank keyword or a
 * missing network with a toast. Otherwise it opens a result activity with the keyword and closes
 * the dialog.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.HX_News_Search_Result;
import cn.xs8.app.activity.news.Xs8_News_Search_Result;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;

/**
 * 搜索框：输入关键字，打开关键字搜索结果
 */
public class Xs8_News_Search_Dialog extends Dialog implements View.OnClickListener {

	private Activity ctx;
	private EditText mEdit;

	public Xs8_News_Search_Dialog(Activity context) {
		super(context, R.style.xs8_news_search_dialog);
		setContentView(R.layout.xs8_news_search_dialog);
		// Stretches the window to full width and pins it to the top of the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.TOP);
		ctx = context;
		mEdit = (EditText) findViewById(R.id.xs8_news_search_dialog_edit);
		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other editor actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.inner_search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.inner_search_btn) {
			search();
		}
	}

	private void search() {
		String keyword = mEdit.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty.
		if (keyword.equals("")) {
			ToastUtil.showToast("请输入搜索关键字");
			return;
		}
		if (!Network.IsHaveInternet()) {
			ToastUtil.showToast("请打开网络再试");
			return;
		}
		Intent intent = new Intent();
		// Two particular AppConfig.TAG values open HX_News_Search_Result; every other value opens
		// Xs8_News_Search_Result.
		if (AppConfig.TAG == 16711681 || AppConfig.TAG == 16711686) {
			intent.setClass(ctx, HX_News_Search_Result.class);
		} else {
			intent.setClass(ctx, Xs8_News_Search_Result.class);
		}
		// The result activity receives mold 0 and the keyword under the value key.
		intent.putExtra("mold", 0);
		intent.putExtra("value", keyword);
		ctx.startActivity(intent);
		ActivityAnimation.animation_2in(ctx);
		// The dialog closes only after the result activity has started. The early returns above
		// leave it open so the user can correct the input.
		dismiss();
	}
}
