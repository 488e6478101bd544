/*
 * Variant of the selection page whose request key and promotional layout depend on AppConfig.TAG
 * instead of homeType(). It overrides loading() to choose the key and addInner() to choose the
 * layout. The fetch, the error and retry states and the click handling all stay in the parent.
 */
package cn.xs8.app.activity.news;

import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;

public class Xs8_News_HomePage_Free_Fragment extends
		Xs8_News_HomePage_Selection_Fragment {
	/**
	 * Same loading flow as the parent, with a request key chosen by AppConfig.TAG.
	 */
	@Override
	public void loading() {
		content.removeAllViews();
		content.addView(mLoadingView);
		if (Network.IsHaveInternet(getActivity())) {
			// There are three outcomes: 16711685 sends "boy", 16711686 sends "girl", and any other
			// value sends "mf". homeType() is never consulted here.
			if(AppConfig.TAG == 16711685){
				new HttpInterfaceTask(getActivity(), mGetHomeListener).execute(
						HttpInterface.TASK_STORE_HOME_STRING, "boy");	
			}else{
				new HttpInterfaceTask(getActivity(), mGetHomeListener).execute(HttpInterface.TASK_STORE_HOME_STRING,
						AppConfig.TAG == 16711686 ? "girl" : "mf");
			}
			control.Loading(mLoadingView, getActivity(), "正在努力加载");
			mLoadingView.setOnClickListener(null);
			mLoadingView.setClickable(false);
		} else {
			ToastUtil.showToast("请打开网络重新加载");
			error();
		}
	}
	
	/**
	 * Passes true only when AppConfig.TAG is 16711686.
	 */
	@Override
	public void addInner(boolean isShow) {
		// The caller's flag is discarded, so even the listener's addInner(true) builds the
		// per-Limit rows unless the tag matches.
		super.addInner(AppConfig.TAG == 16711686);
	}

}
