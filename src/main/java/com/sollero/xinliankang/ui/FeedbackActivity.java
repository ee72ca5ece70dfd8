/*
 * Collects free-text feedback and posts it as JSON to comment_add.ashx. The submit button checks
 * the user id that onResume reloads: with no id it opens LoginActivity, otherwise it sends the
 * text through updateData. MyStringCallback handles the asynchronous reply, shows the server
 * message, and closes the page when the result code is zero or below.
 */
package com.sollero.xinliankang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity{

	private TextView tv_title;
	private ImageButton ibtn_back;	
	private EditText et_feedback;
	private Button btn_submit;
	
	/**
	 * Zero, the preference default, is what the submit handler treats as not logged in.
	 */
	private int user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        
        findViewById();
        initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新读取, 从登录页登录回来后即可提交
		user_id = sp.getInt("USERID", 0);
	}

	@Override
	protected void findViewById() {
		ibtn_back=(ImageButton) findViewById(R.id.ibtn_back);
		tv_title=(TextView) findViewById(R.id.tv_page_title);
		et_feedback=(EditText) findViewById(R.id.et_feedback);
		btn_submit=(Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
        tv_title.setText("用户反馈");
        
        ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check comes before the empty-content check. A logged-out user who has
				// typed text is therefore sent to LoginActivity and nothing is posted.
				if(user_id>0){
					// Whitespace-only input counts as empty, but updateData sends the untrimmed
					// text.
					if("".equals(et_feedback.getText().toString().trim())){			
						DisplayToast("请输入反馈内容！");						
					}else{
						updateData();
					}
				}else{
					Intent intent = new Intent();
	       			intent.setClass(FeedbackActivity.this, LoginActivity.class);
	       			startActivity(intent);					
				}
			}
		});
	}
	
	  /**
	   * Gson turns the map into one JSON object with four keys. user_name comes from the NICKNAME
	   * preference and is an empty string when none is stored.
	   */
	  public void updateData() {
		  String urlString=Constant.APIURL+ "comment_add.ashx";
		  Map<String, Object> user = new HashMap<String, Object>();
		  user.put("user_id", user_id);
		  user.put("user_token", "");
		  user.put("content", et_feedback.getText().toString());
		  user.put("user_name", sp.getString("NICKNAME", ""));  
		  OkHttpUtils
	            .postString()
	            .url(urlString)
	            .mediaType(MediaType.parse("application/json; charset=utf-8"))
	            .content(new Gson().toJson(user))
	            .build()
	            .execute(new MyStringCallback());
	  }	
	    public class MyStringCallback extends StringCallback
	    {    	       
	        @Override
	        public void onError( Request request, Exception e)
	        {
	            e.printStackTrace();
	            DisplayToast("onError:" + e.getMessage());
	        }

	        @Override
	        public void onResponse(String  response)
	        {
	        	// A code of zero or below counts as success and closes the page. A positive code
	        	// keeps the page and its text so the user can resubmit. The server message is
	        	// shown in both cases.
	        	ResultModel rm = fromJson(response, ResultModel.class);
	        	DisplayToast(rm.msg);
	    	    if(rm.code<=0){
	    	    	finish();	
	    	    }
	    	    stopProgressDialog();   
	        }
	    }
}
