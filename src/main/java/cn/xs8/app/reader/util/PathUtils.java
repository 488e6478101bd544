/*
 * Builds file paths under the configured download root. Each book gets a directory named by its
 * id, which holds the catalogue file and one .txt file per chapter. A separate directory holds the
 * SMS price data.
 */
package cn.xs8.app.reader.util;

import cn.xs8.app.global.AppConfig;

public class PathUtils {
	public static final  String getBookCataloguePath(String bid){
		return AppConfig.getDownloadAt()+bid+"/"+AppConfig.getCatalogueName();
	}
	@Deprecated
	public static final  String getNoVipChapterPath(String bid){
		return AppConfig.getDownloadAt()+bid+"/"+bid+".txt";
	}
	public static final  String getSingleChapterPath(String bid,int tid){
		// For bid "12" and tid 5 this gives <download root>12/5.txt, the same layout
		// getVipChapterPath gives for a string tid.
		return AppConfig.getDownloadAt()+bid+"/"+String.valueOf(tid)+".txt";
	}
	public static final  String getVipChapterPath(String bid,String tid){
		return AppConfig.getDownloadAt()+bid+"/"+tid+".txt";
	}
	public static final  String getChapterPath(String bid){
		return AppConfig.getDownloadAt()+bid+"/";
	}
	public static final  String getDownloadPath(){
		return AppConfig.getDownloadAt();
	}
	public static final String getSmsPriceDir(){
		// The directory name "pirces" is part of the stored location, so changing it would point
		// at a different directory than the one already written.
		return AppConfig.getDownloadAt()+"pirces"+"/";
	}
	public static final String getSmsPricePath(){
		return getSmsPriceDir()+"prices.data";
	}
	public static final String getSmsPriceLocalPath(){
		// This path is a fixed relative assets location, not a path under the download root.
		return "assets/comment/local_pirce";
	}
}
