/*
 * Lets the user view and submit their real name and bank card number. Each onResume rereads the
 * user id and fetches the profile, and its callback fills both fields. The submit button validates
 * the fields and posts them as JSON. Two inner StringCallback classes receive the responses: the
 * load callback only fills the text fields, while the submit callback shows the server message
 * and, on success, saves the returned nickname and closes the screen.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.entity.Users;
import com.sollero.xinliankang.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class RealNameCertificationActivity extends BaseActivity 
{
	private ImageButton ibtn_back;
	private TextView tv_title;
	private Button btn_submit;
	private EditText et_true_name,et_card;
	private Users user_info;
	
	/**
	 * These hold the values last taken from the fields. updateData reads them rather than the text
	 * fields, so they must be set before it is called.
	 */
	private String name = "";
	private String card = "";
	
	@SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_realname_cert);
		findViewById();
		initView();
	}
			
	@Override
	protected void onResume() {
		super.onResume();
		user_id = sp.getInt("USERID", 0);
		loadData();
	}
	
	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView)findViewById(R.id.tv_page_title);
		et_true_name = (EditText)findViewById(R.id.et_true_name);
		et_card = (EditText)findViewById(R.id.et_card);
		btn_submit = (Button)findViewById(R.id.btn_submit);
	}
	
	@Override
	protected void initView() {
		tv_title.setText("实名认证");
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				name = et_true_name.getText().toString();
				card = et_card.getText().toString();
				// The checks run in order and stop at the first failure: empty name, empty card,
				// then the format check in Utils.checkBankCard. Only input that passes all three
				// reaches updateData.
				if (name.equals("")) 
				{
					DisplayToast("请输入真实姓名!");
				}
				else if (card.equals("")) 
				{
					DisplayToast("请输入银行卡号");
				}
				else if (!Utils.checkBankCard(card)) 
				{
					DisplayToast("请输入合法规范的银行卡号!");
				}
				else
				{
					updateData();//修改
				}
			}
		});
	}
	
	//修改信息
	public void updateData() 
	{
		String urlString = Constant.APIURL + "user_edit_true_name.ashx";
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("user_id", user_id);
		user.put("user_token", "");
		user.put("true_name", name);
		user.put("bank_card", card);

		// The map is sent as the JSON request body, not as form fields, and the response goes to
		// MyStringCallback.
		OkHttpUtils
		.postString()
		.url(urlString)
		.mediaType(MediaType.parse("application/json; charset=utf-8"))
		.content(new Gson().toJson(user))
		.build()
		.execute(new MyStringCallback());
	}
			
	//查询个人信息
	public void loadData() 
	{
		// This is called from onResume right after user_id is reread, so each return to the screen
		// fetches the profile again and refills the fields, replacing any unsaved edits.
		String urlString = Constant.APIURL + "user_info.ashx?user_id="+user_id;					
	
		OkHttpUtils
		.get()
		.url(urlString)
		.build()
		.execute(new MyStringCallbackLoad());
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
			ResultModel rm = fromJson(response, ResultModel.class);
			DisplayToast(rm.msg);
			// A code of 0 or below counts as success. A positive code only shows the message and
			// keeps the screen open.
			if(rm.code <= 0)
			{
				editor.putString("NICKNAME", rm.nickname);
				editor.commit();
				finish();
			}
			stopProgressDialog();
		}
	}
	
	//接收返回的个人信息
	public class MyStringCallbackLoad extends StringCallback 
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
			user_info = fromJson(response, Users.class);
			et_card.setText(user_info.bank_card);
			et_true_name.setText(user_info.true_name);
		}
	}
}
