/*
 * Shows one notice in a web view: onCreate inflates the layout, binds the views, then initView
 * wires the back button and reads the launching intent's extras. The "title" extra replaces the
 * fixed heading, and the "linkurl" extra is appended to Constant.WEBURL to form the page address
 * that the web view loads.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;

public class NoticeDetailsActivity extends BaseActivity{

	private ImageButton ibtn_back;
	private TextView tv_title;

	private String title; 
	private String linkurl; 
	private WebView notice_webview;
	String url="";
	
	@SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_notice_details);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView)findViewById(R.id.tv_page_title);
		notice_webview = (WebView)findViewById(R.id.notice_webview);
	}
	
	@Override
	protected void initView() {
		tv_title.setText("公告详情");
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Without extras nothing is loaded, and the heading keeps the fixed text set above.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			title = mBundle.getString("title");
			linkurl = mBundle.getString("linkurl");
			tv_title.setText(title);
			url = Constant.WEBURL + linkurl;
			notice_webview.loadUrl(url);
		}
	}
}
