/*
 * Resets a forgotten login password with an SMS code. The user first requests a code through
 * sendSMSCode, which SmsCallback answers, then submits phone, new password and code through
 * methodRegister, which MyStringCallback answers. The shared onClick handler validates the form
 * before each request. Each request opens a progress dialog that its callback closes on both error
 * and response. On a success result the new password is written to the PASSWORD preference and the
 * page finishes.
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
import com.sollero.xinliankang.utils.MyCountTimer;
import com.sollero.xinliankang.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_page_title;
	private Button btn_finish, btn_send_code;
	private EditText et_register_user, et_register_password,
			et_confirm_password, et_verification_code;
	private ImageButton ibtn_back;

	@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgetpwd);
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);

		et_register_user = (EditText) findViewById(R.id.et_register_user);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);

		btn_send_code = (Button) findViewById(R.id.btn_send_code);
		btn_finish = (Button) findViewById(R.id.btn_finish);

		et_register_password = (EditText) findViewById(R.id.et_register_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
	}

	@Override
	protected void initView() {
		btn_finish.setOnClickListener(this);
		btn_send_code.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);

		tv_page_title.setText("忘记密码");
		ibtn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_code:
			if ("".equals(et_register_user.getText().toString().trim())) {
				DisplayToast(getResources().getString(R.string.register_phone_hint));
			} else if (!Utils.isMobileNO(et_register_user.getText().toString().trim())) {
				DisplayToast("请输入正确的中国大陆手机号");
			} else {
				// The countdown runs on the send button itself and starts before the request goes
				// out, so it begins whatever the request's outcome.
				MyCountTimer timeCount = new MyCountTimer(btn_send_code, 0xfff30008, 0xff969696);
				timeCount.start();
				sendSMSCode();
			}
			break;
		case R.id.btn_finish:
			// The checks run in this order and stop at the first failure, so only one toast
			// appears. The order is: phone present, phone format via Utils.isMobileNO, new
			// password present with at least 6 trimmed characters, confirmation the same, both
			// equal after trimming, and finally the code present. For example, a 5-character new
			// password stops at the length check before the confirmation field is read.
			if ("".equals(et_register_user.getText().toString().trim())) {
				DisplayToast(getResources().getString(R.string.register_phone_hint));
			} else if (!Utils.isMobileNO(et_register_user.getText().toString().trim())) {
				DisplayToast("请输入正确的中国大陆手机号");
			} else if ("".equals(et_register_password.getText().toString().trim())) {
				DisplayToast("请输入您的新密码！");
			} else if (et_register_password.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else if ("".equals(et_confirm_password.getText().toString().trim())) {
				DisplayToast("请再次输入您的新密码！");
			} else if (et_confirm_password.getText().toString().trim().length() < 6) {
				DisplayToast("密码不能少于6位！");
			} else if (!et_register_password.getText().toString().trim().equals(et_confirm_password.getText().toString().trim())) {
				DisplayToast("两次输入的新密码不一致！");
			} else if ("".equals(et_verification_code.getText().toString().trim())) {
				DisplayToast(getResources().getString(R.string.verification_code_hint));
			} else {
				methodRegister();
			}

			break;
		case R.id.ibtn_back: 
			finish();
			break;

		default:
			break;
		}

	}

	public void sendSMSCode() {
		final String strMobile = et_register_user.getText().toString().trim();
		startProgressDialog("加载中...");
		// The mobile number and action 1 go both in the query string and in the JSON body. The
		// query uses the trimmed number, while the body uses the raw field text.
		String urlString = Constant.APIURL + "send_esms.ashx?mobile="+strMobile+"&action=1";
		Map<String, Object>  user = new HashMap<String, Object>();
		  user.put("mobile", et_register_user.getText().toString());
		  user.put("action", 1);
		  OkHttpUtils
	        .postString()
	        .url(urlString)
	        .mediaType(MediaType.parse("application/json; charset=utf-8"))
	        .content(new Gson().toJson(user))
	        .build()
	        .execute(new SmsCallback());
	}	
	
	  /**
	   * Posts the reset to user_re_login_password.ashx. The password is sent as Utils.getMd5Value
	   * of the untrimmed field text, although validation compared trimmed text. Surrounding spaces
	   * are therefore part of what gets hashed.
	   */
	  public void methodRegister() {
		startProgressDialog("加载中...");	      
		String urlString = Constant.APIURL + "user_re_login_password.ashx";
		
		Map<String, Object>  user = new HashMap<String, Object>();
		  user.put("mobile", et_register_user.getText().toString());
		  user.put("password", Utils.getMd5Value(et_register_password.getText().toString()));
		  user.put("smscode", et_verification_code.getText().toString());
		  
		  OkHttpUtils
	        .postString()
	        .url(urlString)
	        .mediaType(MediaType.parse("application/json; charset=utf-8"))
	        .content(new Gson().toJson(user))
	        .build()
	        .execute(new MyStringCallback());
	} 	
	
	// callback
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
			stopProgressDialog();
		}

		@Override
		public void onResponse(String response) {
			ResultModel rm = fromJson(response, ResultModel.class);		
			// A positive code is a failure: the server message is shown and the form stays open.
			// Zero or below is success: the page finishes without showing the message.
			if (rm.code > 0) {
				DisplayToast(rm.msg);	
			} else {
				// Stores the plain entered password, not the hashed value that was sent.
				editor.putString("PASSWORD", et_register_password.getText().toString());
  	   			// commit writes synchronously, so the preference is saved before finish runs.
  	   			editor.commit();

  	   			finish();
			}
			// Closes the dialog opened in methodRegister on both branches.
			stopProgressDialog();
		}

	}
	
	public class SmsCallback extends StringCallback
    {
        @Override
        public void onError(Request request, Exception e)
        {
            e.printStackTrace();
            DisplayToast("onError:" + e.getMessage());
            stopProgressDialog();
        }

        @Override
        public void onResponse(String response)
        {
        	// The server message is shown whatever the code, so acceptance and rejection of the
        	// SMS request are both reported only through this toast.
        	ResultModel rm = fromJson(response, ResultModel.class);
    		DisplayToast(rm.msg);
    		stopProgressDialog();
        }	        
    }	
}
