/*
 * Calls the DataCenterHelper storage methods directly on Robolectric's application context, with
 * no server involved. Each test adds books by bid and reads them back with getBook or
 * getUserBooks, which return null for what is absent. The tests cover reading position, per-user
 * shelves, deleting books with their chapter files and the update mark.
 */
package cn.xs8.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.xs8.app.activity.news.ui.BooksOperating;
import cn.xs8.app.content.Book;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCenterHelperTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The reader's saveBook keeps the position; the next open reads it back with the book's details. */
	@Test
	public void keepsReadingProgress() {
		// The book must be absent before addBookInner, so the test sees only what it adds itself.
		assertNull(DataCenterHelper.getBook(ctx, "12"));
		DataCenterHelper.addBookInner(ctx, "12", "山河", "佚名");
		Book book = DataCenterHelper.getBook(ctx, "12");
		// Reading position and last-read value are stored as strings, and getBook returns them
		// along with the title given to addBookInner.
		book.setmReadText("7");
		book.setmLastRead("120");
		DataCenterHelper.saveBook(ctx, book);

		Book back = DataCenterHelper.getBook(ctx, "12");
		assertEquals("7", back.getmReadText());
		assertEquals("120", back.getmLastRead());
		assertEquals("山河", back.getTitle());
	}

	/** A book on one user's shelf is not on another's, and leaves it when taken off. */
	@Test
	public void shelfIsPerUser() {
		// The shelf entry is stored for uid 1001 only, so the same bid looked up for 1002 gives
		// null.
		DataCenterHelper.addBookShelf(ctx, "12", "1001", AppConfig.getBookShelfNetworkIndex());
		assertNotNull(DataCenterHelper.getUserBooks(ctx, "1001", "12"));
		assertNull(DataCenterHelper.getUserBooks(ctx, "1002", "12"));

		// delFavBook is given no user, so 1001 is saved as the current uid first.
		cn.xs8.app.utils.GeneralUtil.saveUid(ctx, "1001");
		DataCenterHelper.delFavBook(ctx, "12");
		assertNull(DataCenterHelper.getUserBooks(ctx, "1001", "12"));
	}

	/** The shelf's delete removes exactly the books it is given, with their chapter files. */
	@Test
	public void delBooksDeletesTheGivenBooks() throws Exception {
		DataCenterHelper.addBook(ctx, "12");
		DataCenterHelper.addBook(ctx, "34");
		// A chapter file is written so the chapter directory exists, which lets the test check
		// that delBooks removes it.
		FileUtils.write(PathUtils.getChapterPath("12"), PathUtils.getSingleChapterPath("12", 1), "{}".getBytes());
		List<Book> books = new ArrayList<Book>();
		books.add(DataCenterHelper.getBook(ctx, "12"));

		// Only book 12 is in the list, so book 34 must survive the delete.
		BooksOperating.delBooks(ctx, books);

		assertNull(DataCenterHelper.getBook(ctx, "12"));
		assertFalse(new File(PathUtils.getChapterPath("12")).exists());
		assertNotNull(DataCenterHelper.getBook(ctx, "34"));
	}

	/** The update mark is set, then cleared by the reader's updateBook(bid only) without losing the title, and by setBookUpdate. */
	@Test
	public void setsAndClearsTheUpdateMark() {
		DataCenterHelper.addBookInner(ctx, "12", "山河", "佚名");
		DataCenterHelper.setBookUpdate(ctx, "12", true);
		assertTrue(DataCenterHelper.getBook(ctx, "12").ismIsUpdate());

		// The other fields of onlyBid are unset, and the title check shows updateBook does not
		// write them over the stored ones.
		Book onlyBid = new Book();
		onlyBid.setBid("12");
		DataCenterHelper.updateBook(ctx, onlyBid);
		assertFalse(DataCenterHelper.getBook(ctx, "12").ismIsUpdate());
		assertEquals("山河", DataCenterHelper.getBook(ctx, "12").getTitle());

		DataCenterHelper.setBookUpdate(ctx, "12", true);
		// The two-argument setBookUpdate clears the mark that the three-argument call set to true.
		DataCenterHelper.setBookUpdate(ctx, "12");
		assertFalse(DataCenterHelper.getBook(ctx, "12").ismIsUpdate());
	}
}
