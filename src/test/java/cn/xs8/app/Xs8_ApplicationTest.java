package cn.xs8.app;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.xs8.app.global.AppConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class Xs8_ApplicationTest {

	/** The manifest's application starts: its onCreate sets up the image loader and the download folder. */
	@Test
	public void applicationStartsUnderTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Xs8_Application);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(new File(AppConfig.getDownloadAt()).isDirectory());
	}
}
