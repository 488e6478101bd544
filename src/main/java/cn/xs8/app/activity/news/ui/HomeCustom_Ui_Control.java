/*
 * Builds the home-page table view from three slots, filling each slot from the first item of its
 * own data list. Each clickable slot carries its data item as its view tag, so a single click
 * listener can tell the slots apart. The limited-free slot runs a once-per-second countdown
 * through a Handler and a Runnable. That countdown shares the fields time and mTimeDistance, so
 * each call to setLimitContent points the countdown at the newest view. stopCountdown removes the
 * pending tick.
 */
package cn.xs8.app.activity.news.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.Main.Home_Active;
import cn.xs8.app.content.Main.Home_Active2;
import cn.xs8.app.content.Main.Home_Activity;
import cn.xs8.app.content.Main.Limit;
import cn.xs8.app.content.Main.Limited;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HomeCustom_Ui_Control extends Custom_Ui_Control
{
	LayoutInflater mInflater = null;
	public static final int version_v1 = 0;
	public static final int version_v2 = 0;
	int version = version_v1;

	protected ImageLoader imageLoader;

	public HomeCustom_Ui_Control(LayoutInflater inflater)
	{
		super(inflater);
		mInflater = inflater;
	}

	/**
	 * A slot whose data is null or empty keeps its layout defaults. Clicked views carry a
	 * Home_Active, Home_Activity, Limit or Home_Active2 as their tag.
	 */
	public View getJingZhuanLimitTable(Limited limited,List<Home_Active> home_active,List<Home_Activity> home_activity, List<Home_Active2> home_active2,
			View.OnClickListener l)
	{
		View view = mInflater.inflate(R.layout.xs8_news_table_home_jingdianzhuanti, null);
		setJingDianContent(view,home_active,l);
		setZhuanTiContent(view,home_activity,l);
		setLimitContent(view,limited,home_active2, l);
		
		return view;
	}

	private void setZhuanTiContent(View view, List<Home_Activity> home_activity, OnClickListener l) {
		if(home_activity!=null&&home_activity.size()>0){
			Home_Activity activity = home_activity.get(0);
			TextView zhuanti_bookName = (TextView) view.findViewById(R.id.xs8_news_table_home_zhuanti_bookname);
			TextView zhuanti_bookIntro = (TextView) view.findViewById(R.id.xs8_news_table_home_zhuanti_intro);
			LinearLayout zhuanti_ll = (LinearLayout) view.findViewById(R.id.xs8_news_table_homezhaunti_ll);
			ImageView imageView = (ImageView) view.findViewById(R.id.xs8_news_table_home_zhuanti_bookicon);
			String iconUrl="";
			// An image string containing "http" anywhere is used as a full URL; any other value
			// goes through AppConfig.getCoverUrl.
			if (activity.getImgurl().contains("http")) {
				iconUrl = activity.getImgurl();
			} else {
				iconUrl = AppConfig.getCoverUrl(String.valueOf(activity.getImgurl()));
			}
			ImageLoader.getInstance().displayImage(iconUrl, imageView,
					GlobalValues.options);

			zhuanti_bookName.setText(activity.getTitle());
			zhuanti_bookIntro.setText(activity.getIntro_short());
			zhuanti_ll.setTag(activity);
			zhuanti_ll.setOnClickListener(l);
		}
	}

	private void setJingDianContent(View view,
			List<Home_Active> home_active,  OnClickListener l) {
		if (home_active!=null&&home_active.size()>0) {
			Home_Active active = home_active.get(0);
			TextView jingdian_bookName = (TextView) view.findViewById(R.id.xs8_news_table_home_jingdian_bookname);
			TextView jingdian_bookIntro = (TextView) view.findViewById(R.id.xs8_news_table_home_jingdian_intro);
			LinearLayout jingdian_ll = (LinearLayout) view.findViewById(R.id.xs8_news_table_home_jingdian_ll);
			ImageView imageView = (ImageView) view .findViewById(R.id.xs8_news_table_home_jingdian_bookicon);
			String iconUrl="";
			if (active.getImgurl().contains("http")) {
				iconUrl = active.getImgurl();
			} else {
				iconUrl = AppConfig.getCoverUrl(String.valueOf(active.getImgurl()));
			}
			ImageLoader.getInstance().displayImage(iconUrl, imageView,
					GlobalValues.options);

			jingdian_bookName.setText(active.getTitle());
			jingdian_bookIntro.setText(active.getIntro_short());
			jingdian_ll.setTag(active);
			jingdian_ll.setOnClickListener(l);
		}

		
	}
	/** 计时器 */
	TextView time;
	/**
	 * Times in milliseconds. The runnable reads mTimeDistance as the remaining time and lowers it
	 * on each tick.
	 */
	long end;
	long cur;
	long  mTimeDistance;
	private void setLimitContent(View view, Limited limited, List<Home_Active2> home_active2, OnClickListener l) {
		// The whole slot is skipped when limited or its rec_data is null, even if home_active2 has
		// data. The Home_Active2 fallback applies only when rec_data parses to a null or empty
		// list.
		if (limited!=null&&limited.getRec_data() != null){
			List<Limit> limits = FastJsonHelper.getListObject(limited.getRec_data(), Limit.class);
			LinearLayout lly = (LinearLayout) view.findViewById(R.id.xs8_news_table_home_limitll);
			TextView bookName = (TextView) view.findViewById(R.id.xs8_news_table_home_limit_bookname);
			TextView bookIntro = (TextView) view.findViewById(R.id.xs8_news_table_home_limit_bookintro);
			time = (TextView) view.findViewById(R.id.xs8_news_table_home_limit_time);
			ImageView imageView = (ImageView) view.findViewById(R.id.xs8_news_table_home_limit_bookicon);
	
			if (limits!=null&&limits.size() != 0) {	
				String bid = String.valueOf(limits.get(0).getBid());
					String iconUrl = AppConfig.getCoverUrl(bid);
					ImageLoader.getInstance().displayImage(iconUrl, imageView, GlobalValues.options);
					bookName.setText("限时免费");
					bookName.setTextSize(17);
					bookIntro.setText(limits.get(0).getTitle());
					// For TAG values other than these two, both rec_datetime and endtime are
					// numeric seconds scaled to milliseconds, so the device clock is not used. For
					// example, an end of 1000 and a current time of 400 give 600000 ms remaining.
					// A non-numeric value throws NumberFormatException, which this method does not
					// catch.
					if (AppConfig.TAG!=16711681 && AppConfig.TAG!=16711686) {
						String currentTime = limited.getRec_datetime();
						String endTime=limits.get(0).getEndtime();
						end=Long.parseLong(endTime) * 1000;
						cur=Long.parseLong(currentTime) * 1000;
						mTimeDistance=end -cur ;
						
						if (mTimeDistance<=0) {
							time.setText("活动结束");
						} else {
							// The first tick comes after one second; until then the time view
							// keeps whatever text it already has.
							handler.postDelayed(runnable, 1000);
						}
					}else{
						String endTime=limits.get(0).getEndtime();
						time.setVisibility(View.VISIBLE);  
						// For the two listed TAG values, endtime is a date-time string parsed in
						// the device's default time zone and compared with the device clock.
						SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
						cur = System.currentTimeMillis();
						try {
							end=sdf.parse(endTime).getTime();
							mTimeDistance=end -cur ;
							if (mTimeDistance<=0) {
								time.setText("活动结束");
							} else {
								handler.postDelayed(runnable, 1000);
							}
						} catch (ParseException e) {
							// An unreadable end time shows no countdown.
							time.setVisibility(View.GONE);
						}
					}
					lly.setTag(limits.get(0));
					lly.setOnClickListener(l);
			} else {
				if (home_active2!=null&&home_active2.size()>0&&home_active2.get(0)!=null) {
					Home_Active2 active2 = home_active2.get(0);
					String iconUrl="";
					if (active2.getImgurl().contains("http")) {
						iconUrl = active2.getImgurl();
					} else {
						iconUrl = AppConfig.getCoverUrl(String.valueOf(active2.getImgurl()));
					}
					ImageLoader.getInstance().displayImage(iconUrl, imageView, GlobalValues.options);
					bookName.setText(active2.getTitle());
					bookIntro.setText(active2.getIntro_short());
					bookIntro.setVisibility(View.VISIBLE);
					// The fallback item has no countdown, so the time view is hidden.
					time.setVisibility(View.GONE);
					lly.setTag(active2);
					lly.setOnClickListener(l);
				}
			}
		}
	}
	
	
	/***
	 * 倒计时相关
	 */
	Handler handler = new Handler();
		/**
		 * Each run shows the remaining time, subtracts one second and posts itself again. It stops
		 * once mTimeDistance is zero or less and then shows the end message. For example, 90061000
		 * ms is shown as 1天01:01:01.
		 */
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (mTimeDistance <= 0) {
					time.setText("活动结束");
				} else {
					int deadDays=getDeadDays(mTimeDistance);//天
					int deadHour=getDeadHour(mTimeDistance);//时
					int deadMinute=getDeadMinute(mTimeDistance);//分
					int deadMills=getDeadMills(mTimeDistance);//秒
					String hour;//时
					// Hours, minutes and seconds are padded to two digits; days are not padded.
					if(deadHour<10){
						hour ="0"+deadHour ;
					}else{
						hour =deadHour+"" ;
					}
					String minute;//分
					if(deadMinute<10){
						minute ="0"+deadMinute ;
					}else{
						minute =deadMinute+"" ;
					}
					String mills;//秒
					if(deadMills<10){
						mills ="0"+deadMills ;
					}else{
						mills =deadMills+"" ;
					}
					
					String deadTimeStr =deadDays+"天"+hour+":"+minute+":"+mills;
					time.setText(deadTimeStr);
					mTimeDistance -= 1000;
					 handler.postDelayed(this, 1000);
				}
			}
		};
		/** Ends the countdown when the view that shows it is discarded. */
		public void stopCountdown() {
			handler.removeCallbacks(runnable);
		}
		/**
		 * Whole days, found by integer division by the number of milliseconds in a day.
		 */
		public int getDeadDays(long timeDistance){
			//数字计算
			long ms = 1000;
			long msOfday=ms*60*60*24;
			return (int)(timeDistance/msOfday);
		}
		public int getDeadHour(long timeDistance){
			//数字计算
			long ms = 1000;
			long msOfday=ms*60*60*24;	
			// The time left after whole days is divided by one hour and truncated.
			return (int)((timeDistance%msOfday)/(ms*60*60));
		}
		public int getDeadMinute(long timeDistance){
			//数字计算
			long ms = 1000;
			long msOfMinute=ms*60;
			long msOfhour=ms*60*60;
			long msOfday=ms*60*60*24;	
			// Because an hour divides a day evenly, this equals the time left after whole hours
			// divided by one minute.
			return (int)(((timeDistance%msOfday)%(msOfhour))/(msOfMinute));
		}
		public int getDeadMills(long timeDistance){
			//数字计算
			long ms = 1000;
			long msOfMinute=ms*60;
			long msOfhour=ms*60*60;
			long msOfday=ms*60*60*24;	
			// Returns whole seconds, truncated; for example, 1500 ms gives 1.
			return (int)((((timeDistance%msOfday)%(msOfhour))%(msOfMinute))/ms);
		}
}
