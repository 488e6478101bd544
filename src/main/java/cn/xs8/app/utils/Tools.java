package cn.xs8.app.utils;

/**
 * Always answers false, so callers' collection-shelf branches never run.
 */
public class Tools {

	/**
	 * True when the reader was entered from a collection shelf, which hides reward, download,
	 * comment and share; this build has no such shelf.
	 */
	public static boolean isEnterHejiBookShelf() {
		return false;
	}
}
