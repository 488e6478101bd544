package cn.xs8.app.network;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.*;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;
import stubserver.BookSiteServer;
import stubserver.TestSite;

@RunWith(RobolectricTestRunner.class)
public class TmpWrapScratchTest {
	@Test
	public void misc() throws Exception {
		Xs8_Application.getGlobeContext();
		BookSiteServer s = TestSite.start();
		try {
			HttpInterfaceWrap_redbook.book_info("1001");
			HttpInterfaceWrap_redbook.book_chapter_list("1001");
			BeanParent b = HttpInterfaceWrap_redbook.book_check_updata("1001");
			System.out.println("check " + b.getErr_code() + " " + DataCenterHelper.getBook(Xs8_Application.getGlobeContext(), "1001").ismIsUpdate());
			String cat = FileUtils.getString(PathUtils.getBookCataloguePath("1001"));
			FileUtils.write(PathUtils.getChapterPath("1001"), PathUtils.getBookCataloguePath("1001"), cat.replaceAll(",\\{[^{}]*\"tid\":4[^{}]*\\}", "").getBytes());
			b = HttpInterfaceWrap_redbook.book_check_updata("1001");
			System.out.println("check2 " + b.getErr_code() + " " + DataCenterHelper.getBook(Xs8_Application.getGlobeContext(), "1001").ismIsUpdate());
			Book i = HttpInterfaceWrap_Xs8.book_info("1003");
			System.out.println("info " + i.getErr_code() + " " + i.getTitle() + " punch=" + DataCenterHelper.getBook(Xs8_Application.getGlobeContext(), "1003").isPunchBook());
			Feedback f = HttpInterfaceWrap_redbook.user_Feedback("", "建议", "qq");
			System.out.println("fb " + f.getErr_code() + " " + f.getMsg());
			User q = HttpInterfaceWrap_redbook.user_Quick_Login(null, "android", null, null, null, null);
			System.out.println("quick " + q.getErr_code() + " " + q.getUsername() + " " + q.getRaw_pass() + " " + q.getErr_msg());
			UserPay_Log l = HttpInterfaceWrap_redbook.user_pay_log(String.valueOf(q.getUid()), "1", "10");
			System.out.println("paylog " + l.getErr_code() + " " + l.getData());
			b = HttpInterfaceWrap_redbook.sys_Sms_Order(String.valueOf(q.getUid()), "10", q.getUsername());
			System.out.println("order " + b.getErr_code() + " " + b.getErr_msg());
			HttpInterfaceWrap_redbook.user_Favorite_Add(String.valueOf(q.getUid()), "1002");
			BeanParent fav = HttpInterfaceWrap_redbook.user_Facorite_Get(String.valueOf(q.getUid()), "1", "0");
			System.out.println("favget " + fav.getErr_code() + " " + DataCenterHelper.getUserBooks(Xs8_Application.getGlobeContext(), String.valueOf(q.getUid()), "1002"));
			b = HttpInterfaceWrap_Xs8.getAllTheBookInfos("1002,1004");
			System.out.println("all " + b.getErr_code() + " " + DataCenterHelper.getBook(Xs8_Application.getGlobeContext(), "1004").getTitle());
			server(s);
		} finally {
			s.stop();
		}
	}
	void server(BookSiteServer s) throws Exception {
		User u = HttpInterfaceWrap_redbook.user_Login("demo", "demo123");
		s.addCoins("demo", 100);
		Book b = HttpInterfaceWrap_Hongxiu.book_Get_Vip("1001", "3,4", String.valueOf(u.getUid()), "1");
		System.out.println("vip2 " + b.getErr_code() + " " + b.getErr_msg() + " " + new java.io.File(PathUtils.getVipChapterPath("1001", "4")).length());
		Book c = HttpInterfaceWrap_Xs8.book_chapter_get("1002", "1,2,3");
		System.out.println("get3 " + c.getErr_code() + " " + new java.io.File(PathUtils.getVipChapterPath("1002", "3")).length());
	}
}
