/*
 * Download record for one book. The int state code and its display text are set together by
 * setDownloadState. The progress getter forces 100 once the state is finished.
 */
package cn.xs8.app.content;

public class DownloadBook {

	public static final int PROGRESS_OK = 100;
	
	/**
	 * The state codes are distinct constants; compare them by equality only, since their numeric
	 * order is not the order of the download lifecycle.
	 */
	public static final int DB_STATE_DOWN_FINISH = 0xff0010; // 下载完成
	public static final int DB_STATE_DOWN_DODWLOADING = 0xff0040;// 正在下载
	public static final int DB_STATE_DOWN_PAUSH = 0xff0030;// 已暂停
	public static final int DB_STATE_DOWN_WAITING = 0xff0050; // 等待下载
	public static final int DB_STATE_DOWN_FAILED = 0xff0020; // 下载失败
	
	public static final String STATE_DOWN_FINISH = "下载完成";
	public static final String STATE_DOWN_DODWLOADING = "正在下载";
	public static final String STATE_DOWN_PAUSH = "已暂停";
	public static final String STATE_DOWN_WAITING = "等待下载";
	public static final String STATE_DOWN_FAILED = "下载失败";

	/**
	 * 下载配置标记
	 */
	public static final int DEFAULT_DOWNLOAD_CONFIG = 0xf10001;
	/**
	 * Opaque flag value; nothing in this class interprets it.
	 */
	private int download_config = DEFAULT_DOWNLOAD_CONFIG;
	public static final String DEFAULT_DOWNLOAD_TITLE = "";
	private String title = DEFAULT_DOWNLOAD_TITLE;
	/**
	 * New records start waiting, and the matching text is set below so both views agree from
	 * construction.
	 */
	public static final int DEFAULT_DOWNLOAD_STATE = DB_STATE_DOWN_WAITING;

	private int inner_download_state = DEFAULT_DOWNLOAD_STATE;
	private String download_state = STATE_DOWN_WAITING;
	private String bid = "";
	/**
	 * Stored without clamping, so any int passed to setProgress is kept as is.
	 */
	private int progress = 0;



	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getProgress() {
		// A finished download always reports 100. For example, a stored 73 reads back as 100 once
		// the state is DB_STATE_DOWN_FINISH.
		return getInnerDownloadState()==DB_STATE_DOWN_FINISH?PROGRESS_OK:progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getDownloadState() {
		return download_state;
	}
	
	public int getInnerDownloadState() {
		return inner_download_state;
	}

	/**
	 * Updates both representations in one call. An unknown code still replaces the int state but
	 * leaves the text as it was: setDownloadState(5) after FINISH keeps the finished text.
	 */
	public void setDownloadState(int downloadState) {
		this.inner_download_state = downloadState;
		switch (inner_download_state) {
		case DB_STATE_DOWN_FINISH:
			this.download_state = STATE_DOWN_FINISH;
			break;
		case DB_STATE_DOWN_DODWLOADING:
			this.download_state = STATE_DOWN_DODWLOADING;
			break;
		case DB_STATE_DOWN_PAUSH:
			this.download_state = STATE_DOWN_PAUSH;
			break;
		case DB_STATE_DOWN_WAITING:
			this.download_state = STATE_DOWN_WAITING;
			break;
		case DB_STATE_DOWN_FAILED:
			this.download_state = STATE_DOWN_FAILED;
			break;
		}
	}
	
	public int getDownloadConfig() {
		return download_config;
	}

	public void setDownloadConfig(int config_flag) {
		this.download_config = config_flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
