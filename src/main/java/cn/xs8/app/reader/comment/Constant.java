/*
 * Collects the reader's fixed values: page margins, font-size and line-spacing limits, click and
 * movement thresholds, animation timings, preference key strings, background drawable ids and
 * colour tables. It also holds mutable static fields that the whole process shares, such as
 * FONT_SIZE_USER, BACKGROUND_USER, LINE_PADDING_USER and COLOR_DAY_OR_NIGHT. The colour tables are
 * two-level: the outer index picks a background or day/night mode, and the inner index picks a
 * COLOR_*_POSITION slot.
 */
package cn.xs8.app.reader.comment;

import app.comment.R;

import cn.xs8.app.global.CommentConfig;

public class Constant {

    /**
     * BACKGROUND_INDEX_01 to _04 are 0 to 3 and line up with the first four entries of
     * BACKGROUND_ID_GROUP and COLOR_PAGE.
     */
    public static final int BACKGROUND_INDEX_01 = 0;
    public static final int BACKGROUND_INDEX_02 = 1;
    public static final int BACKGROUND_INDEX_03 = 2;
    public static final int BACKGROUND_INDEX_04 = 3;
    public static final int BACKGROUND_INDEX_05 = 5;
    public static final int BACKGROUND_INDEX_NIGHT = 6;

    /**
     * Resolves to 1, which picks BACKGROUND_02 from BACKGROUND_ID_GROUP.
     */
    public static final int BACKGROUND_DEFAULT = BACKGROUND_INDEX_02;

    // 章节阅读 状态栏高度
    public static final int SYSTEM_BAR_HEIGHT = 25;
    // 阅读页的边距
    public static final int BOOK_PAGE_PADDING_LEFT = 36;
    public static final int BOOK_PAGE_PADDING_RIGHT = 36;
    public static final int BOOK_PAGE_PADDING_TOP = 0;
    public static final int BOOK_PAGE_PADDING_BOTTOM = 0;
    // 章节阅读页面 页头顶部空出来的高度
    public static final int BOOK_PAGE_TOPSIZE = 25;
    // 章节阅读页面 页尾底部空出来的高度
    public static final int BOOK_PAGE_BOTTOMSIZE = 32;

    // 移动距离的判定阈值，分别以dip和px为单位
    public static final float MOVE_LIMIT_BY_DIP = .4f;
    /**
     * Two forms of the same threshold; the px value is a fixed 3 and is not computed from
     * MOVE_LIMIT_BY_DIP.
     */
    public static final int MOVE_LIMIT_BY_PX = 3;

    public static final int BACKGROUND_01 = R.drawable.xs8_news_reader_bg_01;
    public static final int BACKGROUND_02 = R.drawable.xs8_news_reader_bg_02;
    public static final int BACKGROUND_03 = R.drawable.xs8_news_reader_bg_03;
    public static final int BACKGROUND_04 = R.drawable.xs8_news_reader_bg_04;
    public static final int BACKGROUND_05 = R.drawable.xs8_news_reader_bg_05;
    public static final int BACKGROUND_NIGHT = R.drawable.reader_bg_night;

    /**
     * Five entries: the four day drawables in order, then the night drawable at position 4.
     */
    public static final int[] BACKGROUND_ID_GROUP = new int[] {
            BACKGROUND_01, BACKGROUND_02,
            BACKGROUND_03, BACKGROUND_04,
            BACKGROUND_NIGHT};
    // 用户设置背景图的键
    public static final String READER_BACKGROUND_KEY = "user_reader_backgroud";

    /**
     * Each colour array holds three ARGB ints, ordered by the COLOR_*_POSITION constants below:
     * text, background, chapter info. The top byte is alpha, so 0xcc616161 draws text partly
     * transparent.
     */
    private static final int[] COLOR_NIGHT =
            new int[] {0xcc616161, 0xff222222, 0xbb616161};
    private static final int[] COLOR_DAY =
            new int[] {0xff333333, 0xfff1f1f1, 0xbb222222};


    // 背景5使用的颜色
    private static final int[] COLOR_BG5 =
            new int[] {0xcc616161, 0xff222222, 0xbb616161};
    /**
     * The outer index is a page background. Entries 0 to 3 share COLOR_DAY, and entry 4 is
     * COLOR_BG5, whose values equal COLOR_NIGHT, so COLOR_PAGE[4][COLOR_TEXT_PAINT_POSITION] gives
     * 0xcc616161.
     */
    public static final int[][] COLOR_PAGE = new int[][] {COLOR_DAY, COLOR_DAY, COLOR_DAY, COLOR_DAY, COLOR_BG5};
    
    /**
     * Indexed by COLOR_MODE_DAY_POSITION (0) or COLOR_MODE_NIGHT_POSITION (1).
     */
    public static final int[][] COLOR_MODE_SET = new int[][] {COLOR_DAY, COLOR_NIGHT};
    // 颜色数组中各颜色的位置
    public static final int COLOR_TEXT_PAINT_POSITION = 0;
    public static final int COLOR_BACKGROUND_POSITION = 1;
    public static final int COLOR_BOOK_CHAPTER_INFO_POSITION = 2;
    
    // 章节标题字体大小
    public static final int FONT_SIZE_OFCHAPTER = 22;

    /**
     * These single values repeat entries of COLOR_DAY and COLOR_NIGHT; editing one copy leaves the
     * other unchanged.
     */
    public static final int COLOR_TEXT_PAINT_NIGHT = 0xcc616161;
    public static final int COLOR_BACKGROUND_DAY = 0xfff1f1f1;
    public static final int COLOR_BACKGROUND_NIGHT = 0xff222222;
    public static final int COLOR_TEXT_PAINT_DAY = 0xff333333;

    public static final int COLOR_BOOK_CHAPTER_INFO_NIGHT = 0xbb616161;
    public static final int COLOR_BOOK_CHAPTER_INFO_DAY = 0xbb222222;

    // 日夜间模式在COLOR_MODE_SET中的位置
    public static final int COLOR_MODE_DAY_POSITION = 0;
    public static final int COLOR_MODE_NIGHT_POSITION = 1;

    public static final String COLOR_DAY_OR_NIGHT_KEY = "day_ro_night";

    // 字体大小
    public static final int FONT_SIZE_SMALLEST = 12;
    /**
     * Stepping FONT_SIZE_DX = 2 from this default gives 21, 23 … 35 upward and 17, 15, 13
     * downward; one more step reaches 37 or 11, which lie outside 12..36.
     */
    public static final int FONT_SIZE_DEFAULT = 19;
    public static final int FONT_SIZE_BIGGEST = 36;
    // 每次调整字体大小的步长
    public static final int FONT_SIZE_DX = 2;
    // 用户设置字体大小的键;
    public static final String FONT_SIZE_USER_KEY = "uesr_font_size";
    /**
     * Mutable static shared by the whole process. Its starting value of -1 lies outside
     * FONT_SIZE_SMALLEST..FONT_SIZE_BIGGEST.
     */
    public static int FONT_SIZE_USER = -1;
    // 用户设置背景图片.
    public static int BACKGROUND_USER = -1;
    // 行距
    // 默认行距
    public static final int LINE_PADDING_DEFAULT = 2;
    public static final int LINE_PADDING_BIGGEST = 36;
    public static final int LINE_PADDING_SMALLEST = 0;
    // 用户自定义行距保存的键
    public static final String LINE_PADDING_KEY = "user_line_padding";
    /**
     * Starts at -1, below LINE_PADDING_SMALLEST (0), like FONT_SIZE_USER and BACKGROUND_USER.
     */
    public static int LINE_PADDING_USER = -1;

    // 点击时间上限
    public static final int CLICK_TIME_MAX = 200;
    public static final int CLICK_TIME_TEST_MAX = 120;
    // 动画播放时间;
    public static final int PAGE_ANIMATION_TIME = 250;
    // 切换章节动画播放时间;
    public static final int ANIMATION_TIME_TOSETCONTENT = 300;
    // 阅读设置的存储名
    public static final String READER_PRE = "reader_pre";

    // 阅读页面中心区域的划分
    public static final int BASENUM_OF_CENTER_DIVER = 4;
    public static final int BASENUM_OFCENTER_X = 2;
    public static final int BASENUM_OFCENTER_Y = 2;

    // 是否日夜间模式
    public static int COLOR_DAY_OR_NIGHT = 0;
    public static byte[] password = CommentConfig.XSPDPDPDP;

    // dialog 打开时间
    public static final int DIALOG_TIME_OPEN = 250;

    // 记录用户选择的操作方式的key
    public static String READER_PAGE_OPERA_KEY = "reader_page_opera_key";
    public static String READER_PAGE_OPERA_GUNDONG_KEY =
            "reader_page_opera_gundong_key";

}
