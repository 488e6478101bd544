/*
 * Shows the fixed layout explaining how monthly tickets are earned and cast, titled 月票说明.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;

import app.comment.R;

/**
 * 月票说明: how monthly tickets are earned and cast.
 */
public class Xs8_News_Corver_Balloy_Explain extends Xs8_News_BaseOtherActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle("月票说明");
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_book_balloy_explain;
	}
}
