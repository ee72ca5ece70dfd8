/*
 * Shows the signed-in user's own posts as a paged list fetched from user_blogs.ashx. onResume and
 * pull-to-refresh reset current_page to 1 and fetch with what 0, which replaces BlogsList.
 * Reaching the bottom fetches with what 1, which appends. Each MyStringCallback carries that mode,
 * and a successful reply advances current_page so the next load-more asks for the following page.
 * BlogsList is the list handed to NewsListAdapter, so it is changed in place and the adapter is
 * told to redraw. Tapping a row opens BlogsDetailsActivity with the chosen BlogsModel.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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

public class MyReleaseActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    BaseApplication app;
    private TextView tv_title;
    private ImageButton ibtn_back;
    private AutoListView lvRelease;
    NewsListAdapter nlAdapter;
    public List<BlogsModel> BlogsList = new ArrayList<BlogsModel>();
    private int page_count = 20;//每页显示数量;
    /**
     * 1-based page sent as page_index. It is raised only after a successful reply, so a failed
     * request asks for the same page again.
     */
    private int current_page = 1;//当前页数;

    @SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();
        setContentView(R.layout.activity_my_release);
        findViewById();
        initView();
    }

    protected void findViewById() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_page_title);
        lvRelease = (AutoListView) findViewById(R.id.lvRelease);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User id and token are reread from preferences on every resume, and the first page is
        // fetched again, replacing whatever the list held.
        user_id = sp.getInt("USERID", 0);
        user_token = sp.getString("USRERTOKEN", "");
        current_page = 1;
        loadData(0);
    }

    protected void initView() {
        tv_title.setText("我的发布");
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nlAdapter = new NewsListAdapter(MyReleaseActivity.this, BlogsList);
        lvRelease.setAdapter(nlAdapter);
        lvRelease.setOnRefreshListener(this);
        lvRelease.setOnLoadListener(this);
        lvRelease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //排除头部;
                if (position - 1 != BlogsList.size()) {
                    // Row 0 is the list header, so position - 1 indexes BlogsList, and the row one
                    // past the last item is the footer. With 20 posts, rows 1–20 map to indexes
                    // 0–19 and row 21 is skipped.
                    BlogsModel _info = BlogsList.get(position - 1);
                    Intent intent = new Intent(MyReleaseActivity.this, BlogsDetailsActivity.class);
                    intent.putExtra("BlogsModel", _info);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData(int what) {
        // A request is made only when app.getIsConnection() returns false; otherwise nothing is
        // fetched and the list keeps its rows.
        if (!app.getIsConnection()) {
            int category_id = 0;
            //异步GET字符串
            //拼接URL
            String urlString = Constant.APIURL + "user_blogs.ashx?page_index=" + current_page + "&page_size=" + page_count
                    + "&community_id=" + community_id + "&category_id=" + category_id + "&user_id=" + user_id;
            // community_id and user_id are inherited fields, and category_id is always sent as 0.
            // The callback is told which mode started it so it closes the matching indicator.
            OkHttpUtils.get().url(urlString).build().execute(new MyStringCallback(what));
        }
    }

    @Override
    public void onLoad() {
        loadData(1);
    }

    @Override
    public void onRefresh() {
        current_page = 1;
        loadData(0);
    }

    public class MyStringCallback extends StringCallback {
        /**
         * 0 marks a pull-to-refresh, 1 a load-more request.
         */
        int what = 0;

        public MyStringCallback(int _what) {
            this.what = _what;
        }

        public void onBefore(Request request, int id) {
        }

        public void onAfter(int id) {
        }

        public void inProgress(float progress, long total, int id) {
            Log.e(TAG, "inProgress:" + progress);
        }

        @Override
        public void onError(Request request, Exception e) {
            e.printStackTrace();
            DisplayToast("onError:" + e.getMessage());
            if (what == 0) lvRelease.onRefreshComplete(); else lvRelease.onLoadComplete();
        }

        @Override
        public void onResponse(String response) {
            Log.e(TAG, "onResponse：complete");
            ResultModel rm = fromJson(response, ResultModel.class);
            // A positive code is a server-side failure. Its msg is shown and only the indicator is
            // closed, so the list and page number stay as they were.
            if (rm.code > 0) {
                DisplayToast(rm.msg);
                if (what == 0) lvRelease.onRefreshComplete(); else lvRelease.onLoadComplete();
            } else {
                // Advanced before filling, so the next load-more asks for the following page.
                // After a refresh of page 1, current_page is 2.
                current_page++;
                switch (what) {
                    case 0:
                        //下拉刷新;
                        lvRelease.onRefreshComplete();
                        BlogsList.clear();
                        BlogsList.addAll(rm.UserBlogsList);
                        break;
                    case 1:
                        //底部加载更多;
                        lvRelease.onLoadComplete();
                        BlogsList.addAll(rm.UserBlogsList);
                        break;
                }
                // Passes the number of items in this reply, not the size of the whole list.
                lvRelease.setResultSize(rm.UserBlogsList.size());
                nlAdapter.notifyDataSetChanged();
            }
            stopProgressDialog();
        }
    }
}
