/*
 * Shows a paged list of houses from the server's query_house_list endpoint, filtered by channel,
 * category and region, with pull-to-refresh and load-more on an AutoListView. onRefresh and onLoad
 * both go through loadData, which builds the request from page_index and the static filter fields
 * and hands the reply to MyStringCallback. That callback replaces or extends the shared list, and
 * it moves page_index on only when the request succeeds. Tapping a row opens HouseShowActivity for
 * that house. The adapter's recommend button, reported through onClick, adds the house to the
 * application-wide cache and then opens RecommendActivity.
 */
package com.sollero.xinliankang.ui;

import android.content.Context;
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
import com.sollero.xinliankang.adapter.HouseListAdapter;
import com.sollero.xinliankang.adapter.HouseListAdapterHelp;
import com.sollero.xinliankang.entity.HouseListModel;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.view.AutoListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class HouseActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, HouseListAdapterHelp {
	private ImageButton ibtn_back;
	/**
	 * These filters are static, so every instance shares them for the life of the process. This
	 * class only reads them, so each request sends category 0, district 0 and the default province
	 * and city.
	 */
	private static int filter_sys_cateid = 0;  
	private static int filter_sys_province_id = Constant.DefaultProvince;
	private static int filter_sys_city_id = Constant.DefaultCity;
	private static int filter_sys_district_id = 0;
	private HouseListAdapter adapter;
	private TextView tv_title;
	AutoListView lvHouse;
	
	int channel_id = 0;
	
	/**
	 * The activity owns this list and hands it to the adapter; MyStringCallback changes it in
	 * place and then calls notifyDataSetChanged so the rows follow.
	 */
	private List<HouseListModel> list = new ArrayList<HouseListModel>();
	/**
	 * The next page to request: onRefresh resets it to 1 and each successful reply adds one, so
	 * after the first page it is 2 and onLoad fetches page 2.
	 */
	private int page_index = 1;

	public static void launch(Context c) {
		Intent intent = new Intent(c, HouseActivity.class);
		c.startActivity(intent);
	}
	
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_house);

		findViewById();
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the screen returns, so they reflect data changed elsewhere,
		// such as the shared house cache.
		if(adapter != null) adapter.notifyDataSetChanged();
	}

	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = ((TextView) findViewById(R.id.tv_page_title));

		lvHouse = (AutoListView) findViewById(R.id.lvHouse);
		adapter = new HouseListAdapter(this, list, this);
		lvHouse.setAdapter(adapter);
		lvHouse.setOnRefreshListener(this);
		lvHouse.setOnLoadListener(this);
		lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rows sit one place after their list index, so position 3 shows list.get(2); a
				// click at position list.size()+1, the row after the last house, is ignored.
				if (position - 1 == list.size()) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("id", list.get(position-1).getId());
				intent.putExtras(bundle);
				intent.setClass(HouseActivity.this, HouseShowActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void initView() {
		Bundle bundle = getIntent().getExtras();
		// Extras hold "title" and "channel_id"; launch() gives none, and then the title stays empty
		// and channel 0 lists every channel.
		if (bundle != null) {
			title = bundle.getString("title");
			channel_id = bundle.getInt("channel_id");
		}
		tv_title.setText(title);

		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		loadData(0);
	}

	private void loadData(final int what) {
		// what is passed on to the callback: 0 replaces the list (refresh), 1 appends to it (load
		// more). Example for channel 3 on page 1: channel_id=3&page_size=10&page_index=1 followed
		// by the four filter ids.
		startProgressDialog("加载中。。。。");
		
		String urlString = Constant.APIURL + "query_house_list.ashx?channel_id="+ channel_id +"&page_size=10&page_index=" + page_index 
				+ "&category_id=" + filter_sys_cateid + "&district_id=" + filter_sys_district_id
				+ "&city_id=" + filter_sys_city_id + "&province_id=" + filter_sys_province_id;
		OkHttpUtils
			.get()
			.url(urlString)
			.build()
			.execute(new MyStringCallback(what));
	}
	
	public class MyStringCallback extends StringCallback
	{
		int what;
		
		public MyStringCallback(int _what){
			what = _what;
		}
		
		public void onBefore(Request request, int id)
		{
			
		}

		public void onAfter(int id)
		{
		
		}

		public void inProgress(float progress, long total, int id)
		{
			Log.e(TAG, "inProgress:" + progress);
		}

		@Override
		public void onError(Request request, Exception e)
		{
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
			// Only the spinner of the mode that started this request is stopped; page_index is
			// left alone, so the next load asks for the same page again.
			if (what == 0) lvHouse.onRefreshComplete(); else lvHouse.onLoadComplete();
			stopProgressDialog();
		}

		@Override
		public void onResponse(String response)
		{
			Log.e(TAG, "onResponse：complete");
						
			final ResultModel rm = fromJson(response, ResultModel.class);
			
			// A positive code is treated as an error: the message is shown and the refresh or load
			// ends; page_index and the list stay as they were.
			if (rm.code > 0) {
				DisplayToast(rm.msg);
				if (what == 0) lvHouse.onRefreshComplete(); else lvHouse.onLoadComplete();
			}
			else
			{
				// Moved on before the switch, so both a refresh and a load advance to the
				// following page.
				page_index++;
				switch (what) {
					case 0:
						lvHouse.onRefreshComplete();
						list.clear();
						list.addAll(rm.HouseList);
						break;
						
					case 1:
						lvHouse.onLoadComplete();
						list.addAll(rm.HouseList);
						break;
	
					default:
						break;
				}			
				// The number of houses in this page goes to the list view once the list itself has
				// been updated.
				lvHouse.setResultSize(rm.HouseList.size());
				adapter.notifyDataSetChanged();
			}

			stopProgressDialog();
		}
	}
	
	@Override
	public void onRefresh() {
		// Restart from page 1 first, because loadData reads page_index when it builds the URL.
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		
		// which is the id of the widget tapped inside the row; position here indexes list
		// directly, with no one-row offset.
		switch (which) {
		case R.id.btn_tuijian:
			List<HouseListModel> myList = BaseApplication.getInstance().getCacheHouse();
			if (myList != null && myList.size() > 0) {
				for (int i = 0; i < myList.size(); i++) {
					// The house is added once no cached entry has its id.
					if (myList.get(i).getId() != list.get(position).getId()) {
						if (i < myList.size() - 1) continue;
						myList.add(list.get(position));
						Bundle bundle = new Bundle();
						bundle.putInt("house_id", list.get(position).getId());
						openActivity(RecommendActivity.class, bundle);
						break;
					} else {
						DisplayToast("已推荐");
						break;
					}
				}
			} else {
				myList.add(list.get(position));
				Bundle bundle = new Bundle();
				bundle.putInt("house_id", list.get(position).getId());
				openActivity(RecommendActivity.class, bundle);
			}
			break;
		}
	}

}
