/*
 * Lists the orders tied to one recommended person. initView takes a RecomInfo passed under the
 * "info" extra, shows its nominator name as the heading and keeps its phone number. loadData then
 * requests order_list.ashx for the stored user id and that number. The callback either shows the
 * server's message or binds the returned list to the list view through a NominatorListAdapter.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.NominatorListAdapter;
import com.sollero.xinliankang.entity.RecomInfo;
import com.sollero.xinliankang.entity.RecomModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RecomDetailsActivity extends BaseActivity{

	private ImageButton ibtn_back;
	private TextView tv_title;

	private ListView lvMyHouse;
	
	private String tel = "";

	private List<RecomInfo> myList = new ArrayList<RecomInfo>();
	
	NominatorListAdapter nAdapter;
	
	@SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_nominator_details);
		findViewById();
		initView();
		
	}
	
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView)findViewById(R.id.tv_page_title);
		lvMyHouse = (ListView)findViewById(R.id.lvMyHouse);
	}
	
	@Override
	protected void initView() {
		user_id = sp.getInt("USERID", 0);
		
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a RecomInfo under "info"; the cast and the
		// reads below assume both are present.
		RecomInfo info = (RecomInfo) bundle.getSerializable("info");

		tel = info.nominator_tel;
		tv_title.setText(info.nominator_name);
		
		loadData();

	}
	
	/***********异步加载数据****************/
	private void loadData() 
	{
		// Uri.encode escapes the phone number so characters such as + or spaces stay inside the
		// tel query value.
		String urlString = Constant.APIURL + "order_list.ashx?user_id="+user_id+"&tel="+Uri.encode(tel);					
		OkHttpUtils
		.get()
		.url(urlString)
		.build()
		.execute(new MyStringCallback());
	}
	
	public class MyStringCallback extends StringCallback
	{
		@Override
		public void onError(Request request, Exception e) 
		{
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
		}

		@Override
		public void onResponse(String response) 
		{
			RecomModel rm = fromJson(response, RecomModel.class);
			// A positive code means failure and leaves the list as it was. Otherwise a new adapter
			// over rm.data replaces any earlier one.
			if(rm.code > 0) 
			{
				DisplayToast(rm.msg);
			}
			else
			{
				myList = rm.data;
				nAdapter = new NominatorListAdapter(RecomDetailsActivity.this, myList);
				lvMyHouse.setAdapter(nAdapter);
			} 	
		}
	}
}
