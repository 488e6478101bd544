/*
 * Keeps the download list in the download table of the shared DataCenterHelper database, reached
 * through the application context. addDownloadBook writes whole rows with replace-on-conflict, and
 * updateDownloadBook changes only the columns it is given. getBook and getAllBook map rows back to
 * DownloadBook through read. DataCenterHelper.delBook also deletes rows from this table, so a
 * deleted book leaves the list too.
 */
package cn.xs8.app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.DownloadBook;
import cn.xs8.app.network.HttpDownloadM;

import java.util.ArrayList;

/**
 * The download list (books queued, downloading, finished or failed), in DataCenterHelper's
 * database.
 */
public class DataCenterDownload {

	/**
	 * The database is fetched on every call rather than cached, so a helper swapped in by
	 * DataCenterHelper.db is always the one used.
	 */
	private static SQLiteDatabase db() {
		return DataCenterHelper.db(Xs8_Application.getGlobeContext());
	}

	/** Adds the book to the list, or starts its entry again; a resume keeps the entry's mode and title. */
	public static void addDownloadBook(DownloadBook book) {
		if (book == null || book.getBid() == null) {
			return;
		}
		DownloadBook old = getBook(book.getBid());
		// A CONTENT_RELOAD request for a book already listed takes the stored config and title, so
		// the resumed download keeps its mode. For a bid not yet listed there is nothing to keep,
		// and the book's own values are written.
		if (old != null && book.getDownloadConfig() == HttpDownloadM.Config.CONTENT_RELOAD) {
			book.setDownloadConfig(old.getDownloadConfig());
			book.setTitle(old.getTitle());
		}
		ContentValues v = new ContentValues();
		v.put("bid", book.getBid());
		v.put("title", book.getTitle());
		v.put("state", book.getInnerDownloadState());
		v.put("progress", book.getProgress());
		v.put("config", book.getDownloadConfig());
		v.put("add_time", System.currentTimeMillis());
		// Replace deletes the old row and inserts this one, so add_time is reset and the book
		// moves to the end of getAllBook's order.
		db().insertWithOnConflict(DataCenterHelper.T_DOWNLOAD, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delDownloadBook(String bid) {
		if (bid == null) {
			return;
		}
		db().delete(DataCenterHelper.T_DOWNLOAD, "bid=?", new String[] {bid});
	}

	/** Every entry, oldest first. */
	public static ArrayList<DownloadBook> getAllBook() {
		ArrayList<DownloadBook> books = new ArrayList<DownloadBook>();
		Cursor c = db().query(DataCenterHelper.T_DOWNLOAD, null, null, null, null, null, "add_time ASC");
		try {
			while (c.moveToNext()) {
				books.add(read(c));
			}
		} finally {
			c.close();
		}
		return books;
	}

	/** The book's entry, null if it is not in the list. */
	public static DownloadBook getBook(String bid) {
		if (bid == null) {
			return null;
		}
		Cursor c = db().query(DataCenterHelper.T_DOWNLOAD, null, "bid=?", new String[] {bid}, null, null, null);
		try {
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Changes the entry's title (null keeps it) and state (0 keeps it); a finished book's
	 * progress becomes 100.
	 */
	public static void updateDownloadBook(String bid, String title, int state) {
		if (bid == null) {
			return;
		}
		ContentValues v = new ContentValues();
		if (title != null) {
			v.put("title", title);
		}
		if (state != 0) {
			v.put("state", state);
			// Finishing forces progress to PROGRESS_OK; any other state leaves the stored progress
			// as it is.
			if (state == DownloadBook.DB_STATE_DOWN_FINISH) {
				v.put("progress", DownloadBook.PROGRESS_OK);
			}
		}
		// When neither title nor state is given, no update is issued at all.
		if (v.size() > 0) {
			db().update(DataCenterHelper.T_DOWNLOAD, v, "bid=?", new String[] {bid});
		}
	}

	private static DownloadBook read(Cursor c) {
		DownloadBook book = new DownloadBook();
		book.setBid(c.getString(c.getColumnIndex("bid")));
		String title = c.getString(c.getColumnIndex("title"));
		// A row whose title is null reads back as DEFAULT_DOWNLOAD_TITLE, never as null.
		book.setTitle(title == null ? DownloadBook.DEFAULT_DOWNLOAD_TITLE : title);
		book.setDownloadState(c.getInt(c.getColumnIndex("state")));
		book.setProgress(c.getInt(c.getColumnIndex("progress")));
		book.setDownloadConfig(c.getInt(c.getColumnIndex("config")));
		return book;
	}
}
