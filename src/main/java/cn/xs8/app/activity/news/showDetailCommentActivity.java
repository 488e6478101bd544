/*
 * Shows one comment in full with its replies, using values passed in the launching Intent's
 * extras. onCreate reads the extras into the string fields before initView builds the screen,
 * because initView reads those fields. initView hides the expand, reply-marker and divider views
 * and then calls getReplysData. getReplysData parses the replies JSON into
 * Book_Comment_List_Hot_New items, puts the first three into fixed TextViews and adds a new
 * TextView to a LinearLayout for each reply after that.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.Book_Comment_List_Hot_New;
import cn.xs8.app.network.FastJsonHelper;

import java.util.List;

/**
 * 评论详细界面
 */
public class showDetailCommentActivity extends Activity {

	/**
	 * These strings start empty; when the Intent has extras, each is overwritten with whatever
	 * getString returns for its key.
	 */
	private String userName = ""; // 用户姓名
	private String timeLine = "";
	private String contentShort = ""; // 评论内容
	private String replys = "";

	private TextView tvShowUserName; // 用户姓名
	private TextView tvShowCommentTime; // 评论时间.
	private TextView tvShowUserComment; // 显示用户评论
	private TextView tvShowAllComment; // 显示点击显示全部
	private ImageView ivShowMoreComment; // 显示是否子评论

	private View viewLine; // 分界器

	private LinearLayout mLinearLayout; // 评论内容动态布局.
	private TextView mCommentReply01, mCommentReply02, mCommentReply03; // 评论部分内容展示
	private TextView tvShowCommentCount; //显示详细评论下的评论.

	private TextView tvShowComment; // 导航栏标题.
	private ImageView ivComeBack; // 返回按钮.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, and initView sets the
		// content later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getBundleData();
		initView();
	}

	private void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			userName = bundle.getString("user_name");
			contentShort = bundle.getString("user_comment");
			// The pattern removes every token of the form [em:N:] where N is one or more digits,
			// so "hi[em:12:]!" becomes "hi!".
			contentShort = contentShort.replaceAll("\\[em:(\\d+):\\]", ""); // 名用正则把[em:0:]去掉.
			timeLine = bundle.getString("time_line");
			replys = bundle.getString("replys_comment");
		}
	}

	private void initView() {
		setContentView(R.layout.comment_nav_hot_new_detail);
		tvShowComment = (TextView) findViewById(R.id.xs8_news_nav_top_title);
		tvShowComment.setText("详细评论");
		tvShowUserName = (TextView) findViewById(R.id.xs8_news_comment_item_usernamve);
		tvShowUserName.setText(userName);
		tvShowCommentTime = (TextView) findViewById(R.id.xs8_news_comment_item_commenttime);
		tvShowCommentTime.setText(timeLine);
		tvShowUserComment = (TextView) findViewById(R.id.xs8_news_table_item_txt_text);
		// Turning off ellipsizing and allowing up to 10 lines lets the comment wrap instead of
		// being cut to one line.
		tvShowUserComment.setEllipsize(null);
		tvShowUserComment.setMaxLines(10);
		// Html.fromHtml turns any markup in the comment into styled text instead of showing the
		// tags.
		tvShowUserComment.setText(Html.fromHtml(contentShort));
		tvShowAllComment = (TextView) findViewById(R.id.xs8_news_table_item_txt_textsp);
		tvShowAllComment.setVisibility(View.GONE); // 是否显示全部内容默认不显示
		ivShowMoreComment = (ImageView) findViewById(R.id.xs8_news_comment_item_commentreplay);
		ivShowMoreComment.setVisibility(View.GONE); // 是否显示子评论默认不显示
		viewLine = (View) findViewById(R.id.view_line); // 分界器.
		viewLine.setVisibility(View.GONE);
		mLinearLayout = (LinearLayout) findViewById(R.id.xs8_news_comment_item_commentreplay_content); // 评论内容容器布局.
		tvShowCommentCount = (TextView) findViewById(R.id.xs8_news_comment_item_commentcount); // 评论内容条数.
		mCommentReply01 = (TextView) findViewById(R.id.xs8_news_comment_item_commentreplay_item1);
		mCommentReply01.setEllipsize(null);
		mCommentReply02 = (TextView) findViewById(R.id.xs8_news_comment_item_commentreplay_item2);
		mCommentReply02.setEllipsize(null);
		mCommentReply03 = (TextView) findViewById(R.id.xs8_news_comment_item_commentreplay_item3);
		mCommentReply03.setEllipsize(null);
		getReplysData(); // 组合评论内容.
		ivComeBack = (ImageView) findViewById(R.id.xs8_news_nav_bottom_back); // 返回按钮.
		ivComeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 评论的子评论.
	 */
	private void getReplysData() {
		// With no replies extra, the count and the reply rows keep whatever the layout sets.
		if (replys == null || "".equals(replys)) {
			return;
		}
		List<Book_Comment_List_Hot_New> mRep = FastJsonHelper.getListObject(
				replys, Book_Comment_List_Hot_New.class);
		// The count is the number of parsed replies, so five replies show "5". When parsing gives
		// null, the count is left alone, the three fixed rows are still hidden and the method
		// returns.
		if (mRep != null)
			tvShowCommentCount.setText(mRep.size() + "");
		// All three fixed rows are hidden first, and each is shown again only if its reply exists,
		// so with two replies the third row stays hidden.
		mCommentReply01.setVisibility(View.GONE);
		mCommentReply02.setVisibility(View.GONE);
		mCommentReply03.setVisibility(View.GONE);
		if (mRep == null) {
			return;
		}
		String comment1;
		if (mRep.size() > 0) {
			comment1 = mRep.get(0).getContent_short()
					.replaceAll("\\[em:(\\d+):\\]", ""); // 名用正则把[em:0:]去掉.
			mCommentReply01.setVisibility(View.VISIBLE);
			// A fixed row shows "username:content" with emoticon tokens removed, and the whole
			// string goes through fromHtml.
			mCommentReply01.setText(Html.fromHtml(mRep.get(0).getUsername()
					+ ":" + comment1));
		}
		if (mRep.size() > 1) {
			comment1 = mRep.get(1).getContent_short()
					.replaceAll("\\[em:(\\d+):\\]", ""); // 名用正则把[em:0:]去掉.
			mCommentReply02.setVisibility(View.VISIBLE);
			mCommentReply02.setText(Html.fromHtml(mRep.get(1).getUsername()
					+ ":" + comment1));
		}
		if (mRep.size() > 2) {
			comment1 = mRep.get(2).getContent_short()
					.replaceAll("\\[em:(\\d+):\\]", ""); // 名用正则把[em:0:]去掉.
			mCommentReply03.setVisibility(View.VISIBLE);
			mCommentReply03.setText(Html.fromHtml(mRep.get(2).getUsername()
					+ ":" + comment1));
		}
		// Each reply from index 3 on gets its own new TextView, so five replies add two views, for
		// indices 3 and 4. Unlike the fixed rows, these show only the content, without the
		// username.
		if (mRep.size() > 3) {
			TextView tvComment;
			LinearLayout.LayoutParams tv_params;
			for (int i = 3; i < mRep.size(); i++) { // 动态布局.
				comment1 = mRep.get(i).getContent_short()
						.replaceAll("\\[em:(\\d+):\\]", ""); // 名用正则把[em:0:]去掉.
				tvComment = new TextView(getApplicationContext());
				tv_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The margin, minimum height and padding are raw pixel counts, so their size on
				// screen depends on display density.
				tv_params.leftMargin = 18;
				tvComment.setLayoutParams(tv_params);
				tvComment.setText(Html.fromHtml(comment1));
				tvComment
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.xs8_news_items_bg_nomal_tra));
				tvComment.setMinHeight(54);
				tvComment.setPadding(0, 9, 0, 9);
				tvComment
						.setTextColor(getResources().getColor(R.color.xs8_text_dia_normal));
				tvComment.setTextSize(16f);
				// Each view goes after the children the container already holds, so the extra
				// replies keep their list order.
				mLinearLayout.addView(tvComment);
			}
		}
	}

}
