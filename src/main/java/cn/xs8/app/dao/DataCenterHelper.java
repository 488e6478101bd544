/*
 * Wraps one SQLite database of four tables behind static methods, each of which fetches it through
 * db; db caches a single helper per application context. Book rows are created lazily: upsertBook
 * first inserts a row holding only the bid, then updates just the columns given, so a null field
 * never wipes stored data. The shelf table links users to book rows and is read back with a left
 * join, and the user table keeps login records and sessions. delBook removes a book from the book,
 * download and shelf tables in one transaction, then deletes its chapter files.
 */
package cn.xs8.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.xs8.app.content.Book;
import cn.xs8.app.content.Book_Cover_Info;
import cn.xs8.app.content.FavoriteBooks;
import cn.xs8.app.content.User;
import cn.xs8.app.reader.util.Hx_SessionHelper;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.util.PreferenceUtil;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The local store: books with their reading progress, the shelf of each user, user records,
 * and the download list (DataCenterDownload).
 */
public class DataCenterHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "xs8_redbook.db";
	/**
	 * onUpgrade is empty, so raising this number alters no table.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * The table names are package-private so that DataCenterDownload can query T_DOWNLOAD in the
	 * same database.
	 */
	static final String T_BOOK = "book";
	static final String T_SHELF = "shelf";
	static final String T_USER = "user";
	static final String T_DOWNLOAD = "download";


	/**
	 * sHelper and sContext are shared by all callers and are read and replaced only inside the
	 * synchronized db method.
	 */
	private static DataCenterHelper sHelper;
	private static Context sContext;

	private DataCenterHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All book details are TEXT, even numeric ones, because they are stored exactly as the
		// beans hold them; the three flags default to 0, and add_time holds milliseconds.
		db.execSQL("CREATE TABLE " + T_BOOK + " (bid TEXT PRIMARY KEY, title TEXT, author TEXT, aid TEXT,"
				+ " cid TEXT, catename TEXT, bookstatus TEXT, bytes TEXT, vipbook TEXT, intro TEXT,"
				+ " intro_short TEXT, pubtime TEXT, punch TEXT, read_text TEXT, last_read TEXT,"
				+ " read_chapter_index TEXT, max_chapter_count TEXT, last_read_time TEXT,"
				+ " is_update INTEGER NOT NULL DEFAULT 0, download INTEGER NOT NULL DEFAULT 0,"
				+ " download_type INTEGER NOT NULL DEFAULT 0, add_time INTEGER)");
		// The composite key allows one row per user and book, so the same book can sit on several
		// users' shelves but only once on each.
		db.execSQL("CREATE TABLE " + T_SHELF + " (uid TEXT NOT NULL, bid TEXT NOT NULL, net_index TEXT,"
				+ " add_time INTEGER, PRIMARY KEY (uid, bid))");
		db.execSQL("CREATE TABLE " + T_USER + " (uid TEXT PRIMARY KEY, username TEXT, coin INTEGER,"
				+ " vip_level TEXT, raw_pass TEXT, client_auth TEXT, ticket TEXT, ssid TEXT, sskey TEXT,"
				+ " status TEXT, login_time INTEGER)");
		db.execSQL("CREATE TABLE " + T_DOWNLOAD + " (bid TEXT PRIMARY KEY, title TEXT, state INTEGER,"
				+ " progress INTEGER, config INTEGER, add_time INTEGER)");
	}

	/**
	 * Called only when DB_VERSION rises above an existing database's version; it changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The database of the application the context belongs to. */
	static synchronized SQLiteDatabase db(Context context) {
		// The application context is used so that the cached helper does not keep an activity
		// alive; when getApplicationContext gives null, the context passed in is used itself.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The helper is built on the first call, or again when a different application context
		// arrives; otherwise the cached one is reused.
		if (sHelper == null || sContext != app) {
			// the old helper is left open: a thread may still be using its database
			sHelper = new DataCenterHelper(app);
			sContext = app;
		}
		// The first open of a new file runs onCreate; later calls on the same helper return its
		// already open database.
		return sHelper.getWritableDatabase();
	}

	// ---- books ----

	/** The stored book, null if there is none. */
	public static Book getBook(Context context, String bid) {
		if (bid == null) {
			return null;
		}
		Cursor c = db(context).query(T_BOOK, null, "bid=?", new String[] {bid}, null, null, null);
		try {
			return c.moveToFirst() ? readBook(c) : null;
		} finally {
			c.close();
		}
	}

	/** Adds a row holding only the bid, if the book is not stored yet. */
	public static void addBook(Context context, String bid) {
		if (bid == null) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put("bid", bid);
		v.put("add_time", System.currentTimeMillis());
		// IGNORE leaves an existing row completely untouched, including its add_time, so calling
		// this repeatedly is harmless.
		db(context).insertWithOnConflict(T_BOOK, null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * A null title or author leaves the stored value in place; a null bid makes upsertBook do
	 * nothing.
	 */
	public static void addBookInner(Context context, String bid, String title, String author) {
		ContentValues v = new ContentValues();
		putIfNotNull(v, "title", title);
		putIfNotNull(v, "author", author);
		upsertBook(context, bid, v);
	}

	/** Stores the details of the book cover or of a book.info answer. */
	public static void updateBookInfo(Context context, String bid, Book_Cover_Info info) {
		if (info == null) {
			return;
		}
		upsertBook(context, bid, infoValues(info));
	}

	/** Stores the reading progress (and any details) of the book. */
	public static void saveBook(Context context, Book book) {
		if (book == null) {
			return;
		}
		// Unlike updateBook, this never touches is_update, so a book keeps its update mark while
		// its progress is saved.
		upsertBook(context, book.getBid(), readingValues(book));
	}

	/**
	 * Writes the book's non-null fields and its update mark; the other columns stay as they are.
	 */
	public static void updateBook(Context context, Book book) {
		if (book == null) {
			return;
		}
		ContentValues v = readingValues(book);
		// is_update is always written here, true as 1 and false as 0, so an unmarked Book clears
		// any stored mark.
		v.put("is_update", book.ismIsUpdate() ? 1 : 0);
		upsertBook(context, book.getBid(), v);
	}

	/** The catalogue was fetched again: clears the book's update mark. */
	public static void setBookUpdate(Context context, String bid) {
		// Clears the mark by passing false to the overload below.
		setBookUpdate(context, bid, false);
	}

	/** Sets (the server has newer chapters) or clears the book's update mark. */
	public static void setBookUpdate(Context context, String bid, boolean isUpdate) {
		ContentValues v = new ContentValues();
		v.put("is_update", isUpdate ? 1 : 0);
		upsertBook(context, bid, v);
	}

	/** Marks a book bought for download in the web shop. */
	public static void addDownLoadBook(Context context, String bid, int download, int downloadType) {
		ContentValues v = new ContentValues();
		v.put("download", download);
		v.put("download_type", downloadType);
		// Creates the book row first if it is missing, so a bought book is recorded even before
		// any details are known.
		upsertBook(context, bid, v);
	}

	/**
	 * Deletes the books, their chapter files, their download entries and the current user's
	 * shelf rows for them; answers a message for the user.
	 */
	public static String delBook(Context context, List<Book> books) {
		// An empty or null list returns the prompt without opening the database.
		if (books == null || books.size() == 0) {
			return "请选择要删除的书籍";
		}
		// With no logged-in user, the shelf rows stay and only the book and download rows go.
		String uid = GeneralUtil.getUid(context);
		SQLiteDatabase db = db(context);
		int count = 0;
		// The deletes for all books commit together or not at all.
		db.beginTransaction();
		try {
			for (Book book : books) {
				if (book == null || book.getBid() == null) {
					continue;
				}
				String[] arg = new String[] {book.getBid()};
				// Only book-table rows are counted: deleting two books of which one was stored
				// gives count 1 and the message 已删除1本书.
				count += db.delete(T_BOOK, "bid=?", arg);
				db.delete(T_DOWNLOAD, "bid=?", arg);
				if (uid != null) {
					db.delete(T_SHELF, "uid=? AND bid=?", new String[] {uid, book.getBid()});
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Files go after the commit, outside the transaction, so a file that fails to delete never
		// brings the rows back. An empty bid is skipped here.
		for (Book book : books) {
			if (book != null && book.getBid() != null && book.getBid().length() > 0) {
				deleteFiles(new File(PathUtils.getChapterPath(book.getBid())));
			}
		}
		return count > 0 ? "已删除" + count + "本书" : "没有可删除的书籍";
	}

	/**
	 * The books of a shelf, last read first: the user's shelf, or every stored book when uid is
	 * null (logged out).
	 */
	public static List<Book> getShelfBooks(Context context, String uid) {
		List<Book> books = new ArrayList<Book>();
		Cursor c;
		// last_read_time is text, so it is cast for a numeric order; CAST of NULL stays NULL,
		// which sorts last in DESC. Books read at 200 and at 100 come first and second, and unread
		// books follow, newest added first.
		if (uid == null) {
			c = db(context).rawQuery("SELECT * FROM " + T_BOOK
					+ " ORDER BY CAST(last_read_time AS INTEGER) DESC, add_time DESC", null);
		} else {
			// The LEFT JOIN keeps a shelf row even when its book row is missing; the b columns
			// then come back null, and shelf_bid keeps the bid.
			c = db(context).rawQuery("SELECT s.bid AS shelf_bid, b.* FROM " + T_SHELF + " s LEFT JOIN " + T_BOOK
					+ " b ON b.bid = s.bid WHERE s.uid=?"
					+ " ORDER BY CAST(b.last_read_time AS INTEGER) DESC, s.add_time DESC", new String[] {uid});
		}
		try {
			while (c.moveToNext()) {
				Book book = readBook(c);
				// For a shelf entry without a book row, the bid is restored from the shelf, so
				// every returned Book has one.
				if (book.getBid() == null) {
					book.setBid(c.getString(c.getColumnIndex("shelf_bid")));
				}
				books.add(book);
			}
		} finally {
			c.close();
		}
		return books;
	}

	// ---- shelf ----

	public static void addBookShelf(Context context, String bid, String uid, String netIndex) {
		if (bid == null || uid == null) {
			return;
		}
		// Ensures a book row exists so the shelf joins find one, then places the shelf row.
		addBook(context, bid);
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("bid", bid);
		v.put("net_index", netIndex);
		v.put("add_time", System.currentTimeMillis());
		// REPLACE means re-adding a book refreshes its net_index and add_time instead of failing
		// on the key.
		db(context).insertWithOnConflict(T_SHELF, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Takes the book off the current user's shelf. */
	public static void delFavBook(Context context, String bid) {
		String uid = GeneralUtil.getUid(context);
		if (bid == null || uid == null) {
			return;
		}
		// Only the shelf row goes; the book row, its progress and its files stay.
		db(context).delete(T_SHELF, "uid=? AND bid=?", new String[] {uid, bid});
	}

	/** The book if it is on the user's shelf, else null. */
	public static Book getUserBooks(Context context, String uid, String bid) {
		if (uid == null || bid == null) {
			return null;
		}
		Cursor c = db(context).rawQuery("SELECT s.bid AS shelf_bid, b.* FROM " + T_SHELF + " s LEFT JOIN " + T_BOOK
				+ " b ON b.bid = s.bid WHERE s.uid=? AND s.bid=?", new String[] {uid, bid});
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Book book = readBook(c);
			// The bid always comes from the shelf, since the joined book columns may all be null.
			book.setBid(c.getString(c.getColumnIndex("shelf_bid")));
			return book;
		} finally {
			c.close();
		}
	}

	/** Puts the server's favourites on the user's shelf. */
	public static void saveUserFavorite(Context context, String uid, ArrayList<FavoriteBooks> books) {
		if (uid == null || books == null) {
			return;
		}
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			// Each favourite gets a book row with its title and author. upsertBook reaches the
			// database through db, which returns the same open instance, so these writes fall
			// inside this transaction.
			for (FavoriteBooks fav : books) {
				if (fav == null || fav.getBid() == null) {
					continue;
				}
				ContentValues v = new ContentValues();
				putIfNotNull(v, "title", fav.getTitle());
				putIfNotNull(v, "author", fav.getAuthor());
				upsertBook(context, fav.getBid(), v);
				ContentValues s = new ContentValues();
				s.put("uid", uid);
				s.put("bid", fav.getBid());
				s.put("add_time", System.currentTimeMillis());
				// IGNORE keeps an existing shelf row's add_time and net_index, so syncing never
				// reorders books already on the shelf.
				db.insertWithOnConflict(T_SHELF, null, s, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ---- users ----

	/** Stores a user who logged in (fields the answer left null keep their stored value). */
	public static void saveUserInfo(Context context, User user) {
		if (user == null) {
			return;
		}
		ContentValues v = new ContentValues();
		putIfNotNull(v, "username", user.getUsername());
		// coin is an int and is always written, so an answer without a coin stores 0.
		v.put("coin", user.getCoin());
		putIfNotNull(v, "vip_level", user.getVip_level());
		putIfNotNull(v, "raw_pass", user.getRaw_pass());
		putIfNotNull(v, "client_auth", user.getClient_auth());
		putIfNotNull(v, "ticket", user.getTicket());
		putIfNotNull(v, "ssid", user.getSsid());
		putIfNotNull(v, "sskey", user.getSskey());
		putIfNotNull(v, "status", user.getStatus());
		v.put("login_time", System.currentTimeMillis());
		// The int uid becomes the text key, for example 123 becomes "123", matching what
		// getUserInfo looks up.
		String uid = String.valueOf(user.getUid());
		SQLiteDatabase db = db(context);
		// Update first, so that columns missing from v keep their values. Only when no row matched
		// is the uid added and the row inserted.
		if (db.update(T_USER, v, "uid=?", new String[] {uid}) == 0) {
			v.put("uid", uid);
			db.insert(T_USER, null, v);
		}
	}

	/** The stored user, null if none. */
	public static User getUserInfo(Context context, String uid) {
		if (uid == null) {
			return null;
		}
		Cursor c = db(context).query(T_USER, null, "uid=?", new String[] {uid}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			User user = new User();
			try {
				// The stored key is text; a key that is not a number gives uid 0.
				user.setUid(Integer.parseInt(uid));
			} catch (NumberFormatException e) {
				user.setUid(0);
			}
			user.setUsername(str(c, "username"));
			user.setCoin(c.getInt(c.getColumnIndex("coin")));
			user.setVip_level(str(c, "vip_level"));
			user.setRaw_pass(str(c, "raw_pass"));
			user.setClient_auth(str(c, "client_auth"));
			user.setTicket(str(c, "ticket"));
			user.setSsid(str(c, "ssid"));
			user.setSskey(str(c, "sskey"));
			user.setStatus(str(c, "status"));
			return user;
		} finally {
			c.close();
		}
	}

	/** Names of the users who logged in here, last first. */
	public static List<String> getUserName(Context context) {
		List<String> names = new ArrayList<String>();
		// Users with a null or empty name are left out, and the most recent login comes first.
		Cursor c = db(context).query(T_USER, new String[] {"username"}, "username IS NOT NULL AND username != ''",
				null, null, null, "login_time DESC");
		try {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return names;
	}

	/** Forgets the user's generated password. */
	public static void delPassWord(Context context, String uid) {
		if (uid == null) {
			return;
		}
		ContentValues v = new ContentValues();
		// putNull writes SQL NULL, which clears the column; the putIfNotNull helper would leave it
		// unchanged.
		v.putNull("raw_pass");
		db(context).update(T_USER, v, "uid=?", new String[] {uid});
	}

	/** Logs the current user out: the stored uid and the session go. */
	public static void delSession(Context context) {
		// The uid is read before saveUid wipes it, because it is needed to find the row whose
		// session is cleared.
		String uid = GeneralUtil.getUid(context);
		if (uid != null) {
			ContentValues v = new ContentValues();
			v.putNull("ssid");
			v.putNull("sskey");
			db(context).update(T_USER, v, "uid=?", new String[] {uid});
		}
		GeneralUtil.saveUid(context, null);
		// The stored session preferences are blanked with empty strings, not removed.
		PreferenceUtil.writeStringValue(context, Hx_SessionHelper.SESSION_PRE, Hx_SessionHelper.SESSION_SSID, "");
		PreferenceUtil.writeStringValue(context, Hx_SessionHelper.SESSION_PRE, Hx_SessionHelper.SESSION_SSK, "");
	}

	// ---- rows ----

	/** The book's details; a Book (book.info) also gives its punch mark. */
	private static ContentValues infoValues(Book_Cover_Info info) {
		ContentValues v = new ContentValues();
		putIfNotNull(v, "title", info.getTitle());
		putIfNotNull(v, "author", info.getAuthor());
		putIfNotNull(v, "aid", info.getAid());
		putIfNotNull(v, "cid", info.getCid());
		putIfNotNull(v, "catename", info.getCatename());
		putIfNotNull(v, "bookstatus", info.getBookstatus());
		putIfNotNull(v, "bytes", info.getBytes());
		putIfNotNull(v, "vipbook", info.getVipbook());
		putIfNotNull(v, "intro", info.getIntro());
		putIfNotNull(v, "intro_short", info.getIntro_short());
		putIfNotNull(v, "pubtime", info.getPubtime());
		// Only a Book answer carries punch; plain cover info leaves that column as it is.
		if (info instanceof Book) {
			putIfNotNull(v, "punch", ((Book) info).getPunch());
		}
		return v;
	}

	/** The book's details and its reading progress. */
	private static ContentValues readingValues(Book book) {
		// Starts from the detail columns and adds the reading-progress columns; null values are
		// left out, so stored progress survives.
		ContentValues v = infoValues(book);
		putIfNotNull(v, "read_text", book.getmReadText());
		putIfNotNull(v, "last_read", book.getmLastRead());
		putIfNotNull(v, "read_chapter_index", book.getmReadChapterIndex());
		putIfNotNull(v, "max_chapter_count", book.getmMaxChapterCount());
		putIfNotNull(v, "last_read_time", book.getmLastReadTime());
		return v;
	}

	/** Updates the book's row with v, adding the row first if it is missing. */
	private static void upsertBook(Context context, String bid, ContentValues v) {
		if (bid == null) {
			return;
		}
		// An UPDATE on a missing row changes nothing, so the bare row is inserted first.
		addBook(context, bid);
		// An empty set of values would make the update fail, so the call is skipped; the row still
		// exists.
		if (v.size() > 0) {
			db(context).update(T_BOOK, v, "bid=?", new String[] {bid});
		}
	}

	private static Book readBook(Cursor c) {
		Book book = new Book();
		book.setBid(str(c, "bid"));
		book.setTitle(str(c, "title"));
		book.setAuthor(str(c, "author"));
		book.setAid(str(c, "aid"));
		book.setCid(str(c, "cid"));
		book.setCatename(str(c, "catename"));
		book.setBookstatus(str(c, "bookstatus"));
		book.setBytes(str(c, "bytes"));
		book.setVipbook(str(c, "vipbook"));
		book.setIntro(str(c, "intro"));
		book.setIntro_short(str(c, "intro_short"));
		book.setPubtime(str(c, "pubtime"));
		book.setPunch(str(c, "punch"));
		book.setmReadText(str(c, "read_text"));
		book.setmLastRead(str(c, "last_read"));
		book.setmReadChapterIndex(str(c, "read_chapter_index"));
		book.setmMaxChapterCount(str(c, "max_chapter_count"));
		book.setmLastReadTime(str(c, "last_read_time"));
		int i = c.getColumnIndex("is_update");
		// A missing column, a NULL or 0 all read as false; any other number reads as true.
		book.setmIsUpdate(i >= 0 && !c.isNull(i) && c.getInt(i) != 0);
		return book;
	}

	private static String str(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// A missing column gives null instead of an error, so readBook also works on the joined
		// shelf cursors.
		return i < 0 || c.isNull(i) ? null : c.getString(i);
	}

	private static void putIfNotNull(ContentValues v, String column, String value) {
		if (value != null) {
			v.put(column, value);
		}
	}

	/**
	 * Walks depth-first and deletes children before their directory, because a directory that is
	 * not empty cannot be deleted. listFiles may return null, which is treated as no children.
	 */
	private static void deleteFiles(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFiles(child);
				}
			}
		}
		file.delete();
	}
}
