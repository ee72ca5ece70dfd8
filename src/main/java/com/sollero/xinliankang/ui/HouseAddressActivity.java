/*
 * Shows one house location on a Baidu map. The coordinates arrive as string extras and are parsed
 * into a LatLng, which is marked with a pin icon and used as the map centre at zoom level 18.
 * findViewById must run before initView, because initView draws on the map obtained there. The
 * MapView is driven from the activity's resume, pause and destroy callbacks.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.sollero.xinliankang.R;

public class HouseAddressActivity extends BaseActivity {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	
	String address_lat = "";
	String address_long = "";
	Drawable mark;
	
	String title = "";
	
	private ImageButton ibtn_back;
	private TextView tv_title_name;
	
	@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_baidumap);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title_name = (TextView)findViewById(R.id.tv_page_title);
		
		mark = getResources().getDrawable(R.drawable.icon_gcoding);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 普通地图模式 
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The zoom is set here and the later newLatLng update only moves the centre, so the point
		// is shown at level 18.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
	}

	@Override
	protected void initView() {
		
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Extra y is read as longitude and x as latitude; both must hold decimal text, because
			// Double.parseDouble below runs whether or not extras were given.
			address_long = bundle.getString("y");
			address_lat = bundle.getString("x");
			// The page title is set only when extras are present.
			tv_title_name.setText("房源地址");
		}
		
		// 定义Maker坐标点  
		LatLng point = new LatLng(Double.parseDouble(address_lat), Double.parseDouble(address_long));  
		// 构建Marker图标  
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);  
		// 构建MarkerOption，用于在地图上添加Marker  
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);  
		// 在地图上添加Marker，并显示  
		mBaiduMap.addOverlay(option);  
		// 设置中心点为此点  
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理  
		mMapView.onDestroy();  
	}
	@Override  
	protected void onResume() {  
		super.onResume();  
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理  
		mMapView.onResume();  
	
	}
	@Override  
	protected void onPause() {  
		super.onPause();  
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理  
		mMapView.onPause();  
	 }  
}
