package cn.xs8.app.reader.i;

import cn.xs8.app.reader.content.ChapterInfo;

/**
 * Told by the page view when reading moves to another chapter or reaches a chapter that is not
 * on disk.
 */
public interface _ReaderStateListener {
	void onReaderNext(ChapterInfo chapter);

	void onReaderPre(ChapterInfo chapter);

	void onReaderNotNextChapter(ChapterInfo chapter);

	void onReaderNotPreChapter(ChapterInfo chapter);
}
