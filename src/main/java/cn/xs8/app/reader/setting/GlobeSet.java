/*
 * Persists app-wide flags, daily check-in state, a first-use timestamp and payment login data in
 * the "globe_set" preference file, using the read and write helpers inherited from PreferenceUtil.
 * getInstance hands out one shared instance. Every method reads or writes through the static
 * context that the latest getInstance call stored. Timestamps are saved as decimal strings of
 * epoch milliseconds and read back with Long.parseLong, so a value that fails to parse is treated
 * as absent by the checks.
 */
package cn.xs8.app.reader.setting;

import android.content.Context;

import cn.xs8.app.content.AliPayBean;
import cn.xs8.app.reader.util.PreferenceUtil;

import java.util.Date;

public class GlobeSet extends PreferenceUtil {
	/**
	 * Created lazily on the first getInstance call, then reused by every later call.
	 */
	private static GlobeSet setting = null;
	/**
	 * Overwritten on every getInstance call, so all reads and writes use whichever context was
	 * passed last.
	 */
	private static Context context = null;



	private static final String GLOBE_APP_INIT = "app_init";
	private static final String GLOBE_APP_INIT2 = "app_init2";
	private static final String GLOBE_SET_PRE = "globe_set";
	private static final String KEY_GLOBE_IS_ALIPAY_LOGIN = "login_alipay";
	private static final String KEY_ALIPAY_ACCESS_TOKEN = "alipay_at";
	private static final String KEY_ALIPAY_ACCESS_TOKEN_SAVE_TIME = "alipay_atst";
	private static final String KEY_ALIPAY_REFRESH_TOKEN = "alipay_rt";
	private static final String KEY_ALIPAY_ACCESS_TOKEN_EXPIRES = "alipay_ate";
	private static final String KEY_LAST_PUNCH_TIME = "last_punch_time";
	private static final String KEY_PUNCH_POINT = "punch_point";

	private static final String KEY_FIRSTINTIME = "first_in_time";
	
	private static final String KEY_IS_CHECK_IN_SUCCESS = "is_check_in_success";
	
	private static final String KEY_ISFIRST_USE_MAIN = "is_first_use_main";
	
	private static final String KEY_ISFAST_USE_BOOKSHLF = "is_fast_use_bookself";

	private GlobeSet() {
		init();
	}

	private void init() {

	}

	/**
	 * The context is stored before the null check, so a call that reuses the existing instance
	 * still changes the context that later methods use.
	 */
	public static GlobeSet getInstance(Context appContext) {
		context = appContext;
		if (setting == null) {
			setting = new GlobeSet();
		}
		return setting;
	}

	public void setAppInit(boolean isAppinit) {
		writeBooleanValue(context, GLOBE_SET_PRE, GLOBE_APP_INIT, isAppinit);
	}
	
	public void setCheckInSuccess(boolean isCheckIn){
		writeBooleanValue(context, GLOBE_SET_PRE, KEY_IS_CHECK_IN_SUCCESS, isCheckIn);		
	}
	
	public boolean isCheckInSuccess() {
		return readBooleanValue(context, GLOBE_SET_PRE,KEY_IS_CHECK_IN_SUCCESS, false);
	}
	

	/**
	 * Returns true until setAppInit(false) is stored, because the key's default is true.
	 */
	public boolean isAppInit() {

		return readBooleanValue(context, GLOBE_SET_PRE, GLOBE_APP_INIT, true);
	}
	
	public void setAppInit2(boolean isAppinit) {
		writeBooleanValue(context, GLOBE_SET_PRE, GLOBE_APP_INIT2, isAppinit);
	}

	public boolean isAppInit2() {

		return readBooleanValue(context, GLOBE_SET_PRE, GLOBE_APP_INIT2, true);
	}
	
	public void setBookshelfFastUse(boolean isUse){
		writeBooleanValue(context, GLOBE_SET_PRE, KEY_ISFAST_USE_BOOKSHLF, isUse);	
	}
	
	public boolean isBookshelfFastUse() {
		return readBooleanValue(context, GLOBE_SET_PRE, KEY_ISFAST_USE_BOOKSHLF, true);
	}
	
	public void setMainFirstUse(boolean isUse){
		writeBooleanValue(context, GLOBE_SET_PRE, KEY_ISFIRST_USE_MAIN, isUse);	
	}
	
	public boolean isMainFirstUse() {
		return readBooleanValue(context, GLOBE_SET_PRE, KEY_ISFIRST_USE_MAIN, true);
	}
	

	/**
	 * Allows a check-in unless the stored last check-in time falls on the same local calendar day
	 * as now. Example: a last check-in at 23:50 and now at 00:10 the next day have different
	 * dates, so the result is true.
	 */
	public boolean canPunch() {
		boolean result = true;

		String last_punch_time = readStringValue(context, GLOBE_SET_PRE,
				KEY_LAST_PUNCH_TIME, "");

		// An empty string is the read default and means no check-in was ever recorded.
		if (!last_punch_time.equals("")) {

			try {

				// If the stored text is not a number, the catch below leaves result at true.
				long time = Long.parseLong(last_punch_time);
				Date date = new Date(time);

				Date now = new Date(System.currentTimeMillis());

				// Year, month and day of month are compared separately through the deprecated Date
				// getters, which use the default time zone.
				if (!((date.getYear() == now.getYear())
						&& (date.getMonth() == now.getMonth()) && (date
						.getDate() == now.getDate()))) {
					result = true;

				} else {
					result = false;
				}

			} catch (NumberFormatException e) {

			}

		} else {
			result = true;
		}

		return result;
	}
	
	/**
	 * Reports whether more than three whole days have passed since the first recorded call. The
	 * very first call only records the current time and returns false. Integer division truncates,
	 * so 3.9 days gives 3 and false, while 4 full days gives true.
	 */
	public boolean isThreeDay() {
		boolean result = false;

		String fastintime = readStringValue(context, GLOBE_SET_PRE,KEY_FIRSTINTIME, "");

		if (!fastintime.equals("")) {
			try {

				long time = Long.parseLong(fastintime);
				Date date = new Date(time);

				Date now = new Date(System.currentTimeMillis());

				try {
					long day = (now.getTime() - date.getTime())/(1000 * 60 * 60 * 24);
					if (day>3) {
						result = true;
					}
				} catch (Exception e) {
					
				}

			} catch (NumberFormatException e) {

			}

		} else {
			// Seeds the first-use timestamp, so every later call measures from this moment.
			writeStringValue(context, GLOBE_SET_PRE, KEY_FIRSTINTIME, Long.toString(System.currentTimeMillis()));
			result = false;
		}

		return result;
	}

	/**
	 * Records now as the last check-in time, which makes canPunch false for the rest of the day,
	 * and overwrites the stored point count with point.
	 */
	public void punch(int point) {
		writeStringValue(context, GLOBE_SET_PRE, KEY_LAST_PUNCH_TIME,
				Long.toString(System.currentTimeMillis()));
		writeIntValue(context, GLOBE_SET_PRE, KEY_PUNCH_POINT, point);
	}

	public void loginAlipay(String uid) {
		writeStringValue(context, GLOBE_SET_PRE, KEY_GLOBE_IS_ALIPAY_LOGIN,
				uid);
	}

	/**
	 * A stored empty string, the value that clearLoginAlipay writes, counts as logged out.
	 */
	public boolean isLoginAlipay() {

		return !"".equals(readStringValue(context, GLOBE_SET_PRE,
				KEY_GLOBE_IS_ALIPAY_LOGIN, ""));
	}

	public String getLoginUid() {

		return readStringValue(context, GLOBE_SET_PRE,
				KEY_GLOBE_IS_ALIPAY_LOGIN, "");
	}

	public String getLoginUid(boolean isHide) {
		String uid = readStringValue(context, GLOBE_SET_PRE,
				KEY_GLOBE_IS_ALIPAY_LOGIN, "");

		// Masks the last four characters when asked, e.g. "12345678" becomes "1234****".
		if (isHide) {
			uid = replaceSubString(uid, 4);
		}
		return uid;
	}

    /**
     * Replaces the last count characters with asterisks and keeps the length. If text is null or
     * shorter than count, the thrown exception is caught and an empty string is returned; for
     * example ("abc", 4) yields "".
     */
    public static String replaceSubString(String text, int count) {
        String sub = "";
        try {
            sub = text.substring(0, text.length() - count);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < count; i++) {
                sb = sb.append("*");
            }
            sub = sub + sb.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return sub;
    }

	public void clearLoginAlipay() {
		writeStringValue(context, GLOBE_SET_PRE, KEY_GLOBE_IS_ALIPAY_LOGIN, "");
	}

	/**
	 * Updates only the check-in time and leaves the stored point count unchanged.
	 */
	public void punch() {
		writeStringValue(context, GLOBE_SET_PRE, KEY_LAST_PUNCH_TIME,
				Long.toString(System.currentTimeMillis()));
	}

	public int getPunchCount() {

		return readIntValue(context, GLOBE_SET_PRE, KEY_PUNCH_POINT, 0);
	}

	/**
	 * Also stamps the save time, which readAlipayToken uses as the start of the expiry window. The
	 * expiry check only works if access_token_expires is a decimal count of seconds.
	 */
	public void writeAlipayToken(String access_token,
			String access_token_expires, String refresh_token) {
		writeStringValue(context, GLOBE_SET_PRE,
				KEY_ALIPAY_ACCESS_TOKEN_EXPIRES, access_token_expires);
		writeStringValue(context, GLOBE_SET_PRE, KEY_ALIPAY_ACCESS_TOKEN,
				access_token);
		writeStringValue(context, GLOBE_SET_PRE, KEY_ALIPAY_REFRESH_TOKEN,
				refresh_token);

		writeStringValue(context, GLOBE_SET_PRE,
				KEY_ALIPAY_ACCESS_TOKEN_SAVE_TIME,
				Long.toString(System.currentTimeMillis()));
	}

	/**
	 * Keys that were never written come back as null in the returned info.
	 */
	public AliPayBean.UserInfo readAlipayToken() {
		AliPayBean.UserInfo info = new AliPayBean.UserInfo();
		String access_token = readStringValue(
				context, GlobeSet.GLOBE_SET_PRE,
				GlobeSet.KEY_ALIPAY_ACCESS_TOKEN, null);

		String access_token_expires = readStringValue(context, GlobeSet.GLOBE_SET_PRE,
						GlobeSet.KEY_ALIPAY_ACCESS_TOKEN_EXPIRES, null);

		String refresh_token = readStringValue(context, GlobeSet.GLOBE_SET_PRE,
						GlobeSet.KEY_ALIPAY_REFRESH_TOKEN, null);

		String access_token_t = readStringValue(context, GlobeSet.GLOBE_SET_PRE,
						GlobeSet.KEY_ALIPAY_ACCESS_TOKEN_SAVE_TIME, null);

		info.setAccess_token(access_token);
		info.setAccess_token_expires(access_token_expires);
		info.setRefresh_token(refresh_token);
		// Long.parseLong throws NumberFormatException for null or non-numeric text, so a missing
		// save time or expiry gives timeOver false.
		try {

			long time = Long.parseLong(access_token_t);
			long time_max = Long.parseLong(access_token_expires);

			Date date = new Date(time);

			Date now = new Date(System.currentTimeMillis());

			try {
				long second = (now.getTime() - date.getTime()) / 1000;

				// Flags the token as expired 180 seconds early. Example: expires is 7200 and the
				// token was saved 7100 seconds ago; 7100 > 7020, so timeOver is true.
				if (second > (time_max - (180))) {
					info.setTimeOver(true);
				} else {
					info.setTimeOver(false);
				}
			} catch (Exception e) {
				info.setTimeOver(false);
			}

		} catch (NumberFormatException e) {
			info.setTimeOver(false);
		}
		return info;
	}

	/**
	 * Blanks all four token keys with empty strings rather than removing them, so a later
	 * readAlipayToken fails to parse them and reports timeOver false.
	 */
	public void clear_Alipay_UserInfo() {
		writeStringValue(context, GLOBE_SET_PRE,
				KEY_ALIPAY_ACCESS_TOKEN_EXPIRES, "");
		writeStringValue(context, GLOBE_SET_PRE, KEY_ALIPAY_ACCESS_TOKEN, "");
		writeStringValue(context, GLOBE_SET_PRE, KEY_ALIPAY_REFRESH_TOKEN, "");
		writeStringValue(context, GLOBE_SET_PRE,
				KEY_ALIPAY_ACCESS_TOKEN_SAVE_TIME, "");
	}

}
