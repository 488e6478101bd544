/*
 * Shared base for the app's HTTP API layer: it names the remote API methods, the request parameter
 * keys and the numeric task ids (each with a string twin) that subclasses use, and supplies static
 * helpers for what happens after a request returns. A raw response string is parsed by
 * getJsonObject or FastJsonHelper, and the normalBean helpers copy the common envelope's err_code
 * and err_msg into a BeanParent. The save helpers write favorites through DataCenterHelper, and
 * book catalogues and chapters under PathUtils paths. Network state and the Context come from
 * Xs8_Application, so the class keeps no state of its own.
 */
package cn.xs8.app.network;

import android.content.Context;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.FavoriteBooks;
import cn.xs8.app.content.JsonData;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.DesUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract holder of constants and static helpers; nothing here needs an instance, and subclasses
 * read the protected constants directly when building requests.
 */
public abstract class HttpInterface {
	/**
	 * Remote API method names sent to the server; each value is the server's name for one
	 * operation, so changing a string changes which endpoint is called.
	 */
	protected static final String	METHOD_USER_LOGIN						= "user.login";
	protected static final String	METHOD_USER_SIGNUP					= "user.signup";
	protected static final String	METHOD_USER_QUICK_LOGIN				= "user.quick_signup";																	// 快速登录
	protected static final String	METHOD_USER_SIGNON					= "user.signon";																													// 签到
	protected static final String	METHOD_USER_INFO							= "user.info";																														// 用户信息
	protected static final String	METHOD_USER_FAVORITE_GET			= "user.favorite.get";																									// 收藏列表
	protected static final String	METHOD_USER_FAVORITE_ADD			= "user.favorite.add";																									// 添加收藏
	protected static final String	METHOD_USER_FAVORITE_DEL			= "user.favorite.del";																									// 删除收藏
	protected static final String	METHOD_USER_FAVORITE_BATCHDEL	= "user.favorite.batch_del";																							// 批量删除收藏
	protected static final String	METHOD_USER_COIN							= "user.coin";																														// 用户余额
	protected static final String	METHOD_USER_REWARD						= "user.reward";																													// 用户充值
	protected static final String	METHOD_USER_COMMENT						= "user.comment";																													// 用户评论
	/**
	 * Same value as METHOD_USER_COMMENT; the two names differ only in how callers use them, and
	 * the server sees the same method either way.
	 */
	protected static final String	METHOD_USER_COMMENT_H					= "user.comment";																													// 用户评论(POST)
	protected static final String	METHOD_USER_FEEDBACK					= "user.feedback";																												// 用户反馈
	protected static final String	METHOD_USER_PUNCH							= "user.punch";																														// 作者打卡
	protected static final String	METHOD_USER_BIND_BD_PUSH			= "user.bind_bd_push";																												// 百度推送的帐号绑定
	protected static final String	METHOD_BOOK_INFO							= "book.info";																														// 小说信息
	protected static final String	METHOD_BOOK_CHECKUPDATE				= "book.checkupdate";																											// 检查小说更新
	protected static final String	METHOD_BOOK_CHAPTER_FREE			= "book.chapter.free";																											// 小说免费章节
	protected static final String	METHOD_BOOK_CHAPTER_LIST			= "book.chapter.list";																											// 小说章节目录
	protected static final String	METHOD_BOOK_CHAPTER_GET				= "book.chapter.get";																												// 小说章节内容
	protected static final String	METHOD_BOOK_CHAPTER_GETVIP		= "book.chapter.get_vip";																											// ON线VIP章节下载
	protected static final String	METHOD_BOOK_CHAPTER_GETVIP_H	= "book.chapter.get.vip";																											// ON线VIP章节下载Get
	protected static final String	METHOD_SYS_VERSION						= "sys.version";																															// 版本检查
	protected static final String	METHOD_SYS_VERSION_REDBOOK		= "sys.version.redbook";
	protected static final String	METHOD_SYS_POP								= "sys.pop";																																	// 客户端弾出广告
	protected static final String	METHOD_BOOK_POINTPURCHASE			= "book.pointpurchase";																										// 点数购买章节
	/**
	 * The constant names say concern while the values use the server's author wording; go by the
	 * string values when matching server logs.
	 */
	protected static final String	METHOD_USER_CONCERN						= "user.author";																													// 用户关注
	protected static final String	METHOD_USER_CONCERN_ADD				= "user.addAuthor";																												// 用户添加关注
	protected static final String	METHOD_USER_CONCERN_DEL				= "user.deleteAuthor";																										// 用户删除关注
	protected static final String	METHOD_AUTHOR_RING						= "user.checkAuthor";																											// 取得作家个人圈
	protected static final String	METHOD_AUTHOR_RING_COMMENT		= "user.purshAuthor";																											// 作家个人圈发布
	protected static final String	METHOD_SYS_ALIPAY_ORDER			= "sys.alipay_pre_order";																									// 支付宝预下单
	protected static final String	METHOD_SYS_ALIPAY_ORDER2			= "sys.alipay_pre_order2";																								// 支付宝预下单
	protected static final String	METHOD_USER_BIND_MOBILE_ORDER	= "user.bind_mobile";																											// 绑定手机号码
	protected static final String	METHOD_USER_CHANGE_PASS_ORDER	= "user.change_pass";																											// 修改用户密码
	protected static final String	METHOD_USER_UPLOAD_AVATAR_ORDER	= "user.upload_avatar";																										// 上传头像
	protected static final String	METHOD_USER_GET_MOBILE_ORDER	= "user.get_mobile";
	protected static final String	METHOD_USER_GET_ALIPAY_INFO		= "user.get_alipay_user_info";
	protected static final String	METHOD_SMS_PRE_ORDER					= "sys.sms_pre_order";
	/**
	 * The name says CM while the value is sys.ct_sms_pre_order; METHOD_SMS_LDYS below carries
	 * sys.cm_sms_pre_order, so go by the value, not the name.
	 */
	protected static final String	METHOD_SYS_CM_SMS_PRE_ORDER		= "sys.ct_sms_pre_order";																									// 电信短信通道
	protected static final String	METHOD_SMS_PRICE							= "sys.sms_price";
	protected static final String	METHOD_SMS_LDYS								= "sys.cm_sms_pre_order";
	protected static final String	METHOD_USER_PAY_LOG						= "user.pay_log";																													// 充值记录
	protected static final String	METHOD_USER_COST_LOG					= "user.cost_log";																												// 消费记录
	protected static final String	METHOD_USER_COMMENT_LOG				= "user.comment_log";																											// 评论记录
	protected static final String	METHOD_USER_REWARD_LOG				= "user.reward_log";																											// 打赏记录
	protected static final String	METHOD_USER_TICKET_LOG				= "user.ticket_log";																											// 票记录
	protected static final String	METHOD_USER_MY_TICKET					= "user.my_ticket";																												// 我的票
	protected static final String	METHOD_USER_REPLY_COMMENT			= "user.reply_comment";
	protected static final String	METHOD_SYS_PRESENT_COIN				= "sys.first_free";
	protected static final String	METHOD_USER_TICKET						= "user.ticket";
	protected static final String	METHOD_TENPAY_ORDER						= "sys.tenpay_pre_order";
	protected static final String	METHOD_UNIPAY_PRE_ORDER				= "sys.cu_unipay_pre_order";
	protected static final String	METHOD_WECHAT_PAY_ORDER				= "sys.wx_pre_order";
	protected static final String	METHOD_USER_PREMIUM_LIST			= "user.premium_list";																										// 年费会员列表
	protected static final String	METHOD_SYS_MOBILE_VERIFY			= "sys.mobile_verify";
	protected static final String	METHOD_COMMENT_GENERAL				= "comment.general";
	protected static final String	METHOD_COMMENT_POST						= "comment.user_post";
	protected static final String	METHOD_COMMENT_WORKS					= "comment.book_union";
	protected static final String	METHOD_COMMENT_BOOKS					= "user.comment_books";
	protected static final String	METHOD_BOOK_COMMENTS					= "user.book_comment";
	protected static final String	METHOD_BOOK_COMMENT						= "book.comment";
	protected static final String	METHOD_BOOK_COVER_INFO				= "book.cover_info";
	protected static final String	METHOD_STORE_SEARCH						= "store.search";
	protected static final String	METHOD_STORE_TOP							= "store.top";
	protected static final String	METHOD_STORE_CATEGORY					= "store.category";
	protected static final String	METHOD_STORE_HOT_TAGS					= "store.hot_tags";
	/**
	 * Store home and its ad use the store_v2 prefix, unlike the other store methods, so the server
	 * routes them under a different group.
	 */
	protected static final String	METHOD_STORE_HOME							= "store_v2.main";
	protected static final String	METHOD_STORE_HOME_AD					= "store_v2.ad";
	protected static final String	METHOD_GET_ALL_BOOKINFO				= "book.download";
	protected static final String METHOD_USER_BINDER_USER="user.bind_user";
	protected static final String METHOD_USER_OUT_SITE_LOGIN="user.outsite_login";
	// key
	protected static final String	USER_MAC					= "mac";
	/**
	 * Request parameter keys. Several share a value: KEY_USERNAME and KEY_USER_NAME are both
	 * username, KEY_PASSWORD and KEY_NEW_PASSWORD are both password, KEY_DEVICE_ID and DEVICE_ID
	 * are both device_id, and KEY_TID and KEY_STORE_TID are both tid. A request that sets both
	 * names of a pair writes one parameter.
	 */
	protected static final String	USER_IP						= "ip";
	/**
	 * The value is avatar even though the name is KEY_TP; use the value when matching request
	 * fields.
	 */
	protected static final String	KEY_TP							= "avatar";
	protected static final String	KEY_ACCESS_TOKEN	= "access_token";
	protected static final String	KEY_REFRESH_TOKEN	= "refresh_token";
	protected static final String	KEY_USERNAME			= "username";
	protected static final String	KEY_PASSWORD			= "password";
	protected static final String	KEY_UID						= "uid";

	protected static final String	KEY_BIDS					= "bids";
	protected static final String	KEY_CODE					= "code";
	protected static final String	KEY_BID						= "bid";
	protected static final String	KEY_NUM						= "num";
	protected static final String	KEY_VERSIONTYPE		= "versiontype";
	protected static final String	KEY_TIDS					= "tids";
	protected static final String	KEY_DEVICE_ID			= "device_id";
	protected static final String	KEY_TYPE					= "type";
	protected static final String	KEY_USER_NAME			= "username";																																				// 在url传值
	protected static final String	KEY_OLD_PASSWORD	= "oldpassword";																																		// 修改密码原密码
	protected static final String	KEY_NEW_PASSWORD			= "password";																																// 修改密码新密码
	protected static final String	KEY_MOBILE				= "mobile";
	protected static final String	KEY_MONTH					= "month";																																	// 月份
	protected static final String	KEY_ORDER					= "order";
	protected static final String	KEY_DOWNLOAD			= "download";
	protected static final String	KEY_BOOKCASE			= "bookcase";
	protected static final String	KEY_PAGE					= "page";																																		// 收藏分页
	protected static final String	KEY_TID						= "tid";																																		// 定位到tid章节
	protected static final String	KEY_COST					= "cost";
	protected static final String	KEY_CID						= "cid";
	protected static final String	KEY_PID						= "pid";
	protected static final String	KEY_OPERATOR			= "operator";
	protected static final String	KEY_VERSION				= "version";
	protected static final String	KEY_MONEY					= "money";																																	// 充值金额
	protected static final String	KEY_BANKCODE			= "bankcode";																																// 充值银行代码
	protected static final String	KEY_COMMENT_CONTENT	= "content";																																// 评论内容
	protected static final String	KEY_COMMENT_CONTACT	= "contact";																																// 评论联系方式
	protected static final String	KEY_EMAIL	= "email";																																	// 反馈邮箱
	/**
	 * The name is AID but the key sent is authorid.
	 */
	protected static final String	KEY_AID						= "authorid";
	protected static final String	KEY_PER_PAGE="per_page";																																// 分页
	protected static final String	KEY_BD_USER_ID		= "bd_user_id";
	protected static final String	KEY_BD_CHANNEL_ID		= "bd_channel_id";
	protected static final String DEVICE_ID="device_id";
	protected static final String KEY_STORE_TID="tid";
	protected static final String KEY_OUTSITE="outsite";
	protected static final String KEY_OUTSITE_UID="outsite_uid";
	protected static final String KEY_INVITE_UID="invite_uid";
	protected static final String KEY_KW="kw";
	protected static final String KEY_HISTORY="history";
	protected static final String KEY_VERIFY="verify";
	/**
	 * 内部使用
	 */
	protected static final int				TASK_USER_LOGIN					= 16711681;
	/**
	 * Task ids tag each request so the response can be told apart; the public String twin is the
	 * same number as text for code that keys on strings. Every id must stay unique, or two tasks
	 * would be indistinguishable.
	 */
	public static final String		TASK_USER_LOGIN_STRING		= String.valueOf(TASK_USER_LOGIN);

	/**
	 * The decimal ids 16711681 to 16711695 equal 0x00FF0001 to 0x00FF000F, so the hex block below
	 * continues the same sequence at 0x00FF0010. A new id should take the next unused value after
	 * the last one, 0x00FF0048.
	 */
	protected static final int				TASK_USER_SIGNUP					= 16711682;
	public static final String		TASK_USER_SIGNUP_STRING		= String.valueOf(TASK_USER_SIGNUP);

	protected static final int				TASK_USER_FAVORITE_GET		= 16711683;
	public static final String		TASK_USER_FAVORITE_GET_STRING	= String.valueOf(TASK_USER_FAVORITE_GET);

	protected static final int				TASK_USER_FAVORITE_ADD		= 16711684;
	public static final String		TASK_USER_FAVORITE_ADD_STRING	= String.valueOf(TASK_USER_FAVORITE_ADD);

	protected static final int				TASK_USER_FAVORITE_DEL		= 16711685;
	public static final String		TASK_USER_FAVORITE_DEL_STRING	= String.valueOf(TASK_USER_FAVORITE_DEL);

	protected static final int				TASK_USER_FAVORITE_BATCHDEL	= 16711686;
	public static final String		TASK_USER_FAVORITE_BATCHDEL_STRING	= String.valueOf(TASK_USER_FAVORITE_BATCHDEL);

	protected static final int				TASK_USER_COIN						= 16711687;
	public static final String		TASK_USER_COIN_STRING			= String.valueOf(TASK_USER_COIN);

	protected static final int				TASK_USER_REWARD					= 16711688;
	public static final String		TASK_USER_REWARD_STRING		= String.valueOf(TASK_USER_REWARD);

	protected static final int				TASK_USER_COMMENT					= 16711689;
	public static final String		TASK_USER_COMMENT_STRING	= String.valueOf(TASK_USER_COMMENT);

	protected static final int				TASK_USER_FEEDBACK				= 16711690;
	public static final String		TASK_USER_FEEDBACK_STRING	= String.valueOf(TASK_USER_FEEDBACK);

	protected static final int				TASK_USER_PUNCH						= 16711691;
	public static final String		TASK_USER_PUNCH_STRING		= String.valueOf(TASK_USER_PUNCH);

	protected static final int				TASK_BOOK_INFO						= 16711692;
	public static final String		TASK_BOOK_INFO_STRING			= String.valueOf(TASK_BOOK_INFO);

	protected static final int				TASK_BOOK_CHECKUPDATE				= 16711693;
	public static final String		TASK_BOOK_CHECKUPDATE_STRING		= String.valueOf(TASK_BOOK_CHECKUPDATE);

	protected static final int				TASK_BOOK_CHAPTER_LIST				= 16711694;
	public static final String		TASK_BOOK_CHAPTER_LIST_STRING		= String.valueOf(TASK_BOOK_CHAPTER_LIST);

	protected static final int				TASK_BOOK_CHAPTER_FREE				= 16711695;
	public static final String		TASK_BOOK_CHAPTER_FREE_STRING		= String.valueOf(TASK_BOOK_CHAPTER_FREE);

	/**
	 * From here the ids are written in hex; the sequence runs without gaps from 0x00FF0010 to
	 * 0x00FF0047.
	 */
	protected static final int				TASK_BOOK_CHAPTER_GET					= 0x00FF0010;
	public static final String		TASK_BOOK_CHAPTER_GET_STRING	= String.valueOf(TASK_BOOK_CHAPTER_GET);

	protected static final int				TASK_BOOK_CHAPTER_GETVIP			= 0x00FF0011;
	public static final String		TASK_BOOK_CHAPTER_GETVIP_STRING		= String.valueOf(TASK_BOOK_CHAPTER_GETVIP);

	protected static final int				TASK_BOOK_POINTPURCHASE				= 0x00FF0012;
	public static final String		TASK_BOOK_POINTPURCHASE_STRING		= String.valueOf(TASK_BOOK_POINTPURCHASE);

	protected static final int TASK_SYS_VERSION=0x00FF0013;
	public static final String TASK_SYS_VERSION_STRING=String.valueOf(TASK_SYS_VERSION);
	
	protected static final int TASK_SYS_POP=0x00FF0014;
	public static final String TASK_SYS_POP_STRING=String.valueOf(TASK_SYS_POP);
	protected static final int	TASK_QUICK_LOGIN							= 0x00FF0015;
	public static final String TASK_QUICK_LOGIN_STRING=String.valueOf(TASK_QUICK_LOGIN);
	protected static final int TASK_SYS_ALIPAY_ORDER=0x00FF0016;
	public static final String TASK_SYS_ALIPAY_STRING=String.valueOf(TASK_SYS_ALIPAY_ORDER);
	protected static final int TASK_USER_BIND_MOBILE_ORDER=0x00FF0017;
	public static final String TASK_USER_BIND_MOBILE=String.valueOf(TASK_USER_BIND_MOBILE_ORDER);
	protected static final int TASK_USER_CHANGE_PASS_ORDER=0x00FF0018;
	public static final String TASK_USER_CHANGE_PASS=String.valueOf(TASK_USER_CHANGE_PASS_ORDER);
	protected static final int TASK_USER_UPLOAD_AVATAR_ORDER=0x00FF0019;
	public static final String TASK_USER_UPLOAD_AVATAR=String.valueOf(TASK_USER_UPLOAD_AVATAR_ORDER);
	protected static final int TASK_USER_GET_MOBILE_ORDER=0x00FF001A;
	public static final String TASK_USER_GET_MOBILE=String.valueOf(TASK_USER_GET_MOBILE_ORDER);
	protected static final int TASK_GET_TENPAY_ORDER=0x00FF001B;
	public static final String TASK_GET_TENPAY_ORDER_STRING=String.valueOf(TASK_GET_TENPAY_ORDER);
	protected static final int TASK_USER_OUT_SITE_LOGIN=0x00FF001C;
	public static final String TASK_USER_OUT_SITE_LOGIN_STRING=String.valueOf(TASK_USER_OUT_SITE_LOGIN);
	protected static final int TASK_USER_BINDER_USER=0x00FF001D;
	public static final String TASK_USER_BINDER_USER_STRING=String.valueOf(TASK_USER_BINDER_USER);
	protected static final int TASK_USER_GET_ALIPAY_INFO=0x00FF001E;
	public static final String TASK_USER_GET_ALIPAY_INFO_STRING=String.valueOf(TASK_USER_GET_ALIPAY_INFO);
	protected static final int TASK_SYS_ALIPAY_ORDER2=0x00FF001F;
	public static final String TASK_SYS_ALIPAY2_STRING=String.valueOf(TASK_SYS_ALIPAY_ORDER2);
	protected static final int TASK_SMS_PRE=0x00FF0020;
	public static final String  TASK_SMS_PRE_ORDER_STRING=String.valueOf(TASK_SMS_PRE);
	protected static final int TASK_SMS_PRICE=0x00FF0021;
	public static final String TASK_SMS_PRICE_STRING=String.valueOf(TASK_SMS_PRICE);
	protected static final int TASK_SYS_EFT_SNS_ORE_ORDER=0x00FF0022;
	public static final String TASK_SYS_EFT_SNS_ORE_ORDER_STRING=String.valueOf(TASK_SYS_EFT_SNS_ORE_ORDER);
	protected static final int TASK_SMS_LDYS=0x00FF0023;
	public static final String  TASK_SMS_LDYS_STRING=String.valueOf(TASK_SMS_LDYS);
	protected static final int TASK_SYS_CM_SMS_PRE_ORDER=0x00FF0024;
	public static final String  TASK_SYS_CM_SMS_PRE_ORDER_STRING=String.valueOf(TASK_SYS_CM_SMS_PRE_ORDER);
	
	protected static final int TASK_USER_PAY_LOG=0x00FF0025;
	public static final String TASK_USER_PAY_LOG_STRING=String.valueOf(TASK_USER_PAY_LOG);
	
	protected static final int TASK_USER_COST_LOG=0x00FF0026;
	public static final String TASK_USER_COST_LOG_STRING=String.valueOf(TASK_USER_COST_LOG);
	
	protected static final int TASK_USER_COMMENT_LOG=0x00FF0027;
	public static final String TASK_USER_COMMENT_LOG_STRING=String.valueOf(TASK_USER_COMMENT_LOG);
	
	protected static final int TASK_USER_REWARD_LOG=0x00FF0028;
	public static final String TASK_USER_REWARD_LOG_STRING=String.valueOf(TASK_USER_REWARD_LOG);
	
	protected static final int TASK_USER_TICKET_LOG=0x00FF0029;
	public static final String TASK_USER_TICKET_LOG_STRING=String.valueOf(TASK_USER_TICKET_LOG);
	protected static final int TASK_BOOK_COVER_INFO=0x00FF002A;
	public static final String TASK_BOOK_COVER_INFO_STRING=String.valueOf(TASK_BOOK_COVER_INFO);
	
	protected static final int TASK_BOOK_COMMENT=0x00FF002B;
	public static final String TASK_BOOK_COMMENT_STRING=String.valueOf(TASK_BOOK_COMMENT);
	
	protected static final int TASK_STORE_SEARCH=0x00FF002C;
	public static final String TASK_STORE_SEARCH_STRING=String.valueOf(TASK_STORE_SEARCH);
	
	/**
	 * Public, unlike most task ids, so code outside the subclasses can compare against it
	 * directly; TASK_UNIPAY_PRE and TASK_WECHAT_PAY_ORDER below are public the same way.
	 */
	public static final int TASK_STORE_TOP=0x00FF002D;
	public static final String TASK_STORE_TOP_STRING=String.valueOf(TASK_STORE_TOP);
	
	protected static final int TASK_STORE_CATEGORY=0x00FF002E;
	public static final String TASK_STORE_CATEGORY_STRING=String.valueOf(TASK_STORE_CATEGORY);
	
	protected static final int TASK_STORE_HOT_TAGS=0x00FF002F;
	public static final String TASK_STORE_HOT_TAGS_STRING=String.valueOf(TASK_STORE_HOT_TAGS);
	
	protected static final int TASK_STORE_HOME=0x00FF0030;
	public static final String TASK_STORE_HOME_STRING=String.valueOf(TASK_STORE_HOME);
	
	protected static final int TASK_USER_TICKET=0x00FF0031;
	public static final String TASK_USER_TICKET_STRING=String.valueOf(TASK_USER_TICKET);
	
	protected static final int TASK_USER_REPLY_COMMENT=0x00FF0032;
	public static final String TASK_USER_REPLY_COMMENT_STRING=String.valueOf(TASK_USER_REPLY_COMMENT);

	protected static final int TASK_USER_MY_TICKETS=0x00FF0033;
	public static final String TASK_USER_MY_TICKETS_STRING=String.valueOf(TASK_USER_MY_TICKETS);
	
	protected static final int TASK_SYS_PRESENT_COIN=0x00FF0034;
	public static final String TASK_SYS_PRESENT_COIN_STRING=String.valueOf(TASK_SYS_PRESENT_COIN);
	public static final int TASK_UNIPAY_PRE=0x00FF0035;
	public static final String TASK_UNIPAY_PRE_ORDER_STRING=String.valueOf(TASK_UNIPAY_PRE);
	public static final int TASK_WECHAT_PAY_ORDER=0x00FF0036;
	public static final String TASK_WECHAT_PAY_ORDER_STRING=String.valueOf(TASK_WECHAT_PAY_ORDER);
	protected static final int TASK_BOOK_ALL_INFO=0x00FF0037;
	public static final String TASK_BOOK_ALL_INFO_STRING=String.valueOf(TASK_BOOK_ALL_INFO);
	protected static final int TASK_USER_PREMIUM_LIST=0x00FF0038;
	public static final String TASK_USER_PREMIUM_LIST_STRING=String.valueOf(TASK_USER_PREMIUM_LIST);
	protected static final int TASK_SYS_MOBILE_VERIFY=0x00FF0039;
	public static final String TASK_SYS_MOBILE_VERIFY_STRING=String.valueOf(TASK_SYS_MOBILE_VERIFY);
	protected static final int TASK_USER_SIGNON=0x00FF003A;
	public static final String TASK_USER_SIGNON_STRING=String.valueOf(TASK_USER_SIGNON);
	protected static final int TASK_USER_BIND_BD_PUSH=0x00FF003B;
	public static final String TASK_USER_BIND_BD_PUSH_STRING=String.valueOf(TASK_USER_BIND_BD_PUSH);
	protected static final int TASK_COMMENT_GENERAL=0x00FF003C;
	public static final String TASK_COMMENT_GENERAL_STRING=String.valueOf(TASK_COMMENT_GENERAL);
	protected static final int TASK_COMMENT_POST=0x00FF003D;
	public static final String TASK_COMMENT_POST_STRING=String.valueOf(TASK_COMMENT_POST);
	protected static final int TASK_COMMENT_WORKS=0x00FF003E;
	public static final String TASK_COMMENT_WORKS_STRING=String.valueOf(TASK_COMMENT_WORKS);
	protected static final int TASK_AUTHOR_RING=0x00FF003F;
	public static final String TASK_AUTHOR_RING_STRING=String.valueOf(TASK_AUTHOR_RING);
	protected static final int TASK_AUTHOR_RING_COMMENT=0x00FF0040;
	public static final String TASK_AUTHOR_RING_COMMENT_STRING=String.valueOf(TASK_AUTHOR_RING_COMMENT);
	protected static final int TASK_CONCERN_AUTHOR=0x00FF0041;
	public static final String TASK_CONCERN_AUTHOR_STRING=String.valueOf(TASK_CONCERN_AUTHOR);
	protected static final int TASK_CONCERN_AUTHOR_ADD=0x00FF0042;
	public static final String TASK_CONCERN_AUTHOR_ADD_STRING=String.valueOf(TASK_CONCERN_AUTHOR_ADD);
	protected static final int TASK_CONCERN_AUTHOR_DEL=0x00FF0043;
	public static final String TASK_CONCERN_AUTHOR_DEL_STRING=String.valueOf(TASK_CONCERN_AUTHOR_DEL);
	protected static final int TASK_USER_INFO=0x00FF0044;
	public static final String TASK_USER_INFO_STRING=String.valueOf(TASK_USER_INFO);
	protected static final int TASK_HOME_AD=0x00FF0045;
	public static final String TASK_HOME_AD_STRING=String.valueOf(TASK_HOME_AD);
	protected static final int TASK_COMMENT_BOOK=0x00FF0046;
	public static final String TASK_COMMENT_BOOK_STRING=String.valueOf(TASK_COMMENT_BOOK);
	protected static final int TASK_USERINFO_BOOK_COMMENTS=0x00FF0047;
	public static final String TASK_USERINFO_BOOK_COMMENTS_STRING=String.valueOf(TASK_USERINFO_BOOK_COMMENTS);
	/**
	 * Delegates to Xs8_Application; callers can check this before sending a request so it fails
	 * early when there is no connection.
	 */
	public static boolean hasNetwork() {
		return Xs8_Application.isHaveInternet();
	}
	public static boolean isWifi()
	{
		// Delegates to Xs8_Application, so callers can decide on Wi-Fi whether to allow larger
		// transfers such as downloads.
		return Xs8_Application.isWifi();
	}
	/**
	 * Parses a favorites array into FavoriteBooks and stores it for uid through DataCenterHelper;
	 * the bookShelf argument plays no part in the result. A null array gives an empty list, and an
	 * empty list skips the store call, so an empty server reply leaves the locally saved favorites
	 * untouched.
	 */
	protected static ArrayList<FavoriteBooks> saveUserfavorite(JSONArray appArray, String uid, String bookShelf)
			throws org.json.JSONException {
		ArrayList<FavoriteBooks> appList = new ArrayList<FavoriteBooks>();
		if (appArray != null) {
			int size = appArray.length();
			for (int i = 0; i < size; i++) {
				// The new FavoriteBooks is replaced on the next line by whatever FastJsonHelper
				// returns, and that value is added to the list as is.
				FavoriteBooks _fb = new FavoriteBooks();
				// Each element is taken as JSON text with getString and then mapped; an element
				// that is not a string or object still comes out as text, and JSONException
				// propagates to the caller.
				_fb = FastJsonHelper.getObject(appArray.getString(i), FavoriteBooks.class);
				appList.add(_fb);
			}
		}
		if (appList.size() > 0) {
			// Stores through the global Context from getContext, not a caller's Context; this runs
			// only after every element parsed, so a JSONException midway stores nothing.
			DataCenterHelper.saveUserFavorite(HttpInterface.getContext(), uid, appList);
		}
		return appList;
	}
	/**
	 * Same parsing as saveUserfavorite, but it only returns the list and never writes it to
	 * DataCenterHelper; both branches return the same list, which is empty when appArray is null.
	 */
	protected static ArrayList<FavoriteBooks> saveUserfavorite_internet(JSONArray appArray, String uid, String bookShelf)
			throws org.json.JSONException {
		ArrayList<FavoriteBooks> appList = new ArrayList<FavoriteBooks>();
		if (appArray != null) {
			int size = appArray.length();
			for (int i = 0; i < size; i++) {
				FavoriteBooks _fb = new FavoriteBooks();
				_fb = FastJsonHelper.getObject(appArray.getString(i), FavoriteBooks.class);
				appList.add(_fb);
			}
			return appList;
		}
		else
		{
			return appList;
		}
	}
	/**
	 * Convenience overload that checks the envelope only, into a fresh BeanParent.
	 */
	protected static BeanParent normalBeanDispatch(String response) {
		BeanParent _t = new BeanParent();
		return normalBeanDispatch(_t, response);
	}
	/**
	 * Reads only the outer response envelope, never its payload. A null t is replaced by a new
	 * bean, so the result is never null. Example: a response whose err_code is 3 sets err_code 3
	 * and copies err_msg; err_code 0 sets 0 and leaves err_msg unchanged; a null or unparsable
	 * response sets -1.
	 */
	protected static BeanParent normalBeanDispatch(BeanParent t, String response) {
		if (t == null) {
			t = new BeanParent();
		}
		if (response != null) {
			JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
			if (_rsp != null) {
				if (_rsp.getErr_code() == 0) {
					// On success only err_code is set, so an err_msg already on a reused bean
					// stays as it was.
					t.setErr_code(0);
				} else {
					t.setErr_code(_rsp.getErr_code());
					t.setErr_msg(_rsp.getErr_msg());
				}
			} else {
				// -1 is the local code for a reply that could not be read as an envelope, as
				// distinct from an error code the server sent.
				t.setErr_code(-1);
			}
		} else {
			t.setErr_code(-1);
		}
		return t;
	}
	/**
	 * Reads the envelope, then on err_code 0 parses the envelope's response field as clazz. On
	 * success the result is a new object, not t, so callers must use the return value. t must be
	 * non-null, since every failure path calls a setter on it; those paths return t carrying -1,
	 * or the server's code and message.
	 */
	protected static <T extends BeanParent> T normalBean(T t, String response, Class<T> clazz) {
		if (response != null) {
			JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
			if (_rsp != null) {
				if (_rsp.getErr_code() == 0) {
					// The payload comes from getResponse, not from the whole reply, so clazz must
					// match the inner object's fields.
					T parsed = FastJsonHelper.getObject(_rsp.getResponse(), clazz);
					if (parsed != null) {
						// err_code is set explicitly because the payload is parsed on its own and
						// does not carry the envelope's code.
						parsed.setErr_code(0);
						t = parsed;
					} else {
						// parsing failed: report the error on the bean passed in
						t.setErr_code(-1);
					}
				} else {
					t.setErr_code(_rsp.getErr_code());
					t.setErr_msg(_rsp.getErr_msg());
				}
			} else {
				t.setErr_code(-1);
			}
		} else {
			t.setErr_code(-1);
		}
		return t;
	}
	/**
	 * Returns the application-wide Context held by Xs8_Application, so these static helpers never
	 * hold an Activity.
	 */
	protected static Context getContext()
	{	
		return Xs8_Application.getGlobeContext();
	}
	/**
	 * Turns a raw reply into a JSONObject, or null on null input, an unsupported charset or
	 * invalid JSON; both exceptions are only printed, so callers must check for null.
	 */
	protected static JSONObject getJsonObject(String result, boolean isGBK) {
		JSONObject object = null;
		if (result != null) {
			try {		
					// GBK text read without a charset arrives as ISO-8859-1, one char per byte.
					if (isGBK) {
						// Worked case: a GBK Chinese character is two bytes; read as ISO-8859-1 it
						// became two chars, getBytes("ISO-8859-1") restores exactly those two
						// bytes, and decoding them as GBK gives the single character back. Passing
						// isGBK for a reply that was already decoded would corrupt its text.
						result = new String(result.getBytes("ISO-8859-1"), "GBK");
					}	
					// Encodes to UTF-8 and decodes with the platform default charset; on Android
					// that default is UTF-8, so the text is unchanged there.
					String utf8str=new String(result.getBytes("UTF-8"));
					{
					object = new JSONObject(utf8str);
					}									
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	
	/**
	 * Writes the catalogue text for bid to its PathUtils catalogue path, passing the chapter
	 * directory to FileUtils.write as well. Returns false only on IOException. toWrite must be
	 * non-null: a null throws NullPointerException, which is not caught here.
	 */
	protected static boolean saveCatalogues(String bid, String toWrite) {
		try {
			// getBytes() uses the platform default charset, so reading the file back must use the
			// same charset.
			FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getBookCataloguePath(bid), toWrite.getBytes());
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * Same as saveCatalogues, but for one chapter file chosen by bid and the numeric tid; false
	 * only on IOException, and a null toWrite throws uncaught.
	 */
	protected static boolean saveChapter(String bid, int tid, String toWrite) {
		try {
			FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getSingleChapterPath(bid, tid), toWrite.getBytes());
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}
	// writes the VIP chapter bytes encrypted to the chapter file
	protected static boolean saveVipChapter(String bid,String tid,byte []b) {
		boolean toReturn=false;
		if(b!=null)
		{
			File outFileDir = new File(PathUtils.getChapterPath(bid));
			if (!outFileDir.exists()) {
				// mkdir creates only the last directory level, so the directory that
				// PathUtils.getChapterPath places it in must already exist; its return value is
				// not checked, and a failure shows up only as desCrypFile failing.
				outFileDir.mkdir();
			}
			File outFiles = new File(PathUtils.getVipChapterPath(bid,tid));
			if (outFiles.exists()) {
				// Any existing file at the VIP chapter path is removed before desCrypFile writes,
				// so an earlier copy is not left there.
				outFiles.delete();
			}
			// The result is true only when DesUtils.desCrypFile reports success for these bytes,
			// this file and the key in Constant.password; reading the chapter back needs that same
			// key.
			if (DesUtils.desCrypFile(b, outFiles,Constant.password)) {
				toReturn=true;
			}
		}
		return toReturn;
	}
}
