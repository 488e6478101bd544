package cn.xs8.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipChapterTest {

	/** A VIP chapter saved encrypted reads back through the reader's provider; one encrypted under another key does not. */
	@Test
	public void vipChapterReadsBackOnlyWithTheAppKey() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(HttpInterface.saveCatalogues("12",
				"[{\"tid\":7,\"viptext\":\"1\",\"title\":\"第七章\",\"dateline\":0,\"bytes\":6},"
				+ "{\"tid\":8,\"viptext\":\"1\",\"title\":\"第八章\",\"dateline\":0,\"bytes\":6}]"));
		assertTrue(HttpInterface.saveVipChapter("12", "7",
				"{\"7\":{\"chapter_title\":\"第七章\",\"chapter_content\":\"正文七\"}}".getBytes("UTF-8")));
		byte[] appKey = Constant.password;
		Constant.password = "otherkey".getBytes();
		try {
			assertTrue(HttpInterface.saveVipChapter("12", "8",
					"{\"8\":{\"chapter_title\":\"第八章\",\"chapter_content\":\"正文八\"}}".getBytes("UTF-8")));
		} finally {
			Constant.password = appKey;
		}

		ReaderChapterProvider prov = new ReaderChapterProvider(ctx, 12);
		ChapterInfo chapter = prov.requestChapter(7);
		assertEquals("第七章", chapter.getChapter_title());
		assertEquals("正文七", chapter.getChapter_content());
		assertNull(prov.requestChapter(8));
	}
}
