/*
 * Drives the scan loop on the main thread. The constructor starts a decode thread, starts the
 * preview and asks for the first frame and first focus. Each decode_failed asks for one more
 * frame, and each auto_focus message re-arms focusing, both only while running. A decode_succeeded
 * stops the loop and passes the text on; restart_preview starts it again.
 */
package cn.xs8.app.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.comment.R;

import cn.xs8.app.zxing.camera.CameraManager;
import cn.xs8.app.zxing.view.MipcaActivityCapture;

/**
 * Main-thread side of the scanner: keeps asking the camera for frames until the decode thread
 * reads a code, then hands the text to the activity.
 */
public final class CaptureActivityHandler extends Handler {
	private final MipcaActivityCapture activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	/**
	 * Cleared on success or quit so late messages no longer re-arm the camera.
	 */
	private boolean running = true;

	public CaptureActivityHandler(MipcaActivityCapture activity) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// The decode handler runs on the new thread's looper, keeping decoding off the main
		// thread.
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this);
		// Must precede the first request, because frame and focus requests do nothing unless
		// previewing.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode_succeeded) {
			// Set before calling the activity, so queued failures or focus messages stop the loop.
			running = false;
			activity.handleDecode((String) msg.obj);
		} else if (msg.what == R.id.decode_failed) {
			if (running) {
				// Asks for just one new frame per failure, so at most one frame is being decoded
				// at a time.
				CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			}
		} else if (msg.what == R.id.auto_focus) {
			if (running) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (msg.what == R.id.restart_preview) {
			running = true;
			// Resets the flag first; the frame and focus requests then restart both loops.
			restartPreviewAndDecode();
		}
	}

	private void restartPreviewAndDecode() {
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
		// Restarts the scan-line animation from the top of the frame.
		activity.drawViewfinder();
	}

	public void quitSynchronously() {
		// Cleared first so messages handled during shutdown do not request more frames.
		running = false;
		// Stopping also clears the one-shot callback, so no frame reaches the decode thread after
		// this.
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most half a second for the decode thread to end; on timeout the code moves
			// on.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// go on
		}
		// Drops results and focus messages queued meanwhile, so the activity gets no decode after
		// quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}
}
