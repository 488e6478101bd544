/*
 * Launch screen that either opens the bookshelf after a short delay or shows a four-page swipe
 * guide with a dot indicator. The guide appears when the stored last-entered version differs from
 * the current app version. onCreate picks the layout, sets Constant.password from the device ID
 * and wraps the launch intent in IntentAlipay. onStart repeats the same version check to choose
 * the path, and it also starts background fetches of SMS prices and, on Wi-Fi, the pop-up data.
 * onStop cancels the pending forward, so it only fires while the screen is visible.
 */
package cn.xs8.app.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.splash.RBSplashEndFragment;
import cn.xs8.app.activity.splash.SplashAdapter;
import cn.xs8.app.activity.splash.SplashEndFragment;
import cn.xs8.app.activity.splash.SplashPagerFragment;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.AppConstant;
import cn.xs8.app.utils.GeneralUtil;

import com.dcsdk.core.api.ApiHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 启动界面
 */
public class Xs8_News_SplashActivity extends FragmentActivity {
	
	private ViewGroup mLinearLayout = null;
	private ImageView mImageView = null;
	private ImageView[] imageViews = null;
	private ViewGroup mViewGroup = null;
	private int currentCount = 0;
	private ViewPager mViewPager = null;
	/**
	 * Pages for the first-run guide; initFirstEnterView clears and refills it, so it holds three
	 * picture pages plus one end page.
	 */
	private ArrayList<Fragment> mSplashPagers = new ArrayList<Fragment>(4);
	
	/**
	 * Built in onCreate from the launch intent; the delayed forward reads it to decide whether
	 * payment data is passed on to the shelf.
	 */
	IntentAlipay mAlipay;
	
	long start;
	long end;
	/** Holds the delayed start of the shelf; onStop drops it and onStart posts it again. */
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		ApiHandler.onCreate(this);

		Xs8_Log.log_e(this, String.format("%s = %s", GeneralUtil.getLatestEnter(this), AppConstant.getVersion(this)));
		// Equal versions mean the guide was already seen for this version: the plain splash layout
		// is shown and onStart forwards after a delay. Otherwise activity_main is set here, and
		// initFirstEnterView later replaces it with the guide.
		if (GeneralUtil.getLatestEnter(this).equals(AppConstant.getVersion(this))) {
			setContentView(R.layout.xs8_news_splash);
		} else {
			setContentView(R.layout.activity_main);
		}
		
		String myNumber = tm.getDeviceId();
		// The first 8 characters of the device ID become the bytes of Constant.password, e.g. a
		// 15-character ID keeps characters 0 to 7. A null ID, or one of 8 characters or fewer,
		// falls back to CommentConfig.XSPDPDPDP.
		Constant.password = myNumber != null && myNumber.length() > 8 ? myNumber.substring(0, 8).getBytes()
				: CommentConfig.XSPDPDPDP;
		
		
		mAlipay = new IntentAlipay(getIntent());
		
		// The global image loader is configured here, before onStart opens either the guide or the
		// shelf.
		ImageLoader.getInstance().init(Xs8_Application.getImageDownloadConfig());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Same version test as onCreate, repeated so the path chosen here matches the layout set
		// there.
		if (GeneralUtil.getLatestEnter(this).equals(AppConstant.getVersion(this))) {
			// The 1600 ms delay keeps the splash layout on screen before the shelf opens.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// When the app-init flag is set, the download directory is created if absent
					// and the flag is cleared, so this setup runs once.
					if (GlobeSet.getInstance(getApplicationContext()).isAppInit()) {
						File mFile = new File(PathUtils.getDownloadPath());
						if (!mFile.exists()) {
							mFile.mkdir();
						}
						GlobeSet.getInstance(getApplicationContext()).setAppInit(false);
					}
					
					// With valid payment data in the launch intent, a global flag is raised and
					// that data is copied into the shelf intent. Both branches then open the shelf
					// with FLAG_ACTIVITY_CLEAR_TOP and finish this screen, so Back does not return
					// here.
					if (mAlipay.isOk()) {
						GlobalValues.ISALIPAY = true;
						Intent intent = new Intent();
						mAlipay.writeToIntent(intent);
						
						intent.setClass(Xs8_News_SplashActivity.this, Xs8_News_Bookself.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						ActivityAnimation.defaultAnimation(Xs8_News_SplashActivity.this);
					} else {
						Intent intent = new Intent(Xs8_News_SplashActivity.this, Xs8_News_Bookself.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						ActivityAnimation.defaultAnimation(Xs8_News_SplashActivity.this);
					}

				}
			}, 1600);
		} else {
			// First launch of this version: build the guide pages instead of forwarding.
			initFirstEnterView();
		}
		
		// Runs on every onStart whichever path was taken, so each return to this screen requests
		// the SMS prices again.
		if (Network.IsHaveInternet()) {
			HttpInterfaceTask sms = new HttpInterfaceTask(getApplicationContext());
			sms.execute(HttpInterface.TASK_SMS_PRICE_STRING);
		}
		
		// The pop-up data is fetched only when connected through Wi-Fi.
		if (Network.IsHaveInternet(getBaseContext()) && Network.isWifi(getBaseContext())) {
			// load pop
			HttpInterfaceTask net = new HttpInterfaceTask(getApplicationContext());
			net.execute(HttpInterface.TASK_SYS_POP_STRING);
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initFirstEnterView() {
		// Clearing first keeps the list at four pages when onStart calls this again after the
		// activity was stopped and restarted.
		mSplashPagers.clear();
		
		mSplashPagers.add(SplashPagerFragment.instance(new SplashPagerFragment.SplashItem(R.drawable.splash_1_bg, R.drawable.splash_1_body, R.drawable.splash_1_text)));
		mSplashPagers.add(SplashPagerFragment.instance(new SplashPagerFragment.SplashItem(R.drawable.splash_2_bg, R.drawable.splash_2_body, R.drawable.splash_2_text)));
		mSplashPagers.add(SplashPagerFragment.instance(new SplashPagerFragment.SplashItem(R.drawable.splash_3_bg, R.drawable.splash_3_body, R.drawable.splash_3_text)));

		// The last page depends on AppConfig.TAG: RBSplashEndFragment for that one value,
		// SplashEndFragment for any other.
		if (AppConfig.TAG == 16711686) {
			mSplashPagers.add(RBSplashEndFragment.instance());	
		} else {
			mSplashPagers.add(SplashEndFragment.instance());			
		}

		LayoutInflater mLayoutInflater = getLayoutInflater();
		mViewGroup = (ViewGroup)mLayoutInflater.inflate(R.layout.activity_loading, null);
		mLinearLayout = (ViewGroup)mViewGroup.findViewById(R.id.acitvity_loading_ll);
		mViewPager = (ViewPager) mViewGroup.findViewById(R.id.activity_loading_vp);
		// One indicator dot per page, in page order, so index i of imageViews matches page i of
		// the pager.
		imageViews = new ImageView[mSplashPagers.size()];
		for (int i = 0; i < mSplashPagers.size(); i++) {
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams.setMargins(10, 0, 0, 0);
			ImageView mImageView = new ImageView(this);
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			imageViews[i] = mImageView;
			// Page 0 is shown first, so only its dot starts focused.
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.xs8_news_splash_indicator_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.xs8_news_splash_indicator_unfocused);
			}
			mLinearLayout.addView(imageViews[i], mLayoutParams);
		}
		// The inflated loading view replaces whatever layout onCreate set.
		setContentView(mViewGroup);
		mViewPager.setAdapter(new SplashAdapter(getSupportFragmentManager(),
				mSplashPagers));
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	/**
	 * 第一次应用的监听
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentCount = position;
			// Example: swiping to page 2 of 4 marks dot 2 focused and dots 0, 1 and 3 unfocused.
			// The loop relies on imageViews having exactly one entry per page.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.xs8_news_splash_indicator_focused);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.xs8_news_splash_indicator_unfocused);
				}
			}

		}

	}
}
