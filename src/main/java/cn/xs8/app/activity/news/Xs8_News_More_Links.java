/*
 * Shows a list of recommended apps read from a locally stored JSON file, and opens an app's link
 * when its row is tapped. setUpView reads and parses the file into pops, which the adapter renders
 * and both click handlers read. Each row's Tag records the item bound to it, so onClick can find
 * that item. Pull-to-refresh only animates and reloads nothing.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.ui.XListView;
import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.SystemPop;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Xs8_News_More_Links extends Xs8_News_BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	
	// 下拉列表
	XListView mListView;
	// listView的adapter
	MyAdapter myAdapter;

	/**
	 * Stays null until setUpView parses a response with error code 0; while null the adapter
	 * reports zero rows.
	 */
	List<SystemPop> pops;
	
	/**
	 * Delays the end of the refresh animation in onRefresh.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_search_result);
		xs8_news_init();
		setNavTitle("应用推荐");
		
		mListView = (XListView) findViewById(R.id.xListView);
		
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		// Loading more is off because the whole list comes from one file.
		mListView.setPullLoadEnable(false);
		mListView.startRefresh();
	}

	@Override
	public void setUpView() {
		try (InputStream is = new FileInputStream(new File(AppConfig.getPopFile()))) {
    		// The buffer is sized from available() and filled by a single read, so the whole file
    		// is expected to arrive in one call.
    		byte[] b = new byte[is.available()];
    		is.read(b);
    		String str = new String(b, "utf-8");
    		if(str != null){
    			JsonData.Response rsp = FastJsonHelper.getObject(str, JsonData.Response.class);
    			// A failed or unparsable response leaves pops unchanged.
    			if(rsp != null && rsp.getErr_code() == 0){
    				pops = FastJsonHelper.getListObject(rsp.getResponse(), SystemPop.class);
    			}
    		}
    	} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		if(pops != null && pops.size() == 0){
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only list rows carry a MyAdapter.Tag, set in getView; other views get just the base
		// class handling.
		if (view.getTag() instanceof MyAdapter.Tag) {
			final MyAdapter.Tag tag = (MyAdapter.Tag) view.getTag();
			SystemPop pop = tag.pop;
			if(pop.getLink() != null){
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(pop.getLink()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Without a list, or at or beyond its size, a position is ignored.
		if (pops != null && position < pops.size()) {
			SystemPop pop =  pops.get(position);
			if(pop.getLink() != null){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(pop.getLink()));
				startActivity(intent);
			}
		}

	}

	@Override
	public void onLoadMore() {
		// Ends the load-more state at once, since there is never more data.
		mListView.completeRefresh();
	}

	@Override
	public void onRefresh() {
		// After 1200 ms, stops both the header and footer indicators and stamps the refresh time.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setRefreshTime();
			}
		}, 1200);
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pops == null ? 0 : pops.size();
		}

		@Override
		public Object getItem(int position) {
			return pops.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are identified by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when none is recycled, and caches its child views in a Tag so
			// later binds skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.xs8_news_more_links_item, null);
				Tag tag = new Tag();
				tag.img = (ImageView) convertView.findViewById(R.id.xs8_news_more_link_item_img);
				tag.title = (TextView) convertView.findViewById(R.id.xs8_news_more_link_item_txt);
				tag.dia = (TextView) convertView.findViewById(R.id.xs8_news_home_tab_bookshortintro);
				
				convertView.setTag(tag);
			}
			Tag tag = (Tag) convertView.getTag();
			// Rebound on every call because a recycled row may now show a different position;
			// onClick reads this field.
			tag.pop = pops.get(position);
			tag.title.setText(pops.get(position).getTxt());
			tag.dia.setText(pops.get(position).getVersion() + "\n");
			ImageLoader.getInstance().displayImage(pops.get(position).getImg(),tag.img,GlobalValues.more_icon);
			// Row clicks are routed to the activity's onClick rather than to onItemClick.
			convertView.setOnClickListener(Xs8_News_More_Links.this);
			return convertView;
		}
		
		class Tag{
			ImageView img;
			TextView title;
			TextView dia;
			SystemPop pop;
		}
	}
}
