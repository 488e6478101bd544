/*
 * Builds Universal Image Loader display options once, as static fields that screens pass in when
 * they load images. Every set caches in memory and on disc. All but avatar and more_icon decode as
 * RGB_565, which takes two bytes per pixel instead of four. options, avatar and more_icon show
 * their placeholder while loading, for an empty URI and on failure; blankOptions and home_ad_opt
 * show nothing in those cases. avatar rounds its corners with a RoundedBitmapDisplayer radius of
 * 90. The fields are public and not final, so any screen can replace them for every other screen.
 */
package cn.xs8.app.global;

import android.graphics.Bitmap;

import app.comment.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image display options shared by the screens.
 */
public class GlobalValues {

	/** Book covers. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.covericon)
			.showImageForEmptyUri(R.drawable.covericon)
			.showImageOnFail(R.drawable.covericon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** Images with no placeholder. */
	public static DisplayImageOptions blankOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** User avatars, rounded. */
	public static DisplayImageOptions avatar = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.userinfo_avatar_bg)
			.showImageForEmptyUri(R.drawable.userinfo_avatar_bg)
			.showImageOnFail(R.drawable.userinfo_avatar_bg)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(90))
			.build();

	/** Home page banner. */
	public static DisplayImageOptions home_ad_opt = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/** Icons of the "more" page links. */
	public static DisplayImageOptions more_icon = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon)
			.showImageForEmptyUri(R.drawable.icon)
			.showImageOnFail(R.drawable.icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

	/** Set when the app was started from Alipay. */
	public static boolean ISALIPAY = false;

	/**
	 * Every member is static, so an instance holds no state of its own.
	 */
	public GlobalValues() {
	}
}
