/*
 * Lists the user's recommended customers from user_customers.ashx, twenty rows per page. onResume
 * and pull-to-refresh reset current_page to 1 and request with tag 0, which replaces the list.
 * Scrolling to the end requests the next page with tag 1, which appends. MyStringCallback keeps
 * the tag to end the matching list animation, and current_page advances only after a successful
 * page, so a failed page is requested again. Tapping a row opens RecomDetailsActivity with that
 * row's RecomInfo.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.MyRecomListAdapter;
import com.sollero.xinliankang.entity.RecomInfo;
import com.sollero.xinliankang.entity.RecomModel;
import com.sollero.xinliankang.view.AutoListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyRecommendActivity extends BaseActivity implements
		AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
	List<RecomInfo> list = new ArrayList<RecomInfo>();
	private AutoListView lvRecom;
	private MyRecomListAdapter rlAdapter;

	private ImageButton ibtn_back;
	private TextView tv_title;
	BaseApplication app;

	int current_page;
	private int page_count = 20;

	@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) this.getApplication();
		setContentView(R.layout.activity_my_recom);

		findViewById();

		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_page_title);
		lvRecom = (AutoListView) findViewById(R.id.lvRecom);

	}

	@Override
	protected void initView() {
		tv_title.setText("我的推荐");
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		rlAdapter = new MyRecomListAdapter(this, list);
		lvRecom.setAdapter(rlAdapter);
		lvRecom.setOnRefreshListener(this);
		lvRecom.setOnLoadListener(this);

		lvRecom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of the data, so row i of list sits at position i +
				// 1; the position just past the data maps to no row and is ignored.
				if (position - 1 != list.size()) {
					RecomInfo info = list.get(position - 1);

					Bundle bundle = new Bundle();
					bundle.putSerializable("info", info);
					openActivity(RecomDetailsActivity.class, bundle);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Credentials are re-read on every resume, and the list then reloads from page 1.
		user_id = sp.getInt("USERID", 0);
		user_token = sp.getString("USRERTOKEN", "");
		current_page = 1;
		loadData(0);
	}

	private void loadData(final int what) {
		// The request is sent only when getIsConnection returns false; otherwise nothing is
		// fetched and no completion callback runs.
		if (!app.getIsConnection()) {
			String urlString = Constant.APIURL + "user_customers.ashx?user_id="
					+ user_id + "&page_size=" + page_count + "&page_index="
					+ current_page;

			OkHttpUtils.get().url(urlString).build()
					.execute(new MyStringCallback(what));
		}

	}

	public class MyStringCallback extends StringCallback {
		int what;

		public MyStringCallback(int _what) {
			what = _what;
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
			// The tag picks which of the list's two pending states to end.
			if (what == 0) lvRecom.onRefreshComplete(); else lvRecom.onLoadComplete();
		}

		@Override
		public void onResponse(String response) {
			Log.e(TAG, "onResponse：complete");
			RecomModel rm = fromJson(response, RecomModel.class);
			if (rm.code > 0) {
				DisplayToast(rm.msg);
				if (what == 0) lvRecom.onRefreshComplete(); else lvRecom.onLoadComplete();
			} else {
				// With this increment, a resume that loads page 1 moves the counter to 2, so the
				// next onLoad asks for page 2 and then moves it to 3.
				current_page++;
				switch (what) {
				case 0: // 刷新
					lvRecom.onRefreshComplete();
					list.clear();
					list.addAll(rm.data);
					break;
				case 1: // 加载更多
					lvRecom.onLoadComplete();
					list.addAll(rm.data);
					break;
				}
				// Reports to the list view how many rows this page returned.
				lvRecom.setResultSize(rm.data.size());
				rlAdapter.notifyDataSetChanged();
			}
			stopProgressDialog();
		}
	}

	@Override
	public void onRefresh() {
		current_page = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}
}
