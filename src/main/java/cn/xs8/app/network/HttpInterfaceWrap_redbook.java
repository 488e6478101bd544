/*
 * Every public method follows one path. newApi turns alternating name/value strings into an HX_Api
 * aimed at AppConfig.getApiUrl() plus API_PATH, and get or post sends it. The reply string is
 * parsed either by the inherited normalBean/normalBeanDispatch or by response, responseArray and
 * chapters, which write any error into the bean they were handed. Results are stored only after a
 * successful parse. A failed write is reported as CODE_SDCARD_NULL, while a missing or bad reply
 * is CODE_TIMEOUT. All methods are static, so HttpInterfaceWrap_Xs8 and its subclasses hide rather
 * than override them.
 */
package cn.xs8.app.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.xs8.app.content.AddFavorite;
import cn.xs8.app.content.AliPayBean;
import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.Book_Cover_Info;
import cn.xs8.app.content.Category;
import cn.xs8.app.content.Comment;
import cn.xs8.app.content.DelFavorite;
import cn.xs8.app.content.Feedback;
import cn.xs8.app.content.HomeAd;
import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.Main;
import cn.xs8.app.content.RB_Category;
import cn.xs8.app.content.Reward;
import cn.xs8.app.content.Search;
import cn.xs8.app.content.Tags;
import cn.xs8.app.content.Top;
import cn.xs8.app.content.TopRB;
import cn.xs8.app.content.User;
import cn.xs8.app.content.UserMobile;
import cn.xs8.app.content.UserPay_Log;
import cn.xs8.app.content.UserTicket;
import cn.xs8.app.content.User_ReplyComment;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.Hx_SessionHelper;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 接口封装：每个方法发一个请求（HX_Api，地址取 AppConfig.getApiUrl()），解析成 HttpInterfaceTask
 * 需要的 bean，并做调用方依赖的本地保存（登录信息、目录、章节、弹出广告、短信价格）。
 * 出错时返回带错误码的同类 bean，不返回 null。
 */
public class HttpInterfaceWrap_redbook extends HttpInterface {

	/**
	 * Ends with an open method= parameter. newApi joins it to AppConfig.getApiUrl() on every call,
	 * so a changed API host takes effect on the next request.
	 */
	protected static final String API_PATH = "/AndroidClient/default.ashx?method=";

	/**
	 * 新建一个请求，kv 为依次的参数名和参数值（值为 null 的参数不发送）。
	 */
	protected static HX_Api newApi(String... kv) {
		HX_Api api = new HX_Api();
		api.setPreUrl(AppConfig.getApiUrl() + API_PATH);
		// Steps two at a time, and a trailing name with no value is dropped; e.g.
		// ("uid","5","bid") adds only uid=5.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			api.addParam(kv[i], kv[i + 1]);
		}
		return api;
	}

	/** GET 请求，返回服务器的应答，失败为 null。 */
	protected static String get(String method, String... kv) {
		return newApi(kv).run(method);
	}

	/** 带会话签名的 POST 请求；没有会话时返回 ""（不发送）。 */
	protected static String post(String method, String... kv) {
		return newApi(kv).run(method, true);
	}

	/**
	 * 解析应答的外层，err_code 非 0 时把错误码和信息写进 t 并返回 null。
	 */
	protected static JsonData.Response response(BeanParent t, String result) {
		// A null, empty or unparseable reply becomes a timeout error, because getObject answers
		// null for all of them. This covers the "" that post returns when there is no session.
		JsonData.Response rsp = FastJsonHelper.getObject(result, JsonData.Response.class);
		if (rsp == null) {
			t.setErr_code(BeanParent.CODE_TIMEOUT);
			t.setErr_msg(BeanParent.MSG_TIMEOUT);
			return null;
		}
		// Only CODE_SUCCESS passes. Any other code is copied along with the server's message, so
		// callers show the server's own text.
		if (rsp.getErr_code() != BeanParent.CODE_SUCCESS) {
			t.setErr_code(rsp.getErr_code());
			t.setErr_msg(rsp.getErr_msg());
			return null;
		}
		return rsp;
	}

	/**
	 * 应答里的 json 数组；出错时把错误码写进 t 并返回 null。
	 */
	protected static JSONArray responseArray(BeanParent t, String result) {
		// response has already written the envelope error into t, so only the null is passed on.
		JsonData.Response rsp = response(t, result);
		if (rsp == null) {
			return null;
		}
		JSONArray arr;
		try {
			// The payload arrives as a string inside the envelope and needs a second parse. A
			// payload that is an object, not JSON, or absent ends as null.
			arr = JSON.parseArray(rsp.getResponse());
		} catch (Exception e) {
			arr = null;
		}
		if (arr == null) {
			// A payload that is not an array is reported with the timeout code; t's message is
			// left as it was.
			t.setErr_code(BeanParent.CODE_TIMEOUT);
		}
		return arr;
	}

	/**
	 * 登录成功后保存会话、uid 和用户资料。
	 */
	protected static User saveLogin(User user) {
		// Stores nothing when the bean has an error or its uid is zero or negative, so a failed
		// login never replaces the saved account.
		if (!user.isErr() && user.getUid() > 0) {
			Context ctx = getContext();
			// The session is replaced only when both ssid and sskey came back. Otherwise the
			// previous session stays, while uid and profile are still saved.
			if (user.getSsid() != null && user.getSskey() != null) {
				Hx_SessionHelper.setSession(user);
			}
			GeneralUtil.saveUid(ctx, String.valueOf(user.getUid()));
			DataCenterHelper.saveUserInfo(ctx, user);
		}
		return user;
	}

	protected static User login(String result) {
		return saveLogin(normalBean(new User(), result, User.class));
	}

	/** 评论、回复、反馈：出错时把错误信息放进 msg，调用方直接显示 msg。 */
	private static <T extends Comment> T withMsg(T t) {
		// Copies err_msg into msg only on error; on success msg keeps whatever the server sent.
		if (t.isErr()) {
			t.setMsg(t.getErr_msg());
		}
		return t;
	}

	// ------------------------------------------------------------------ 用户

	public static User user_Login(String username, String password) {
		// Goes through login, so a successful reply replaces the stored session, uid and profile.
		return login(get(METHOD_USER_LOGIN, KEY_USERNAME, username, KEY_PASSWORD, password));
	}

	/**
	 * Not passed through login, so a successful sign-up stores no session, uid or profile here.
	 */
	public static User user_Signup(String username, String password, String device_id) {
		return normalBean(new User(), get(METHOD_USER_SIGNUP, KEY_USERNAME, username, KEY_PASSWORD, password,
				KEY_DEVICE_ID, device_id), User.class);
	}

	public static User user_Quick_Login(String outsite_uid, String outsite, String mobile, String username,
			String email, String invite_uid) {
		// The device id is read here rather than taken from the caller; deviceId answers null when
		// reading it throws.
		return login(get(METHOD_USER_QUICK_LOGIN, KEY_OUTSITE_UID, outsite_uid, KEY_OUTSITE, outsite,
				KEY_MOBILE, mobile, KEY_USERNAME, username, KEY_EMAIL, email, KEY_INVITE_UID, invite_uid,
				KEY_DEVICE_ID, deviceId()));
	}

	public static User user_outsite_login(String outsite_uid, String outsite) {
		return login(get(METHOD_USER_OUT_SITE_LOGIN, KEY_OUTSITE_UID, outsite_uid, KEY_OUTSITE, outsite));
	}

	public static User user_bind_user(String uid, String username, String password, String outsite_uid,
			String outsite, String mobile, String email) {
		// Goes through login, so a successful bind stores the returned account's session, uid and
		// profile.
		return login(get(METHOD_USER_BINDER_USER, KEY_UID, uid, KEY_USERNAME, username, KEY_PASSWORD, password,
				KEY_OUTSITE_UID, outsite_uid, KEY_OUTSITE, outsite, KEY_MOBILE, mobile, KEY_EMAIL, email));
	}

	public static AliPayBean.UserInfo user_get_alipay_info(String code) {
		return normalBean(new AliPayBean.UserInfo(), get(METHOD_USER_GET_ALIPAY_INFO, KEY_CODE, code),
				AliPayBean.UserInfo.class);
	}

	public static User user_Info(String uid) {
		// A signed POST: without a session it gets "" and reports a timeout. On success only the
		// profile is saved, not the session or uid.
		User user = normalBean(new User(), post(METHOD_USER_INFO, KEY_UID, uid), User.class);
		if (!user.isErr() && user.getUid() > 0) {
			DataCenterHelper.saveUserInfo(getContext(), user);
		}
		return user;
	}

	public static User user_Coin(String uid) {
		return normalBean(new User(), post(METHOD_USER_COIN, KEY_UID, uid), User.class);
	}

	public static User user_Myticket(String uid) {
		return normalBean(new User(), post(METHOD_USER_MY_TICKET, KEY_UID, uid), User.class);
	}

	public static UserTicket user_ticket(String uid, String bid, String num) {
		return normalBean(new UserTicket(), post(METHOD_USER_TICKET, KEY_UID, uid, KEY_BID, bid, KEY_NUM, num),
				UserTicket.class);
	}

	public static Reward user_Reward(String uid, String bid, String cost, String username) {
		return normalBean(new Reward(), post(METHOD_USER_REWARD, KEY_UID, uid, KEY_BID, bid, KEY_COST, cost,
				KEY_USERNAME, username), Reward.class);
	}

	public static Comment user_Comment(String uid, String bid, String content) {
		return withMsg(normalBean(new Comment(), post(METHOD_USER_COMMENT, KEY_UID, uid, KEY_BID, bid,
				KEY_COMMENT_CONTENT, content), Comment.class));
	}

	public static User_ReplyComment user_replycomment(String uid, String bid, String pid, String content) {
		return withMsg(normalBean(new User_ReplyComment(), post(METHOD_USER_REPLY_COMMENT, KEY_UID, uid,
				KEY_BID, bid, KEY_PID, pid, KEY_COMMENT_CONTENT, content), User_ReplyComment.class));
	}

	public static Feedback user_Feedback(String uid, String content, String contact) {
		return withMsg(normalBean(new Feedback(), get(METHOD_USER_FEEDBACK, KEY_UID, uid, KEY_COMMENT_CONTENT,
				content, KEY_COMMENT_CONTACT, contact), Feedback.class));
	}

	public static BeanParent user_Favorite_Get(String uid, String page, String bookcase) {
		BeanParent bean = new BeanParent();
		JsonData.Response rsp = response(bean, post(METHOD_USER_FAVORITE_GET, KEY_UID, uid, KEY_PAGE, page,
				KEY_BOOKCASE, bookcase));
		if (rsp != null) {
			try {
				// Parsed with org.json here rather than fastjson, to match what saveUserfavorite
				// takes. Any parse or save exception becomes a timeout code, and the list itself
				// is never returned in bean.
				saveUserfavorite(new org.json.JSONArray(rsp.getResponse()), uid, bookcase);
			} catch (Exception e) {
				e.printStackTrace();
				bean.setErr_code(BeanParent.CODE_TIMEOUT);
			}
		}
		return bean;
	}

	public static AddFavorite user_Favorite_Add(String uid, String bid) {
		return normalBean(new AddFavorite(), post(METHOD_USER_FAVORITE_ADD, KEY_UID, uid, KEY_BID, bid),
				AddFavorite.class);
	}

	public static DelFavorite user_Favorite_Del(String uid, String bids) {
		return normalBean(new DelFavorite(), post(METHOD_USER_FAVORITE_DEL, KEY_UID, uid, KEY_BIDS, bids),
				DelFavorite.class);
	}

	public static BeanParent user_Favorite_Batchdel(String uid, String bids) {
		return normalBeanDispatch(post(METHOD_USER_FAVORITE_BATCHDEL, KEY_UID, uid, KEY_BIDS, bids));
	}

	public static BeanParent user_BindMobile(String uid, String mobile) {
		return normalBeanDispatch(post(METHOD_USER_BIND_MOBILE_ORDER, KEY_UID, uid, KEY_MOBILE, mobile));
	}

	public static UserMobile user_getMobile(String uid) {
		return normalBean(new UserMobile(), post(METHOD_USER_GET_MOBILE_ORDER, KEY_UID, uid), UserMobile.class);
	}

	public static BeanParent user_ChangePass(String uid, String oldpassword, String password) {
		return normalBeanDispatch(post(METHOD_USER_CHANGE_PASS_ORDER, KEY_UID, uid, KEY_OLD_PASSWORD,
				oldpassword, KEY_NEW_PASSWORD, password));
	}

	public static BeanParent user_UploadAvatar(String uid, String avatar) {
		return normalBeanDispatch(post(METHOD_USER_UPLOAD_AVATAR_ORDER, KEY_UID, uid, KEY_TP, avatar));
	}

	public static BeanParent user_Punch(String device_id) {
		return normalBeanDispatch(get(METHOD_USER_PUNCH, KEY_DEVICE_ID, device_id));
	}

	public static BeanParent user_sign_on(String uid, String username) {
		return normalBeanDispatch(post(METHOD_USER_SIGNON, KEY_UID, uid, KEY_USERNAME, username));
	}

	public static BeanParent User_bind_bd_push(String uid, String bd_user_id, String bd_channel_id) {
		return normalBeanDispatch(post(METHOD_USER_BIND_BD_PUSH, KEY_UID, uid, KEY_BD_USER_ID, bd_user_id,
				KEY_BD_CHANNEL_ID, bd_channel_id));
	}

	public static User user_SysPresent(String username, String uid, String device_id, String version,
			String mobile, String verify) {
		return normalBean(new User(), post(METHOD_SYS_PRESENT_COIN, KEY_USERNAME, username, KEY_UID, uid,
				KEY_DEVICE_ID, device_id, KEY_VERSION, version, KEY_MOBILE, mobile, KEY_VERIFY, verify), User.class);
	}

	public static User Sys_Mobile_Verify(String uid, String mobile) {
		return normalBean(new User(), post(METHOD_SYS_MOBILE_VERIFY, KEY_UID, uid, KEY_MOBILE, mobile), User.class);
	}

	// ------------------------------------------------------------------ 记录（data 为列表，page_num 为页数）

	private static UserPay_Log log(String method, String uid, String page, String per_page) {
		// The six record lists share one request shape and the UserPay_Log bean; only the method
		// name differs.
		return normalBean(new UserPay_Log(), post(method, KEY_UID, uid, KEY_PAGE, page, KEY_PER_PAGE, per_page),
				UserPay_Log.class);
	}

	public static UserPay_Log user_pay_log(String uid, String page, String per_page) {
		return log(METHOD_USER_PAY_LOG, uid, page, per_page);
	}

	public static UserPay_Log user_cost_log(String uid, String page, String per_page) {
		return log(METHOD_USER_COST_LOG, uid, page, per_page);
	}

	public static UserPay_Log user_comment_log(String uid, String page, String per_page) {
		return log(METHOD_USER_COMMENT_LOG, uid, page, per_page);
	}

	public static UserPay_Log user_reward_log(String uid, String page, String per_page) {
		return log(METHOD_USER_REWARD_LOG, uid, page, per_page);
	}

	public static UserPay_Log user_ticket_log(String uid, String page, String per_page) {
		return log(METHOD_USER_TICKET_LOG, uid, page, per_page);
	}

	public static UserPay_Log user_premium_list(String uid, String page, String per_page) {
		return log(METHOD_USER_PREMIUM_LIST, uid, page, per_page);
	}

	public static UserPay_Log comment_book(String uid, String page, String per_page) {
		// Unlike the records above, this and userinfo_book_comment use a plain GET, so they need
		// no session.
		return normalBean(new UserPay_Log(), get(METHOD_COMMENT_BOOKS, KEY_UID, uid, KEY_PAGE, page,
				KEY_PER_PAGE, per_page), UserPay_Log.class);
	}

	public static UserPay_Log userinfo_book_comment(String uid, String page, String per_page) {
		return normalBean(new UserPay_Log(), get(METHOD_BOOK_COMMENTS, KEY_UID, uid, KEY_PAGE, page,
				KEY_PER_PAGE, per_page), UserPay_Log.class);
	}

	// ------------------------------------------------------------------ 充值订单（只下单，不到账）

	public static BeanParent sys_Alipay_Order(String uid, String money, String username, String operator) {
		// The four-argument overload sends METHOD_SYS_ALIPAY_ORDER; the six-argument one adds
		// mobile and code and sends METHOD_SYS_ALIPAY_ORDER2.
		return normalBeanDispatch(post(METHOD_SYS_ALIPAY_ORDER, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME,
				username, KEY_OPERATOR, operator));
	}

	public static BeanParent sys_Alipay_Order(String uid, String money, String username, String operator,
			String mobile, String code) {
		return normalBeanDispatch(post(METHOD_SYS_ALIPAY_ORDER2, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME,
				username, KEY_OPERATOR, operator, KEY_MOBILE, mobile, KEY_CODE, code));
	}

	public static BeanParent sys_Tenpay_Order(String uid, String money, String username, String bankcode) {
		return normalBeanDispatch(post(METHOD_TENPAY_ORDER, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME,
				username, KEY_BANKCODE, bankcode));
	}

	public static BeanParent sys_Sms_Order(String uid, String money, String username) {
		return normalBeanDispatch(post(METHOD_SMS_PRE_ORDER, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME,
				username));
	}

	public static BeanParent sys_cm_sms_pre_order(String uid, String money, String username, String operator) {
		// Sends METHOD_SMS_LDYS, and sys_ct_sms_Order below sends METHOD_SYS_CM_SMS_PRE_ORDER; the
		// constant, not the Java name, decides the server call.
		return normalBeanDispatch(post(METHOD_SMS_LDYS, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME, username,
				KEY_OPERATOR, operator));
	}

	public static BeanParent sys_ct_sms_Order(String uid, String money, String username, String operator) {
		return normalBeanDispatch(post(METHOD_SYS_CM_SMS_PRE_ORDER, KEY_UID, uid, KEY_MONEY, money,
				KEY_USERNAME, username, KEY_OPERATOR, operator));
	}

	public static BeanParent sys_uniStore_Order(String uid, String money, String username) {
		return normalBeanDispatch(post(METHOD_UNIPAY_PRE_ORDER, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME,
				username));
	}

	public static BeanParent sys_wechat_Order(String uid, String money, String username) {
		return normalBeanDispatch(post(METHOD_WECHAT_PAY_ORDER, KEY_UID, uid, KEY_MONEY, money, KEY_USERNAME,
				username));
	}

	// ------------------------------------------------------------------ 系统

	public static AppVersion sys_Version() {
		// HttpInterfaceWrap_Xs8 declares a same-named method that sends METHOD_SYS_VERSION. A call
		// that names this class always runs this version, since static methods are not chosen by
		// the object.
		return normalBean(new AppVersion(), get(METHOD_SYS_VERSION_REDBOOK), AppVersion.class);
	}

	/** 整个应答写进 AppConfig.getPopFile()，更多页面从那里读。 */
	public static BeanParent sys_Pop() {
		String result = get(METHOD_SYS_POP);
		BeanParent bean = normalBeanDispatch(result);
		// The whole reply, envelope included, is written only when it parsed without error. A
		// failed write turns a good reply into CODE_SDCARD_NULL.
		if (!bean.isErr() && !writeFile(AppConfig.getPopFile(), result)) {
			bean.setErr_code(BeanParent.CODE_SDCARD_NULL);
			bean.setErr_msg(BeanParent.MSG_SDCARD_NULL);
		}
		return bean;
	}

	/** 价格表（response）写进 PathUtils.getSmsPricePath()。 */
	public static BeanParent sys_price() {
		BeanParent bean = new BeanParent();
		JsonData.Response rsp = response(bean, get(METHOD_SMS_PRICE));
		// Unlike sys_Pop, only the inner response string is saved. A null response makes writeFile
		// fail, which is also reported as CODE_SDCARD_NULL.
		if (rsp != null && !writeFile(PathUtils.getSmsPricePath(), rsp.getResponse())) {
			bean.setErr_code(BeanParent.CODE_SDCARD_NULL);
			bean.setErr_msg(BeanParent.MSG_SDCARD_NULL);
		}
		return bean;
	}

	public static HomeAd getHomeAd() {
		return normalBean(new HomeAd(), get(METHOD_STORE_HOME_AD), HomeAd.class);
	}

	// ------------------------------------------------------------------ 书城

	public static Search store_search(String kw, String page, String per_page, String order) {
		return normalBean(new Search(), get(METHOD_STORE_SEARCH, KEY_KW, kw, KEY_PAGE, page, KEY_PER_PAGE,
				per_page, KEY_ORDER, order), Search.class);
	}

	/** 排行榜列表。 */
	public static TopRB store_top() {
		// Both overloads send METHOD_STORE_TOP. They differ only in the parameters sent and in the
		// bean parsed: TopRB here, Top below.
		return normalBean(new TopRB(), get(METHOD_STORE_TOP), TopRB.class);
	}

	/** 一个排行榜里的书。 */
	public static Top store_top(String tid, String page, String per_page) {
		return normalBean(new Top(), get(METHOD_STORE_TOP, KEY_STORE_TID, tid, KEY_PAGE, page, KEY_PER_PAGE,
				per_page), Top.class);
	}

	/** 分类列表。 */
	public static RB_Category store_category() {
		// Both overloads send METHOD_STORE_CATEGORY. They differ in the parameters and in the
		// bean: RB_Category here, Category below.
		return normalBean(new RB_Category(), get(METHOD_STORE_CATEGORY), RB_Category.class);
	}

	/** 一个分类里的书。 */
	public static Category store_category(String cid, String page, String per_page, String order) {
		return normalBean(new Category(), get(METHOD_STORE_CATEGORY, KEY_CID, cid, KEY_PAGE, page, KEY_PER_PAGE,
				per_page, KEY_ORDER, order), Category.class);
	}

	public static Tags store_hotTags() {
		return normalBean(new Tags(), get(METHOD_STORE_HOT_TAGS), Tags.class);
	}

	public static Main store_home(String type) {
		return normalBean(new Main(), get(METHOD_STORE_HOME, KEY_TYPE, type), Main.class);
	}

	// ------------------------------------------------------------------ 书和章节

	/** 书的资料，同时写进本地的书。 */
	public static Book book_info(String bid) {
		Book book = normalBean(new Book(), get(METHOD_BOOK_INFO, KEY_BID, bid), Book.class);
		if (!book.isErr()) {
			// When the reply omits bid, the requested one is filled in, so both the caller and the
			// stored record carry the id that was asked for.
			if (book.getBid() == null) {
				book.setBid(bid);
			}
			Context ctx = getContext();
			// A book not yet known locally is added before its data is written.
			if (DataCenterHelper.getBook(ctx, bid) == null) {
				DataCenterHelper.addBook(ctx, bid);
			}
			DataCenterHelper.updateBookInfo(ctx, bid, book);
		}
		return book;
	}

	public static Book_Cover_Info book_cover_info(String bid) {
		return normalBean(new Book_Cover_Info(), get(METHOD_BOOK_COVER_INFO, KEY_BID, bid), Book_Cover_Info.class);
	}

	/** 目录写进 PathUtils.getBookCataloguePath(bid)。 */
	public static Book book_chapter_list(String bid) {
		Book book = new Book();
		// bid is set before the request, so even an error result names its book.
		book.setBid(bid);
		JsonData.Response rsp = response(book, get(METHOD_BOOK_CHAPTER_LIST, KEY_BID, bid));
		if (rsp != null) {
			// The payload is only checked to parse as a BookCatalogue list. The raw string, not
			// the parsed list, is what saveCatalogues receives.
			if (FastJsonHelper.getListObject(rsp.getResponse(), BookCatalogue.class) == null) {
				book.setErr_code(BeanParent.CODE_TIMEOUT);
				book.setErr_msg(BeanParent.MSG_TIMEOUT);
			} else if (!saveCatalogues(bid, rsp.getResponse())) {
				book.setErr_code(BeanParent.CODE_SDCARD_NULL);
				book.setErr_msg(BeanParent.MSG_SDCARD_NULL);
			}
		}
		return book;
	}

	/**
	 * 服务器上最后一章和本地目录的最后一章不同时，给本地的书标上“有更新”。
	 */
	public static BeanParent book_check_update(String bid) {
		BeanParent bean = new BeanParent();
		// The single bid is sent as bids and the reply is an array, so entries for any other bid
		// are skipped.
		JSONArray arr = responseArray(bean, get(METHOD_BOOK_CHECKUPDATE, KEY_BIDS, bid));
		if (arr == null) {
			return bean;
		}
		for (int i = 0; i < arr.size(); i++) {
			JSONObject o = arr.getJSONObject(i);
			if (o == null || !bid.equals(o.getString("bid"))) {
				continue;
			}
			BookCatalogue last = null;
			try {
				// Takes the last chapter of the local catalogue file. A read error or an empty
				// list leaves last null, and that counts as updated.
				List<BookCatalogue> local = CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath(bid)));
				if (local != null && local.size() > 0) {
					last = local.get(local.size() - 1);
				}
			} catch (IOException e) {
				last = null;
			}
			// Marked as updated when there is no local last chapter, when the tids differ as
			// strings, or when the server's dateline is newer. E.g. with local tid 120 and
			// dateline 1000, server tid 120 with dateline 1005 is an update, but 120 with 1000 is
			// not. A missing tid reads as null and never matches; a missing dateline reads as 0.
			boolean updated = last == null || !String.valueOf(last.getTid()).equals(o.getString("tid"))
					|| (o.getLongValue("dateline") > last.getDateline());
			// Only ever sets the flag to true; this method never clears it.
			if (updated) {
				DataCenterHelper.setBookUpdate(getContext(), bid, true);
			}
		}
		return bean;
	}

	/** 免费章节，每章写进 <bid>/<tid>.txt。 */
	public static Book book_chapter_get(String bid, String tids) {
		return saveChapters(bid, tids, get(METHOD_BOOK_CHAPTER_GET, KEY_BID, bid, KEY_TIDS, tids), false);
	}

	/** VIP 章节（扣小说币），每章加密写进 <bid>/<tid>.txt。 */
	public static Book book_Get_Vip(String bid, String tids, String uid, String download) {
		// Signed POST, so a missing session yields "" and a timeout error before anything is
		// saved.
		return saveChapters(bid, tids, post(METHOD_BOOK_CHAPTER_GETVIP, KEY_BID, bid, KEY_TIDS, tids, KEY_UID, uid,
				KEY_DOWNLOAD, download), true);
	}

	/** 点数购买章节，保存同 VIP 章节。 */
	public static Book book_punch(String bid, String tids) {
		// The uid comes from the stored value via GeneralUtil.getUid rather than from the caller.
		return saveChapters(bid, tids, post(METHOD_BOOK_POINTPURCHASE, KEY_BID, bid, KEY_TIDS, tids, KEY_UID,
				GeneralUtil.getUid(getContext())), true);
	}

	public static Top book_comment_list(String bid, String page, String per_page) {
		return normalBean(new Top(), get(METHOD_BOOK_COMMENT, KEY_BID, bid, KEY_PAGE, page, KEY_PER_PAGE,
				per_page), Top.class);
	}

	/** 把应答里的各章写进 <bid>/<tid>.txt，vip 章节加密保存。 */
	private static Book saveChapters(String bid, String tids, String result, boolean vip) {
		Book book = new Book();
		book.setBid(bid);
		// chapters answers null after setting the error when the reply is bad or any tid is
		// missing, so nothing is written unless every chapter arrived.
		JSONObject chapters = chapters(book, result, tids);
		if (chapters != null) {
			// Writes in tids order, and the first failed write stops the loop, leaving earlier
			// chapters saved and later ones unwritten. E.g. "3, 4,5" trims to 3, 4 and 5.
			for (String tid : tids.split(",")) {
				tid = tid.trim();
				// VIP chapters go to saveVipChapter as the bytes of the one-chapter JSON in the
				// platform charset. Free ones go to saveChapter with tid as an int; chapters has
				// already required every tid to be digits only.
				if (!(vip ? saveVipChapter(bid, tid, chapter(chapters, tid).getBytes())
						: saveChapter(bid, Integer.parseInt(tid), chapter(chapters, tid)))) {
					book.setErr_code(BeanParent.CODE_SDCARD_NULL);
					book.setErr_msg(BeanParent.MSG_SDCARD_NULL);
					break;
				}
			}
		}
		return book;
	}

	/** 章节应答：{"<tid>":{chapter_title, chapter_content}}，要求每个 tid 都在。 */
	private static JSONObject chapters(Book book, String result, String tids) {
		JsonData.Response rsp = response(book, result);
		if (rsp == null) {
			return null;
		}
		JSONObject chapters;
		try {
			// The payload must be a JSON object keyed by tid strings.
			chapters = JSON.parseObject(rsp.getResponse());
		} catch (Exception e) {
			chapters = null;
		}
		if (chapters != null && tids != null) {
			for (String tid : tids.split(",")) {
				tid = tid.trim();
				// Each trimmed tid must be non-empty, digits only, and present as an object. E.g.
				// "12,13" with only "12" in the reply fails, and "12,,13" fails on its empty
				// middle part.
				if (tid.length() == 0 || !tid.matches("\\d+") || chapters.getJSONObject(tid) == null) {
					chapters = null;
					break;
				}
			}
		}
		// A parse failure and a missing chapter both report a timeout, so callers cannot tell them
		// apart.
		if (chapters == null) {
			book.setErr_code(BeanParent.CODE_TIMEOUT);
			book.setErr_msg(BeanParent.MSG_TIMEOUT);
		}
		return chapters;
	}

	/** 一章的文件内容：{"<tid>":{...}}。 */
	private static String chapter(JSONObject chapters, String tid) {
		// Copies one entry into a new object, so each chapter file holds only its own chapter and
		// not the whole reply.
		JSONObject one = new JSONObject();
		one.put(tid, chapters.getJSONObject(tid));
		return one.toJSONString();
	}

	// ------------------------------------------------------------------ 作者圈

	public static BeanParent comment_general(String aid) {
		return normalBeanDispatch(get(METHOD_COMMENT_GENERAL, KEY_AID, aid));
	}

	public static BeanParent comment_post(String aid, String content) {
		// Sends its content by plain GET without a session, whereas user_authorRingComment below
		// uses the signed POST.
		return normalBeanDispatch(get(METHOD_COMMENT_POST, KEY_AID, aid, KEY_COMMENT_CONTENT, content));
	}

	public static BeanParent comment_works(String aid) {
		return normalBeanDispatch(get(METHOD_COMMENT_WORKS, KEY_AID, aid));
	}

	public static BeanParent getAuthorRing(String uid, String aid, String type, String page, String per_page) {
		return normalBeanDispatch(get(METHOD_AUTHOR_RING, KEY_UID, uid, KEY_AID, aid, KEY_TYPE, type, KEY_PAGE,
				page, KEY_PER_PAGE, per_page));
	}

	public static BeanParent user_authorRingComment(String uid, String aid, String content) {
		return normalBeanDispatch(post(METHOD_AUTHOR_RING_COMMENT, KEY_UID, uid, KEY_AID, aid,
				KEY_COMMENT_CONTENT, content));
	}

	public static BeanParent getUserConcern(String uid, String page, String per_page) {
		return normalBeanDispatch(get(METHOD_USER_CONCERN, KEY_UID, uid, KEY_PAGE, page, KEY_PER_PAGE, per_page));
	}

	public static BeanParent addUserConcern(String uid, String aid, String username) {
		return normalBeanDispatch(post(METHOD_USER_CONCERN_ADD, KEY_UID, uid, KEY_AID, aid, KEY_USERNAME,
				username));
	}

	public static BeanParent delUserConcern(String uid, String aid, String username) {
		return normalBeanDispatch(post(METHOD_USER_CONCERN_DEL, KEY_UID, uid, KEY_AID, aid, KEY_USERNAME,
				username));
	}

	// ------------------------------------------------------------------

	private static boolean writeFile(String path, String text) {
		// A null text counts as a failed write, which callers report as CODE_SDCARD_NULL.
		if (text == null) {
			return false;
		}
		try {
			// Writes with the platform default charset. Only IOException is caught, so any other
			// exception reaches the caller.
			FileUtils.write(new File(path).getParent(), path, text.getBytes());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static String deviceId() {
		try {
			// Any exception while reading the id becomes null, so quick login still goes ahead
			// without a device id.
			return cn.xs8.app.Xs8_Application.getDeviceId_2();
		} catch (Exception e) {
			return null;
		}
	}
}
