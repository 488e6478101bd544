/*
 * Lists the books stored for download, lets the user pause, resume or delete them, and keeps each
 * row in step with broadcasts from the download code. A broadcast with action
 * HttpDownloadM.BROADCAST_ACTION_ID reaches mDownloadReceiver, which passes its extras Bundle as a
 * message to DownloadHandler. The handler reads the report code and calls the adapter's progress
 * and state methods, which change DownloadBook entries in mDbooks and refresh the list. The list
 * is loaded from DataCenterDownload in setUpView and reloaded in onResume. Button taps reach
 * onClick through the DownloadBook stored as each button's tag. Deletion waits for a confirmation
 * dialog whose listener removes the record and can also delete the chapter files on a worker
 * thread.
 */
package cn.xs8.app.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.DownloadBook;
import cn.xs8.app.dao.DataCenterDownload;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.reader.util.PathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xs8.app.listener.ICheckboxListener;

import java.io.File;
import java.util.ArrayList;

public class Xs8_News_More_Download_Manager extends Xs8_News_BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Marks a message as carrying a broadcast Bundle; DownloadHandler ignores every other what
	 * value.
	 */
	private static final int MSG_RECEIVE_SIZE = 0xff000001;

	private ListView mListView;
	public DownloadBookAdapter mAdapter;
	DownloadHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_more_download);
		setNavTitle("下载管理");
		xs8_news_init();
		// Must be built before the receiver is registered on the next line, because onReceive
		// dereferences mHandler. The no-argument Handler binds to this thread's Looper, so all
		// adapter updates run on the UI thread.
		mHandler = new DownloadHandler(this);
		registerReceiver(mDownloadReceiver, new IntentFilter(HttpDownloadM.BROADCAST_ACTION_ID));
	}

	static final class DownloadHandler extends Handler {
		Xs8_News_More_Download_Manager activity;

		public DownloadHandler(Xs8_News_More_Download_Manager activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RECEIVE_SIZE:
				if (msg.obj != null && msg.obj instanceof Bundle) {
					Bundle bundle = (Bundle) msg.obj;
					// Report codes are matched one by one, and codes not listed are ignored.
					// 15925328 pauses every unfinished row, 15925312 pauses one bid, 15925280
					// finishes one bid, 15925264 updates its progress, 15925265 marks it
					// downloading, and 15925296 sets state 16711712.
					HttpDownloadM.BroadCastWrap wrap = HttpDownloadM.BroadCastWrap.getInfo(bundle);
					int report = wrap.getReport();
					switch (report) {
					case 15925328:
						activity.mAdapter.updateAllPause();
						break;
					case 15925312:
						activity.mAdapter.setCurrentPause(wrap.getBid());
						break;
					case 15925280:
						activity.mAdapter.updateProgressPosition(wrap.getBid(), 100);
						// Also stores the finished state through DataCenterDownload, so the reload
						// in onResume keeps it.
						DataCenterDownload.updateDownloadBook(wrap.getBid(), null, 16711696);
						break;
					case 15925264:
						// A negative progress or a missing bid leaves the row untouched.
						if (wrap.getProcess() >= 0 && wrap.getBid() != null) {
							activity.mAdapter.updateProgressPosition(wrap.getBid(), wrap.getProcess());
						}
						break;
					case 15925265:
						activity.mAdapter.setCurrentDownloading(wrap.getBid());
						break;
					case 15925296:
						activity.mAdapter.setCurrentState(wrap.getBid(), 16711712);
						break;
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Only repackages the extras, so all list changes go through the handler; an intent without
	 * extras is dropped.
	 */
	BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Message msg = Message.obtain();
				msg.what = MSG_RECEIVE_SIZE;
				msg.obj = bundle;
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onResume() {
		// Reloads on every resume so that changes stored elsewhere appear. mAdapter must already
		// exist here, and it is only assigned in setUpView.
		ArrayList<DownloadBook> datas = DataCenterDownload.getAllBook();
		mAdapter.setDataSet(datas);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mDownloadReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download_btn) {
			DownloadBook mBook = (DownloadBook) v.getTag();
			if (mBook.getProgress() != 100) {
				if (mBook.getDownloadState().equals("正在下载")) {
					HttpDownloadM.downLoadBookPause(mBook.getBid());
				} else if (mBook.getInnerDownloadState() == 16711728
						|| 16711712 == mBook.getInnerDownloadState()
						|| mBook.getInnerDownloadState() == 16711760) {
					HttpDownloadM.downLoadBook(mBook.getBid(), 15794180);
					mBook.setDownloadState(16711760);
					mAdapter.notifyDataSetChanged();
				}
			}
		} else if (v.getId() == R.id.download_cancel) {
			DownloadBook mBook = (DownloadBook) v.getTag();
			mDelBook = mBook;
			showCheckBoxDialog(this, "温馨提示", "同时删除本地文件？", "确定", mDelListener, "取消", true);
		}
		super.onClick(v);
	}

	/**
	 * Holds the row waiting for confirmation; each cancel tap overwrites it.
	 */
	DownloadBook mDelBook = null;
	ICheckboxListener mDelListener = new ICheckboxListener() {
		@Override
		public void onCheckedListener(int type, boolean isSelected) {
			// Type 0 is the confirm path. The record is removed whether or not the checkbox is
			// ticked, and the files are deleted only when it is.
			if (type == 0 && mDelBook != null) {
				mAdapter.delData(mDelBook.getBid());
				mAdapter.notifyDataSetChanged();
				if (isSelected) {

					// The title and File are captured in finals before the thread starts, so a
					// later tap that replaces mDelBook cannot change what gets deleted or
					// announced.
					final String title = mDelBook.getTitle();
					String path = PathUtils.getChapterPath(mDelBook.getBid());
					final File path_f = new File(path);
					new Thread(new Runnable() {

						@Override
						public void run() {
							delete(path_f);

							showText("已删除:" + title);
						}
					}).start();
				}
			}
			if (Xs8_News_More_Download_Manager.this == null || Xs8_News_More_Download_Manager.this.isFinishing()) {
				return;
			}
		}
	};

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 */
	public static void delete(File file) {
		// Children are deleted before their directory, since File.delete fails on a directory that
		// is not empty. listFiles returns null on an I/O error, and then only the directory delete
		// is tried. A path that does not exist matches neither branch, and failed deletes are
		// ignored without notice.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	@Override
	public void setUpView() {
		mListView = (ListView) findViewById(R.id.xs8_download_manage_list);
		mAdapter = new DownloadBookAdapter(this);
		mListView.setAdapter(mAdapter);
		ArrayList<DownloadBook> datas = null;
		// If loading fails, datas stays null; getCount returns 0 for a null list, so the list
		// shows empty.
		try {
			datas = DataCenterDownload.getAllBook();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mAdapter.setDataSet(datas);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == mListView) {
			DownloadBook mBook = mAdapter.mDbooks.get(position);
			// Only finished books open the reader; unfinished rows are handled by their buttons.
			if (mBook.getProgress() == 100) {
				intentToReader(mBook.getBid(), null);
			}
		}
	}

	/**
	 * Keeps the list given to setDataSet by reference and finds rows by bid with a linear scan.
	 */
	class DownloadBookAdapter extends BaseAdapter {
		/**
		 * Sentinel returned by position() when no row has the bid; it can never be a real index.
		 */
		public static final int NOT_DATA = Integer.MAX_VALUE;
		ArrayList<DownloadBook> mDbooks = new ArrayList<DownloadBook>();
		LayoutInflater mInflater;
		Xs8_News_More_Download_Manager activity;

		public DownloadBookAdapter(Xs8_News_More_Download_Manager activity) {
			mInflater = activity.getLayoutInflater();
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return mDbooks != null ? mDbooks.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getData(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewTag {
			public ImageView del;
			public ProgressBar bar;
			public TextView bookNameView;
			public ImageView start;
			public ImageView ic;
			public int position;
			public TextView resendView;
			public TextView processView;
			public DownloadBook book;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadBook dBook = mDbooks.get(position);
			// A new row is inflated only when no recycled view is given. Its child views are
			// cached in a ViewTag, and its click listeners are attached once.
			if (convertView == null) {
				ViewTag tag = new ViewTag();
				convertView = mInflater.inflate(R.layout.xs8_news_more_download_item, null);
				tag.bookNameView = (TextView) convertView.findViewById(R.id.download_bookname);
				tag.processView = (TextView) convertView.findViewById(R.id.xs8_news_downloadbookprocess);
				tag.resendView = (TextView) convertView.findViewById(R.id.download_fali_resend);
				tag.bookNameView = (TextView) convertView.findViewById(R.id.download_bookname);
				tag.bar = (ProgressBar) convertView.findViewById(R.id.download_progress_bar);
				tag.ic = (ImageView) convertView.findViewById(R.id.xs8_news_boofself_book_list_item_icon);
				tag.start = (ImageView) convertView.findViewById(R.id.download_btn);
				tag.start.setOnClickListener(Xs8_News_More_Download_Manager.this);
				tag.del = (ImageView) convertView.findViewById(R.id.download_cancel);
				tag.del.setOnClickListener(Xs8_News_More_Download_Manager.this);
				convertView.setTag(tag);
			}
			ViewTag tag = (ViewTag) convertView.getTag();
			tag.bookNameView.setText(dBook.getTitle());
			tag.bar.setProgress(dBook.getProgress());
			tag.processView.setText(dBook.getProgress() + "%");
			// 下标
			tag.position = position;
			tag.book = dBook;
			// Tagging both buttons with the current book on every bind lets onClick find the right
			// book after view recycling.
			tag.start.setTag(dBook);
			tag.del.setTag(dBook);
			String iconUrl = AppConfig.getCoverUrl(dBook.getBid());
			ImageLoader.getInstance().displayImage(iconUrl, tag.ic, GlobalValues.options);
			// Finished rows hide the button and the bar. Other rows show both, and their label and
			// icon are picked by comparing the display state with four fixed strings.
			if (dBook.getProgress() == 100) {
				tag.start.setVisibility(View.GONE);
				tag.bar.setVisibility(View.GONE);
				tag.processView.setText("已完成");
			} else {

				if (dBook.getDownloadState() == "已暂停") {
					tag.start.setBackgroundResource(R.drawable.xs8_news_download_pause);
					tag.processView.setText("已暂停");
				} else if (dBook.getDownloadState() == "等待下载") {
					tag.start.setBackgroundResource(R.drawable.xs8_news_download_pause);
					tag.processView.setText("等待下载");
				} else if (dBook.getDownloadState() == "下载失败") {
					tag.start.setBackgroundResource(R.drawable.xs8_news_download_pause);
					tag.processView.setText("下载失败");
				} else if (dBook.getDownloadState() == "正在下载") {
					tag.start.setBackgroundResource(R.drawable.xs8_news_download_down);
					tag.processView.setText(dBook.getProgress() + "%");
				}
				tag.start.setVisibility(View.VISIBLE);
				tag.bar.setVisibility(View.VISIBLE);

			}
			return convertView;
		}

		public void putDownBook(DownloadBook down) {
			mDbooks.add(down);
			this.notifyDataSetChanged();
		}

		public void setDataSet(ArrayList<DownloadBook> dbooks) {
			mDbooks = dbooks;
			this.notifyDataSetChanged();
		}
		public synchronized DownloadBook getData(int position) {
			return mDbooks != null && position < mDbooks.size() ? mDbooks
					.get(position) : null;
		}
		public synchronized void delData(int position,String bid) {
			if(mDbooks != null && position < mDbooks.size()){
				mDbooks.remove(position);
			}
			DataCenterDownload.delDownloadBook(bid);
			ArrayList<DownloadBook> datas = DataCenterDownload.getAllBook();
			mAdapter.setDataSet(datas);
		}
		/**
		 * Removes the first matching row, deletes the stored record, then replaces mDbooks with a
		 * fresh load from DataCenterDownload. Nothing happens when mDbooks is null.
		 */
		public synchronized void delData(String bid) {
			if(mDbooks != null){
				DownloadBook data;
				for(int i = 0;i < mDbooks.size();i++){
					data = mDbooks.get(i);
					if(data.getBid().equals(bid)){
						mDbooks.remove(i);
						break;
					}
				}
				DataCenterDownload.delDownloadBook(bid);
				ArrayList<DownloadBook> datas = DataCenterDownload.getAllBook();
				mAdapter.setDataSet(datas);
			}
		}
		/**
		 * Unknown bids are ignored. Progress 100 sets one state, and any other value sets the
		 * state setCurrentDownloading uses.
		 */
		public void updateProgressPosition(String bid, int progress) {
			int position = position(bid);
			if (position == NOT_DATA || mDbooks == null) {
				return;
			}
			mDbooks.get(position).setProgress(progress);
			// For example, progress 100 sets state 16711696, the same value stored on completion,
			// while progress 42 sets 16711744.
			if (progress == 100) {
				mDbooks.get(position)
						.setDownloadState(16711696);
			} else
				mDbooks.get(position)
						.setDownloadState(16711744);
			notifyDataSetChanged();
		}
		public void updateAllPause() {
			synchronized (mDbooks) {
				if (mDbooks != null) {
					for (int i = 0; i < mDbooks.size(); i++) {
						// Rows already in state 16711696 or at progress 100 keep their state. For
						// example, among rows at 100 and 60, only the 60 row becomes 16711728.
						if (mDbooks.get(i).getInnerDownloadState() != 16711696
								&& mDbooks.get(i).getProgress() != 100) {

							mDbooks.get(i).setDownloadState(16711728);
						}
					}
				}
			}
			this.notifyDataSetChanged();
		}

		public void setCurrentDownloading(String bid) {
			setCurrentState(bid, 16711744);
		}

		public void setCurrentPause(String bid) {
			setCurrentState(bid, 16711728);
		}

		public void setCurrentState(String bid, int state) {
			synchronized (mDbooks) {

				if (mDbooks != null) {
					// Every row with the bid is updated, not just the first. An unknown bid only
					// triggers a refresh.
					for (int i = 0; i < mDbooks.size(); i++) {
						if (mDbooks.get(i).getBid().equals(bid)) {
							mDbooks.get(i).setDownloadState(state);
						}
					}
				}
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Returns the index of the first row whose bid matches.
		 */
		private int position(String bid) {
			if (mDbooks != null) {
				for (int i = 0; i < mDbooks.size(); i++) {
					if (mDbooks.get(i).getBid().equals(bid)) {
						return i;
					}
				}
			}
			return NOT_DATA;
		}
	}
}
