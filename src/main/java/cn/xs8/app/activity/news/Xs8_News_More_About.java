/*
 * About screen: sets the localized title and supplies its layout through getLayout, while the base
 * class builds the screen and handles clicks.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;

import app.comment.R;

public class Xs8_News_More_About extends Xs8_News_BaseOtherActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.about_our));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_more_about;
	}

}
