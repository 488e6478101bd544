/*
 * Retrofit declarations for the notice and finished-book list requests; each method returns void
 * and hands the parsed body to its Callback asynchronously, and the paths are relative, so they
 * resolve against whichever base URL the adapter is built with.
 */
package cn.xs8.app.api.service;

import cn.xs8.app.api.model.FinishBook;
import cn.xs8.app.api.model.NotifyBean;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RBServices {
	
	public final static String url = "http://pad.novelpartner.example";
	
	public final static int CAPACITY = 10;
	
	@GET("/htm/clientnotice.htm")
	public void getNotifyaction(Callback<NotifyBean.NotifyModel> callback);
	
	/**
	 * Sends page and per_page as query parameters on the same path as the overload below.
	 */
	@GET("/aspxnovellist/androidclient/AndroidListAllWork.aspx")
	public void listBooks(@Query("page") int page, @Query("per_page") int per_page, Callback<FinishBook.FinishModel> callback);
	
	/**
	 * Same endpoint with no paging parameters, so the server's own defaults apply.
	 */
	@GET("/aspxnovellist/androidclient/AndroidListAllWork.aspx")
	public void listBooks(Callback<FinishBook.FinishModel> callback);

	public final static String notifyUrl = "http://androidclient.api.novelpartner.example";

}
