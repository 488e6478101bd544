/*
 * Shows a bottom-anchored dialog that shares a book, or the app itself when no book is given, to
 * WeChat (chat or timeline) or Sina Weibo. The constructor creates both SDK clients and wires the
 * clickable views to onClick, which routes to the WeChat or Weibo path. Both paths look for the
 * book cover in the disk cache under an MD5-derived file name. If the file is missing they
 * download it and send from the load callback; otherwise they decode the file and send at once.
 * Share texts and links are picked by AppConfig.TAG, and the shared shareText field is overwritten
 * before each use.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.Book;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.ui.ToastUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareDialog extends Dialog implements View.OnClickListener
{
	private Activity ctx;
	private Book mBook;
	
	private IWXAPI api;// 微信
	private IWeiboShareAPI mWeiboShareAPI;// 新浪微博
	
	/**
	 * WeChat target: true sends to a chat and false to the timeline; onClick sets it before each
	 * WeChat share and shareTowechat resets it to true.
	 */
	private boolean is_toWechatFriend = true;
	private String shareText = "";
	
	protected ImageLoader imageLoader;
	
	public ShareDialog(Activity context, Book book)
	{
		super(context, R.style.xs8_news_share_dialog);
		setContentView(R.layout.xs8_news_dialog_share);
		// Full width, content height and bottom gravity make the dialog sit along the bottom edge
		// of the screen.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.getWindow().setGravity(Gravity.BOTTOM);
		ctx = context;
		mBook = book;
		api = WXAPIFactory.createWXAPI(context, AppConfig.getWechatID());
		// Registration uses the same ID the client was created with and must happen before any
		// sendReq call.
		api.registerApp(AppConfig.getWechatID());
		//新浪微博
		//创建微博api对象
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, AppConfig.getSinaID());
		initView();
	}
	
	private void initView()
	{ 
		// Each id is checked for null, so a layout that lacks one of these views still works; only
		// the views that are present get a listener.
		if(this.findViewById(R.id.xs8_news_dialog_content_other) != null)
		{
			this.findViewById(R.id.xs8_news_dialog_content_other).setOnClickListener(this);
		}
		
		if(this.findViewById(R.id.xs8_news_dialog_wechat_fd) != null)
		{
			this.findViewById(R.id.xs8_news_dialog_wechat_fd).setOnClickListener(this);
		}
		
		if(this.findViewById(R.id.xs8_news_dialog_wechat_fds) != null)
		{
			this.findViewById(R.id.xs8_news_dialog_wechat_fds).setOnClickListener(this);
		}
		
		if(this.findViewById(R.id.xs8_news_dialog_sina) != null)
		{ 
			this.findViewById(R.id.xs8_news_dialog_sina).setOnClickListener(this);
		}   
	}
	
	@Override
	public void onClick(View v)
	{
		// Tapping this area dismisses the dialog without sharing.
		if (v.getId() == R.id.xs8_news_dialog_content_other){
			cancel();
		}else if (v.getId() == R.id.xs8_news_dialog_wechat_fd){
			is_toWechatFriend = true;
			onClickShareToWechat();
		}else if (v.getId() == R.id.xs8_news_dialog_wechat_fds){
			is_toWechatFriend = false;
			onClickShareToWechat();
		}else if (v.getId() == R.id.xs8_news_dialog_sina){
			onClickShareToSina();
		}
	}
	private void onClickShareToSina(){
		try {
			// If registerApp throws WeiboShareException, its message is shown as a toast;
			// shareSingleSina is then skipped, so its cancel() never runs and the dialog stays
			// open.
			mWeiboShareAPI.registerApp(); 
			shareSingleSina();
		} catch (WeiboShareException e) { 
			ToastUtil.showToast(ctx, e.getMessage(), Toast.LENGTH_SHORT);
		}
		
	}
	/**
	 * Shares to Weibo with the book cover and a book link, or with the app icon and a download
	 * link when mBook is null, then dismisses the dialog.
	 */
	private void shareSingleSina(){
		if (mBook != null) {
			//根据Book info 查找 其对应的小说封面的缓存。
			File mulu = StorageUtils.getCacheDirectory(ctx);
			String iconUrl = AppConfig.getCoverUrl(mBook.getBid());
			String name = new Md5FileNameGenerator().generate(iconUrl);
			String image = mulu.getAbsolutePath()+"/"+name;
			File file = new File(image);
			if(!file.exists()){
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(Xs8_Application.getImageDownloadConfig());  // 全局初始化此配置。
				// The listener runs after this method has returned and cancel() has dismissed the
				// dialog, so the share then depends only on ctx and mWeiboShareAPI.
				imageLoader.loadImage(iconUrl, new ImageLoadingListener(){
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						ToastUtil.showToast("获取书籍信息失败，请重试");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						// The TAG value chooses the client name and the link; the 16711682 branch
						// uses a different host and a /book/ path.
						if (AppConfig.TAG==16711682) {
							shareText = "hi,小伙伴们，我正在使用言情小说吧客户端看《"+mBook.getTitle()+"》,超级棒，一起来看吧! http://m.novels-one.example/book/"+mBook.getBid()+"/index.html";
						} else if (AppConfig.TAG==16711686) {
							shareText = "hi,小伙伴们，我正在使用红书馆客户端看《"+mBook.getTitle()+"》,超级棒，一起来看吧! http://m.novels-two.example/"+mBook.getBid()+"/index.html";
						}else {
							shareText = "hi,小伙伴们，我正在使用红袖添香客户端看《"+mBook.getTitle()+"》,超级棒，一起来看吧! http://m.novels-two.example/"+mBook.getBid()+"/index.html";
						}
						share(loadedImage, shareText);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else{
				Bitmap bmp = BitmapFactory.decodeFile(image);
				if (AppConfig.TAG==16711682) {
					shareText = "hi,小伙伴们，我正在使用言情小说吧客户端看《"+mBook.getTitle()+"》,超级棒，一起来看吧! http://m.novels-one.example/book/"+mBook.getBid()+"/index.html";
				} else if (AppConfig.TAG==16711686) {
					shareText = "hi,小伙伴们，我正在使用红书馆客户端看《"+mBook.getTitle()+"》,超级棒，一起来看吧! http://m.novels-two.example/"+mBook.getBid()+"/index.html";
				}else {
					shareText = "hi,小伙伴们，我正在使用红袖添香客户端看《"+mBook.getTitle()+"》,超级棒，一起来看吧! http://m.novels-two.example/"+mBook.getBid()+"/index.html";
				}
				share(bmp, shareText);
			}
		}else {
			// Without a book, the app icon stands in for the cover and the text carries a download
			// link chosen by TAG.
			Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon);
			//不带书籍信息的分享
			if (AppConfig.TAG==16711682) {
				String t = "hi,小伙伴们，我正在使用言情小说吧客户端，里面有很多好书哦!下载链接【http://www.novels-one.example/mobile/apk/client_android.apk】，一起来看吧";
				share(bmp, t);
			} else if (AppConfig.TAG==16711686) {
				String t = "hi,小伙伴们，我正在使用红书馆客户端，里面有很多好书哦!下载链接【http://m.novels-two.example/download/redbook.apk】，一起来看吧";
				share(bmp, t);
			}else {
				String t = "hi,小伙伴们，我正在使用红袖添香客户端，里面有很多好书哦!下载链接【http://m.novels-two.example/download/clientv40.apk】，一起来看吧";
				share(bmp, t);
			}
		}
		// Runs on both branches right away, even while a cover download is still pending.
		cancel();
	}
	/**
	 * 分享图文
	 */
	public void share(Bitmap bmp , String txt) {
		try {
			// 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject mObject = new TextObject();
			ImageObject imgObject = new ImageObject();
			// Each text object gets a fresh GUID as its identifier.
			mObject.identify = Utility.generateGUID();
			mObject.text = txt; 
			imgObject.setImageObject(bmp);
			weiboMessage.textObject = mObject;
			weiboMessage.imageObject = imgObject;

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(ctx, request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void onClickShareToWechat()
	{
		// When WeChat is not installed, a toast is shown and the dialog stays open, since cancel()
		// is only reached through shareTowechat.
		boolean ticket = api.isWXAppInstalled();
		if(ticket)
		{
			shareTowechat();
		}
		else
		{
			ToastUtil.showToast(ctx.getString(R.string.wechate_toast_noinstall));
		}
	}
	
	private void shareTowechat(){
		// The book branch needs a book with a non-null, non-empty title; anything else falls
		// through to the generic app share below.
		if (mBook!=null && mBook.getTitle()!=null && !mBook.getTitle().equals("")) {
			WXWebpageObject webpage = new WXWebpageObject();
			// The link depends on TAG: 16711682 uses the first host, and every other value uses
			// the second.
			if (AppConfig.TAG==16711682) {
				shareText = "http://m.novels-one.example/book/"+mBook.getBid()+"/index.html";
			} else {
				shareText = "http://m.novels-two.example/"+mBook.getBid()+"/index.html";
			}
			webpage.webpageUrl = shareText;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// The title carries the book name, and the description is a slogan chosen by TAG.
			msg.title = "我正在看《"+mBook.getTitle()+"》,一起来看吧!";
			if (AppConfig.TAG==16711682) {
				shareText = "言吧，言情粉丝的小幸福！";
			}else if (AppConfig.TAG==16711686) {
				shareText = "红书旗帜——红书馆，一个新兴的时尚阅读APP";
			}else {
				shareText = "下载量最大的专业女性小说阅读软件NO.1";
			}
			msg.description = shareText;
	
			//根据Book info 查找 其对应的小说封面的缓存。
			File mulu = StorageUtils.getCacheDirectory(ctx);
			String iconUrl = AppConfig.getCoverUrl(mBook.getBid());
			String name = new Md5FileNameGenerator().generate(iconUrl);
			String image = mulu.getAbsolutePath()+"/"+name;
			File file = new File(image);
			if(!file.exists()){
				// 目标在异步加载前确定，is_toWechatFriend 随后会被重置
				final int scene = is_toWechatFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(Xs8_Application.getImageDownloadConfig());  // 全局初始化此配置。
				imageLoader.loadImage(iconUrl, new ImageLoadingListener(){
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						ToastUtil.showToast("要分享的小说封面下载失败！");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// msg is captured from the enclosing method, so the callback completes the
						// same message built before the download started.
						msg.setThumbImage(loadedImage);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = scene;
						api.sendReq(req);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else{
				// When the cover is cached, the message is sent synchronously and the target is
				// read from the current is_toWechatFriend.
				Bitmap thumb = BitmapFactory.decodeFile(image);
				msg.setThumbImage(thumb);
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = is_toWechatFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		}else {
			//无书籍信息时
			WXWebpageObject webpage = new WXWebpageObject();
			if (AppConfig.TAG==16711682) {
				webpage.webpageUrl = "http://www.novels-one.example/help/weixin/download.html";
			}else if (AppConfig.TAG==16711686) {
				webpage.webpageUrl = "http://m.novels-two.example/download/redbook.apk";
			}else {
				webpage.webpageUrl = "http://sns.wap.novels-two.example/iphone/clientdown.aspx";
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			
			if (AppConfig.TAG==16711682) {
				shareText = "言吧，言情粉丝的小幸福！";
			}else if (AppConfig.TAG==16711686) {
				shareText = "红书旗帜——红书馆，一个新兴的时尚阅读APP";
			}else {
				shareText = "下载量最大的专业女性小说阅读软件NO.1";
			}
			msg.title = shareText;
			if (AppConfig.TAG==16711682) {
				shareText = "我正在使用言情小说吧客户端，里面有很多好书哦!";
			}else if (AppConfig.TAG==16711686) {
				shareText = "我正在使用红书馆客户端，里面有很多好书哦!";
			}else {
				shareText = "我正在使用红袖添香客户端，里面有很多好书哦!";
			}
			msg.description = shareText;

			Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon);
			// Unlike the book branch, this thumbnail is stored as raw bytes in thumbData rather
			// than through setThumbImage.
			msg.thumbData = Util.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = is_toWechatFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
		
		// Resetting here makes the next share default to a chat; the asynchronous branch has
		// already captured its target in scene.
		is_toWechatFriend = true;

		cancel();
	}
	private	String buildTransaction(final String type)
	{
		// For example, type "webpage" at time 12345 gives "webpage12345", and a null type gives
		// just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
	}
	
}
