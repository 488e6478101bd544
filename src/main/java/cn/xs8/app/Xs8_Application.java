/*
 * Sets up process-wide state when the app starts and serves it through static helpers. onCreate
 * stores the application as the shared context, creates the toast handler, initialises the shared
 * image loader with the lazily built configuration, creates the download directory and loads the
 * native library. The static helpers read that shared context to reach the telephony and
 * connectivity services, derive a device identifier and show toasts, so they depend on onCreate
 * having run. showText posts a message to the handler, and the handler calls showToast, which
 * reuses one Toast instance.
 */
package cn.xs8.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.MD5util;
import cn.xs8.app.utils.Utils;

import com.baidu.frontia.FrontiaApplication;
import com.dcsdk.core.api.ApiHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ExtendedImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 创建应用程序继承Application
 * 功能：  1. 创建全局context
 *		  2. 获取电话管理器
 */
public final class Xs8_Application extends FrontiaApplication {
	
	 AppConfig appConfig = new AppConfig();
	 Constant mConstant = new Constant();
	 GlobalValues mValues = new GlobalValues();
	 private  static Toast mToast ;
	 private  static TelephonyManager mTelephonyManager;
	 private  static ConnectivityManager mConnectivityManager;
	 private  static Context mContext ;
	 
	 public static String firstTime;
	 
	 ImageLoader imageLoader;
	 
	 /**
	  * Message code that is shared by showText and MyHandler; the handler ignores any other what
	  * value.
	  */
	 private static final int TOAST_SHOW	= -252706815;
	 
	 /**
	  * Wraps the text so that the handler can check the message object with instanceof before
	  * casting it.
	  */
	 static class ToastData{
		 String toast = "";
		 ToastData(String data){
			 toast = data;
		 }
	 }
	 /**
	  * Created in onCreate without a Looper argument, so it binds to the thread running
	  * Application.onCreate, the main thread, and each toast is shown there.
	  */
	 static class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(Looper.myLooper()!=null){
				switch (msg.what) {
				case TOAST_SHOW:
					if(msg.obj != null && msg.obj instanceof ToastData){
						ToastData data = (ToastData)msg.obj;
						showToast(data.toast);
					}
					break;
				}
			}
		}
		 
	 }
	 	/***
     * 图片加载常用配置
     * @return
     */
    static ImageLoaderConfiguration config = null;
    /**
     * Builds the configuration once and caches it in a static field, so every later call,
     * including each activity's onCreate, gets the same object. It needs mContext to be set first.
     * The memory cache is 2 * 1024 * 1024 = 2097152 bytes, and LIFO runs the most recently queued
     * load first.
     */
    public  static ImageLoaderConfiguration getImageDownloadConfig(){
        if(config == null){
            config = new ImageLoaderConfiguration.Builder(mContext)
                    .threadPriority(2)
                    .memoryCacheSize(2 * 1024 * 1024)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .imageDownloader(new ExtendedImageDownloader(getGlobeContext()))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCache(new WeakMemoryCache())
                    .build();
        }
        return config;
    }
    
	 private static MyHandler ToastHandler ;
		@Override
	 	public void onCreate() {
	        // Set before the configuration is built, because the builder and
	        // ExtendedImageDownloader both take the shared context.
	        mContext = this;
	        ToastHandler = new MyHandler();
	        super.onCreate();
	        imageLoader = ImageLoader.getInstance();
	        imageLoader.init(getImageDownloadConfig());

	        File downloadDir = new File(AppConfig.getDownloadAt());
			if (!downloadDir.exists()) {
				downloadDir.mkdir();
			}
	        // A failed load is tried once more; if the second attempt also fails, the error is
	        // printed and startup continues without the library.
	        try{
	        	System.loadLibrary("comment_jni");
	        }catch(Exception | UnsatisfiedLinkError e){
	        	try{
		        	System.loadLibrary("comment_jni");
		        }catch(Exception | UnsatisfiedLinkError e1){
					e1.printStackTrace();
		        }
	        }
	    }

		@Override
		public void onTrimMemory(int level) {
			// Runs at every trim level and passes the level on to the superclass afterwards.
			Utils.alarmNotify(mContext);
			super.onTrimMemory(level);
		}
		
		@Override 
		public void onTerminate() { 
	       super.onTerminate(); 
		 }
	    public static Context getGlobeContext(){
			return mContext;
		}
	    @Override
	    public void onLowMemory() {
			System.gc();
			// totalMemory is a long, so the division by 1024 * 1024 is integer division before the
			// result becomes a float: 25165824 bytes gives 24.0, and any fraction of a megabyte is
			// dropped.
			final float maxMem     =Runtime.getRuntime().totalMemory()
									/(1024 * 1024);//当前分配的总内存
	        // Analytics errors are caught so that super.onLowMemory still runs.
	        try {
	            MobclickAgent.onEvent(getBaseContext(), "low_memey",String.valueOf(maxMem));
	            ApiHandler.saveCustomEvent(getBaseContext(), "low_memey", "");
	        }catch (Exception e){
				e.printStackTrace();
	        }
	    	super.onLowMemory();
	    }
	    /***
	     * 	获取电话管理器
	     * @return
	     */
	    public static TelephonyManager getTelephonyManager ( ) {
	    	// Looks the service up once from the shared context and keeps it for later calls.
	    	if(mTelephonyManager ==  null ){
	    		mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    	}
	    	return mTelephonyManager;
	    }
	    
	    /**
	     * Tries each source in turn: the telephony device id; if that is null or "unknown" in any
	     * letter case, the MD5 of the MAC when GeneralUtil.getMac is non-null; otherwise
	     * ANDROID_ID, which is replaced by the SIM serial number when it equals the fixed value
	     * checked below.
	     */
	    public static String getDeviceId_2(){
	    	mTelephonyManager = getTelephonyManager();
	    	String device_id =  mTelephonyManager.getDeviceId();
	    	if(device_id==null||device_id.toLowerCase().equals("unknown")){
	    		if(GeneralUtil.getMac()!=null){
	    			device_id = MD5util.getMD5(GeneralUtil.getMac());
	    		}else{
	    			device_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	    			if(device_id.equals("9774d56d682e549c")){
	    				device_id = mTelephonyManager.getSimSerialNumber();
	    			}
	    		}
	    	}
	    	return device_id;
	    }
	    
	    /***
	     * 是否联网
	     * @return 
	     */
	    public static boolean isHaveInternet(){
			// Uses the cached manager when it is set; otherwise it looks the service up on every
			// call. Any exception, such as mContext still being null, yields false.
			if(mConnectivityManager!=null){
				NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
				return (info != null && info.isConnected()) ;
			}else{
				try{
					ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Context. CONNECTIVITY_SERVICE);  
				   NetworkInfo info = manager.getActiveNetworkInfo();
				   return (info != null && info.isConnected());
				}catch(Exception e){
					return false;
				}
			}
		}
	    
	    
	    /**
	     * 是否是WiFi连接
	     * @return 
	     */
	    public static boolean isWifi(){
	    	if(mConnectivityManager!=null){
	    		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
	    		// The type name must equal "WIFI" exactly, case included; a mobile connection or
	    		// no active network gives false.
	    		return (info != null && info.getTypeName() != null && info.getTypeName().equals("WIFI"));
	    	}else{
	    		try{
		    		ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Context. CONNECTIVITY_SERVICE);  
				    NetworkInfo info = manager.getActiveNetworkInfo();
				   	return (info != null && info.getTypeName() != null && info.getTypeName().equals("WIFI"));
				}catch(Exception e){
					return false;
				}
	    	}
	    }

		/**
		 * Can be called from any thread, because the toast is shown on the handler's thread. If
		 * this runs before onCreate, ToastHandler is null, and the exception is caught and
		 * printed.
		 */
		public static void showText(String text) {
			try {
				Message msg = Message.obtain();
				msg.what = TOAST_SHOW;
				msg.obj = new ToastData(text);
				ToastHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private static void showToast(String msg) {

	        // One Toast is kept and its text replaced, so a new message updates the visible toast
	        // instead of queueing behind it.
	        if (mToast == null) {
	            mToast = Toast.makeText((Context)getGlobeContext(),msg, Toast.LENGTH_SHORT);
	        } else {
	            mToast.setText(msg);
	        }

	        mToast.show();
		}
	    /**
	     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 100x100 image takes
	     * 20000 bytes rather than 40000. The stream is closed after decoding, and a failed decode
	     * returns null.
	     */
	    public static Bitmap readBitMap(Context context, int resId){
	      	  BitmapFactory.Options opt = new BitmapFactory.Options();
	      	  opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	      	  opt.inPurgeable = true;
	      	  opt.inInputShareable = true;  
	      	  //获取资源图片
	      	  InputStream is = context.getResources().openRawResource(resId);
	      	  Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
	      	  try {
	      	  	is.close();
	      	  } catch (IOException e) {
	      	  	e.printStackTrace();
	      	  }
	      	return bitmap;
	      	}
	}
