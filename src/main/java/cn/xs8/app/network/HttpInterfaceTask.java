/*
 * Runs one numbered server request off the UI thread and hands the parsed BeanParent back to a
 * listener on the UI thread. The caller executes the task with a string code first and the
 * request's arguments after it. doInBackground validates the code with check, then httpRequest
 * switches on it and, in most cases, also on AppConfig.TAG to pick which HttpInterfaceWrap_* class
 * makes the call. Optional chained setters configure a progress dialog, its cancelability and the
 * listener, and they must run before execute because onPreExecute reads them. onPostExecute
 * dismisses the dialog and turns a null result into a BeanParent(-1), so the listener never
 * receives null.
 */
package cn.xs8.app.network;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;

/**
 * Every parameter is a String, numeric ones included. Index 0 is the request code and the rest are
 * positional arguments whose count depends on the code, so passing too few throws
 * ArrayIndexOutOfBoundsException on the worker thread before any request is sent. No progress
 * updates are published.
 */
public class HttpInterfaceTask extends AsyncTask<String, Void, BeanParent> {
	/**
	 * Used on the UI thread for the progress dialog, where onPreExecute casts it to Activity. It
	 * is also used on the worker thread by DataCenterHelper.getBook in case 16711697.
	 */
	Context mContext;
	/**
	 * May be null. In that case the result is dropped after the dialog is dismissed, and only side
	 * effects such as the session removal for -4023 remain.
	 */
	HttpInterfaceListener mListener;
	/**
	 * This flag alone shows nothing: onPreExecute also requires a non-empty message, and
	 * setMessage sets the flag to true anyway.
	 */
	protected boolean mShowProgress = false;

	/**
	 * Created in onPreExecute only when a dialog is wanted and otherwise stays null, which
	 * onPostExecute checks before dismissing.
	 */
	protected ProgressDialog mProgress;

	/**
	 * Null by default, which keeps the dialog off even when the constructor flag is true.
	 */
	private String message = null;

	/**
	 * Defaults to true, so the back key can close the dialog. Touches outside the dialog are
	 * handled separately in onPreExecute and never close it.
	 */
	boolean isCanCancel = true;

	/**
	 * The other two constructors delegate here. If a dialog is wanted, context must be an
	 * Activity, because onPreExecute casts it.
	 */
	public HttpInterfaceTask(Context context, HttpInterfaceListener listener, boolean isShowProgress) {
		mContext = context;
		mListener = listener;
		this.mShowProgress = isShowProgress;
	}

	/**
	 * With no listener, the result is discarded unless setListener is called before onPostExecute
	 * runs.
	 */
	public HttpInterfaceTask(Context context) {
		this(context, null, false);
	}

	/**
	 * Keeps showProgress false, but a later setMessage still turns the dialog on.
	 */
	public HttpInterfaceTask(Context context, HttpInterfaceListener listener) {
		this(context, listener, false);
	}

	/**
	 * Runs on the worker thread. An IllegalArgumentException from check or a RuntimeException from
	 * httpRequest leaves this method, so onPostExecute is not called for that task.
	 */
	@Override
	protected BeanParent doInBackground(String... params) {
		// check must come first, because httpRequest calls Integer.parseInt on params[0] without
		// catching NumberFormatException. check rejects an empty array and a non-numeric code
		// before any wrapper is touched.
		check(params);
		return httpRequest(params);
	}

	/**
	 * Runs on the UI thread before doInBackground, so message, mShowProgress and isCanCancel must
	 * already be set by then.
	 */
	@Override
	protected void onPreExecute() {
		// All three conditions must hold. For example, new HttpInterfaceTask(ctx, l, true) without
		// setMessage leaves message null, and no dialog appears.
		if (mShowProgress && message != null && !message.equals("")) {
			mProgress = new ProgressDialog(mContext);
			mProgress.setMessage(message);
			// The back key follows isCanCancel. Cancelling the dialog only closes it; no cancel
			// listener connects it to the task, so the request keeps running and onPostExecute
			// still fires.
			mProgress.setCancelable(isCanCancel);
			if (!mProgress.isShowing()) {
				// Outside touches never close the dialog, whatever isCanCancel says.
				mProgress.setCanceledOnTouchOutside(false);
				// A non-Activity context makes the cast throw ClassCastException. The catch logs
				// it and the task continues without a dialog. A finishing Activity is skipped
				// because its window is being torn down.
				try {
					if (!((Activity) mContext).isFinishing()) {
						mProgress.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds a loading dialog themed with R.style.dialog from R.layout.xs8_news_loading. It starts
	 * R.anim.xs8_news_loading on the inner_loading_cicle view and writes message into
	 * inner_loading_title, then returns the dialog without showing it. Both views are looked up by
	 * id and skipped if absent, so a layout without them still yields a plain dialog. The root
	 * cast to RelativeLayout throws if the layout's root is another type.
	 */
	private Dialog CreateProgressDialog(Context cx, String message) {
		Dialog loadingDialog = new Dialog(cx, R.style.dialog);
		LayoutInflater mInflater = LayoutInflater.from(cx);
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				 R.layout.xs8_news_loading, null);
		loadingDialog.setContentView(view);
		View mView = loadingDialog.findViewById(R.id.inner_loading_cicle);
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
			Animation operatingAnim = AnimationUtils.loadAnimation(cx, R.anim.xs8_news_loading);
	        // A LinearInterpolator keeps the animation's rate constant over its run, instead of
	        // the accelerate/decelerate curve an Animation uses when none is set.
	        LinearInterpolator lin = new LinearInterpolator();    
	        operatingAnim.setInterpolator(lin);
	        
			mView.startAnimation(operatingAnim);
		}
		TextView mTextView = (TextView) loadingDialog.findViewById(R.id.inner_loading_title);
		if(mTextView != null){
			mTextView.setText(message);
		}
		return loadingDialog;
	}

	

	/**
	 * Returns this for chaining. Call it before execute, since only onPreExecute reads the flag.
	 */
	public HttpInterfaceTask  setCanCancel(boolean cancancel) {
		isCanCancel = cancancel;
		return this;
	}

	/**
	 * Runs on the UI thread after doInBackground returns normally.
	 */
	@Override
	protected void onPostExecute(BeanParent result) {
		// dismiss can throw when the window the dialog belonged to is already gone, for example
		// after its Activity was destroyed. The catch logs it so the listener is still notified.
		try {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mListener != null) {
			// A null result becomes new BeanParent(-1), so listeners always receive a bean. Null
			// comes from a null code, from a 16711697 request for a book not found locally, from
			// case 16711739, which assigns nothing, or from a wrapper that returns null.
			if (result == null) {
				mListener.onResult(new BeanParent(-1));
			} else {
				mListener.onResult(result);
			}
		}
	}

	/**
	 * Sets mShowProgress as a side effect. An empty string still keeps the dialog off, because
	 * onPreExecute rejects "". Call it before execute.
	 */
	public HttpInterfaceTask setMessage(String msg) {
		mShowProgress = true;
		message = msg;
		return this;
	}

	/**
	 * Requires at least the code. Integer.parseInt is called only for its exception: "16711681"
	 * passes, "abc" throws IllegalArgumentException, and null passes untested. It does not check
	 * that the code has a case or that enough arguments follow; those fail later in httpRequest.
	 */
	private void check(String... params) {
		if (params.length == 0) {
			throw new IllegalArgumentException("第一个参数必须是code ，且至少需要一个参数");
		}
		try {
			// The parsed value is discarded; httpRequest parses the same string again.
			if (params[0] != null)
				Integer.parseInt(params[0]);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("第一个参数必须是 HttpInterface指定的参数，且至少需要两个参数");
		}
	}

	/**
	 * Replaces any listener passed to the constructor. onPostExecute reads the field, so a
	 * listener set before onPostExecute runs is the one notified.
	 */
	public HttpInterfaceTask setListener(HttpInterfaceListener listener) {
		mListener = listener;
		return this;
	}
	

	/**
	 * Maps the numeric code to one wrapper call and passes params[1] onward positionally. Inside
	 * most cases the wrapper class is chosen by AppConfig.TAG, and any TAG other than the three
	 * tested falls to the last else. It returns null when params[0] is null or a case leaves bean
	 * unset. An unknown code throws from the default branch.
	 */
	private BeanParent httpRequest(String... params) {
		BeanParent bean = null;
		// A null code skips the switch entirely, so bean stays null and the -4023 check below is
		// skipped too.
		if (params[0] != null) {
		// AppConfig.TAG selects the site: 16711681 Hongxiu, 16711685 Zonghe, 16711686 redbook, otherwise Xs8
		switch (Integer.parseInt(params[0])) {
		// Takes two arguments. For example, execute("16711681", a, b) calls user_Login(a, b) on
		// the wrapper chosen by TAG.
		case 16711681:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Login(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Login(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Login(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Login(params[1], params[2]);
			}
			
			break;
		// Takes three arguments, params[1] to params[3]. An array of fewer than four strings
		// throws ArrayIndexOutOfBoundsException before any request is made.
		case 16711682:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Signup(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Signup(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Signup(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Signup(params[1], params[2], params[3]);
			}
			
			break;
		// Takes three arguments, so four strings in total.
		case 16711683:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Favorite_Get(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Favorite_Get(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Favorite_Get(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Favorite_Get(params[1], params[2], params[3]);
			}
			
			break;
		// Takes two arguments. Any extra elements in params are ignored.
		case 16711684:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Favorite_Add(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Favorite_Add(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Favorite_Add(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Favorite_Add(params[1], params[2]);
			}
			
			break;
		case 16711685:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Favorite_Del(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Favorite_Del(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Favorite_Del(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Favorite_Del(params[1], params[2]);
			}
			
			break;
		// Same two-argument shape as the previous two cases, with a different wrapper method.
		case 16711686:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Favorite_Batchdel(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Favorite_Batchdel(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Favorite_Batchdel(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Favorite_Batchdel(params[1], params[2]);
			}
			
			break;
		// Takes a single argument after the code.
		case 16711687:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Coin(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Coin(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Coin(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Coin(params[1]);
			}
			
			break;
		// The argument count differs by wrapper: the TAG 16711681 and 16711686 branches read
		// params[4], while the others stop at params[3]. Only a five-string array works under
		// every TAG value.
		case 16711688:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Reward(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Reward(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Reward(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Reward(params[1], params[2], params[3]);
			}
			
			break;
		// Takes three arguments, so four strings in total.
		case 16711689:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Comment(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Comment(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Comment(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Comment(params[1], params[2], params[3]);
			}
			
			break;
		case 16711690:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Feedback(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Feedback(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Feedback(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Feedback(params[1], params[2], params[3]);
			}
			
			break;
		// Takes a single argument after the code.
		case 16711691:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Punch(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Punch(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Punch(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Punch(params[1]);
			}
			
			break;
		// Takes a single argument, passed to book_info.
		case 16711692:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_info(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_info(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_info(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_info(params[1]);
			}
			
			break;
		// Takes a single argument, passed to book_check_update.
		case 16711693:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_check_update(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_check_update(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_check_update(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_check_update(params[1]);
			}
			
			break;
		// Takes a single argument, passed to book_chapter_list.
		case 16711694:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_chapter_list(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_chapter_list(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_chapter_list(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_chapter_list(params[1]);
			}
			
			break;
			
		// Takes two arguments, passed to book_chapter_get.
		case 16711696:/*书籍 章节内容*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_chapter_get(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_chapter_get(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_chapter_get(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_chapter_get(params[1], params[2]);
			}
			
			break;
		case 16711697:/*书籍 获取VIP接口*/
			// Reads local data first: the book is looked up by params[1] through DataCenterHelper
			// on the worker thread. If it is not found, bean stays null and the listener gets
			// BeanParent(-1) without any request being sent.
			Book book = DataCenterHelper.getBook(mContext, params[1]);
			if(book != null){
				// Punch books take the same two-argument book_punch path as case 16711698 and
				// ignore params[3] and params[4]. Other books call book_Get_Vip with four
				// arguments, so callers must pass five strings whenever the book might not be a
				// punch book.
				if(book.isPunchBook()){
					if(AppConfig.TAG == 16711681){
						bean = HttpInterfaceWrap_Hongxiu.book_punch(params[1], params[2]);
					}else if(AppConfig.TAG == 16711685){
						bean = HttpInterfaceWrap_Zonghe.book_punch(params[1], params[2]);
					}else if(AppConfig.TAG == 16711686){
						bean = HttpInterfaceWrap_redbook.book_punch(params[1], params[2]);
					}else{
						bean = HttpInterfaceWrap_Xs8.book_punch(params[1], params[2]);
					}
					
				}else{
					if(AppConfig.TAG == 16711681){
						bean = HttpInterfaceWrap_Hongxiu.book_Get_Vip(params[1], params[2], params[3], params[4]);
					}else if(AppConfig.TAG == 16711685){
						bean = HttpInterfaceWrap_Zonghe.book_Get_Vip(params[1], params[2], params[3], params[4]);
					}else if(AppConfig.TAG == 16711686){
						bean = HttpInterfaceWrap_redbook.book_Get_Vip(params[1], params[2], params[3], params[4]);
					}else{
						bean = HttpInterfaceWrap_Xs8.book_Get_Vip(params[1], params[2], params[3], params[4]);
					}
					
				}
			}
			
			break;
		// Makes the same calls as the punch branch of 16711697, but skips the local lookup.
		case 16711698:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_punch(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_punch(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_punch(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_punch(params[1], params[2]);
			}
			
			break;
			
		// Takes no arguments besides the code, so execute("16711699") is enough.
		case 16711699:/*Sys Version*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_Version();
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_Version();
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_Version();
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_Version();
			}
			
			break;
			
		// Takes no arguments besides the code.
		case 16711700:/**启动弹出*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_Pop();
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_Pop();
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_Pop();
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_Pop();
			}
			
			break;
			
		// Takes six arguments, params[1] to params[6], so seven strings in total.
		case 16711701:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Quick_Login(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Quick_Login(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Quick_Login(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Quick_Login(params[1], params[2], params[3], params[4], params[5], params[6]);
			}
			
			break;
		// Calls the four-argument sys_Alipay_Order overload. Case 16711711 calls the six-argument
		// one with the same name.
		case 16711702:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_Alipay_Order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_Alipay_Order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_Alipay_Order(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_Alipay_Order(params[1], params[2], params[3], params[4]);
			}
			
			break;
		// Takes two arguments.
		case 16711703:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_BindMobile(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_BindMobile(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_BindMobile(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_BindMobile(params[1], params[2]);
			}
		
			break;
		// Takes three arguments, so four strings in total.
		case 16711704:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_ChangePass(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_ChangePass(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_ChangePass(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_ChangePass(params[1], params[2],params[3]);
			}
			
			break;
		case 16711705:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_UploadAvatar(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_UploadAvatar(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_UploadAvatar(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_UploadAvatar(params[1], params[2]);
			}
			
			break;
		// Takes a single argument after the code.
		case 16711706:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_getMobile(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_getMobile(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_getMobile(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_getMobile(params[1]);
			}
			
			break;
		// Takes four arguments, so five strings in total.
		case 16711707:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_Tenpay_Order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_Tenpay_Order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_Tenpay_Order(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_Tenpay_Order(params[1], params[2], params[3], params[4]);
			}
			
			break;
		case 16711708:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_outsite_login(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_outsite_login(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_outsite_login(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_outsite_login(params[1], params[2]);
			}
			
			break;
		// Takes seven arguments, params[1] to params[7], the most of any case, so eight strings in
		// total.
		case 16711709:/*用户绑定*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_bind_user(params[1], params[2], params[3], params[4], params[5], params[6],params[7]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_bind_user(params[1], params[2], params[3], params[4], params[5], params[6],params[7]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_bind_user(params[1], params[2], params[3], params[4], params[5], params[6],params[7]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_bind_user(params[1], params[2], params[3], params[4], params[5], params[6],params[7]);
			}
			
			break;
		case 16711710:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_get_alipay_info(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_get_alipay_info(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_get_alipay_info(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_get_alipay_info(params[1]);
			}
		
			break;
		// Calls the six-argument sys_Alipay_Order overload, so seven strings in total.
		case 16711711:/*支付宝统一短信支付*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_Alipay_Order(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_Alipay_Order(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_Alipay_Order(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_Alipay_Order(params[1], params[2], params[3], params[4], params[5], params[6]);
			}
			
			break;
		case 16711712:/*支付宝 短信充值*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_Sms_Order(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_Sms_Order(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_Sms_Order(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_Sms_Order(params[1], params[2], params[3]);
			}
			
			break;
			
		// Takes no arguments besides the code.
		case 16711713:/*官方价格政策 充值面值,兑换比例*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_price();
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_price();
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_price();
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_price();
			}
			
			break;
			
		// Takes four arguments, so five strings in total.
		case 16711715:/*移动短信计费, M币 充值*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_cm_sms_pre_order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_cm_sms_pre_order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_cm_sms_pre_order(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_cm_sms_pre_order(params[1], params[2], params[3], params[4]);
			}
			
			break;
		case 16711716:/*电信点卡充值*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_ct_sms_Order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_ct_sms_Order(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_ct_sms_Order(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_ct_sms_Order(params[1], params[2], params[3], params[4]);
			}
			
			break;
		// This and the following three log cases each take three arguments.
		case 16711717: /*充值记录*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_pay_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_pay_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_pay_log(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_pay_log(params[1], params[2], params[3]);
			}
			
			break;
		case 16711718: /*消费记录*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_cost_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_cost_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_cost_log(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_cost_log(params[1], params[2], params[3]);
			}
			
			break;
		case 16711719:/*评论记录*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_comment_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_comment_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_comment_log(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_comment_log(params[1], params[2], params[3]);
			}
			
			break;
		case 16711720:/*打赏记录*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_reward_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_reward_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_reward_log(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_reward_log(params[1], params[2], params[3]);
			}
			
			break;
		case 16711721:/*获取月票记录*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_ticket_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_ticket_log(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_ticket_log(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_ticket_log(params[1], params[2], params[3]);
			}
			
			break;
		case 16711722:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_cover_info(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_cover_info(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_cover_info(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_cover_info(params[1]);
			}
		
			break;
		case 16711723:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.book_comment_list(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.book_comment_list(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.book_comment_list(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.book_comment_list(params[1], params[2], params[3]);
			}
			
			break;
		// Takes four arguments, so five strings in total.
		case 16711724:/*搜索*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.store_search(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.store_search(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.store_search(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.store_search(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.store_search(params[1], params[2], params[3], params[4]);
			}
			
			break;
		// Only the TAG 16711686 branch accepts a bare code: with params.length 1 it calls the
		// no-argument store_top(). For example, execute("16711725") works there but throws
		// ArrayIndexOutOfBoundsException under any other TAG. With more than one string it reads
		// three arguments, so exactly two strings still fail.
		case 16711725:/*排行榜*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.store_top(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.store_top(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				if(params.length > 1){
					bean = HttpInterfaceWrap_redbook.store_top(params[1], params[2], params[3]);
				}else{
					bean = HttpInterfaceWrap_redbook.store_top();
				}
			}else{
				bean = HttpInterfaceWrap_Xs8.store_top(params[1], params[2], params[3]);
			}
			
			break;
		// Follows the same pattern as 16711725. Under TAG 16711686 a bare code calls
		// store_category(), and any longer array must hold four arguments, so five strings in
		// total.
		case 16711726://分类
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.store_category(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.store_category(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				if(params.length > 1){
					bean = HttpInterfaceWrap_redbook.store_category(params[1], params[2], params[3], params[4]);
				}else{
					bean = HttpInterfaceWrap_redbook.store_category();
				}
			}else{
				bean = HttpInterfaceWrap_Xs8.store_category(params[1], params[2], params[3], params[4]);
			}
			
			break;
		// Takes no arguments besides the code.
		case 16711727://热门标签
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.store_hotTags();
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.store_hotTags();
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.store_hotTags();
			}else{
				bean = HttpInterfaceWrap_Xs8.store_hotTags();
			}
			
			break;
		// Takes a single argument after the code.
		case 16711728:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.store_home(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.store_home(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.store_home(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.store_home(params[1]);
			}
			
			break;
		case 16711729: /*投月票*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_ticket(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_ticket(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_ticket(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_ticket(params[1], params[2], params[3]);
			}
			
			break;
		// Takes four arguments, so five strings in total.
		case 16711730: /*评论回复*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_replycomment(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_replycomment(params[1], params[2], params[3], params[4]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_replycomment(params[1], params[2], params[3], params[4]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_replycomment(params[1], params[2], params[3], params[4]);
			}
			
			break;
			
			
		case 16711731:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_Myticket(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_Myticket(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_Myticket(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_Myticket(params[1]);
			}
			
			break;
		// Takes six arguments, so seven strings in total.
		case 16711732:/*系统赠送*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_SysPresent(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_SysPresent(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_SysPresent(params[1], params[2], params[3], params[4], params[5], params[6]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_SysPresent(params[1], params[2], params[3], params[4], params[5], params[6]);
			}
			
			break;
		case 16711733:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_uniStore_Order(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_uniStore_Order(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_uniStore_Order(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_uniStore_Order(params[1], params[2], params[3]);
			}
			
			break;
		case 16711734:/*微信充值*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.sys_wechat_Order(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.sys_wechat_Order(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.sys_wechat_Order(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.sys_wechat_Order(params[1], params[2], params[3]);
			}
			
			break;
			
		// This case ignores AppConfig.TAG and calls the Xs8 wrapper with one argument.
		case 16711735://书架
			bean = HttpInterfaceWrap_Xs8.getAllTheBookInfos(params[1]);
			break;
			
		case 16711736:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_premium_list(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_premium_list(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_premium_list(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_premium_list(params[1], params[2], params[3]);
			}
			
			break;
		case 16711737:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.Sys_Mobile_Verify(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.Sys_Mobile_Verify(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.Sys_Mobile_Verify(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.Sys_Mobile_Verify(params[1], params[2]);
			}
			
			break;
		case 16711738:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.user_sign_on(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.user_sign_on(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.user_sign_on(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.user_sign_on(params[1], params[2]);
			}
			
			
			break;
		// The wrapper's return value is not stored. bean stays null, and onPostExecute passes new
		// BeanParent(-1) to the listener.
		case 16711739:/*绑定百度push*/
			if(AppConfig.TAG == 16711681){
				HttpInterfaceWrap_Hongxiu.User_bind_bd_push(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				HttpInterfaceWrap_Zonghe.User_bind_bd_push(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				HttpInterfaceWrap_redbook.User_bind_bd_push(params[1], params[2], params[3]);
			}else{
				HttpInterfaceWrap_Xs8.User_bind_bd_push(params[1], params[2], params[3]);
			}
			
			
			
			break;
		// Takes a single argument after the code.
		case 16711740:
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.comment_general(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.comment_general(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.comment_general(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.comment_general(params[1]);
			}
			
			
			break;
		case 16711741:/*提交讨论求*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.comment_post(params[1], params[2]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.comment_post(params[1], params[2]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.comment_post(params[1], params[2]);
			}else{
				bean = HttpInterfaceWrap_Xs8.comment_post(params[1], params[2]);
			}
			
			break;
		case 16711742:/*讨论求区*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.comment_works(params[1]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.comment_works(params[1]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.comment_works(params[1]);
			}else{
				bean = HttpInterfaceWrap_Xs8.comment_works(params[1]);
			}
			
			
			
			break;
			// Takes five arguments, params[1] to params[5], so six strings in total.
			case 16711743: //作者圈列表
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.getAuthorRing(params[1], params[2], params[3], params[4], params[5]);
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.getAuthorRing(params[1], params[2], params[3], params[4], params[5]);
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.getAuthorRing(params[1], params[2], params[3], params[4], params[5]);
				}else{
					bean = HttpInterfaceWrap_Xs8.getAuthorRing(params[1], params[2], params[3], params[4], params[5]);
				}
				
				break;
			case 16711744: //发表评论
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.user_authorRingComment(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.user_authorRingComment(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.user_authorRingComment(params[1], params[2], params[3]);
				}else{
					bean = HttpInterfaceWrap_Xs8.user_authorRingComment(params[1], params[2], params[3]);
				}
				
				break;
			// This case and the next two take three arguments each.
			case 16711745:
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.getUserConcern(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.getUserConcern(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.getUserConcern(params[1], params[2], params[3]);
				}else{
					bean = HttpInterfaceWrap_Xs8.getUserConcern(params[1], params[2], params[3]);
				}
				
				break;
			case 16711746:
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.addUserConcern(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.addUserConcern(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.addUserConcern(params[1], params[2], params[3]);
				}else{
					bean = HttpInterfaceWrap_Xs8.addUserConcern(params[1], params[2], params[3]);
				}
				
				break;
			case 16711747:
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.delUserConcern(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.delUserConcern(params[1], params[2], params[3]);
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.delUserConcern(params[1], params[2], params[3]);
				}else{
					bean = HttpInterfaceWrap_Xs8.delUserConcern(params[1], params[2], params[3]);
				}
				break;
			// Takes a single argument after the code.
			case 16711748:
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.user_Info(params[1]);
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.user_Info(params[1]);
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.user_Info(params[1]);
				}else{
					bean = HttpInterfaceWrap_Xs8.user_Info(params[1]);
				}
				
				break;
			
			// Takes no arguments besides the code.
			case 16711749:
				if(AppConfig.TAG == 16711681){
					bean = HttpInterfaceWrap_Hongxiu.getHomeAd();
				}else if(AppConfig.TAG == 16711685){
					bean = HttpInterfaceWrap_Zonghe.getHomeAd();
				}else if(AppConfig.TAG == 16711686){
					bean = HttpInterfaceWrap_redbook.getHomeAd();
				}else{
					bean = HttpInterfaceWrap_Xs8.getHomeAd();
				}
				
				break;
				
		case 16711750:/*发表书评*/
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.comment_book(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.comment_book(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.comment_book(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.comment_book(params[1], params[2], params[3]);
			}
			
			break;
		// Takes three arguments, so four strings in total.
		case 16711751://用户评论列表
			if(AppConfig.TAG == 16711681){
				bean = HttpInterfaceWrap_Hongxiu.userinfo_book_comment(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711685){
				bean = HttpInterfaceWrap_Zonghe.userinfo_book_comment(params[1], params[2], params[3]);
			}else if(AppConfig.TAG == 16711686){
				bean = HttpInterfaceWrap_redbook.userinfo_book_comment(params[1], params[2], params[3]);
			}else{
				bean = HttpInterfaceWrap_Xs8.userinfo_book_comment(params[1], params[2], params[3]);
			}
			
			
			break;
		// Codes without a case land here. For example, 16711695 and 16711714 fall in gaps of the
		// numbered sequence. The RuntimeException leaves doInBackground, so onPostExecute is not
		// called.
		default:
			throw new RuntimeException("请求的ID不存在,请检查程序");
		}
		}
		// Applies to every non-null result, whichever case produced it.
		if(bean != null){
			// The code is rewritten to -1 so listeners see it as a generic failure. The stored
			// session is deleted here on the worker thread, using the application context rather
			// than mContext, before onPostExecute runs.
			if(bean.getErr_code() == -4023){/*失效了，强制退出*/
				bean.setErr_code(-1);
				DataCenterHelper.delSession(Xs8_Application.getGlobeContext());
			}
			
		}
		// May be null; onPostExecute substitutes BeanParent(-1) before notifying the listener.
		return bean;
	}
}
