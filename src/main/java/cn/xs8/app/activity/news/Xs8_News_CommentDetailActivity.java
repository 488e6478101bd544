/*
 * Shows one comment passed in as a Parcelable intent extra: the author's name, VIP badge, avatar,
 * date and text, and any replies. The screen also offers a dialog for replying to that comment.
 * onCreate copies the extra into string fields before initView binds those fields to views, so
 * getBundleData must run first. getReplysData parses the comment's replies JSON into a list and
 * inflates one row per reply into the reply container. One shared yyyy-MM-dd formatter turns the
 * second-based timelines of both the comment and its replies into dates.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.ReplyCommentDialog;
import cn.xs8.app.content.Book_Comment_List_Hot_New;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Xs8_News_CommentDetailActivity extends Xs8_News_BaseActivity {
    private TextView tvShowUserName, tvShowCommentTime, tvShowUserComment, tvShowAllComment, tvShowComment;
    private LinearLayout mLinearLayout;
    private TextView mCommentReply01, mCommentReply02, mCommentReply03;
    private ImageView ivUserPhoto, ivComeBack;
    private Button replyCommit;
    /**
     * All values are copied from the parcelled comment. vip_level has no default, so it may stay
     * null, which hides the VIP badge.
     */
    private String bid = "", pid = "", userId = "", userName = "", vip_level, timeLine = "", contentShort = "", replys = "";
    private Book_Comment_List_Hot_New commentInfo;

    /**
     * Timelines are stored in seconds and are multiplied by 1000 before formatting, because
     * SimpleDateFormat expects milliseconds.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private View viewLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, which only runs later inside
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getBundleData();
        initView();
    }

    private void getBundleData() {
        // The launching intent must carry the comment under the key "replyComment". Without it
        // commentInfo is null and the getters below throw.
        commentInfo = getIntent().getParcelableExtra("replyComment");

        bid = commentInfo.getBid();
        pid = commentInfo.getId();
        userId = commentInfo.getUid();
        userName = commentInfo.getUsername();
        vip_level = commentInfo.getVip_level();
        contentShort = commentInfo.getContent_short();
        timeLine = commentInfo.getTimeline();
        replys = commentInfo.getReplys();
    }

    private void initView() {

        setContentView(R.layout.comment_nav_hot_new_detail);
        // 初始化该页面的标题部分
        xs8_news_init();
        tvShowComment = (TextView) findViewById(R.id.xs8_news_nav_top_title);
        tvShowComment.setText("详细评论");
        // 用户名
        tvShowUserName = (TextView) findViewById(R.id.xs8_news_comment_item_usernamve);
        tvShowUserName.setText(userName);
        // 在这里需要判断，如果用户的vip_level = 9，那么需要隐藏vip标志
        Drawable[] mVip = tvShowUserName.getCompoundDrawables();
        // Any level other than "9" puts the layout's own drawables back unchanged. A null level or
        // "9" clears all four, so no badge shows.
        if (vip_level != null && !vip_level.equals("9")) {
            tvShowUserName.setCompoundDrawables(mVip[0], mVip[1], mVip[2], mVip[3]);
        } else {
            tvShowUserName.setCompoundDrawables(null, null, null, null);
        }
        // 用户头像
        ivUserPhoto = (ImageView) findViewById(R.id.xs8_news_comment_item_userav);

        final String iconUrl = AppConfig.getUserAvatar(userId);
        // The avatar is requested only for a non-null URL. Otherwise the ImageView keeps whatever
        // the layout gives it.
        if (iconUrl != null) {
            imageLoader.displayImage(iconUrl, ivUserPhoto, GlobalValues.avatar);
        }
        // 评论时间
        tvShowCommentTime = (TextView) findViewById(R.id.xs8_news_comment_item_commenttime);
        // A null or empty timeline is shown as-is. Any other value must parse as a long, or
        // Long.valueOf throws NumberFormatException.
        if (timeLine != null && !timeLine.equals("")) {
            long time = Long.valueOf(timeLine);
            String str = format.format(time * 1000);
            tvShowCommentTime.setText(str);
        } else {
            tvShowCommentTime.setText(timeLine);
        }

        // 用户评论内容
        tvShowUserComment = (TextView) findViewById(R.id.xs8_news_table_item_txt_text);
        // Truncation is turned off, so the text wraps to at most ten lines.
        tvShowUserComment.setEllipsize(null);
        tvShowUserComment.setMaxLines(10);
        TextUtil.replace(this, contentShort, tvShowUserComment);
        // 全文
        tvShowAllComment = (TextView) findViewById(R.id.xs8_news_table_item_txt_textsp);
        tvShowAllComment.setVisibility(View.GONE);

        viewLine = findViewById(R.id.view_line);
        // The layout may not contain view_line_bottom, so it is checked for null before it is
        // hidden.
        if (findViewById(R.id.view_line_bottom) != null) {
            findViewById(R.id.view_line_bottom).setVisibility(View.GONE);
        }

        // 回复内容
        mLinearLayout = (LinearLayout) findViewById(R.id.xs8_news_comment_item_commentreplay_content);
        // These three fixed reply TextViews are hidden later in getReplysData. Replies are shown
        // instead as inflated rows added to mLinearLayout.
        mCommentReply01 = (TextView) findViewById(R.id.xs8_news_comment_item_commentreplay_item1);
        mCommentReply01.setEllipsize(null);
        mCommentReply02 = (TextView) findViewById(R.id.xs8_news_comment_item_commentreplay_item2);
        mCommentReply02.setEllipsize(null);
        mCommentReply03 = (TextView) findViewById(R.id.xs8_news_comment_item_commentreplay_item3);
        mCommentReply03.setEllipsize(null);
        // This must run after viewLine, mLinearLayout and the three reply views are looked up,
        // because getReplysData uses all of them.
        getReplysData();
        ivComeBack = (ImageView) findViewById(R.id.xs8_news_nav_bottom_back);
        // The bottom back icon is hidden, so the top back button below is the visible way to close
        // the screen.
        ivComeBack.setVisibility(View.GONE);
        ivComeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 返回键
        findViewById(R.id.xs8_news_nav_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 回复评论
        replyCommit = (Button) findViewById(R.id.xs8_news_nav_bottom_button);
        // The shared bottom button is reused here as the reply action, with its text set from a
        // string resource.
        replyCommit.setVisibility(View.VISIBLE);
        replyCommit.setText(getString(R.string.xs8_news_comment_replycomment));
        replyCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 弹出回复对话框
                ReplyCommentDialog rcd = new ReplyCommentDialog(Xs8_News_CommentDetailActivity.this, bid, pid,
                        userName);

                rcd.setCanceledOnTouchOutside(true);
                rcd.show();
                // The listener is attached after show(). Back dismisses the dialog and returns
                // true to mark the key as consumed; other keys return false and get default
                // handling.
                rcd.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            ret = true;
                        }
                        return ret;
                    }

                });
            }
        });
    }

    /**
     * An empty or null replies string hides only the divider. "[]" parses to an empty list, which
     * hides both the divider and the container. If parsing yields null, the three placeholder rows
     * are hidden and nothing is added.
     */
    private void getReplysData() {
        // 先获取获得的字符串
        if (null != replys && !"".equals(replys)) {
            List<Book_Comment_List_Hot_New> mRep = FastJsonHelper.getListObject(replys,
                    Book_Comment_List_Hot_New.class);
            // 获取数据之后应该做的事情是根据得到的数据进行添加view的操作
            if (mRep != null) {
                if (mRep.size() == 0) {
                    viewLine.setVisibility(View.GONE);
                    mLinearLayout.setVisibility(View.GONE);
                }
            }
            // The placeholder rows are hidden before any inflated rows are added, so only parsed
            // replies appear.
            mCommentReply01.setVisibility(View.GONE);
            mCommentReply02.setVisibility(View.GONE);
            mCommentReply03.setVisibility(View.GONE);
            if (mRep == null) {
                return;
            }
            for (Book_Comment_List_Hot_New comment : mRep) {
                Xs8_Log.log_v(this, "[评论详情:getReplysData]:\n" + comment.getContent_short());
                View reply = getLayoutInflater().inflate(R.layout.comment_reply_item, null);
                TextView tvText = (TextView) reply.findViewById(R.id.comment_replay_text);
                TextView tvTime = (TextView) reply.findViewById(R.id.comment_replay_time);
                // Reply timelines are read as seconds, like the main comment. A null or
                // non-numeric value throws here.
                long time = Long.valueOf(comment.getTimeline());
                String str = format.format(time * 1000);
                tvTime.setText(str);
                // The text is built as the colored username, a colon, then the reply text, for
                // example "name:hello". TextUtil.replace then puts it into tvText.
                TextUtil.replace(
                        this,
                        Custom_Ui_Control.getNormalColorString(comment.getUsername(), "#33CBCB") + ":"
                                + comment.getContent_short(), tvText);
                mLinearLayout.addView(reply);
            }
        } else {
            // Here the three placeholder rows and the container stay as the layout defines them.
            viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * This override does nothing; all setup happens in initView, called from onCreate.
     */
    @Override
    public void setUpView() {
    }
}
