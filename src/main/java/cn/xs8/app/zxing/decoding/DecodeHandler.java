/*
 * Decodes camera frames into QR code text on the decode thread. Each R.id.decode message carries
 * one frame and its size; the result goes back to the result handler as success with the text, or
 * as failure. The reader is set up once with QR-only, UTF-8 hints and reset after every frame.
 */
package cn.xs8.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.comment.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs on the decode thread: turns one preview frame (R.id.decode) into the QR code's text, sent
 * back as R.id.decode_succeeded, or R.id.decode_failed when the frame holds no readable code.
 */
public final class DecodeHandler extends Handler {
	private final Handler resultHandler;
	/**
	 * Reused for every frame; it is only touched on this handler's thread.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	public DecodeHandler(Looper looper, Handler resultHandler) {
		super(looper);
		this.resultHandler = resultHandler;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Restricting to QR codes skips the other formats' searches on each frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		// Byte-mode content is decoded as UTF-8, so Chinese text in a code comes out readable.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode) {
			// arg1 and arg2 carry width and height as sent by CameraManager.
			String text = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			if (text != null) {
				Message.obtain(resultHandler, R.id.decode_succeeded, text).sendToTarget();
			} else {
				// A failure message carries no data; it only prompts the next frame request.
				Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
			}
		}
	}

	/** data: a preview frame whose first width*height bytes are the luminance plane. */
	private String decode(byte[] data, int width, int height) {
		try {
			// The crop covers the whole frame from (0, 0); the last argument keeps the image
			// unmirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			// decodeWithState keeps the hints set in the constructor, whereas decode(image) would
			// clear them.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			// ReaderException covers frames with no code and codes that fail their checks; both
			// read as "try again".
			return null;
		} catch (RuntimeException e) {
			// A frame shorter than its size says.
			return null;
		} finally {
			// Runs after every attempt, success or not, so no state carries over to the next
			// frame.
			reader.reset();
		}
	}
}
