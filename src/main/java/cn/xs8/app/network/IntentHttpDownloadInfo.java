/*
 * Carries a book id, a download code and a task code between components as three Intent extras.
 * writeToIntent and getInfo use the same keys, so writing and then reading gives back the same
 * values.
 */
package cn.xs8.app.network;

import android.content.Intent;
import android.util.Log;

/**
 * What HttpDownloadM asks HttpDownloadService to do: the book, its download mode and the task
 * (HttpDownloadM.Todo).
 */
public class IntentHttpDownloadInfo {

	private String bid = "";
	private int downloadCode = 0;
	private int todo = 0;

	/**
	 * Extra names shared by writeToIntent and getInfo; renaming one changes both sides.
	 */
	static private String bid_key = "download_bid";
	static private String code_key = "download_code";
	static private String todo_key = "download_todo";

	public IntentHttpDownloadInfo(String bid, int downloadCode, int todo) {
		// bid is stored as given. A null bid is written as a null extra and read back as "" by
		// getInfo.
		this.bid = bid;
		this.downloadCode = downloadCode;
		this.todo = todo;
	}

	public String getBid() {
		return bid;
	}

	public int getDownloadCode() {
		return downloadCode;
	}

	public int getTodo() {
		return todo;
	}

	/** Never null: missing extras give bid "" and codes 0. */
	public static IntentHttpDownloadInfo getInfo(Intent intent) {
		String bid = intent.getStringExtra(bid_key);
		return new IntentHttpDownloadInfo(bid == null ? "" : bid, intent.getIntExtra(code_key, 0),
				intent.getIntExtra(todo_key, 0));
	}

	public void writeToIntent(Intent intent) {
		// A null intent is only logged, with nothing written, and the caller gets no other sign of
		// it.
		if (intent == null) {
			Log.e(getClass().getSimpleName(), "writeToIntent and your intent is null");
			return;
		}
		intent.putExtra(bid_key, bid);
		intent.putExtra(code_key, downloadCode);
		intent.putExtra(todo_key, todo);
	}
}
