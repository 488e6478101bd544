/*
 * Runs the scanner screen. The camera opens only when three things hold together: the surface
 * exists, camera permission is granted and no handler is running, whichever of onResume,
 * surfaceCreated or the permission result comes last. The CaptureActivityHandler then runs the
 * preview and decode loop and calls handleDecode with the text. onPause stops the handler and
 * releases the camera, so each resume starts both afresh.
 */
package cn.xs8.app.zxing.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.zxing.camera.CameraManager;
import cn.xs8.app.zxing.decoding.CaptureActivityHandler;

import java.io.IOException;

/**
 * 扫描二维码: shows the camera preview and decodes its frames until a QR code is read, then
 * returns its text as the extra "result" with RESULT_OK. Back, or no usable camera, cancels.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {
	/**
	 * Non-null exactly while a scan loop runs; initCamera uses it to avoid opening twice.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Tracks whether the preview surface exists; its callbacks can come before or after onResume.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		((TextView) findViewById(R.id.textview_title)).setText("扫描二维码");
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// From API 23 the camera permission is asked at run time; initCamera waits for the answer.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			// The surface survived the pause, so surfaceCreated will not come again and the camera
			// is opened here.
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The loop is stopped before the camera is released, so no frame or focus request
			// meets a closed camera.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result means the request was cancelled; it is treated like a denial and closes
		// the screen.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			noCamera();
		} else if (hasSurface) {
			// Without a surface yet, surfaceCreated opens the camera once it arrives.
			initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		}
	}

	private void initCamera(SurfaceHolder holder) {
		// A running handler means the camera is already open; a missing permission means waiting
		// for the answer.
		if (handler != null || (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
			return;
		}
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			noCamera();
			return;
		} catch (RuntimeException e) {
			noCamera();
			return;
		}
		// Constructing the handler starts the preview and the first frame and focus requests.
		handler = new CaptureActivityHandler(this);
	}

	private void noCamera() {
		ToastUtil.showToast(this, "无法打开摄像头", Toast.LENGTH_SHORT);
		setResult(RESULT_CANCELED);
		finish();
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/** Called by the handler with the text of the code just read. */
	public void handleDecode(String text) {
		// An empty text counts as a failed read: the loop restarts instead of returning a result.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showToast(this, "扫描失败", Toast.LENGTH_SHORT);
			if (handler != null) {
				handler.sendEmptyMessage(R.id.restart_preview);
			}
			return;
		}
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		resultIntent.putExtras(bundle);
		// The result goes back only as the "result" extra with RESULT_OK.
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second callback opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A later onResume then waits for a new surface instead of opening the camera on a dead
		// one.
		hasSurface = false;
	}
}
