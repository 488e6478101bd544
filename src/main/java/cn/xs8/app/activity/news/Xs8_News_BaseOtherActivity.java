/*
 * Base for the news screens: a subclass supplies its layout through getLayout, and onCreate fixes
 * the orientation, drops the title bar, inflates that layout and wires the bottom back and menu
 * buttons. Tapping the menu builds a popup of navigation items whose clicks return to the same
 * onClick. There each item highlights its tab through setUpTable, starts the target screen and
 * dismisses the popup. The popupWindow field is the state shared between showPopupWindow and
 * onClick. Dialog and toast helpers, back-key handling with an exit animation, and analytics
 * pause/resume calls round out the shared behaviour.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.activity.news.ui.Xs8_News_ShowMessage_Dialog;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import com.umeng.analytics.MobclickAgent;

public abstract class Xs8_News_BaseOtherActivity extends Activity implements View.OnClickListener{

	/**
	 * Focus codes passed to setUpTable; the bookshelf and home branches use the equal literals
	 * 65540 and 65541 directly.
	 */
	public static final int FOCUS_USER = 65537;
	public static final int FOCUS_SEARCH = 65538;
	public static final int FOCUS_MORE = 65539;
	public static final int FOCUS_BOOKSELF = 65540;
	public static final int FOCUS_HOME = 65541;
	private ImageView menu;
	
	private LinearLayout menuLayout;
	
	/**
	 * Holds the popup most recently built by showPopupWindow; navigation branches dismiss it and
	 * reset it to null, so the next menu tap builds a fresh one.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// The title feature must be requested before setContentView, and init must run after it,
		// since findViewById only finds views once the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getLayout());
		init();
	}
	
	private void init(){
		// Either button may be absent from a subclass layout, so each is null-checked before a
		// listener is attached.
		if(findViewById(R.id.xs8_news_nav_bottom_back)!=null) findViewById(R.id.xs8_news_nav_bottom_back).setOnClickListener(this);
		
		menu = (ImageView) findViewById(R.id.xs8_news_nav_bottom_menu);
		if(menu!=null) menu.setOnClickListener(this);
	
	}
	
	/**
	 * Shorthand that shows only a positive button and leaves the dialog cancelable.
	 */
	public void showDialog(final Activity context , final String title , final String message , final String positive , final DialogInterface.OnClickListener posListener) {
        showDialog(context, title, message, positive, posListener, null /* negative */, null /* negativeListener */, true /* cancelable */);
	}
	
	public void showDialog(final Activity context , final String title , final String message , final String positive , final DialogInterface.OnClickListener posListener , final String negative,
            final DialogInterface.OnClickListener negListener,final boolean cancelable) {
		try{
			Xs8_News_ShowMessage_Dialog dialog = new Xs8_News_ShowMessage_Dialog(context);
			if (dialog != null) {
             dialog.setTitle(title);
             dialog.setMessage(message);
             // A null button label skips that button entirely, so passing null for negative gives
             // a one-button dialog.
             if (null != positive) {
                 dialog.setPositiveButton(positive, posListener);
             }
             if (null != negative) {
                 dialog.setNegativeButton(negative, negListener);
             }
             dialog.setCancelable(cancelable);
             dialog.showDialog();
	 		}
		}catch(Exception e){
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The back check is a separate if, not part of the else-if chain below; after finishing,
		// the chain still runs but matches nothing for this id.
		if(viewId == R.id.xs8_news_nav_bottom_back){
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			finish();
		}
		if(viewId == R.id.xs8_news_nav_bottom_menu){
			int y = menu.getTop() * 3 / 2 ;
			// Horizontal offset of the popup from the menu button: on a 720-pixel-wide display
			// this is 720 / 4 = 180 pixels to the right.
			int x =  getWindowManager().getDefaultDisplay().getWidth() / 4;
			showPopupWindow(x, y);
		}
		else if(v.getId()==R.id.xs8_news_nav_bottom_user){
			setUpTable(FOCUS_USER);
			// Logged-in users go to their profile screen; others go to the login screen with its
			// own entry animation.
			if(isLogined()){
				Intent intent = new Intent(this , Xs8_News_Userinfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				ActivityAnimation.defaultAnimation(this);
			}else{
				Intent intent = new Intent(this , Xs8_News_Login.class);
				startActivity(intent);
				ActivityAnimation.animation_2in(this);
			}
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else if(v.getId()==R.id.xs8_news_nav_bottom_search){
			setUpTable(FOCUS_SEARCH);
			Intent intent = new Intent() ;
			// When AppConfig.TAG equals either of these two values, HX_News_Search opens instead
			// of Xs8_News_Search.
			if (AppConfig.TAG == 16711681 ||
	        		AppConfig.TAG == 16711686) {
				intent.setClass(this, HX_News_Search.class);
			} else {
				intent.setClass(this, Xs8_News_Search.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else if(v.getId()==R.id.xs8_news_nav_bottom_more){
			setUpTable(FOCUS_MORE);
			Intent intent = new Intent(this,Xs8_News_More.class) ;
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else if(v.getId()==R.id.xs8_news_nav_bottom_bookself){
			setUpTable(65540);
			Intent intent = new Intent(this,Xs8_News_Bookself.class) ;
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else if(v.getId()==R.id.xs8_news_nav_bottom_home){
        	setUpTable(65541);
        	Intent intent = new Intent(this,Xs8_News_HomePageActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        	startActivity(intent);
			ActivityAnimation.defaultAnimation(this);
        	if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
        }
	}
	
	/**
	 * 判断用户是否登陆
	 * @return true为已登陆  false为未登陆
	 */
	protected boolean isLogined(){
		// Logged in means the stored uid is present and non-empty; both null and "" count as
		// logged out.
		String uid = GeneralUtil.getUid(getApplicationContext());
		return uid!=null && !uid.equals("");
	}
	
	
	/**
	 * The layout must contain xs8_news_nav_top with a xs8_news_nav_top_title inside it, or the
	 * lookup chain throws before the back button is wired.
	 */
	public void setNavTitle(String titleName){
		View title = findViewById(R.id.xs8_news_nav_top);
        TextView xs8_news_nav_top_title = (TextView) title.findViewById(R.id.xs8_news_nav_top_title);
        xs8_news_nav_top_title.setText(titleName);
        try {
            // Errors from wiring the top back button are ignored so that setting the title still
            // succeeds.
            setBackClick();
        } catch (Exception e) {
            
        }
	}
	
    public void setBackClick(){
		ImageView back = (ImageView)findViewById(R.id.xs8_news_nav_top_back);
		if(back!=null){
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					ActivityAnimation.animation_2out(Xs8_News_BaseOtherActivity.this);
				}
			});
		}
		
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
        // The back key finishes with the exit animation and consumes the event; every other key
        // falls through to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
        	finish();
        	ActivityAnimation.animation_2out(this);
        	ret = true;
        	return ret;
        }
        return super.onKeyDown(keyCode, event);
    }
    
      /**
     * 快捷方式显示toast
     * @param msg
     */
    public  void toast(String msg){
		Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
	}
    
    

    protected abstract int getLayout() ;
	
    public void showPopupWindow(int x, int y){
    	LayoutInflater lif = LayoutInflater.from(this);
    	// The menu is inflated anew on each call, and every item that exists gets this activity as
    	// its click listener, so all item taps are routed through onClick.
    	menuLayout = (LinearLayout) lif.inflate(R.layout.xs8_news_nav_bottom_menu, null);
    	regThis(menuLayout, R.id.xs8_news_nav_bottom_user);
    	regThis(menuLayout, R.id.xs8_news_nav_bottom_search);
    	regThis(menuLayout, R.id.xs8_news_nav_bottom_more);
    	regThis(menuLayout, R.id.xs8_news_nav_bottom_bookself);
    	regThis(menuLayout, R.id.xs8_news_nav_bottom_home);
    	regThis(menuLayout, R.id.xs8_news_nav_bottom_back);
    	
    	
    	popupWindow = new PopupWindow(menuLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false);
    	
    	if(popupWindow!=null){
    		// A background drawable together with outside touches enabled lets a tap outside the
    		// popup close it.
    		popupWindow.setBackgroundDrawable(new BitmapDrawable());
    		popupWindow.setOutsideTouchable(true);
    		// The popup is only shown when the menu button exists, anchored below it and shifted
    		// right by x; focus is enabled after showing.
    		if(findViewById(R.id.xs8_news_nav_bottom_menu)!=null){
    			popupWindow.showAsDropDown( findViewById(R.id.xs8_news_nav_bottom_menu), x, 0);
    			popupWindow.setFocusable(true);
    		}
    	}
	}
    
    public void regThis(LinearLayout layout,int id){
    	View view = layout.findViewById(id);
    	if(view!=null){
    		view.setOnClickListener(this);
    	}
    } 
    
    /**
     * Same as toast, except any exception from creating or showing the toast is printed instead of
     * propagating.
     */
    public void showText(String msg) {
		try {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
                    e.printStackTrace();
		}
	}
    
    
    
    /**
     * Recolors the chosen tab's label green and, except for the more tab, swaps in the green icon;
     * no tab is reset to its previous colors.
     */
    public void setUpTable(int focusCode){
    	
    	switch (focusCode) {
		case FOCUS_USER:
			// The tab is looked up in the activity's own layout, so this has an effect only where
			// that layout contains the tab view; otherwise the branch does nothing.
			View content = findViewById(R.id.xs8_news_nav_bottom_user);
			if(content!=null){
				// Once the tab container is found, its image and text children are assumed
				// present; a missing child throws here.
				ImageView img = ( ImageView)content.findViewById(R.id.xs8_news_nav_bottom_user_img);
				TextView txt = (TextView)content.findViewById(R.id.xs8_news_nav_bottom_user_txt);
				txt.setTextColor(getResources().getColor(R.color.xs8_text_green));
				img.setImageResource(R.drawable.xs8_news_ic_bottom_user_green);
			}
			
			break;
		case FOCUS_SEARCH:
			 content = findViewById(R.id.xs8_news_nav_bottom_search);
			if(content!=null){
				ImageView img = ( ImageView)content.findViewById(R.id.xs8_news_nav_bottom_search_img);
				TextView txt = (TextView)content.findViewById(R.id.xs8_news_nav_bottom_search_txt);
				txt.setTextColor(getResources().getColor(R.color.xs8_text_green));
				img.setImageResource(R.drawable.xs8_news_ic_bottom_search_green);
			}
			break;
		case FOCUS_MORE:
			
			 content = findViewById(R.id.xs8_news_nav_bottom_more);
			if(content!=null){
				ImageView view = ( ImageView)content.findViewById(R.id.xs8_news_nav_bottom_more_img);
				TextView txt = (TextView)content.findViewById(R.id.xs8_news_nav_bottom_more_txt);
				txt.setTextColor(getResources().getColor(R.color.xs8_text_green));
			}
			break;
		case 65540:
			content = findViewById(R.id.xs8_news_nav_bottom_bookself);
			if(content!=null){
				ImageView img = ( ImageView)content.findViewById(R.id.xs8_news_nav_bottom_bookself_img);
				TextView txt = (TextView)content.findViewById(R.id.xs8_news_nav_bottom_bookself_txt);
				txt.setTextColor(getResources().getColor(R.color.xs8_text_green));
				img.setImageResource(R.drawable.xs8_news_ic_bottom_bookself_green);
			}
			break;
			
		case 65541:
			content = findViewById(R.id.xs8_news_nav_bottom_home);
			if(content!=null){
				ImageView img = ( ImageView)content.findViewById(R.id.xs8_news_nav_bottom_home_img);
				TextView txt = (TextView)content.findViewById(R.id.xs8_news_nav_bottom_home_txt);
				txt.setTextColor(getResources().getColor(R.color.xs8_text_green));
				// The home tab uses the bookshop green icon.
				img.setImageResource(R.drawable.xs8_news_ic_bottom_bookshop_green);
			}
			break;
		
		default:
			break;
		}
    	
    }
    
    public void onPause() {
        super.onPause();
    	try{
    		// Umeng analytics calls are paired with onResume; failures are printed so the
    		// lifecycle continues.
    		MobclickAgent.onPause(this);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	try{
    		// Matches the onPause call so the analytics library sees each visible period of the
    		// screen.
    		MobclickAgent.onResume(this);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
}
