/*
 * Gives the app its own downloader type with the library's BaseImageDownloader behaviour
 * unchanged; the constructor only forwards the context.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The app's image downloader: the library's downloader for http(s), file, content, assets and
 * drawable addresses, bound to the application context.
 */
public class ExtendedImageDownloader extends BaseImageDownloader {

	public ExtendedImageDownloader(Context context) {
		super(context);
	}
}
