/*
 * Shows a paged list of books from one of three server queries, chosen by the mold intent extra (0
 * search, 1 ranking list, 2 category) and keyed by the value extra, which is also the screen
 * title. Pull-down refresh resets pageNum to 1 and pull-up load-more keeps it, and both reach
 * loadData through mHandler. Each response listener parses the data into Data_Store rows, replaces
 * or extends values, advances pageNum and turns pull-up on or off from the page count, then calls
 * onLoad to clear isLoad. Tapping a row opens Xs8_News_Corver with that book's bid.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.XListView;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Category;
import cn.xs8.app.content.Data_Store;
import cn.xs8.app.content.Search;
import cn.xs8.app.content.Top;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Xs8_News_Search_Result extends Xs8_News_BaseOtherActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Page count reported by the server's page_num; compared with pageNum to decide whether
     * pull-up stays enabled.
     */
    private int totalPage = 0;

    /**
     * Next 1-based page to request; reset to 1 by refresh and increased only after a page that
     * returned rows.
     */
    private int pageNum = 0;

    /**
     * Rows asked for per request, sent as the page-size argument of every query.
     */
    private static final int PAGESIZE = 10;

    private XListView mListView;

    private TextView showErrorTextView;

    /**
     * Rows the adapter shows; cleared only when a non-empty first page arrives, so a refresh that
     * returns nothing keeps the old rows.
     */
    private List<Data_Store> values = new ArrayList<Data_Store>();

    private SearchAdapter mAdapter;

    /**
     * Guards loadData so only one request runs at a time. It stays true until onLoad runs, so every
     * request path must end in onLoad or later refreshes and load-mores are ignored.
     */
    private boolean isLoad = false;

    /**
     * Created in onCreate on the main thread; refresh and load-more work and the delayed
     * no-network onLoad are posted through it.
     */
    private Handler mHandler;

    /**
     * Query kind read from the intent extra, 0 when the extra is absent.
     */
    private int mold;
    /**
     * Search text or ranking or category label; besides picking the query it becomes the nav
     * title.
     */
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mold = getIntent().getIntExtra("mold", 0);
        value = getIntent().getStringExtra("value");
        // Set before init, whose refresh may trigger the first load for page 1.
        pageNum = 1;
        init();
    }

    private void init() {
        mListView = (XListView) findViewById(R.id.xListView);
        // Pull-up stays off until a response shows more pages than have been loaded.
        mListView.setPullLoadEnable(false);

        showErrorTextView = (TextView) findViewById(R.id.tv_show_connection_network);

        mAdapter = new SearchAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);

        mListView.setOnItemClickListener(this);
        // loadData is reached only from onRefresh and onLoadMore, so the first request goes
        // through the list's refresh.
        mListView.startRefresh();
    }

    /**
     * 获取后台数据
     */
    private void loadData() {

        if (!isLoad) {
            isLoad = true;
            // Fallback id when the label matches none of the known names.
            int id = 1;
            switch (mold) {
                case 0:// 0 搜索
                    setNavTitle(value);
                    if (Xs8_Application.isHaveInternet()) {
                        // Arguments are the task key, the query text, the page, the page size and
                        // a fixed string passed unchanged.
                        new HttpInterfaceTask(this, mGetSearchListener).execute(HttpInterface.TASK_STORE_SEARCH_STRING, value, String.valueOf(pageNum), String.valueOf(PAGESIZE), "mvote");
                    } else {
                        ToastUtil.showToast("没有网络，请设置网络后再试！");
                        // Without a network no request runs, so onLoad is posted after 1.5 seconds
                        // to close the indicators and clear isLoad; without this, later loads
                        // would stay blocked.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoad();
                            }
                        }, 1500);
                    }
                    break;

                case 1:// 1 榜单
                    setNavTitle(value);
                    // Maps the ranking label to the numeric id sent with the request; an unknown
                    // label keeps id 1.
                    if (value.equals("月票榜")) {
                        id = 1;
                    } else if (value.equals("订阅榜")) {
                        id = 25;
                    } else if (value.equals("点击榜")) {
                        id = 4;
                    } else if (value.equals("新书榜")) {
                        id = 2;
                    } else if (value.equals("收藏榜")) {
                        id = 12;
                    } else if (value.equals("打赏榜")) {
                        id = 28;
                    } else if (value.equals("评论榜")) {
                        id = 17;
                    } else if (value.equals("更新榜")) {
                        id = 23;
                    }
                    if (Xs8_Application.isHaveInternet()) {
                        new HttpInterfaceTask(this, mGetTopListener).execute(HttpInterface.TASK_STORE_TOP_STRING, String.valueOf(id), String.valueOf(pageNum), String.valueOf(PAGESIZE));
                    } else {
                        ToastUtil.showToast("没有网络，请设置网络后再试！");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoad();
                            }
                        }, 1500);
                    }
                    break;

                case 2:// 2 分类
                    setNavTitle(value);
                    // Same label-to-id mapping for categories; an unknown label keeps id 1.
                    if (value.equals("豪门总裁")) {
                        id = 11;
                    } else if (value.equals("穿越架空")) {
                        id = 5;
                    } else if (value.equals("婚恋都市")) {
                        id = 1;
                    } else if (value.equals("种田重生")) {
                        id = 3;
                    } else if (value.equals("职场励志")) {
                        id = 10;
                    } else if (value.equals("玄幻仙侠")) {
                        id = 4;
                    } else if (value.equals("家斗宅斗")) {
                        id = 24;
                    } else if (value.equals("校园小说")) {
                        id = 2;
                    }
                    if (Xs8_Application.isHaveInternet()) {
                        new HttpInterfaceTask(this, mGetCategoryListener).execute(HttpInterface.TASK_STORE_CATEGORY_STRING, String.valueOf(id), String.valueOf(pageNum), String.valueOf(PAGESIZE), "mvote");
                    } else {
                        ToastUtil.showToast("没有网络，请设置网络后再试！");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoad();
                            }
                        }, 1500);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    HttpInterfaceListener mGetSearchListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent basePage) {
            // Only the search listener calls completeRefresh; the ranking and category listeners
            // rely on onLoad alone.
            mListView.completeRefresh();
            Search search = (Search) basePage;
            if (search.isErr()) {
                search.getErr_code();
                // onLoad runs before the message so the guard is cleared even when only the error
                // text is shown; isError(true) picks the inline text or a toast by whether rows
                // exist.
                onLoad();
                isError(true);
                return;
            } else {
                List<Data_Store> datas = FastJsonHelper.getListObject(
                        search.getData(), Data_Store.class);
                // A first page replaces the list and records the page count; later pages append;
                // either way pageNum moves on to the next page.
                if (datas != null && datas.size() != 0) {
                    showErrorTextView.setVisibility(View.GONE);
                    if (pageNum == 1) {
                        values.clear();
                        values.addAll(datas);
                        totalPage = search.getPage_num();
                        pageNum++;
                    } else if (pageNum != 1) {
                        values.addAll(datas);
                        pageNum++;
                    }
                } else {
                    isError(false);// false 暂无数据
                }
                // Still 1 here only when a first-page request returned no rows, so the page count
                // is taken from that empty reply too.
                if (pageNum == 1) {
                    totalPage = search.getPage_num();
                }
                // Example with page_num 3: after the first page pageNum is 2 and 3 >= 2 keeps
                // pull-up on. After the third page pageNum is 4 and pull-up turns off.
                if (totalPage >= pageNum) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                // Repaints the list from values after it was replaced or extended.
                mAdapter.notifyDataSetChanged();
                onLoad();
                return;
            }
        }

    };
    HttpInterfaceListener mGetTopListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent basePage) {
            Top search = (Top) basePage;
            // Errors only toast: a timeout code gets a fixed message, anything else the server's
            // err_msg; values, pageNum and pull-up stay as they were.
            if (search.isErr()) {
                if (search.getErr_code() == BeanParent.CODE_TIMEOUT) {
                    toast("参数错误");
                } else {
                    toast(search.getErr_msg());
                }

            } else {
                // Same replace-or-append and page bookkeeping as the search listener, reading the
                // Top response.
                List<Data_Store> datas = FastJsonHelper.getListObject(
                        search.getData(), Data_Store.class);
                if (datas != null && datas.size() != 0) {
                    showErrorTextView.setVisibility(View.GONE);
                    if (pageNum == 1) {
                        values.clear();
                        values.addAll(datas);
                        totalPage = search.getPage_num();
                        pageNum++;
                    } else if (pageNum != 1) {
                        values.addAll(datas);
                        pageNum++;
                    }
                } else {
                    isError(false);// false 暂无数据
                }
                if (pageNum == 1) {
                    totalPage = search.getPage_num();
                }
                if (totalPage >= pageNum) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
            // Reached on both the error and success paths, so isLoad is always cleared for ranking
            // requests.
            onLoad();
        }

        ;
    };
    HttpInterfaceListener mGetCategoryListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent basePage) {
            Category search = (Category) basePage;
            // Mirrors the ranking listener for Category responses: errors only toast, and onLoad
            // runs either way.
            if (search.isErr()) {
                if (search.getErr_code() == BeanParent.CODE_TIMEOUT) {
                    toast("参数错误");
                } else {
                    toast(search.getErr_msg());
                }

            } else {
                List<Data_Store> datas = FastJsonHelper.getListObject(
                        search.getData(), Data_Store.class);
                if (datas != null && datas.size() != 0) {
                    showErrorTextView.setVisibility(View.GONE);
                    if (pageNum == 1) {
                        values.clear();
                        values.addAll(datas);
                        totalPage = search.getPage_num();
                        pageNum++;
                    } else if (pageNum != 1) {
                        values.addAll(datas);
                        pageNum++;
                    }
                } else {
                    isError(false);// false 暂无数据
                }
                if (pageNum == 1) {
                    totalPage = search.getPage_num();
                }
                if (totalPage >= pageNum) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 0 is ignored; other positions are shifted by the header count, e.g. with one header
        // position 3 reads values index 2.
        if (position == 0 || mAdapter == null)
            return;

        // A null item or any other failure is caught and logged, so the tap then does nothing.
        try {
            Data_Store search = (Data_Store) mAdapter
                    .getItem(position - mListView.getHeaderViewsCount());

            Intent intent = new Intent(Xs8_News_Search_Result.this,
                    Xs8_News_Corver.class);
            intent.putExtra("bid", search.getBid());
            startActivity(intent);
            ActivityAnimation.animation_2in(Xs8_News_Search_Result.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Defers entirely to the base activity's click handling.
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        // Posted so it runs on the main thread after the current event, in the same order as
        // load-more.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dropped while a load-more is pending, whose reply would else replace the list.
                if (isLoad) {
                    return;
                }
                pageNum = 1;
                // Re-reads both extras from the intent each refresh, overwriting any value set
                // meanwhile.
                mold = getIntent().getIntExtra("mold", 0);
                value = getIntent().getStringExtra("value");
                loadData();
            }
        });
    }

    @Override
    public void onLoadMore() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reaching the last page disables pull-up and shows a notice; that last page is
                // requested too.
                if (pageNum <= totalPage) {
                    // Example with totalPage 3: pageNum 3 shows the notice, turns pull-up off and
                    // requests page 3; pageNum 4 requests nothing.
                    if(pageNum == totalPage) {
                        showText("已加载到最后一页了");
                        mListView.setPullLoadEnable(false);
                    }
                    if (pageNum <= totalPage) {
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * The only place that clears isLoad; it also stops both list indicators and stamps the refresh
     * time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime();
        isLoad = false;
    }

    /**
     * 适配器
     *
     */
    class SearchAdapter extends BaseAdapter {
        /**
         * Holder of the row being bound, kept as a field and replaced on every getView call.
         */
        private OneView oneView;
        private LayoutInflater mInflater = LayoutInflater
                .from(Xs8_News_Search_Result.this);
        private Data_Store search;

        @Override
        public int getCount() {
            // Row count follows values directly, so callers must call notifyDataSetChanged after
            // changing it.
            return values == null ? 0 : values.size();

        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list or an index out of range, since the exception is
            // caught and logged.
            try {
                if (null != values && values.size() > 0) {
                    return values.get(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row inflates its layout once and keeps its child views in a OneView tag; a
            // recycled row reuses that tag.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.xs8_news_search_result_item, null);
                oneView = new OneView();

                oneView.icon = (ImageView) convertView
                        .findViewById(R.id.xs8_news_search_result_list_item_icon);
                oneView.title = (TextView) convertView
                        .findViewById(R.id.xs8_news_search_result_list_item_title);
                oneView.sort_tag = (TextView) convertView
                        .findViewById(R.id.xs8_news_search_result_list_item_sort_tag);
                oneView.bookstatus = (TextView) convertView
                        .findViewById(R.id.xs8_news_search_result_list_item_bookstatus);
                oneView.bytes = (TextView) convertView
                        .findViewById(R.id.xs8_news_search_result_list_item_bytes);
                oneView.contentView = convertView.findViewById(R.id.xs8_news_search_result_list_item_content);
                convertView.setTag(oneView);
            } else {
                oneView = (OneView) convertView.getTag();
            }
            search = values.get(position);
            try {
                // Puts the bundled cover in first so a recycled row does not keep the previous
                // book's image while the loader runs; a decode failure is only logged.
                oneView.icon.setImageBitmap(Xs8_Application.readBitMap(
                        Xs8_News_Search_Result
                                .this, R.drawable.covericon));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cover address is derived from the book's bid and loaded with the shared display
            // options.
            final String iconUrl = AppConfig.getCoverUrl(search.getBid());
            ImageLoader.getInstance().displayImage(iconUrl, oneView.icon, GlobalValues.options);
            oneView.title.setText(search.getTitle());
            oneView.sort_tag.setText(search.getIntro_short());
            oneView.bookstatus.setText(search.getBookstatus() + " ");
            oneView.bytes.setText(" 字数：" + search.getBytes());
            if (position % 2 == 0) {// 条目背景交替
                oneView.contentView.setBackgroundResource(R.drawable.xs8_news_items_bg_cover_d_ou);
            } else {
                oneView.contentView.setBackgroundResource(R.drawable.xs8_news_items_bg_cover_d);
            }
            return convertView;

        }

        /**
         * Caches one row's child views so binding skips repeated findViewById lookups.
         */
        private class OneView {
            ImageView icon;
            TextView title;
            TextView sort_tag;
            TextView bookstatus;
            TextView bytes;
            View contentView;
        }

    }

    /**
     * true means a failed request, false an empty reply; with no rows the message goes into the
     * inline text view, otherwise a toast leaves the rows visible.
     */
    public void isError(boolean isTimeout) {
        if (isTimeout) {
            if (values.size() == 0) {
                showErrorTextView.setVisibility(View.VISIBLE);
                showErrorTextView.setText("加载失败，请下拉刷新");
            } else {
                ToastUtil.showToast("加载失败，请下拉刷新");
            }
        } else {
            if (values.size() == 0) {
                showErrorTextView.setVisibility(View.VISIBLE);
                showErrorTextView.setText("暂无数据，请稍后再试");
            } else {
                showErrorTextView.setVisibility(View.GONE);
                ToastUtil.showToast("加载失败，请重试");
            }
        }
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.xs8_news_search_result;
    }

}
