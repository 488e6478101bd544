/*
 * Builds a settings row as a RelativeLayout that inflates one layout holding a title, an account
 * text, a red-dot marker and an icon. Both constructors inflate the same layout into this view and
 * keep the four child views, and the setters update those views later.
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.comment.R;

public class UserInfo_Setting_View extends RelativeLayout {

	private TextView tv_title;
	private TextView tv_num;
	private ImageView redpoint;
	private ImageView icon;
	public UserInfo_Setting_View(Context context) {
		super(context);
		// The code-created constructor and the XML constructor repeat the same inflate and lookup
		// steps, so a layout change must be applied to both.
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.xs8_news_userinfo_view, this);
		tv_title = (TextView) findViewById(R.id.xs8_news_userinfo_view_title);
		tv_num = (TextView) findViewById(R.id.xs8_news_userinfo_view_account);
		redpoint = (ImageView) findViewById(R.id.xs8_news_userinfo_view_redpoint);
		icon = (ImageView) findViewById(R.id.xs8_news_userinfo_view_icon);
	}
	public UserInfo_Setting_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.xs8_news_userinfo_view, this);
		tv_title = (TextView) findViewById(R.id.xs8_news_userinfo_view_title);
		tv_num = (TextView) findViewById(R.id.xs8_news_userinfo_view_account);
		redpoint = (ImageView) findViewById(R.id.xs8_news_userinfo_view_redpoint);
		icon = (ImageView) findViewById(R.id.xs8_news_userinfo_view_icon);
	}
	public void setTextTitle(String title){
		// A null or empty title is ignored and the previous text stays.
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
	}
	public void setIcon(int rsid){
		icon.setImageResource(rsid);
	}
	/** color is a resolved ARGB value, not a resource id. */
	public void setTextAccountColor(int color){
		tv_num.setTextColor(color);
	}
	public void setTextAccount(String num){
		// A null or empty account string leaves the current text unchanged.
		if(!TextUtils.isEmpty(num)){
			tv_num.setText(num);
		}
	}
	public void setRedPointVisible(boolean isVisible){
		// GONE rather than INVISIBLE, so a hidden dot frees its space in the layout.
		redpoint.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}
}
