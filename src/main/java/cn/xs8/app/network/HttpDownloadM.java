package cn.xs8.app.network;

import android.content.Intent;
import android.os.Bundle;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.DownloadBook;
import cn.xs8.app.dao.DataCenterDownload;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;

public class HttpDownloadM {
	
	public static String SERVICE_ACTION_ID = AppConfig.SERVICE_ACTION_ID;
	
	public static String BROADCAST_ACTION_ID = AppConfig.BROADCAST_ACTION_ID;
	
	public static class Todo
	{
		public static final int DOWNLOAD = 0xF20001;
		public static final int GET_PROGRESS = 0xF20002;
		public static final int DOWNLOAD_PAUSE = 0xF20003;
	}
	
	/**
	 * writeToBundle and getInfo mirror each other, so a report survives a round trip through a
	 * Bundle; fail_cause travels only when report equals REPORT_FAIL, so the REPORT_FAIL_BY_*
	 * codes arrive with an empty cause.
	 */
	public static class BroadCastWrap
	{
		private int process = 0;
		private String bid = "";
		private int report = 0xF30010;
		public static final int REPORT_DOWNLOAD_CUR = 0xF30011;
		public static final int REPORT_PROGRESS = 0xF30010;
		public static final int REPORT_SUCCESS = 0xF30020;
		public static final int REPORT_PAUSE = 0xF30040;
		public static final int REPORT_FAIL = 0xF30030;
		public static final int REPORT_FAIL_BY_COINLESS = 0xF30031;
		public static final int REPORT_FAIL_BY_NOTLOGIN = 0xF30032;
		public static final int REPORT_PAUSE_ALL = 0xF30050;
		
		private static String key_process = "process";
		private static String key_bid = "bid";
		private static String key_report = "report";
		private static String key_fail_cause = "fail_cause";
		private String fail_cause = "";

		public BroadCastWrap(int report)
		{
			this.report = report;
		}
		
		public BroadCastWrap(int process,String bid,int report)
		{
			this.process = process;
			this.bid = bid;
			this.report = report;
		}
		
		public static BroadCastWrap getInfo(Bundle bundle)
		{
			// Missing keys read back as 0 for the ints and null for bid, which are Bundle's
			// defaults.
			BroadCastWrap returnInfo= new BroadCastWrap(bundle.getInt(key_process), bundle.getString(key_bid), bundle.getInt(key_report));

			if (returnInfo.getReport() == BroadCastWrap.REPORT_FAIL)
			{
				returnInfo.setFail_cause(bundle.getString(key_fail_cause));
			}
			
			return returnInfo;
		}

		public Bundle writeToBundle()
		{
			Bundle dContentBundle = new Bundle();
			dContentBundle.putInt(key_process, this.process);
			dContentBundle.putString(key_bid, this.bid);
			dContentBundle.putInt(key_report, this.report);
			
			if (this.report == BroadCastWrap.REPORT_FAIL)
			{
				dContentBundle.putString(key_fail_cause, this.fail_cause);
			}
			
			return dContentBundle;
		}
		
		public int getReport() {
			return report;
		}

		public void setReport(int report) {
			this.report = report;
		}

		public int getProcess() {
			return process;
		}
		public void setProcess(int process) {
			this.process = process;
		}
		public String getBid() {
			return bid;
		}
		public void setBid(String bid) {
			this.bid = bid;
		}

		public String getFail_cause() {
			return fail_cause;
		}

		public void setFail_cause(String failCause) {
			fail_cause = failCause;
		}
	}
	
	
	public static class Config
	{
		public static final int ONLY_FREE = 0xF10001;
		public static final int CONTENT_VIP = 0xF10002;
		public static final int CONTENT_PUNCH = 0xF10003;
		public static final int CONTENT_RELOAD = 0xF10004;
	}
	
	/**
	 * Passes Integer.MAX_VALUE as the download code, a value that matches none of the Config
	 * codes.
	 */
	public static final void getDownloadProcess(String bid)
	{
		intentToService(bid,Integer.MAX_VALUE,Todo.GET_PROGRESS);
	}
	
	/**
	 * The entry is first saved with the caller's title. If a locally stored book with a non-empty
	 * title exists, updateDownloadBook is called with that title, so the passed title matters only
	 * for books not yet stored. The service is started last, after the entry exists.
	 */
	public static void downLoadBook(String bid,String title,int downloadCode)
	{
		DownloadBook dbook = new DownloadBook();
		dbook.setBid(bid);
		dbook.setTitle(title);
		dbook.setDownloadConfig(downloadCode);
		DataCenterDownload.addDownloadBook(dbook);
		
		Book book = DataCenterHelper.getBook(Xs8_Application.getGlobeContext(), bid);
		if ((book != null) && (book.getTitle() != null) && (!book.getTitle().equals("")))
		{
			DataCenterDownload.updateDownloadBook(bid,book.getTitle(),0);
		}
		
		intentToService(bid,downloadCode,Todo.DOWNLOAD);
	}
	
	public static void downLoadBook(String bid,int downloadCode)
	{
		downLoadBook(bid,"",downloadCode);
	}
	
	public static void downLoadBookPause(String bid)
	{
		intentToService(bid,0,Todo.DOWNLOAD_PAUSE);
	}

	/**
	 * setClass makes the Intent explicit, so it reaches HttpDownloadService by class rather than
	 * by matching SERVICE_ACTION_ID; IntentHttpDownloadInfo writes the id and the codes into it.
	 */
	private static void intentToService(String bid,int downloadCode,int todo)
	{
		Intent intent = new Intent(SERVICE_ACTION_ID);
		intent.setClass(Xs8_Application.getGlobeContext(), HttpDownloadService.class);
		
		Bundle bundle = new Bundle();
		
		IntentHttpDownloadInfo downloadInfo = new IntentHttpDownloadInfo(bid,downloadCode,todo);
		
		downloadInfo.writeToIntent(intent);
		intent.putExtras(bundle);
		Xs8_Application.getGlobeContext().startService(intent);
	}


}
