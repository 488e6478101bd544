/*
 * Builds the intents and dialogs that move from the reader and the account pages to other screens.
 * The comment and chapter screens get form_reader set to true so they know the reader opened them.
 * The chapter picker is started for a result, after the reader's IntentReadbookInfo has been
 * written into the intent. Going to login first logs the current user out through
 * DataCenterHelper.delSession.
 */
package cn.xs8.app.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.xs8.app.activity.news.Xs8_News_BookChapter;
import cn.xs8.app.activity.news.Xs8_News_Comment;
import cn.xs8.app.activity.news.Xs8_News_Login;
import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;
import cn.xs8.app.activity.news.ui.RewardDialog;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.ActivityAnimation;

/**
 * Opens the app's screens from the reader and the account pages.
 */
public class ActivityM {

	/** The comment list of the book, opened from the reader. */
	public static void toComment(Activity activity, String bid, String bookName) {
		Intent intent = new Intent(activity, Xs8_News_Comment.class);
		intent.putExtra("bid", bid);
		intent.putExtra("title", bookName);
		// form_reader is always true here, since this path is taken only from the reader.
		intent.putExtra("form_reader", true);
		activity.startActivity(intent);
	}

	/** The reward dialog of the book. */
	public static void toReward(Activity activity, String bid, String bookName) {
		// The dialog gets only the bid; bookName is not passed on.
		RewardDialog dialog = new RewardDialog(activity, bid);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** The top-up screen. */
	public static void toPay(Activity activity) {
		Intent intent = new Intent(activity, Xs8_News_UserInfo_Pay.class);
		activity.startActivity(intent);
	}

	/** Logs the current user out and opens the login screen (extras may be null). */
	public static void toLoginActivity(Activity activity, Bundle extras) {
		// The session is cleared before the login screen opens, so that screen never sees the old
		// user.
		DataCenterHelper.delSession(activity);
		Intent intent = new Intent(activity, Xs8_News_Login.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// CLEAR_TOP finishes the activities above an existing login screen instead of stacking a
		// second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/** The chapter list of the book, answering the picked chapter to the reader. */
	public static void toBookChapterForResult(Activity activity, IntentReadbookInfo info, int requestCode, Book book) {
		Intent intent = new Intent(activity, Xs8_News_BookChapter.class);
		intent.putExtra("form_reader", true);
		if (book != null && book.getBid() != null) {
			// A numeric bid of the book replaces the reader's; a bid that is not a number leaves
			// the reader's value. info must not be null, since it is written to the intent below.
			try {
				info.setBid(Integer.parseInt(book.getBid()));
			} catch (NumberFormatException e) {
				// keep the reader's bid
			}
		}
		info.writeToIntent(intent);
		activity.startActivityForResult(intent, requestCode);
		// The slide-in animation is applied right after the start call.
		ActivityAnimation.animation_SlideInRight(activity);
	}
}
