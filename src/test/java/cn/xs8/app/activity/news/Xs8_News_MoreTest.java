/*
 * Tests the More activity and the screens it opens against the test site from TestSite.start().
 * The helper open taps a row and builds the screen it started. The scan tests follow
 * startActivityForResult: the capture screen is built from the request intent, and its result is
 * handed back to More with receiveResult. frame draws a real QR code into an NV21 camera preview
 * buffer, so the capture screen decodes a genuine picture rather than being given text.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.comment.R;
import cn.xs8.app.Idle;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.zxing.camera.CameraManager;
import cn.xs8.app.zxing.view.MipcaActivityCapture;
import stubserver.BookSiteServer;
import stubserver.TestSite;

/** The More tab and the screens it opens, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_MoreTest {
	private BookSiteServer server;
	private Xs8_News_More more;

	@Before
	public void setUp() {
		server = TestSite.start();
		more = Robolectric.setupActivity(Xs8_News_More.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps a row of the More page and starts the screen it asked for. */
	private <T extends android.app.Activity> T open(int row, Class<T> screen) {
		more.findViewById(row).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void updateCheckReportsTheNewerVersion() {
		final TextView version = (TextView) more.findViewById(R.id.inner_xs8_news_more_version_number);
		// The test waits until the version label shows the new-version string, so the site's
		// version check has answered before the update button is clicked and its dialog titled
		// 发现新版本 appears.
		Idle.until(() -> more.getString(R.string.xs8_news_more_newv).equals(version.getText().toString()));

		more.findViewById(R.id.xs8_news_more_softupdata).performClick();
		Idle.until(() -> ShadowDialog.getLatestDialog() != null);
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.more_show_message_dialog_tv_title);
		assertEquals("发现新版本", title.getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefusedAndAFilledOneReachesTheSite() {
		final Xs8_News_More_FeedBack feedBack = open(R.id.xs8_news_more_sugress, Xs8_News_More_FeedBack.class);
		((EditText) feedBack.findViewById(R.id.feedback_call_content)).setText("13800000000");
		feedBack.findViewById(R.id.btn_commit).performClick();
		assertEquals("请认真填写联系方式与建议再提交！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedBack.isFinishing());

		((EditText) feedBack.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
		feedBack.findViewById(R.id.btn_commit).performClick();
		Idle.until(feedBack::isFinishing);
		assertEquals("感谢您的反馈，我们会尽快处理，谢谢。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedBookQrCodeOpensItsCover() throws Exception {
		more.findViewById(R.id.xs8_news_more_camera).performClick();
		// The camera row starts capture for a result; scan.intent is reused below to route the
		// result back.
		ShadowActivity.IntentForResult scan = shadowOf(more).getNextStartedActivityForResult();
		final MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent)
				.setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Robolectric's fake SurfaceHolder never creates a surface, so the test calls
		// surfaceCreated on every registered callback itself, as a device would.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
		}

		// the camera's next preview frame shows the book's code
		Camera camera = CameraManager.get().getCamera();
		// The frame is sized from the camera's own preview size, so its byte length matches what
		// the preview callback expects.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame("http://m.example/book?bid=1002", size.width, size.height));
		Idle.until(capture::isFinishing);

		// The capture screen's result code and intent are passed back to More's onActivityResult,
		// which turns bid=1002 into a cover intent with extra bid.
		shadowOf(more).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Intent cover = shadowOf(more).getNextStartedActivity();
		assertEquals(Xs8_News_Corver.class.getName(), cover.getComponent().getClassName());
		assertEquals("1002", cover.getStringExtra("bid"));
	}

	@Test
	public void scannedPhoneNumberGoesToAViewer() {
		more.findViewById(R.id.xs8_news_more_camera).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(more).getNextStartedActivityForResult();
		// The camera is skipped here: a result with extra result set to a tel: text is handed
		// straight to More, which must start ACTION_VIEW with that data.
		shadowOf(more).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "tel:10086"));
		Intent view = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("tel:10086", view.getDataString());
	}

	@Test
	public void recommendationsWithoutTheSitesListIgnoreAHeaderTap() {
		// Deleting the pop file leaves the links screen without the site list, and a tap on list
		// position 0 must start nothing.
		new File(AppConfig.getPopFile()).delete();
		Xs8_News_More_Links links = open(R.id.xs8_news_more_showtuijian, Xs8_News_More_Links.class);
		ListView list = (ListView) links.findViewById(R.id.xListView);
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(links).getNextStartedActivity());
	}

	/** An NV21 preview frame showing the QR code of text in its middle, on white. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is three quarters of the shorter side and centred. For a 640×480 preview, side
		// is 360, left is 140 and top is 60.
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds a width*height Y plane followed by width*height/2 bytes of interleaved
		// chroma. Filling everything with 255 makes the picture white, and only the Y plane is
		// drawn on.
		byte[] data = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 255);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// The Y byte of pixel (column, row) is at row*width + column, and each dark
					// module is set to black, 0.
					data[(top + y) * width + left + x] = 0;
				}
			}
		}
		return data;
	}
}
