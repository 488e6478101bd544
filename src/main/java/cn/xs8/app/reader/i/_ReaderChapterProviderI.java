package cn.xs8.app.reader.i;

import cn.xs8.app.reader.content.ChapterInfo;

/**
 * Gives the chapters next to a chapter, null when they are not on disk.
 */
public interface _ReaderChapterProviderI {
	ChapterInfo requestPreChapter(ChapterInfo currentChapterInfo);

	ChapterInfo requestNextChapter(ChapterInfo currentChapterInfo);
}
