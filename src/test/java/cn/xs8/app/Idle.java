/*
 * Waits for a condition by idling the main looper in 20 ms steps, and fails with an AssertionError
 * once 20 seconds pass without it holding.
 */
package cn.xs8.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs the main looper until a condition holds: requests and downloads answer from other threads. */
public final class Idle {
	public interface Condition {
		boolean holds();
	}

	public static void until(Condition c) {
		long end = System.currentTimeMillis() + 20000;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs any callbacks queued while the condition was turning true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
