/*
 * Retrofit declaration of one asynchronous notice request whose method name is fixed inside the
 * path's query string.
 */
package cn.xs8.app.api.service;

import cn.xs8.app.api.model.NotifyBean;

import retrofit.Callback;
import retrofit.http.GET;

public interface XS8Services {
	
	@GET("/android/rest?method=store_v2.clientnotice")
	public void getNotifyaction(Callback<NotifyBean.NotifyModel> callback);
	
	public final static String notifyUrl = "http://client.api.bookstore.example";

}
