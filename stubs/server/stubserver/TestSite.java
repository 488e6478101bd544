/*
 * Test helper for the book site's stand-in (BookSiteServer): starts it on the sample data folder
 * with the app's client key on a free port and points the app's API setting at it.
 */
package stubserver;

import cn.xs8.app.global.AppConfig;

import java.io.File;

public class TestSite {

	public static BookSiteServer start() {
		BookSiteServer server = BookSiteServer.start(new File("stubs/server/data"), 0, AppConfig.getClientKey());
		System.setProperty("xs8.api.url", server.baseUrl());
		return server;
	}
}
