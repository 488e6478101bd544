/*
 * Turns a comment's raw text into a styled TextView: emoticon codes are swapped for a text marker,
 * line breaks become HTML breaks, and the result is parsed as HTML.
 */
package cn.xs8.app.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Shows comment text: &lt;font&gt; markup is rendered and emoticon codes ([em:N:]) become a
 * marker.
 */
public class TextUtil {

	/**
	 * Matches a whole code such as "[em:12:]"; only digits are allowed between the colons.
	 */
	private static final Pattern EMOTICON = Pattern.compile("\\[em:\\d+:\\]");

	public static void replace(Context context, String text, TextView tv) {
		if (tv == null) {
			return;
		}
		if (text == null) {
			tv.setText("");
			return;
		}
		// "\r\n" is replaced before "\n", otherwise a Windows break would leave a stray "\r"
		// before its "<br>"; breaks are converted because Html.fromHtml treats raw newlines as
		// spaces.
		String html = EMOTICON.matcher(text).replaceAll("[表情]").replace("\r\n", "<br>").replace("\n", "<br>");
		tv.setText(Html.fromHtml(html));
	}
}
