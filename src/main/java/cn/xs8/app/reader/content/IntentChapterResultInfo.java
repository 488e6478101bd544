package cn.xs8.app.reader.content;

import android.content.Intent;
import android.util.Log;

/**
 * The chapter picked in the catalogue, handed back to the reader as the activity result.
 */
public class IntentChapterResultInfo {

	private int tid = INT_FAILED;

	static private String tid_key = "result_tid";
	public static final int INT_FAILED = Integer.MAX_VALUE;

	public IntentChapterResultInfo(int tid) {
		this.tid = tid;
	}

	public int getTid() {
		return tid;
	}

	/** Null for a null intent; tid INT_FAILED when the extra is missing. */
	public static IntentChapterResultInfo getInfo(Intent intent) {
		if (intent == null) {
			return null;
		}
		return new IntentChapterResultInfo(intent.getIntExtra(tid_key, INT_FAILED));
	}

	public void writeToIntent(Intent intent) {
		if (intent == null) {
			Log.e(getClass().getSimpleName(), "writeToIntent and your intent is null");
			return;
		}
		intent.putExtra(tid_key, tid);
	}
}
