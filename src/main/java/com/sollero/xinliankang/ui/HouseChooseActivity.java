/*
 * Lets the user tick houses in a paged, filterable list and keeps the ticked ones in the
 * application-wide house cache that the house list screen also uses. Paging works as in that
 * screen: onRefresh and onLoad call loadData, whose MyStringCallback replaces or appends rows and
 * advances page_index on success. A second request, loadFilter, fetches the category and area
 * choices and builds the two drop-downs of the ExpandTabView. Only after that does it attach their
 * listeners, and a pick writes a static filter field and reloads from page 1. Each tick or untick
 * updates the row model and the cache at once, so OK and back only close the screen.
 */
package com.sollero.xinliankang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.HouseChooseAdapter;
import com.sollero.xinliankang.bean.SysCateBll;
import com.sollero.xinliankang.entity.HouseListModel;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.entity.SysCateModel;
import com.sollero.xinliankang.pop.ExpandTabView;
import com.sollero.xinliankang.pop.ViewLeft;
import com.sollero.xinliankang.pop.ViewRight;
import com.sollero.xinliankang.view.AutoListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class HouseChooseActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private ImageButton ibtn_back;
	/**
	 * Static, so a category or district picked here stays in effect for later openings of this
	 * screen in the same process; the city id also chooses which filter choices loadFilter asks
	 * for.
	 */
	private static int filter_sys_cateid = 0;  
	private static int filter_sys_province_id = 1;
	private static int filter_sys_city_id = 2;
	private static int filter_sys_district_id = 0;
	private HouseChooseAdapter adapter;
	private TextView tv_title;
	private Button tv_ok;
	
	AutoListView lvHouse;	
	
	int channel_id = 0;
	
	private ExpandTabView expandTabView;
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	private List<SysCateModel> listSysCate = new ArrayList<SysCateModel>();
	private List<SysCateModel> listSysArea = new ArrayList<SysCateModel>();
	
	/**
	 * The drop-down views in tab order: index 0 is the category view and 1 the area view, matching
	 * the titles set in loadFilter.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	
	private List<HouseListModel> list = new ArrayList<HouseListModel>();
	private int page_index = 1;

	public static void launch(Context c) {
		Intent intent = new Intent(c, HouseChooseActivity.class);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_house);

		findViewById();
		// The requests are started here, before initView sets up the adapter that their replies
		// fill.
		initData();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = ((TextView) findViewById(R.id.tv_page_title));
		tv_ok = ((Button) findViewById(R.id.btn_page_right));
		
		expandTabView = (ExpandTabView)findViewById(R.id.expandtab_view); 
		lvHouse = (AutoListView) findViewById(R.id.lvHouse);
	}

	protected void initView() {
		tv_title.setText("房源列表");

		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// OK only closes the screen: each tick has already been written to the cache when its row
		// was clicked.
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new HouseChooseAdapter(this, list);
		lvHouse.setAdapter(adapter);
		lvHouse.setOnRefreshListener(this);
		lvHouse.setOnLoadListener(this);
		lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Row 0 and the row after the last house are not houses and are ignored; any other
				// position p maps to list index p-1, so position 1 is the first house.
				int curIndex = position - 1;
				if (position - 1 == list.size() || position == 0) return;
				
				// The checkbox is flipped through the row's ViewHolder tag, then its new state is
				// copied into the house model and mirrored in the cache.
				HouseChooseAdapter.ViewHolder holder = (HouseChooseAdapter.ViewHolder) view.getTag();  
				holder.cb.toggle();
				if (holder.cb.isChecked()) {
					list.get(curIndex).setChecked(true);
					updateSelect(curIndex);
				} else {
					list.get(curIndex).setChecked(false);
					delSelect(curIndex);
				}
			}
		});
	}
	
	/**
	 * Read from the application when the activity is built; updateSelect and delSelect edit this
	 * same list object and match houses by id.
	 */
	List<HouseListModel> myList = BaseApplication.getInstance().getCacheHouse();
	/**
	 * Adds the house at list index position unless a cached entry already has its id, so ticking
	 * the same house twice leaves one copy.
	 */
	private void updateSelect(int position) {		
		if (myList != null && myList.size() > 0) {
			for (int i = 0; i < myList.size(); i++) {
				if (myList.get(i).getId() == list.get(position).getId()) {
					return;
				} 
			}
			myList.add(list.get(position));
		} else {
			myList.add(list.get(position));
		}
		BaseApplication.getInstance().setCacheHouse(myList);
	}
	
	/**
	 * Removes the first cached entry whose id matches the house at position; if none matches, the
	 * cache is left as it was.
	 */
	private void delSelect(int position) {
		if (myList != null && myList.size() > 0) {
			if (myList.size() == 1 && myList.get(0).getId() == list.get(position).getId()) {
				myList.clear();
			} else {
				for (int i = 0; i < myList.size(); i++) {
					if (myList.get(i).getId() == list.get(position).getId()) {
						myList.remove(i);
						return;
					}
				}
			}			
		}
		BaseApplication.getInstance().setCacheHouse(myList);
	}
	
	private void initData() {
		startProgressDialog("加载中");
		loadData(0);
		loadFilter();
	}

	/** 类型和区域 (SysCateBll): 两个下拉列表放进 expandTabView */
	private void loadFilter() {
		String urlString = Constant.APIURL + "query_house_filter.ashx?city_id=" + filter_sys_city_id;
		OkHttpUtils
			.get()
			.url(urlString)
			.build()
			.execute(new StringCallback() {
				@Override
				public void onError(Request request, Exception e) {
					e.printStackTrace();
					DisplayToast("onError:" + e.getMessage());
				}

				@Override
				public void onResponse(String response) {
					// If the reply cannot be parsed, the exception is only logged and the views
					// below are built from whatever the two lists already hold.
					try {
						JSONObject jsonobj = new JSONObject(response);
						listSysCate = SysCateBll.getJSONCatelist(jsonobj);
						listSysArea = SysCateBll.getJSONArealist(jsonobj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					viewLeft = new ViewLeft(HouseChooseActivity.this, listSysCate);
					viewRight = new ViewRight(HouseChooseActivity.this, listSysArea);
					mViewArray.add(viewLeft);
					mViewArray.add(viewRight);
					List<String> mTextArray = new ArrayList<String>();
					mTextArray.add("类型");
					mTextArray.add("区域");
					expandTabView.setValue(mTextArray, mViewArray);
					// Listeners are attached only here, because viewLeft and viewRight stay null
					// until this reply has been handled.
					initListener();
				}
			});
	}

	private void loadData(final int what) {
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
	
	private void initListener(){
		// The first string is the chosen entry's value, later parsed as an integer id; the second
		// is its display text.
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			
						
			@Override
			public void getValue(String distance, String showText) {
				onRefreshCategory(viewLeft,showText,distance);
			}
		});
		
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
						
			@Override
			public void getValue(String distance, String showText) {
				onRefreshArea(viewRight,showText,distance);
			}
		});
	}
	
	private void onRefreshCategory(View view, String showText, String distance) {
		// Closes the open drop-down and renames its tab only when the label changed, then stores
		// the picked category and reloads. Example: a value of 5 makes the next request carry
		// category_id=5&page_index=1.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if(position>=0 && !expandTabView.getTitle(position).equals(showText))
		{
			expandTabView.setTitle(showText, position);
		}
		
		filter_sys_cateid = Integer.parseInt(distance);
		
		onRefresh();
	}
	
	/**
	 * Same flow as onRefreshCategory, but the value becomes district_id.
	 */
	private void onRefreshArea(View view, String showText, String distance) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if(position>=0 && !expandTabView.getTitle(position).equals(showText))
		{
			expandTabView.setTitle(showText, position);
		}
		
		filter_sys_district_id = Integer.parseInt(distance);
		
		onRefresh();
	}	
	
	/**
	 * Finds a drop-down's tab index by identity; -1 means the view is not in mViewArray, and the
	 * callers then leave the titles alone.
	 */
	private int getPositon(View tView)
	{
		for (int i = 0; i < mViewArray.size(); i++) {
			if(mViewArray.get(i)==tView){
				return i;
			}
		}
		return -1;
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
			if (what == 0) lvHouse.onRefreshComplete(); else lvHouse.onLoadComplete();
			stopProgressDialog();
		}

		@Override
		public void onResponse(String response)
		{
			Log.e(TAG, "onResponse：complete");
						
			final ResultModel rm = fromJson(response, ResultModel.class);
			
			// A code of zero or below counts as success; only then does page_index move on, and
			// what decides whether rows are replaced or appended.
			if (rm.code > 0) {
				DisplayToast(rm.msg);
				if (what == 0) lvHouse.onRefreshComplete(); else lvHouse.onLoadComplete();
			}
			else
			{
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
				lvHouse.setResultSize(rm.HouseList.size());
				adapter.notifyDataSetChanged();
			}

			stopProgressDialog();
		}
	}
	
	@Override
	public void onRefresh() {
		// Reset before loadData so the request asks for page 1; each filter change comes through
		// here as well.
		page_index = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}
}
