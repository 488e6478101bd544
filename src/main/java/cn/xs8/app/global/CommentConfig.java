/*
 * Holds the chapter-download dialog texts, a mutable current-tab index and a fallback byte key.
 * The VIP prompt's text includes AppConfig.COBIN_NAME.
 */
package cn.xs8.app.global;

/**
 * Texts and keys shared by the book screens.
 */
public class CommentConfig {

	/** Tab the home screen opens on. */
	public static int CURRENT_TAB = 0;

	public static final String MSG_DOWNLOAD_TITLE = "下载";
	public static final String MSG_DOWNLOAD_MSG = "请选择要下载的章节：";
	/**
	 * The concatenation runs once, when the class is initialised, so a later change to
	 * AppConfig.COBIN_NAME does not reach this text.
	 */
	public static final String MSG_DOWNLOAD_VIP = "是否下载本书的VIP章节？下载VIP章节将按章扣除" + AppConfig.COBIN_NAME + "。";
	public static final String MSG_DOWNLOAD_FREE_BTN = "下载免费章节";
	public static final String MSG_DOWNLOAD_VIP_BTN = "下载VIP章节";

	/** Key of the VIP chapter files when the device id gives none (8 bytes). */
	public static byte[] XSPDPDPDP = "rb8Key01".getBytes();
}
