package cn.xs8.app.activity.news;

import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;

/**
 * 书城 人气 页(其他版本):与精选页相同,只换请求的类型
 */
public class Xs8_News_HomePage_Popularity_framgment extends
		Xs8_News_HomePage_Selection_Framgment {

	@Override
	public void laoding() {
		content.removeAllViews();
		content.addView(mLoadingView);
		if (Network.IsHaveInternet(getActivity())) {
			new HttpInterfaceTask(getActivity(), mGetHomeListener).execute(
					HttpInterface.TASK_STORE_HOME_STRING, "rq");
			control.Loading(mLoadingView, getActivity(), "正在努力加载");
			mLoadingView.setOnClickListener(null);
			mLoadingView.setClickable(false);
		} else {
			ToastUtil.showToast("请打开网络重新加载");
			error();
		}
	}
}
