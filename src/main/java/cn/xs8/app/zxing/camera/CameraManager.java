/*
 * Holds the single shared camera of the scanner. openDriver must come first, then startPreview;
 * only while previewing do requestPreviewFrame and requestAutoFocus register callbacks. Frames and
 * focus results go back as handler messages. stopPreview must come before closeDriver, because
 * only stopPreview clears the previewing flag.
 */
package cn.xs8.app.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the device camera for the QR scanner: opens it on a preview surface and hands single
 * preview frames (NV21, with the preview size) to a handler.
 */
public final class CameraManager {
	/**
	 * Pause between a finished focus and the next focus request.
	 */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
	/**
	 * Created on first get(); every caller shares this instance and so the one camera.
	 */
	private static CameraManager sManager;

	/**
	 * Null while the driver is closed.
	 */
	private Camera camera;
	/**
	 * Guards start and stop so repeated calls do nothing, and gates the frame and focus requests.
	 */
	private boolean previewing;

	public static CameraManager get() {
		if (sManager == null) {
			sManager = new CameraManager();
		}
		return sManager;
	}

	/** Throws IOException when the device has no camera to open. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call while open keeps the first camera and surface.
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null when the device
			// has none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// The scanner is shown in portrait.
			camera.setDisplayOrientation(90);
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public void closeDriver() {
		if (camera != null) {
			// Release frees the camera for other apps; a later openDriver opens it anew.
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Dropping the one-shot callback keeps a pending frame from reaching the decoder after
			// the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what: arg1/arg2 = width/height, obj = data. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// One-shot: the camera delivers exactly one frame per request, so the decode loop
			// re-asks after each failed decode.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					// The size is read at delivery time so the decoder gets the real frame
					// dimensions.
					Camera.Size size = cam.getParameters().getPreviewSize();
					// The frame array goes out as obj without a copy; the receiver owns it from
					// here.
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/** Focuses once, then asks handler (message what) again after a pause. */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				// Focus does not repeat by itself; the delayed message lets the handler call
				// requestAutoFocus again, giving one focus every 1.5 s after each one ends.
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera cam) {
						handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
					}
				});
			} catch (RuntimeException e) {
				// Fixed-focus cameras refuse autoFocus.
			}
		}
	}
}
