/*
 * Runs a background book downloader as an Android service. Each start intent carrying a book id
 * does one of three things: it queues a download, asks for a progress broadcast, or asks for a
 * pause, and then a single worker thread is woken if none is running. The worker takes the head of
 * mDownQueue and makes sure the chapter catalogue and book record exist locally. It then groups
 * missing chapters into comma-separated batches of at most fifteen ids and fetches them batch by
 * batch, broadcasting a percentage after each. The entry ends in mFailQueue or mPauseQueue, and
 * its state is written through DataCenterDownload, broadcast and shown as a notification.
 * putDownload, checkIsRequestPause and checkNetwork move entries while holding mDownQueue's lock,
 * and the worker stops the service once the queue is empty.
 */
package cn.xs8.app.network;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_More_Download_Manager;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.DownloadBook;
import cn.xs8.app.dao.DataCenterDownload;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpDownloadService extends Service {
	/**
	 * Static, so one cached manager is shared by every instance; getTelephonyManager fills it
	 * lazily.
	 */
	private static TelephonyManager tm;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started with intents, never bound.
		return null;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {
		// mPauseQueue and mRequestPause are not cleared here.
		mDownQueue.clear();
		mFailQueue.clear();
		tids.clear();
		tidsVip.clear();
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent queues nothing and starts no worker.
		if (intent != null) {
			IntentHttpDownloadInfo info = IntentHttpDownloadInfo
					.getInfo(intent);

			if (info.getBid() != null && !info.getBid().equals("")) {
				// 15859713 queues through putDownload, 15859714 broadcasts the current on-disk
				// percentage, and 15859715 records a pause request.
				switch (info.getTodo()) {
				case 15859713:
					putDownload(new DownloadInfo(info.getBid(), info
							.getDownloadCode()));
					break;
				case 15859714:
					// For the free-only code 15794177, VIP chapters count as done, so a book whose
					// free chapters are all on disk reports 100.
					if (info.getDownloadCode() == 15794177) {
						toSendSize(info.getBid(), false);
					} else {
						toSendSize(info.getBid(), true);
					}
					break;
				case 15859715:
					// The worker checks requests only inside the batch loops of down, so a book
					// with nothing left to fetch finishes without seeing its request.
					mRequestPause.add(info.getBid());
					break;
				}
			}
			if (mPool.end) {
				// Marked busy here, not only when the thread gets going, so a second intent
				// arriving meanwhile does not start a second worker on the same queue.
				mPool.end = false;
				new Thread(mPool).start();
			}
		}
	}

	/**
	 * 下载完成后执行
	 * 
	 * @param mInfo
	 *            下载实例信息
	 */
	private void downloadOk(DownloadInfo mInfo) {
		// Exceptions are printed and swallowed, so a failure in showNotification, such as a bid
		// that does not parse as an int, does not reach the worker loop.
		try {
			// DownloadInfo does not override equals, so this removes this exact instance.
			mDownQueue.remove(mInfo);
			// Finished books also go to mFailQueue, the list of ended entries; a later resume
			// request (15794180) finds them there.
			mFailQueue.add(mInfo);
			bookDownloadOk(mInfo.bid);
			showNotification(mInfo.bid, true, "");
			DataCenterDownload.updateDownloadBook(mInfo.bid, null,
					16711696);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载失败后执行
	 * 
	 * @param mInfo
	 *            下载实例信息
	 * @param msg
	 *            ：失败信息 用来显示提示
	 */
	private void downloadFail(DownloadInfo mInfo, String msg) {
		// Not wrapped in a try, so an exception from these calls propagates into DownLoadPool.run.
		mDownQueue.remove(mInfo);
		mFailQueue.add(mInfo);
		bookDownloadFail(mInfo.bid, msg);
		showNotification(mInfo.bid, false, msg);
		DataCenterDownload.updateDownloadBook(mInfo.bid, null,
				16711712);

	}

	/**
	 * 下载线程
	 * 
	 */
	DownLoadPool mPool = new DownLoadPool();

	/**
	 * 每次请求下载的章节数上限。
	 */
	int DownLoadChapterMax = 15;
	/**
	 * 每次下载后休眠的毫秒数。
	 */
	int mTimeSleep = 100;
	/**
	 * 通知管理器
	 */
	NotificationManager m_NotificationManager = null;
	/**
	 * 下载队列
	 */
	List<DownloadInfo> mDownQueue = new ArrayList<DownloadInfo>();
	/**
	 * 暂停下载队列 不进行下载操作
	 */
	List<DownloadInfo> mPauseQueue = new ArrayList<DownloadInfo>();
	/**
	 * 下载失败（比如断网）或已结束的下载队列
	 */
	List<DownloadInfo> mFailQueue = new ArrayList<DownloadInfo>();
	/**
	 * 请求暂停的队列 等待下载线程处理
	 */
	List<String> mRequestPause = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * 下载线程 用于将需要下载的章节id集保存起来
	 */
	List<String> tids = new ArrayList<String>();
	/**
	 * 下载线程 用于将VIP需要下载的章节id集保存起来
	 */
	List<String> tidsVip = new ArrayList<String>();
	/**
	 * 通知实例
	 */
	Notification m_Notification = new Notification();

	class DownLoadPool implements Runnable {
		/**
		 * Starts true so the first onStart launches a thread; onStart clears it before the thread
		 * starts.
		 */
		boolean end = true;

		@Override
		public void run() {
			end = false;
			// Each pass sleeps mTimeSleep ms and handles only the head entry; the loop ends when
			// startDown finds the queue empty.
			while (!end) {
				sleepSomeTime(false);
				startDown();

			}
			// stopSelf runs before end is set back to true, so an onStart arriving in between sees
			// false and starts no second thread.
			toDoEnd();
			end = true;
		}

		/**
		 * 每次下载幅度任务 如果队列中没有下载则停止
		 */
		public void startDown() {
			// Each return path of down takes the head entry out of mDownQueue (done, failed,
			// paused, or the whole queue cleared by checkNetwork), which lets this loop advance.
			if (mDownQueue.size() != 0) {
				DownloadInfo mInfo = mDownQueue.get(0);
				// An entry without a bid is failed at once so it leaves the queue.
				if (mInfo.bid == null || mInfo.bid.equals("")) {
					downloadFail(mInfo, "");
				}else{
					down(mInfo);
				}
			} else {
				end();
			}
		}

		/**
		 * 结束前停止服务
		 */
		public void toDoEnd() {
			stopSelf();
		}

		/**
		 * 标记线程停止 --标记
		 */
		public void end() {
			end = true;
		}

		/**
		 * 下载任务
		 * 
		 * @param info
		 *            下载信息实例
		 */
		private void down(DownloadInfo info) {
			// 检查网络
			if (checkNetwork()) {
				// book id;
				String bid = info.bid;
				// 显示正在检查目录
				toSendBroadcast(15925265, bid);
				// 获取本地缓存目录
				List<BookCatalogue> catalogues = loadChapter(bid);
				// 确保目录被下载。
				if (catalogues == null) {
					// The call's own result is ignored; success is judged only by whether the
					// cached catalogue can now be parsed.
					HttpInterfaceWrap_Xs8.book_chapter_list(bid);
					catalogues = loadChapter(bid);

					// 失败则报错 不再尝试下载。
					if (catalogues == null) {
						downloadFail(info, MSG_TIME_OUT);
						return;
					}
				}
				Book book = DataCenterHelper.getBook(
						HttpDownloadService.this, bid);
				// 确保书籍资料已下载
				if (book == null || book.getTitle() == null
						|| book.getTitle().equals("")) {
					// A book record with no title triggers addBook and a book_info fetch; an error
					// result fails the download with the timeout message.
					DataCenterHelper.addBook(getBaseContext(), bid);
					// 获取详细信息
					if (HttpInterfaceWrap_Xs8.book_info(bid).isErr()) {
						downloadFail(info, MSG_TIME_OUT);
						return;
					}
				}

				Book savedBook = DataCenterHelper.getBook(
						HttpDownloadService.this, bid);
				// savedBook can still be null here; the exception is caught, so only this status
				// write (status 0 with the title) is skipped.
				try {
					DataCenterDownload.updateDownloadBook(bid, savedBook.getTitle(),
							0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 总目录大小
				float totalsize = catalogues.size();
				// 已下载目录结束
				float hasdownload = 0;
				StringBuffer build = new StringBuffer();
				StringBuffer build_vip = new StringBuffer();
				int count = 0;
				int vipCount = 0;
				if (checkNetwork()) {

					// Consumes the catalogue list. A chapter file longer than 1 byte counts as
					// downloaded; any other id is appended with a trailing comma, and at 15 ids
					// the comma is dropped and the batch pushed. Example: 32 missing free chapters
					// give batches of 15 and 15 here, and the leftover 2 are flushed after the
					// loop.
					while (!catalogues.isEmpty()) {
						BookCatalogue chapterInfo = catalogues.remove(0);
						if (!chapterInfo.isVip()) {
							File tmp = new File(PathUtils.getSingleChapterPath(
									bid, chapterInfo.getTid()));
							if (tmp.exists() && tmp.length() > 1) {
								hasdownload++;
							} else {
								build.append(new StringBuilder().append(
										chapterInfo.getTid()).append(",")
										.toString());
								count++;
								if (count >= DownLoadChapterMax) {

									build.deleteCharAt(build.length() - 1);
									tids.add(build.toString());

									build.delete(0, build.length());
									count = 0;
								}
							}
						} else {
							// Code 15794177 neither batches nor counts VIP chapters, so totalsize
							// covers free chapters only; any other code batches missing VIP ids
							// into tidsVip, even if no loop below fetches them.
							if (info.downloadCode == 15794177) {
								totalsize--;
							} else {
								File tmp = new File(PathUtils
										.getSingleChapterPath(bid,
												chapterInfo.getTid()));
								if (tmp.exists() && tmp.length() > 1) {
									hasdownload++;
								} else {

									build_vip
											.append(chapterInfo.getTid() + ",");
									vipCount++;
									if (vipCount >= DownLoadChapterMax) {
										build_vip.deleteCharAt(build_vip
												.length() - 1);
										tidsVip.add(build_vip.toString());
										build_vip.delete(0, build_vip.length());
										vipCount = 0;
									}

								}
							}
						}
					}

					// 检查总部分是否为空如果不为空 则添加
					if (build.length() > 0) {
						build.deleteCharAt(build.length() - 1);
						if (build.length() > 0) {
							tids.add(build.toString());
							build.delete(0, build.length());
						}
					}

					if (build_vip.length() > 0) {
						build_vip.deleteCharAt(build_vip.length() - 1);
						if (build_vip.length() > 0) {
							tidsVip.add(build_vip.toString());
							build_vip.delete(0, build_vip.length());
						}
					}
					// 开始处理普通章节
					while (!tids.isEmpty()) {
						String tmp = tids.remove(0);
						// checkNetwork has already moved every queued entry to mFailQueue and
						// recorded the failure, so returning is enough.
						if (!checkNetwork()) {
							return;
						}
						// checkIsRequestPause has already moved this entry to mPauseQueue; the
						// broadcast with code 15925312 reports the stop for this bid.
						if (checkIsRequestPause(info)) {
							toSendBroadcast(15925312,
									bid);
							System.gc();
							return;
						}
						if (!HttpInterfaceWrap_Xs8.book_chapter_get(bid, tmp)
								.isErr()) {
							hasdownload += tmp.split(",").length;
						}
						toSendSize(bid, (int) ((hasdownload / totalsize) * 100));
						sleepSomeTime(true);
					}
					// 根据情况下载VIP章节。
					if (info.downloadCode == 15794178) {
						while (!tidsVip.isEmpty()) {
							String tmp = tidsVip.remove(0);
							if (!checkNetwork()) {
								tids.clear();
								tidsVip.clear();
								return;
							}
							// 检查是否取消
							if (checkIsRequestPause(info)) {
								toSendBroadcast(
										15925312,
										bid);
								System.gc();
								return;
							}

							if (GeneralUtil.isLogin(getApplicationContext())) {
								Book b = new Book();

								// AppConfig.TAG selects between the Hongxiu and Xs8 request
								// wrappers; both take the same arguments.
								if (AppConfig.TAG == 16711681
										|| AppConfig.TAG == 16711686) {
									b = HttpInterfaceWrap_Hongxiu.book_Get_Vip(
											bid,
											tmp,
											GeneralUtil
													.getUid(getApplicationContext()),
											"1");
								} else {
									b = HttpInterfaceWrap_Xs8.book_Get_Vip(
											bid,
											tmp,
											GeneralUtil
													.getUid(getApplicationContext()),
											"1");
								}

								if (!b.isErr()) {
									hasdownload += tmp.split(",").length;
									toSendSize(
											bid,
											(int) ((hasdownload / totalsize) * 100));
									sleepSomeTime(true);
								} else {
									// 如果是余额不足 则取消下载，并且更改下载项状态。同样释放内存
									if (b.getErr_code() == AppConfig.CODE_COIN_LESS) {
										downloadFail(info, MSG_COIN_LESS);
										System.gc();
										return;
									} else if (b.getErr_code() == AppConfig.CODE_USER_NOT_VIP
											|| b.getErr_code() == AppConfig.CODE_USER_NOT_VIP2) {
										downloadFail(info, MSG_USER_NOT_VIP);
										System.gc();
										return;
									} else {
										// 其它错误 提示错误信息。同样 释放内存。
										MSG_ERR = b.getErr_msg();
										downloadFail(info, MSG_ERR);
										System.gc();
										return;

									}
								}

							} else {
								// 如果没有登录 则直接显示下载项失败 并提示未登录
								tids.clear();
								tidsVip.clear();
								downloadFail(info, MSG_NOT_LOGIN);
								System.gc();
								DataCenterDownload.updateDownloadBook(bid, null,
										16711712);
								return;
							}
						}

					}
					// 下载方式为15794179时通过book_punch下载VIP章节
					if (info.downloadCode == 15794179) {
						while (!tidsVip.isEmpty()) {
							String tmp = tidsVip.remove(0);
							if (!checkNetwork()) {
								return;
							}
							// 检查是否取消
							if (checkIsRequestPause(info)) {
								toSendBroadcast(
										15925312,
										bid);
								System.gc();
								return;
							}
							if (!HttpInterfaceWrap_Xs8.book_punch(bid, tmp)
									.isErr()) {
								hasdownload += tmp.split(",").length;
							}
							toSendSize(bid, (int) ((hasdownload / totalsize) * 100));
							sleepSomeTime(true);
						}
					}
					// Clears leftovers, such as VIP batches built for a code that neither VIP loop
					// handles, so they are not sent for the next book.
					tids.clear();
					tidsVip.clear();
					// 释放内存
					System.gc();
					// 只下载免费章节时，完成度不计VIP章节；其余情况计入VIP章节
					if (info.downloadCode != 15794177) {
						// Success is judged by rescanning the disk, not by the counters above;
						// anything under 100, even 99, is reported as a timeout failure.
						if (getBookPercent(bid, true) == 100) {
							downloadOk(info);
						} else {
							downloadFail(info, MSG_TIME_OUT);
						}
					} else {
						if (getBookPercent(bid, false) == 100) {
							downloadOk(info);
						} else {
							downloadFail(info, MSG_TIME_OUT);
						}
					}

				}

			}
		}

		/**
		 * 下载线程停顿
		 */
		private void sleepSomeTime(boolean needgc) {
			try {
				if (needgc) {
					// 及时释放内存
					System.gc();
				}
				// Interrupts are only printed and the worker carries on.
				Thread.sleep(mTimeSleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查网络 如果断网则立即停止下载 并将状态转为下载失败
	 */
	protected boolean checkNetwork() {
		// Has side effects beyond the check: every queued entry, not just the current one, moves
		// to mFailQueue, the batch lists are cleared and broadcast 15925328 is sent.
		if (!HttpInterface.hasNetwork()) {
			// 需要注意 防止同步稍微有点问题 可能出现错位
			synchronized (mDownQueue) {
				mFailQueue.addAll(mDownQueue);
				mDownQueue.clear();
				tids.clear();
				tidsVip.clear();
				toSendBroadcast(15925328);
				System.gc();
			}
			// Every entry in mFailQueue gets the failure status, including ones that ended earlier
			// through downloadOk.
			for (int i = 0; i < mFailQueue.size(); i++) {
				DataCenterDownload.updateDownloadBook(mFailQueue.get(i).bid,
						null, 16711712);
			}
			return false;
		}
		return true;
	}

	/**
	 * 检查是否暂停。
	 * 
	 * @param tmp
	 *            当前下载项的整体实例
	 * @return true/false
	 */
	protected boolean checkIsRequestPause(DownloadInfo tmp) {
		// Locked as putDownload is, which moves entries between the same lists.
		synchronized (mDownQueue) {
			// Only the first matching request is consumed; tmp leaves mDownQueue by identity
			// because DownloadInfo has no equals.
			for (int j = 0; j < mRequestPause.size(); j++) {
				// 找到之后 从下载队列移到暂停队列
				if (mRequestPause.get(j).equals(tmp.bid)) {
					mDownQueue.remove(tmp);
					mPauseQueue.add(tmp);
					mRequestPause.remove(j);
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 发送通知
	 * 
	 * @param id
	 *            广播请求码
	 */
	protected void toSendBroadcast(int id, String bid) {
		HttpDownloadM.BroadCastWrap wrap = new HttpDownloadM.BroadCastWrap(id);
		// A null or empty bid is left out of the bundle, as the single-argument overload relies
		// on.
		if (bid != null && !bid.equals("")) {
			wrap.setBid(bid);
		}
		// 判空防止没有封装进去。
		Bundle b = wrap.writeToBundle();
		if (b != null) {
			toSendBroadcast(b);
		}
	}

	protected void toSendBroadcast(int id) {
		toSendBroadcast(id, null);
	}

	/**
	 * 真实发送 通知 逻辑
	 * 
	 * @param b
	 *            广播内容
	 */
	protected void toSendBroadcast(Bundle b) {

		// All broadcasts share one action; the code inside the bundle tells receivers which event
		// it is.
		Intent in = new Intent(HttpDownloadM.BROADCAST_ACTION_ID);
		in.putExtras(b);
		sendBroadcast(in);
	}

	/**
	 * 发送下载完成广播
	 */
	protected void bookDownloadOk(String bid) {

		// Completion is sent as percent 100 with code 15925280; bookDownloadFail also sends 100,
		// with code 15925296 and the cause text.
		HttpDownloadM.BroadCastWrap b = new HttpDownloadM.BroadCastWrap(100,
				bid, 15925280);
		Bundle bundle = b.writeToBundle();
		if (bundle != null) {
			toSendBroadcast(bundle);
		}

	}

	protected void bookDownloadFail(String bid, String msg) {

		HttpDownloadM.BroadCastWrap b = new HttpDownloadM.BroadCastWrap(100,
				bid, 15925296);
		b.setFail_cause(msg);
		Bundle wrap = b.writeToBundle();
		toSendBroadcast(wrap);

	}

	protected void toSendSize(String bid, int percent) {
		// In-progress updates carry code 15925264 and the computed percentage.
		HttpDownloadM.BroadCastWrap b = new HttpDownloadM.BroadCastWrap(
				percent, bid, 15925264);
		Bundle bundle = b.writeToBundle();
		if (bundle != null) {
			toSendBroadcast(bundle);
		}

	}

	/**
	 * 得到当前下载进度 然后调用 toSendSize(下载进度)来告诉下载者
	 * 
	 * @param bid
	 * @param contentVip
	 *            是否计入VIP章节
	 */
	protected void toSendSize(String bid, boolean contentVip) {
		int cur = getBookPercent(bid, contentVip);
		toSendSize(bid, cur);
	}

	/**
	 * 得到当前下载进度 不发送广播给接受者
	 * 
	 * @param bid
	 * @param contentVip
	 *            是否计入VIP章节
	 * @return 下载进度，已下载章节/总章节
	 */
	private int getBookPercent(String bid, boolean contentVip) {
		// Consumes the loaded catalogue by removing entries. Example: 10 chapters, 4 VIP and 6
		// free files on disk: contentVip false gives 10/10 = 100, true gives 6/10 = 60. An empty
		// catalogue divides 0 by 0, and the NaN casts to 0.
		List<BookCatalogue> catalogues = loadChapter(bid);
		if (catalogues != null) {
			float totalsize = catalogues.size();
			float hasdownload = 0;
			while (!catalogues.isEmpty()) {
				BookCatalogue tmp = catalogues.remove(0);
				File f = new File(PathUtils.getSingleChapterPath(bid,
						tmp.getTid()));
				// 不计VIP章节时 VIP章节直接算作已下载
				if ((!contentVip && tmp.isVip())
						|| (f.exists() && f.length() > 1)) {
					hasdownload++;
				}
			}
			return (int) ((hasdownload / totalsize) * 100);
		}
		// An unreadable catalogue reports 0.
		System.gc();
		return 0;

	}

	/**
	 * 加载缓存目录
	 * 
	 * @return 目录集
	 */
	public List<BookCatalogue> loadChapter(String bid) {
		List<BookCatalogue> catalogues = null;
		// An IOException gives null, which callers treat as no cached catalogue.
		try {
			catalogues = CatalogueAnalysis.analysisInfos(new File(PathUtils
					.getBookCataloguePath(bid)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return catalogues;
	}

	/**
	 * 添加下载项
	 * 
	 * @param in
	 *            下载项
	 */
	protected void putDownload(DownloadInfo in) {
		// 如果添加过程中被下载线程访问了，那么可能会出事
		synchronized (mDownQueue) {
			// 如果是继续下载项
			boolean exsit = false;
			// A resume reuses an existing entry with its original code, searching mFailQueue
			// first, then mPauseQueue; if the book only has a pending pause request, that request
			// is cancelled and the book keeps downloading.
			if (in.downloadCode == 15794180) {
				// 从失败队列和暂停队列里找，找到对应后将其添加到下载列表中再终止方法 如果没找到就往下接着做。
				for (int i = 0; i < mFailQueue.size(); i++) {
					if (mFailQueue.get(i).bid.equals(in.bid)) {
						mDownQueue.add(mFailQueue.remove(i));
						return;
					}
				}
				for (int i = 0; i < mPauseQueue.size(); i++) {
					if (mPauseQueue.get(i).bid.equals(in.bid)) {
						mDownQueue.add(mPauseQueue.remove(i));
						return;
					}
				}
				for (int i = 0; i < mRequestPause.size(); i++) {
					if (mRequestPause.get(i).equals(in.bid)) {
						mRequestPause.remove(i);
						return;
					}
				}
				// Otherwise the stored download configuration replaces the code; with no stored
				// record the entry keeps 15794180, which fetches free chapters and batches VIP
				// ones without fetching them.
				DownloadBook downloadBook = DataCenterDownload
						.getBook(in.bid);
				if (downloadBook!=null) {
					in.downloadCode = downloadBook.getDownloadConfig();
				}
				mDownQueue.add(in);
				return;
			}

			// For other codes a book already queued or paused is not added twice; a paused one
			// returns with its old code. mFailQueue is not searched, so a failed book gets a fresh
			// entry.
			for (int i = 0; i < mDownQueue.size(); i++) {
				if (mDownQueue.get(i).bid.equals(in.bid)) {
					exsit = true;
				}
			}
			// 重点：这里直接查找暂停列表并添加。
			for (int i = 0; i < mPauseQueue.size(); i++) {
				if (mPauseQueue.get(i).bid.equals(in.bid)) {
					exsit = true;
					mDownQueue.add(mPauseQueue.remove(i));
					break;
				}
			}

			if (!exsit) {
				mDownQueue.add(in);
			}
		}
	}

	/**
	 * 添加等待暂停的请求
	 * 
	 * @param bid
	 *            书籍id
	 */
	public void putPauseRequest(String bid) {

		// A bid that is already waiting is not added again.
		boolean exsit = false;
		for (int i = 0; i < mRequestPause.size(); i++) {
			if (mRequestPause.get(i).equals(bid)) {
				exsit = true;
				break;
			}
		}
		if (!exsit) {
			mRequestPause.add(bid);
		}
	}

	/**
	 * 显示通知，通知下载情况。
	 * 
	 * @param bid
	 *            书籍id
	 * @param success
	 *            是否为下载完成
	 * @param details
	 *            信息
	 */
	public void showNotification(String bid, boolean success, String details) {
		try {
			m_Notification.icon = R.drawable.xs8_news_bookchapter_download;

		} catch (Exception e) {
			e.printStackTrace();
		}

		m_Notification.defaults = Notification.DEFAULT_SOUND;
		// The bid doubles as the notification id and PendingIntent request code, so each book has
		// one notification that later calls replace; a non-numeric bid throws
		// NumberFormatException.
		int mBid = Integer.parseInt(bid);
		Book book = DataCenterHelper.getBook(HttpDownloadService.this, bid);
		// A missing record triggers one book_info fetch before the lookup is repeated; if there is
		// still no title, no notification is shown.
		if (book == null) {
			HttpInterfaceWrap_Xs8.book_info(bid);
		}
		book = DataCenterHelper.getBook(HttpDownloadService.this, bid);
		if (book != null && book.getTitle() != null
				&& !"".equals(book.getTitle())) {
			if (success) {
				IntentReadbookInfo readbookInfo = null;
				// When getmLastRead() is an empty string the reader opens at getmReadText();
				// otherwise it is passed Integer.MAX_VALUE.
				if (book.getmLastRead() != null && book.getmLastRead()
						.equals("")) {
					readbookInfo = new IntentReadbookInfo(
							Integer.valueOf(book.getBid()),
							Integer.valueOf(book.getmReadText()));
				} else {
					readbookInfo = new IntentReadbookInfo(
							Integer.valueOf(book.getBid()), Integer.MAX_VALUE);
				}

				Intent i = new Intent(getApplicationContext(),
						BookReaderActivity.class);
				if (readbookInfo != null) {
					readbookInfo.writeToIntent(i);
				}
				// 定义Notification的各种属性
				// 这里的i必须是new 出来的Intent,而不是在系统中已经存在的
				// pendingIntent跟对应Intent(Intent-filter和data中指明的一样)的PendingIntent会是同一个。
				PendingIntent pt = PendingIntent.getActivity(
						HttpDownloadService.this, mBid, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				m_Notification.contentIntent = pt;
				m_Notification.flags = Notification.FLAG_AUTO_CANCEL;
				// The builder makes a new Notification, so only icon and defaults carry over from
				// the old object; auto-cancel and the content intent are set again on the builder.
				m_Notification = new NotificationCompat.Builder(HttpDownloadService.this).setSmallIcon(m_Notification.icon)
						.setDefaults(m_Notification.defaults).setAutoCancel(true).setContentIntent(pt)
						.setContentTitle("下载完成").setContentText("" + book.getTitle()).getNotification();
				m_Notification.tickerText = book.getTitle() + "下载完成";
			} else {
				Intent openIntent = new Intent(getApplicationContext(),
						Xs8_News_More_Download_Manager.class);
				// Failure notifications use request code 0 for every book and are not
				// auto-cancelled.
				PendingIntent pt = PendingIntent.getActivity(
						HttpDownloadService.this, 0, openIntent, 0);
				m_Notification = new NotificationCompat.Builder(HttpDownloadService.this).setSmallIcon(m_Notification.icon)
						.setDefaults(m_Notification.defaults).setContentIntent(pt)
						.setContentTitle("下载失败," + details).setContentText("" + book.getTitle()).getNotification();
				m_Notification.tickerText = book.getTitle() + "下载失败";
			}
			try {
				NotificationManager nm = getNotificationManager();
				nm.notify(mBid, m_Notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 得到手机唯一识别码
	 * 
	 * @return
	 */
	public String getDeviceId_2() {
		// Goes through the static cache, so each instance reuses the first TelephonyManager
		// obtained.
		tm = getTelephonyManager();
		return tm.getDeviceId();
	}

	/**
	 * 创建TelephonyManager
	 * 
	 * @return
	 */
	private TelephonyManager getTelephonyManager() {
		if (tm == null) {
			tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		}
		return tm;
	}

	/**
	 * 创建NotificationManager
	 * 
	 * @return
	 */
	private NotificationManager getNotificationManager() {
		// Looked up once per instance and then reused.
		if (m_NotificationManager == null) {
			m_NotificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
		}
		return m_NotificationManager;
	}

	/**
	 * 下载信息实例
	 * 
	 * 
	 */
	private class DownloadInfo {
		/**
		 * 书籍id
		 */
		String bid = "";
		/**
		 * 下载方式
		 */
		int downloadCode = 15794177;

		protected DownloadInfo(String bid, int downloadCode) {
			super();
			this.bid = bid;
			this.downloadCode = downloadCode;
		}
	}

	/**
	 * 登录错误信息
	 */
	private static final String MSG_NOT_LOGIN = "您没有登录，不可以下载VIP章节";
	/**
	 * 书币不足错误信息
	 */
	private static final String MSG_COIN_LESS = AppConfig.COBIN_NAME + "不足";
	/**
	 * 网络连接错误信息
	 */
	private static final String MSG_TIME_OUT = "网络连接超时";
	/**
	 * 非VIP用户下载VIP错误信息
	 */
	private static final String MSG_USER_NOT_VIP = "您当前不是VIP，不能下载VIP章节";
	/**
	 * 其他未知错误的错误信息
	 */
	private static String MSG_ERR = "";
}
