/*
 * Static helpers that delete or update selected books. delBooks deletes the books locally through
 * DataCenterHelper, and for a logged-in user who is online it also asks the server to remove them
 * from the user's favorites. updateBooks stores the list and context in static fields and calls
 * download, which requests the chapter list of the first book. Each successful reply in
 * mGetBookDirectoryListener marks that book updated, removes it from the head of the list and
 * calls download again, until the list is empty.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.DelFavorite;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的书籍的更新和删除
 */
public class BooksOperating {

	/**
	 * Static state shared with the listener: mBooks holds the books still to update, book is the
	 * one being requested, and ctx is used for requests and the data store.
	 */
	private static List<Book> mBooks = new ArrayList<Book>();
	private static Context ctx;

	private static Book book;
	/**
	 * With size at 1, each call to download requests only index 0, the head of the remaining
	 * books.
	 */
	private static int size = 1;

	/** 删除所选中的书籍 */
	public static String delBooks(Context context, List<Book> books) {
		Book book = new Book();
		// Collects the bids as a comma-separated string, so books "12" and "34" give "12,34" once
		// the trailing comma is removed.
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < books.size(); k++) {
			book = books.get(k);
			String bid = book.getBid();
			sb.append(bid);
			sb.append(",");
		}

		// Local deletion happens whether or not the user is logged in or online, and its message
		// is the method's result.
		String msg = DataCenterHelper.delBook(context, books);

		// An empty list leaves the buffer empty, so no trailing comma is removed.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		String bids = sb.toString();
		// 登录后,删除服务器上用户的收藏的书籍
		if (GeneralUtil.getUid(context) != null) {
			if (Network.IsHaveInternet(context)) {
				new HttpInterfaceTask(context, delUserFavoritelistener)
						.execute(HttpInterface.TASK_USER_FAVORITE_DEL_STRING,
								GeneralUtil.getUid(context), bids);
			} else {
				showText("请联网再操作！");
			}
		}
		return msg;
	}

	/** 下载所需下载的书籍 */
	public static void updateBooks(Context context, List<Book> books) {
		ctx = context;
		// The caller's list object is stored, not copied, so each mBooks.remove(0) after a
		// successful update also removes the book from the caller's list.
		mBooks = books;
		download();
	}

	/** 调用API进行下载内容 */
	private static void download() {
		if (Network.IsHaveInternet(ctx)) {
			for (int i = 0; i < size; i++) {
				// Only the bid and title are copied into a new Book, kept in the static field so
				// the listener can mark that bid as updated.
				book = new Book();
				book.setBid(mBooks.get(i).getBid());
				book.setTitle(mBooks.get(i).getTitle());
				new HttpInterfaceTask(ctx, mGetBookDirectoryListener)
						.setMessage("更新中...").execute(
								HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING,
								book.getBid());
			}
		} else {
			showText("请联网再操作！");
		}

	}

	public static void showText(String text) {

		Xs8_Application.showText(text);

	}

	// 删除用户从服务器上收藏的书籍.
	static HttpInterfaceListener delUserFavoritelistener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			DelFavorite delFavorite = (DelFavorite) bean;
			// Only timeout errors are reported; any other error, and success, show nothing.
			if (delFavorite.isErr()) {
				int err_code = delFavorite.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					showText("参数错误");
				}
			}

		}
	};

	protected static HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (bean.isErr()) {
				int err_code = bean.getErr_code();
				if (err_code == BeanParent.CODE_TIMEOUT || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
                    ToastUtil.showToast("参数错误");
				}
                if (err_code == BeanParent.CODE_SDCARD_NULL) {// sd卡不存在
                    ToastUtil.showToast("sd卡不存在");
				}
			} else {
				// Marks the requested book, removes the head of the list and requests the next, so
				// three books make three requests in a row and show one "更新成功！" at the end. An
				// error reply does not continue the chain.
				DataCenterHelper.setBookUpdate(ctx, book.getBid());
				mBooks.remove(0);// 删除已经获取后的目录的内容
				if (mBooks.size() != 0) {
					download();
				}else{
					ToastUtil.showToast("更新成功！");
				}
			}
		}
	};

}
