/*
 * Test helper for the book site's stand-in (BookSiteServer): starts it on a data folder (the sample
 * one unless given) with the app's client key on a free port, points the app's API setting at it and
 * grants the application the manifest's permissions, as an installer would. Also signs in as the
 * data folder's seeded user, as the tests that need an account do.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterfaceWrap_redbook;

import java.io.File;

public class TestSite {

	public static BookSiteServer start() {
		return start(new File("stubs/server/data"));
	}

	public static BookSiteServer start(File data) {
		BookSiteServer server = BookSiteServer.start(data, 0, AppConfig.getClientKey());
		System.setProperty("xs8.api.url", server.baseUrl());
		grantManifestPermissions();
		return server;
	}

	/** Signs in as the sample data folder's user demo through the app's login request. */
	public static User signInAsDemo() {
		return HttpInterfaceWrap_redbook.user_Login("demo", "demo123");
	}

	private static void grantManifestPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info;
		try {
			info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}
}
