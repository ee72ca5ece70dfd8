/*
 * Lists the posts of community 1, paged through blogs.ashx, and offers a button that opens
 * NewsReleaseActivity to write a new one. onResume and pull-to-refresh set current_page to 1 and
 * fetch with what 0, which replaces BlogsList; reaching the bottom fetches with what 1 and
 * appends. A successful reply moves current_page forward. MyStringCallback uses its what to decide
 * whether to replace or append, and which indicator to close. BlogsList is the list given to
 * NewsListAdapter, so it is edited in place and followed by notifyDataSetChanged.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.NewsListAdapter;
import com.sollero.xinliankang.entity.BlogsModel;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.view.AutoListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NewsListActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    BaseApplication app;
    private TextView tv_page_title;
    private ImageButton ibtn_back;
    private ImageView iv_new_contact;
    private AutoListView lvNews;
    NewsListAdapter nlAdapter;
    public List<BlogsModel> BlogsList = new ArrayList<BlogsModel>();
    private int page_count = 20;//每页显示数量;
    /**
     * 1-based page_index. It moves only on success, so a failed load-more asks for the same page
     * again.
     */
    private int current_page = 1;//当前页数;

    @SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();
        setContentView(R.layout.activity_newslist);
        findViewById();
        initView();
    }

    protected void findViewById() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
        lvNews = (AutoListView) findViewById(R.id.lvNews);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rereads the user from preferences, pins community_id to 1 and reloads page
        // 1. Returning from NewsReleaseActivity therefore fetches the first page afresh.
        user_id = sp.getInt("USERID", 0);
        user_token = sp.getString("USRERTOKEN", "");
        community_id = 1;
        current_page = 1;
        loadData(0);
    }

    protected void initView() {
        tv_page_title.setText("信息发布");
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_new_contact.setVisibility(View.VISIBLE);
        iv_new_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the composer. This list is reloaded in onResume when the user comes back.
                openActivity(NewsReleaseActivity.class);
            }
        });
        nlAdapter = new NewsListAdapter(NewsListActivity.this, BlogsList);
        lvNews.setAdapter(nlAdapter);
        lvNews.setOnRefreshListener(this);
        lvNews.setOnLoadListener(this);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //排除头部;
                if (position - 1 != BlogsList.size()) {
                    // position - 1 skips the list header; the position just past the last item is
                    // the footer and is excluded above.
                    BlogsModel _info = BlogsList.get(position - 1);
                    Intent intent = new Intent(NewsListActivity.this, BlogsDetailsActivity.class);
                    intent.putExtra("BlogsModel", _info);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData(int what) {
        // Nothing is requested unless community_id is positive and app.getIsConnection() returns
        // false. onResume sets community_id to 1, so the first check passes after every resume.
        if (community_id > 0 && !app.getIsConnection()) {
            // Sent as 0 on every page request, together with the inherited user_id.
            int category_id = 0;
            //拼接URL
            String urlString = Constant.APIURL + "blogs.ashx?page_index=" + current_page + "&page_size=" + page_count
                    + "&community_id=" + community_id + "&category_id=" + category_id + "&user_id=" + user_id;
            //异步GET字符串
            OkHttpUtils.get().url(urlString).build().execute(new MyStringCallback(what));
        }
    }

    @Override
    public void onLoad() {
        // Load-more keeps current_page, which already points past the last page received.
        loadData(1);
    }

    @Override
    public void onRefresh() {
        current_page = 1;
        loadData(0);
    }

    public class MyStringCallback extends StringCallback {
        /**
         * 0 marks a pull-to-refresh, 1 a load-more.
         */
        int what = 0;

        public MyStringCallback(int _what) {
            this.what = _what;
        }

        @Override
        public void onError(Request request, Exception e) {
            e.printStackTrace();
            DisplayToast("onError:" + e.getMessage());
            if (what == 0) lvNews.onRefreshComplete(); else lvNews.onLoadComplete();
        }

        @Override
        public void onResponse(String response) {
            ResultModel rm = fromJson(response, ResultModel.class);
            // A positive code means the server rejected the request. Its msg is shown and only the
            // indicator closes, leaving the list and page unchanged.
            if (rm.code > 0) {
                DisplayToast(rm.msg);
                if (what == 0) lvNews.onRefreshComplete(); else lvNews.onLoadComplete();
            } else {
                // Advanced before filling: after a refresh of page 1 it becomes 2, which the next
                // load-more requests.
                current_page++;
                switch (what) {
                    case 0:
                        //下拉刷新;
                        lvNews.onRefreshComplete();
                        BlogsList.clear();
                        BlogsList.addAll(rm.BlogsList);
                        break;
                    case 1:
                        //底部加载更多;
                        lvNews.onLoadComplete();
                        BlogsList.addAll(rm.BlogsList);
                        break;
                }
                // The size of this reply's page, not of the whole list.
                lvNews.setResultSize(rm.BlogsList.size());
                nlAdapter.notifyDataSetChanged();
            }
            stopProgressDialog();
        }
    }
}
