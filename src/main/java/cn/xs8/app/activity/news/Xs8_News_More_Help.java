/*
 * Help screen: the base activity inflates the layout returned by getLayout(), and onCreate only
 * sets the navigation title.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;

import app.comment.R;

/**
 * 帮助: questions and answers about the shelf, updates and coins.
 */
public class Xs8_News_More_Help extends Xs8_News_BaseOtherActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle("帮助");
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_more_help;
	}
}
