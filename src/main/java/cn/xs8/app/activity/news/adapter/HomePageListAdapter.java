/*
 * Feeds a list with one row per FinishBook, held in the adapter's own copy of the caller's list.
 * add appends to that copy and refresh replaces its contents, and both call notifyDataSetChanged
 * so the list redraws. getView reuses row views through a ViewHolder kept in the view tag, and
 * displayItem fills one row from a book, including its cover image through the shared ImageLoader.
 */
package cn.xs8.app.activity.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.api.model.FinishBook;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HomePageListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<FinishBook> mBooks;

	public HomePageListAdapter(Context context, List<FinishBook> books) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Copying into a new ArrayList means later changes to the caller's list do not reach the
		// adapter; only add and refresh change what it shows.
		mBooks = new ArrayList<FinishBook>();
		mBooks.addAll(books);
	}

	/** 添加更多的内容 */
	public void add(List<FinishBook> books) {
		mBooks.addAll(books);
		notifyDataSetChanged();
	}

	/** 刷新内容 */
	public void refresh(List<FinishBook> books) {
		// Clearing first makes this a replace, not an append; an empty argument leaves zero rows.
		mBooks.clear();
		mBooks.addAll(books);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBooks.size();
	}

	@Override
	public FinishBook getItem(int position) {
		return mBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Only an all-digit bid becomes the id, so "1234" gives 1234 while "a12" gives -1; the
		// regex check keeps parseInt from being handed non-digit text.
		return Pattern.matches("^\\d+$", getItem(position).bid) ? Integer
				.parseInt(getItem(position).bid) : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated against the parent but not attached to it, because the list adds
		// the view itself. A recycled row takes its holder from the tag and skips the view
		// lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xs8_news_finish_item,
					parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		displayItem(getItem(position), viewHolder);
		return convertView;
	}

	/** 显示内容 */
	private void displayItem(FinishBook item, ViewHolder holder) {
		holder.author.setText(item.author);
		holder.bookCaption.setText(item.intro);
		holder.bookName.setText(item.title);
		holder.categroy.setText(item.sort_tag);
		holder.words.setText(item.bytes);

		// Visibility is set in both branches because rows are recycled; a row hidden for one book
		// must be shown again when it is reused for a book that has a category.
		if (TextUtils.isEmpty(item.sort_tag)) {
			holder.categroy.setVisibility(View.GONE);
		} else {
			holder.categroy.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(item.bytes)) {
			holder.words.setVisibility(View.GONE);
		} else {
			holder.words.setVisibility(View.VISIBLE);
		}

		// The hot label shows only when isHot is exactly "1"; any other value, including null,
		// hides it.
		holder.label.setVisibility("1".equals(item.isHot) ? View.VISIBLE
				: View.GONE);

		ImageLoader.getInstance().displayImage(
				AppConfig.getCoverUrl(item.bid + ""), holder.cover,
				GlobalValues.options);

	}

	/**
	 * Holds the child views of one row, found once when the row is inflated, so binding a recycled
	 * row needs no further findViewById calls.
	 */
	static class ViewHolder {

		public ViewHolder(View view) {
			cover = (ImageView) view
					.findViewById(R.id.xs8_news_finish_item_cover);
			avator = (ImageView) view
					.findViewById(R.id.xs8_news_finish_item_avater);
			label = (ImageView) view
					.findViewById(R.id.xs8_news_finish_item_lable);
			bookName = (TextView) view
					.findViewById(R.id.xs8_news_finish_item_name);
			bookCaption = (TextView) view
					.findViewById(R.id.xs8_news_finish_item_caption);
			author = (TextView) view
					.findViewById(R.id.xs8_news_finish_item_author);
			categroy = (TextView) view
					.findViewById(R.id.xs8_news_finish_item_categroy);
			words = (TextView) view
					.findViewById(R.id.xs8_news_finish_item_words);

		}

		ImageView cover;
		ImageView avator;
		ImageView label;
		TextView bookName;
		TextView bookCaption;
		TextView author;
		TextView categroy;
		TextView words;
	}
}
