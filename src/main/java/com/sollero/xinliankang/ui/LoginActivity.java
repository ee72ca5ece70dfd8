/*
 * Signs a user in with a phone number and password. Pressing login posts a JSON body with the
 * mobile number and the MD5 hash of the password to the login endpoint. On a success code, the
 * callback stores the remember choice and password, saves the user info, logs in to chat, opens
 * the home page and closes this screen. At start-up, it pre-fills both fields from shared
 * preferences when remembering was on last time.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String TAG = LoginActivity.class.getSimpleName();
	private EditText et_user, et_password;
	private Button btn_login, btn_register;
	private TextView tv_forget_password;

	private CheckBox cb_remember_account;
	/**
	 * Holds the remember choice: read from preferences in initView and overwritten from the
	 * checkbox on a successful login.
	 */
	private boolean remember_account;
	
	@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		et_user = (EditText) findViewById(R.id.et_user);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_forget_password = (TextView) findViewById(R.id.forget_password);
		cb_remember_account = (CheckBox) findViewById(R.id.cb_remember_account);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored user id each time the screen resumes, defaulting to 0 when none is
		// stored.
		user_id = sp.getInt("USERID", 0);
	}

	@Override
	protected void initView() {
		setTitleBar("登录");
		
		// Stored credentials are read even when remembering is off, but they fill the fields only
		// when it is on.
		mobile = sp.getString("MOBILE", "");
		password = sp.getString("PASSWORD", "");
		
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		
		remember_account = sp.getBoolean("REMEMBERACCOUNT", false);//默认记住用户名和密码为关闭状态
		if (remember_account) {// 记住用户名和密码
			cb_remember_account.setChecked(true);
			et_user.setText(mobile);
			et_password.setText(password);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			methodLogin();
			break;
		case R.id.btn_register:
			// The register screen replaces this one, while forgot-password is stacked on top, so
			// back returns here.
			openActivity(RegisterActivity.class);
			finish();
			break;
		case R.id.forget_password:
			openActivity(ForgetPwdActivity.class);
			break;

		default:
			break;
		}
	}

	public void methodLogin() {
		startProgressDialog("登陆中...");
		String urlString = Constant.APIURL+"user_login.ashx";
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("mobile", et_user.getText().toString());
		// Only the MD5 of the typed password goes into the request body; the plain text is not
		// sent.
		user.put("password", Utils.getMd5Value(et_password.getText().toString()));
		OkHttpUtils.postString().url(urlString).mediaType(MediaType.parse("application/json; charset=utf-8")).content(new Gson().toJson(user)).build().execute(new MyStringCallback());
	}

	public class MyStringCallback extends StringCallback {
		public void onBefore(Request request, int id) {
		}

		public void onAfter(int id) {
		}

		public void inProgress(float progress, long total, int id) {
			// Upload progress is only logged; onBefore and onAfter do nothing.
			Log.e(TAG, "inProgress:" + progress);
		}

		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
			stopProgressDialog();
		}

		@Override
		public void onResponse(String response) {
			Log.e(TAG, "onResponse：complete");
			ResultModel rm = fromJson(response, ResultModel.class);
			if (rm.code > 0) {
				DisplayToast(rm.msg);
			} else {// 0成功
				// The checkbox state is saved only after a successful login. The typed password is
				// stored when it is checked; otherwise the stored password is cleared to an empty
				// string.
				remember_account = cb_remember_account.isChecked();
				editor.putBoolean("REMEMBERACCOUNT", remember_account);
				editor.putString("PASSWORD", remember_account ? et_password.getText().toString() : "");
				SaveUserInfo(rm);
				ChatLogin();
				openActivity(HomePageActivity.class);
				finish();
			}
			// Reached on both branches, so the dialog closes whether the login succeeded or the
			// server refused it.
			stopProgressDialog();
		}
	}
}
