package cn.xs8.app.reader.ui;

import android.content.Context;
import android.widget.Toast;

import cn.xs8.app.Xs8_Application;

public class ToastUtil {

	/** Shows text from any thread (the application's toast, on the main thread). */
	public static void showToast(String text) {
		Xs8_Application.showText(text);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
