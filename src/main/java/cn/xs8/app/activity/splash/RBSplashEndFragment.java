/*
 * Last page of the guide pager. The user toggles the man and woman pictures, and the start button
 * leaves the guide. enterBookself is shared with SplashEndFragment. It saves the current version
 * through GeneralUtil, creates the download folder, clears the init flag in GlobeSet and replaces
 * this activity with the bookshelf.
 */
package cn.xs8.app.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_Bookself;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.AppConstant;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;

/**
 * 引导页最后一页:选择男生/女生,点击开始进入书架。
 * 进入时记下当前版本,之后启动不再显示引导页。
 */
public class RBSplashEndFragment extends Fragment implements View.OnClickListener {

	private ImageView mMan;
	private ImageView mWoman;
	/**
	 * Both choices can be on at once; they only drive the pictures and are not passed to
	 * enterBookself.
	 */
	private boolean isMan = false;
	private boolean isWoman = false;

	public static RBSplashEndFragment instance() {
		return new RBSplashEndFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash_redbookpage, container, false);
		mMan = (ImageView) view.findViewById(R.id.splash_iv_man);
		mWoman = (ImageView) view.findViewById(R.id.splash_iv_woman);
		mMan.setOnClickListener(this);
		mWoman.setOnClickListener(this);
		view.findViewById(R.id.splash_ib_start).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.splash_iv_man) {
			// Each tap flips the choice and swaps between the selected and unselected picture.
			isMan = !isMan;
			mMan.setImageResource(isMan ? R.drawable.splash_4_man_y : R.drawable.splash_4_man_n);
		} else if (v.getId() == R.id.splash_iv_woman) {
			isWoman = !isWoman;
			mWoman.setImageResource(isWoman ? R.drawable.splash_4_woman_y : R.drawable.splash_4_woman_n);
		} else if (v.getId() == R.id.splash_ib_start) {
			enterBookself(getActivity());
		}
	}

	/** 记录版本、建立下载目录并进入书架 */
	static void enterBookself(Activity activity) {
		GeneralUtil.saveLatestEnter(activity, AppConstant.getVersion(activity));
		File download = new File(PathUtils.getDownloadPath());
		// mkdirs also creates any missing parent folders of the download path.
		if (!download.exists()) {
			download.mkdirs();
		}
		GlobeSet.getInstance(activity.getApplicationContext()).setAppInit(false);

		Intent intent = new Intent(activity, Xs8_News_Bookself.class);
		// Together with finish() below, this removes the guide so Back from the bookshelf does not
		// return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		ActivityAnimation.defaultAnimation(activity);
	}
}
