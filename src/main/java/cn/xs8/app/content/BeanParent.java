/*
 * Base result bean for parsed responses. Error state is a single int code, where 0 means success
 * and any other value is an error. Its static constants give shared codes and user-facing Chinese
 * messages.
 */
package cn.xs8.app.content;

/**
 * 
 * 解析后的bean都继承这个类，用于显示错误信息，统一格式。
 * 
 * 
 */
public class BeanParent {
	/**
	 * 服务器返回的成功和失败错误信息代码
	 */
	public static final int CODE_SUCCESS = 0;
	
	/**
	 * 错误说明
	 */
	public static final int CODE_TIMEOUT = -1;
	public static final int CODE_SDCARD_NULL = -2;
	
	public static final String MSG_TIMEOUT = "参数错误";
	public static final String MSG_NET_NULL = "服务器离家出走了，暂时联系不上！";
	public static final String MSG_DEVICE_TIME_OUT = "链接超时，请重试";
	public static final String MSG_USER_NULL_ONSER = "用户不存在";
	public static final String MSG_USERNAME_NULL = "用户名不能为空";
	public static final String MSG_PASSWORD_NULL = "密码不能为空";
	public static final String MSG_PASSWORD_ERR = "密码错误";
	public static final String MSG_SDCARD_NULL = "sd卡不存在";
	public static final String MSG_BOOK_NULL = "没有小说更新";
	public static final String MSG_USER_BOOK_NULL = "没有收藏小说";
	public static final String MSG_COIN_LESS = "余额不足,快到用户中心充值吧!";
	public static final String MSG_COIN_DEDUCT_FAIL = "扣除小说币失败";
	public static final String MSG_DEVICE_HAS_PUNCH = "很抱歉，今天已签到，明天再来吧";
	public static final String MSG_USER_NOT_VIP = "用户不是ＶＩＰ用户，不能下载ＶＩＰ章节。";

	/**
	 * 返回结果
	 */
	private int err_code;
	/**
	 * Starts as an empty string, so getErr_msg returns non-null unless a caller stores null.
	 */
	private String err_msg = "";

	/**
	 * Leaves err_code at 0, so a bean built this way reports success.
	 */
	public BeanParent() {
		this.err_msg = "";
	}

	/**
	 * err_code defaults to 0 in the other constructors unless isErr is set, so those beans report
	 * success.
	 */
	public BeanParent(int err_code) {
		this.err_code = err_code;
	}

	/**
	 * A true flag always maps to CODE_TIMEOUT (-1), whatever the real cause; the message is stored
	 * as given, null included.
	 */
	public BeanParent(boolean isErr, String err_msg) {
		if (isErr) {
			this.err_code = CODE_TIMEOUT;
		}
		this.err_msg = err_msg;
	}

	/**
	 * Any nonzero code counts as an error, positive server codes as well as the negative local
	 * ones.
	 */
	public boolean isErr() {
		return err_code!=BeanParent.CODE_SUCCESS;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	/**
	 * Plain string keys grouped under one name; they carry no behaviour here.
	 */
	public static class Outsite {
		public final static String ANDROID = "android";
		public final static String WECHAT = "wechat";
		public final static String QQ = "qq";
		public final static String SINA = "sina";
		public final static String ALIPAY = "alipay";
	}

}
