/*
 * Shows notices as a paged list fetched from notice.ashx, 20 per page, for the current user.
 * onResume and pull-to-refresh reset page_index to 1 and load with what 0, which replaces nList;
 * load-more uses what 1 and appends. Each load opens a progress dialog that the callback closes,
 * and a successful reply advances page_index. Tapping a notice opens NoticeDetailsActivity with
 * its title and a relative view.aspx link built from its id.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.NoticeListAdapter;
import com.sollero.xinliankang.entity.NoticeInfo;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.view.AutoListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NoticeActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private TextView tv_title;
    private ImageButton ibtn_back;
    private AutoListView lvNotice;
    private NoticeListAdapter nlAdapter;
    private List<NoticeInfo> nList = new ArrayList<NoticeInfo>();
    /**
     * 1-based page sent as page_index. It advances only after a successful reply, so a failed load
     * is retried at the same page.
     */
    private int page_index = 1;//当前页索引;

    @SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        findViewById();
        initView();
    }

    protected void findViewById() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_title = (TextView) findViewById(R.id.tv_page_title);
        lvNotice = (AutoListView) findViewById(R.id.lvNotice);
    }

    protected void initView() {
        tv_title.setText("通知公告");
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nlAdapter = new NoticeListAdapter(NoticeActivity.this, nList);
        lvNotice.setAdapter(nlAdapter);
        lvNotice.setOnRefreshListener(this);
        lvNotice.setOnLoadListener(this);
        lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //排除头部;
                if (position - 1 != nList.size()) {
                    // Row 0 is the header, so position - 1 indexes nList, and the row after the
                    // last notice is the footer, which is skipped. With 5 notices, row 3 opens
                    // nList.get(2).
                    Bundle bundle = new Bundle();
                    bundle.putString("title", nList.get(position - 1).title);
                    // The link is relative and built only from the notice id.
                    bundle.putString("linkurl", "view.aspx?id=" + nList.get(position - 1).id);
                    openActivity(NoticeDetailsActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rereads user_id and starts again from page 1, replacing whatever was
        // loaded.
        page_index = 1;
        user_id = sp.getInt("USERID", 0);
        loadData(0);
    }

    private void loadData(int what) {
        // Nothing is fetched, and no dialog is shown, unless getIsConnection() on the shared
        // application instance returns false.
        if (!BaseApplication.getInstance().getIsConnection()) {
            // Shown on both refresh and load-more; it closes in onResponse or onError.
            startProgressDialog("加载中...");
            //异步GET字符串
            //拼接URL
            String urlString = Constant.APIURL + "notice.ashx?page_index=" + page_index
                    + "&page_size=20&user_id=" + user_id;
            OkHttpUtils.get().url(urlString).build().execute(new MyStringCallback(what));
        }
    }

    public void onRefresh() {
        page_index = 1;
        loadData(0);
    }

    public void onLoad() {
        // page_index already points past the last page received, so load-more fetches the next
        // one.
        loadData(1);
    }

    public class MyStringCallback extends StringCallback {
        /**
         * 0 for refresh, 1 for load-more.
         */
        int what = 0;

        public MyStringCallback(int _what) {
            this.what = _what;
        }

        @Override
        public void onError(Request request, Exception e) {
            e.printStackTrace();
            DisplayToast("加载失败");
            if (what == 0) lvNotice.onRefreshComplete(); else lvNotice.onLoadComplete();
            stopProgressDialog();
        }

        @Override
        public void onResponse(String response) {

            ResultModel rm = fromJson(response, ResultModel.class);
            // A positive code is treated as a failure and shown with a generic message. The list
            // and page_index stay as they were.
            if (rm.code > 0) {
                DisplayToast("加载失败");
                if (what == 0) lvNotice.onRefreshComplete(); else lvNotice.onLoadComplete();
            } else {
                // Advanced before filling: a refresh of page 1 leaves it at 2 for the next
                // load-more.
                page_index++;
                switch (what) {
                    case 0:
                        //下拉刷新;
                        lvNotice.onRefreshComplete();
                        nList.clear();
                        nList.addAll(rm.NoticeList);
                        break;
                    case 1:
                        //底部加载更多;
                        lvNotice.onLoadComplete();
                        nList.addAll(rm.NoticeList);
                        break;
                }
                // Passes the count from this reply only.
                lvNotice.setResultSize(rm.NoticeList.size());
                nlAdapter.notifyDataSetChanged();
            }
            stopProgressDialog();
        }
    }
}
