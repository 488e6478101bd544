/*
 * Store home tab that reuses the selection fragment but requests a different list key and opens
 * search results. loading() shows the loading view, then sends one request whose key depends on
 * AppConfig.TAG; replies go to the inherited mGetHomeListener. Clicks on views tagged with
 * Custom_Ui_Tag start a search-result page carrying the tag's mold and value. The result page
 * class also depends on AppConfig.TAG.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.view.View;

import cn.xs8.app.activity.news.ui.Custom_Ui_Tag;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;

public class Xs8_News_HomePage_Classify_fragment extends Xs8_News_HomePage_Selection_Fragment {
	/**
	 * Replaces the content with the loading view, then requests the store home list with a key
	 * chosen by AppConfig.TAG.
	 */
	@Override
	public void loading() {
		content.removeAllViews();
		content.addView(mLoadingView);
		if (Network.IsHaveInternet(getActivity())) {
			// One TAG value asks for "ph", another for "zhph", and every other value asks for
			// "fl".
			if(AppConfig.TAG == 16711685){
				new HttpInterfaceTask(getActivity(), mGetHomeListener).execute(
						HttpInterface.TASK_STORE_HOME_STRING, "ph");	
			}else{
				new HttpInterfaceTask(getActivity(), mGetHomeListener)
				.execute(HttpInterface.TASK_STORE_HOME_STRING, AppConfig.TAG == 16711686 ? "zhph" : "fl");
			}
			
			// The loading indicator starts after the request is queued.
			control.Loading(mLoadingView, getActivity(), "正在努力加载");
			// The loading view is not clickable while the request runs; the offline path goes to
			// error() instead.
			mLoadingView.setOnClickListener(null);
			mLoadingView.setClickable(false);
		} else {
			ToastUtil.showToast("请打开网络重新加载");
			error();
		}
	}
	
	/**
	 * Always passes false, whatever the caller asks.
	 */
	@Override
	public void addInner(boolean isShow) {
		super.addInner(false);
	}

	@Override
	public void onClick(View v) {
		// The parent handles the click first; views tagged with Custom_Ui_Tag then open search
		// results with mold and value.
		super.onClick(v);
		if (v.getTag() instanceof Custom_Ui_Tag) {
			Custom_Ui_Tag tag = (Custom_Ui_Tag) v.getTag();
			if (checkNetwork()) {
				Intent intent = new Intent();
				intent.putExtra("mold", tag.mold);
				intent.putExtra("value", tag.value);
				// Two TAG values open HX_News_Search_Result; all others open
				// Xs8_News_Search_Result with the same extras.
				if(AppConfig.TAG == 16711681 || AppConfig.TAG == 16711686){
					intent.setClass(getActivity(), HX_News_Search_Result.class);
				}else{
					intent.setClass(getActivity(), Xs8_News_Search_Result.class);
				}
				Xs8_News_HomePage_Classify_fragment.this.startActivity(intent);
			}

		}

	}

	/**
	 * Shows the toast when offline so callers only need to check the result.
	 */
	public boolean checkNetwork() {
		if (Network.IsHaveInternet()) {
			return true;
		}else{
			ToastUtil.showToast("请打开网络再试");
			return false;
		}
	} 
}
