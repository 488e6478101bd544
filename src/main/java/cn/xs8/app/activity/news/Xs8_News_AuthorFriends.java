/*
 * Titles the author-circle page with "title" from the "params" bundle, falling back to 作者圈 when
 * the bundle or the key is missing.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;

import app.comment.R;

/**
 * 作者圈: titled from the "params" bundle ("authorId", "title", "from") the cover sends.
 */
public class Xs8_News_AuthorFriends extends Xs8_News_BaseOtherActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getIntent().getBundleExtra("params");
		// A null bundle counts the same as a missing "title" key, so a launch without extras still
		// gets the default title.
		String title = params == null ? null : params.getString("title");
		setNavTitle(title == null ? "作者圈" : title);
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_authorfridens;
	}
}
