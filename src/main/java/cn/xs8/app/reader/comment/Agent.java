/*
 * Defines fixed string identifiers for three agent names, chapter navigation, background, font,
 * line spacing and day/night settings, low-memory cases, payment outcomes, gifts, rewards, login,
 * registration and in-reader downloads. The class has only constants, with no state or logic.
 * Anything that compares these identifiers sees the string values, so editing a value changes the
 * identifier, while renaming a field does not.
 */
package cn.xs8.app.reader.comment;

public class Agent {
    public static final String WEB_AGENT = "webtoapp_agent";
    public static final String CAMERA_AGENT = "camera_agent";
    public static final String MEMORY_AGENT = "memory_agent";
    // 上一章、下一章
    public static final String PRE_CHAPTER = "pre_chapter";
    public static final String NEXT_CHAPTER = "next_chapter";

    // 阅读页的背景设置
    public static final String BG_SET_01 = "bg_01";
    /**
     * With BG_SET_01 above, these give four background identifiers, whereas Constant defines five
     * day background indices plus a night one.
     */
    public static final String BG_SET_02 = "bg_02";
    public static final String BG_SET_03 = "bg_03";
    public static final String BG_SET_04 = "bg_04";

    // 字体设置
    public static final String FONT_SET = "font_set";

    // 白天、夜间模式
    public static final String DAY_NIGHT = "day_night";

    // 低内存
    public static final String LOW_MEMORY = "low_memey";

    // 行间距
    public static final String LINE_PADDING_SET = "line_padding";

    // qq支付
    public static final String QQPAY_SUCCESS = "qqpay_sucess";
    public static final String QQPAY_FAILED = "qqpay_faild";

    // 支付宝支付
    public static final String ALIPAY_SUCCESS = "alipay_sucess";
    public static final String ALIPAY_FAILED = "alipay_faild";

    // 礼物
    public static final String PRESENT_COIN = "present_coin";

    // 打赏成功
    public static final String REWARD_SUCCESS = "reward_sucess";

    // 成功登录
    public static final String LOGIN_OK = "login_ok";

    // 阅读时的下载
    public static final String DOWN_IN_READER = "download_in_reader";
    // 阅读时内存不足
    public static final String OUT_MEM_READER = "out_mem_in_reader";

    // 注册成功
    public static final String REG_OK = "reg_ok";

    public static final String GUNPING = "gunping";

}
