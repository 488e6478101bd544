/*
 * Thin static wrappers over Android's Log that tag each message with the caller object's simple
 * class name, plus a helper printing free, total and maximum JVM memory in whole megabytes; all of
 * them print nothing while DEBUG stays false.
 */
package cn.xs8.app.log;

import android.util.Log;

public class Xs8_Log {
	private static boolean DEBUG = false;
	
	public static void log_v (Object o, String string) {
		if (DEBUG) {
			Log.v(o.getClass().getSimpleName(), string);
		}
	}
	
	public static void log_w (Object o, String string) {
		if (DEBUG) {
			Log.w(o.getClass().getSimpleName(), string);
		}
	}
	
	public static void log_e (Object o, String string) {
		if (DEBUG) {
			Log.e(o.getClass().getSimpleName(), string);
		}
	}
	
	public static void log_e (Object o, Exception e) {
		log_e(o, e.getMessage());
	}
	
	//打印内存占用的情况
	public static void printMem() {
		if (DEBUG) {
			System.out.println("JVM可用内存:" + Runtime.getRuntime().freeMemory() / (1024 * 1024) + "M/" 
					+ Runtime.getRuntime().totalMemory() / (1024 * 1024) + "M; JVM最大允许内存:" 
					+ Runtime.getRuntime().maxMemory() / (1024 * 1024) +"M");
		}
	}
}
