/*
 * Builds the "More" screen. onCreate wires the menu rows to onClick and, when online, sends a
 * version request whose listener only relabels the version text if the server version is newer.
 * Each onResume re-reads a cached JSON file into pops and fills up to four promotion slots, and
 * tapping a slot opens the link of the SystemPop stored in its view tag. The update row sends the
 * same request with a second listener that also offers an upgrade dialog, keeping the row
 * unclickable until the reply arrives. The scan row starts a QR capture whose result is routed by
 * its bid and tid query parameters.
 */
package cn.xs8.app.activity.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.activity.news.ui.ShareDialog;
import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.SystemPop;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.AppConstant;
import cn.xs8.app.zxing.view.MipcaActivityCapture;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Xs8_News_More extends Xs8_News_BaseActivity {
	private static final int SCANNING_REQUEST_CODE = 1;
	private TextView tvShowVersion;
	List<SystemPop> pops;

	/**
	 * Parallel arrays: index i in txtIds, imgIds and contents addresses the same slot, so all
	 * three must keep the same length and order, since setUpView fills slot i from pops entry i.
	 */
	int[] txtIds = { R.id.xs8_news_more_item_title1,
			R.id.xs8_news_more_item_title2, R.id.xs8_news_more_item_title3,
			R.id.xs8_news_more_item_title4 };
	int[] imgIds = {

	R.id.xs8_news_more_item_img1, R.id.xs8_news_more_item_img2,
			R.id.xs8_news_more_item_img3, R.id.xs8_news_more_item_img4

	};

	int[] contents = {

	R.id.xs8_news_more_item_content1, R.id.xs8_news_more_item_content2,
			R.id.xs8_news_more_item_content3,
			R.id.xs8_news_more_item_content4

	};

	/**
	 * Server version string from the latest version reply; both listeners overwrite it.
	 */
	private String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xs8_news_more);

		this.setNavTitle("更多");
		this.setUpTable(FOCUS_MORE);
		xs8_news_init();

		tvShowVersion = (TextView) this
				.findViewById(R.id.inner_xs8_news_more_version_number);
		tvShowVersion.setText(AppConstant.getVersion(this));

		findViewById(R.id.xs8_news_more_softupdata).setOnClickListener(this);
		findViewById(R.id.xs8_news_more_download_manager).setOnClickListener(
				this);

		findViewById(R.id.xs8_news_more_camera).setOnClickListener(this);
		findViewById(R.id.xs8_news_more_about_our).setOnClickListener(this);
		findViewById(R.id.xs8_news_more_sugress).setOnClickListener(this);

		findViewById(R.id.xs8_news_more_help).setOnClickListener(this);
		findViewById(R.id.xs8_news_more_share).setOnClickListener(this);
		findViewById(R.id.xs8_news_more_showtuijian).setOnClickListener(this);

		if (findViewById(R.id.xs8_news_nav_bottom_back) != null)
			findViewById(R.id.xs8_news_nav_bottom_back).setOnClickListener(
					this);

		// This check only updates the label, because getVersionListener shows no dialog.
		if (Network.IsHaveInternet(getApplicationContext())) {
			new HttpInterfaceTask(this, getVersionListener, false)
					.execute(HttpInterface.TASK_SYS_VERSION_STRING);
		}
	}

	HttpInterfaceListener getVersionListener = new HttpInterfaceListener() {// 获取新版本简洁信息

		@Override
		public void onResult(BeanParent bean) {
			AppVersion appVersion = (AppVersion) bean;
			if (appVersion.isErr()) {
				ToastUtil.showToast(getApplicationContext(),
						appVersion.getErr_msg(), Toast.LENGTH_LONG);
			} else {
				version = appVersion.getVersion();
				// Compared as floats: for example, a local 1.2 against a server "1.3" switches the
				// label to the new-version text.
				if (AppConfig.getSysVersion() < Float.valueOf(version)) {
					tvShowVersion.setText(getResources().getString(
							R.string.xs8_news_more_newv));
				}
			}

		}

	};

	@Override
	public void onClick(View v) {
		// The base handler sees every click before the checks below.
		super.onClick(v);
		if (v.getId() == R.id.xs8_news_more_softupdata) {
			if (Network.IsHaveInternet(getApplicationContext())) {
				new HttpInterfaceTask(this, getSysVersionListener, false)
						.execute(HttpInterface.TASK_SYS_VERSION_STRING);
				// Stays unclickable until getSysVersionListener re-enables it at its end, so
				// repeated taps cannot stack requests and dialogs.
				findViewById(R.id.xs8_news_more_softupdata).setClickable(false);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.toast_please_opennet),
						Toast.LENGTH_LONG);
			}
		} else if (v.getId() == R.id.xs8_news_more_download_manager) {// 下载管理
			Intent intent = new Intent(this,
					Xs8_News_More_Download_Manager.class);
			startActivity(intent);
		} else if (v.getId() == R.id.xs8_news_more_camera) {// 扫描二维码
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			// Clears the activities above an existing capture instance instead of stacking another
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The scan result returns to onActivityResult under SCANNING_REQUEST_CODE.
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
		} else if (v.getId() == R.id.xs8_news_more_about_our) {// 关于我们
			Intent intent = new Intent(this, Xs8_News_More_About.class);
			startActivity(intent);
		} else if (v.getId() == R.id.xs8_news_more_sugress) {// 反馈
			Intent intent = new Intent(this, Xs8_News_More_FeedBack.class);
			startActivity(intent);
		} else if (v.getId() == R.id.xs8_news_more_help) {// 帮助
			Intent intent = new Intent(this, Xs8_News_More_Help.class);
			startActivity(intent);
		} else if (v.getId() == R.id.xs8_news_more_share) {
			ShareDialog dialog = new ShareDialog(this, null);
			dialog.show();
		} else if (v.getId() == R.id.xs8_news_nav_bottom_back) {// 底部导航
			this.finish();
		} else if (v.getId() == R.id.xs8_news_more_showtuijian) {// 推荐链接
			Intent intent = new Intent(this, Xs8_News_More_Links.class);
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		} else if (v.getTag() instanceof SystemPop) {
			SystemPop pop = (SystemPop) v.getTag();
			if (pop.getLink() != null && !"".equals(pop.getLink())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(pop.getLink()));
				// Lets the viewing app start in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	/**
	 * Reads the whole pop file with one read sized by available(), parses a Response envelope, and
	 * replaces pops only when err_code is 0. A missing or unreadable file is only logged, so pops
	 * keeps its previous value. It then hides all four slots and shows at most the first four
	 * pops.
	 */
	@Override
	public void setUpView() {
		InputStream in = null;
		try {
			in = new FileInputStream(new File(AppConfig.getPopFile()));
			byte[] b = new byte[in.available()];
			in.read(b);
			String json = new String(b, "utf-8");
			if (json != null) {
				JsonData.Response response = FastJsonHelper.getObject(json, JsonData.Response.class);
				if (response != null && response.getErr_code() == 0) {
					pops = FastJsonHelper.getListObject(response.getResponse(), SystemPop.class);
				}

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// With no pops, the slots keep whatever visibility the layout or an earlier call gave
		// them.
		if (pops != null && pops.size() != 0) {
			for (int i = 0; i < contents.length; i++) {
				findViewById(contents[i]).setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < pops.size(); i++) {
				// Only four slots exist, so any further pops are ignored.
				if (i >= 4) {
					break;
				}
				View content = findViewById(contents[i]);
				// Offline, a slot becomes GONE and gives up its space, while slots past
				// pops.size() stay INVISIBLE and still take space.
				if (Network.IsHaveInternet()) {
					content.setVisibility(View.VISIBLE);
					content.setOnClickListener(this);
					content.setTag(pops.get(i));
					TextView text = (TextView) findViewById(txtIds[i]);
					text.setText(pops.get(i).getTxt());
					ImageView img = (ImageView) findViewById(imgIds[i]);
					// Loads the icon URL asynchronously with the shared more_icon display options.
					ImageLoader.getInstance().displayImage(pops.get(i).getImg(), img, GlobalValues.more_icon);
				} else {
					content.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a pop file that changed while the screen was away shows on
		// return.
		setUpView();
	}

	/**
	 * Sends the same request as the onCreate check but also prompts the user. A newer server
	 * version opens a dialog whose positive button views appVersion's link; otherwise a toast says
	 * the app is already current.
	 */
	HttpInterfaceListener getSysVersionListener = new HttpInterfaceListener() {// 对比现有版本

		@Override
		public void onResult(BeanParent bean) {
			final AppVersion appVersion = (AppVersion) bean;
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(appVersion.getLink());
					intent.setData(content_url);
					startActivity(intent);
				}

			};
			DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (Xs8_News_More.this != null
							&& !Xs8_News_More.this.isFinishing()) {
						dialog.cancel();
					}

				}
			};
			if (appVersion.isErr()) {
				ToastUtil.showToast(getApplicationContext(),
						appVersion.getErr_msg(), Toast.LENGTH_LONG);
			} else {
				version = appVersion.getVersion();
				if (AppConfig.getSysVersion() < Float.valueOf(version)) {
					tvShowVersion.setText(getResources().getString(
							R.string.xs8_news_more_newv));
					String content = AppConfig.APP_NAME + "有最新版本，是否升级？";
					showDialog(Xs8_News_More.this, "发现新版本", content, "立即升级",
							posListener, "稍后再说", negListener, true);
				} else {
					ToastUtil.showToast(getApplicationContext(), "当前已是最新版本",
							Toast.LENGTH_LONG);
				}
			}
			// Runs on both the error and success paths, re-enabling the row that onClick disabled.
			findViewById(R.id.xs8_news_more_softupdata).setClickable(true);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// With RESULT_OK, the capture screen is expected to return the scanned text under
				// the key "result".
				String sresult = bundle.getString("result");
				Uri uri = Uri.parse(sresult);
				if (uri != null) {
					// A non-hierarchical URI, such as tel: or mailto:, has no query parameters.
					String bid = uri.isHierarchical() ? uri.getQueryParameter("bid") : null;
					String tid = uri.isHierarchical() ? uri.getQueryParameter("tid") : null;
					// With no bid, the scanned text is handed to whatever app can view it, such as
					// a plain web URL. A failure to start one, such as no matching activity, is
					// only logged.
					if (bid == null) {
						try {
							Intent intent = new Intent();
		                    intent.setAction("android.intent.action.VIEW");
		                    intent.setData(uri);
		                    startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} else if (bid.equals("0")){
						Intent i = new Intent(Xs8_News_More.this,Xs8_News_SplashActivity.class);
						startActivity(i);
						finish();
					} else {
						// For example, "...?bid=12" or "...?bid=12&tid=0" opens Xs8_News_Corver
						// with bid 12, while "...?bid=12&tid=5" goes through intentToReader with
						// both values.
						if (tid == null) {
							Intent intent = new Intent();
							intent.setClass(this, Xs8_News_Corver.class);
							intent.putExtra("bid", bid);
							startActivity(intent);
							ActivityAnimation.animation_2in(Xs8_News_More.this);
						}else if(tid.equals("0")){
							Intent intent = new Intent();
							intent.setClass(this, Xs8_News_Corver.class);
							intent.putExtra("bid", bid);
							startActivity(intent);
							ActivityAnimation.animation_2in(Xs8_News_More.this);
						} else {
							intentToReader(bid, tid);
						}
					}
				}
			}
			break;
		}

	}
}
