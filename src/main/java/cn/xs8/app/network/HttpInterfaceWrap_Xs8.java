/*
 * Supplies the Xs8 forms of the version and reward requests, plus a batch fetch of shelf book
 * data. Because these methods are static, they hide the parent's same-named ones rather than
 * override them. The class named at the call site therefore decides which request runs.
 */
package cn.xs8.app.network;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.Reward;
import cn.xs8.app.dao.DataCenterHelper;

/**
 * 接口封装：请求、解析和本地保存同 HttpInterfaceWrap_redbook，这里只有调用方式不同的方法。
 * 下载服务在每个版本都用这里的章节、目录和书籍资料方法。
 */
public class HttpInterfaceWrap_Xs8 extends HttpInterfaceWrap_redbook {

	/**
	 * Sends METHOD_SYS_VERSION instead of the parent's METHOD_SYS_VERSION_REDBOOK.
	 */
	public static AppVersion sys_Version() {
		return normalBean(new AppVersion(), get(METHOD_SYS_VERSION), AppVersion.class);
	}

	/**
	 * The three-argument form; the parent's four-argument overload also sends the username.
	 */
	public static Reward user_Reward(String uid, String bid, String cost) {
		return normalBean(new Reward(), post(METHOD_USER_REWARD, KEY_UID, uid, KEY_BID, bid, KEY_COST, cost),
				Reward.class);
	}

	/**
	 * 书架上各书的资料（bids 以逗号分隔），写进本地的书。
	 */
	public static BeanParent getAllTheBookInfos(String bids) {
		BeanParent bean = new BeanParent();
		JSONArray arr = responseArray(bean, get(METHOD_GET_ALL_BOOKINFO, KEY_BIDS, bids));
		// A failed request or a payload that is not an array leaves its error code in bean and
		// updates no local book.
		if (arr == null) {
			return bean;
		}
		Context ctx = getContext();
		for (int i = 0; i < arr.size(); i++) {
			// Entries that fail to parse or have no bid are skipped without any error, so bean can
			// report success while some books stay unchanged.
			Book book = FastJsonHelper.getObject(arr.getString(i), Book.class);
			if (book != null && book.getBid() != null) {
				DataCenterHelper.updateBookInfo(ctx, book.getBid(), book);
			}
		}
		return bean;
	}
}
