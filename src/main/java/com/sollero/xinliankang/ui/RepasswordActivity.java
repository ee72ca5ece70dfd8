/*
 * Lets a signed-in user change the login password. The submit button runs userlogin, which reads
 * the stored user id, hashes the old and new passwords and checks the inputs. Only then does it
 * call updateData, which posts a JSON request. On a response with code zero or below, the new
 * password text is saved under PASSWORD, the screen closes and exit_login runs. The activity
 * registers itself with aman on creation.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RepasswordActivity extends BaseActivity {
	private ImageView ibtn_back;
	private TextView title_name;
	EditText et_oldpassword, et_newpassword, et_comfpassword;
	Button btn_submit;
	String old_password, new_password;

	@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aman.pushOneActivity(this);
		setContentView(R.layout.activity_repassword);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageView) findViewById(R.id.ibtn_back);
		title_name = (TextView) findViewById(R.id.tv_page_title);

		et_oldpassword = (EditText) findViewById(R.id.et_old);
		et_newpassword = (EditText) findViewById(R.id.et_new);
		et_comfpassword = (EditText) findViewById(R.id.et_confirm);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		title_name.setText("修改登录密码");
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
				userlogin();
			}
		});

	}

	/**
	 * 校验输入并修改登录密码
	 */
	private void userlogin() {
		// user_id is an inherited field, and a missing USERID preference gives 0. The hashes are
		// computed from trimmed text before validation, so they are set even when a check fails
		// and nothing is sent.
		user_id = sp.getInt("USERID", 0);
		new_password = Utils.getMd5Value(et_newpassword.getText().toString().trim());
		old_password = Utils.getMd5Value(et_oldpassword.getText().toString().trim());
		if (et_newpassword.getText().toString().trim().equals("")) {
			DisplayToast("请输入新密码!");
		} else if (et_oldpassword.getText().toString().trim().equals("")) {
			DisplayToast("请输入旧密码");
		} else if (!et_newpassword.getText().toString().equals(et_comfpassword.getText().toString())) {
			DisplayToast("新密码与确认密码不相同");
		} else {
			// 请求网络 修改登陆密码
			updateData();
		}
	}

	public void updateData() {
		String urlString = Constant.APIURL + "user_chanage_login_password.ashx";

		Map<String, Object> user = new HashMap<String, Object>();
		user.put("user_id", user_id);
		user.put("user_token", "");
		user.put("old_password", old_password);
		user.put("new_password", new_password);
		user.put("easemob_id", sp.getString("EASEMOBID", ""));

		OkHttpUtils.postString().url(urlString).mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(new Gson().toJson(user)).build().execute(new MyStringCallback());
	}

	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
		}

		@Override
		public void onResponse(String response) {
			ResultModel rm = fromJson(response, ResultModel.class);
			DisplayToast(rm.msg);
			// A code of zero or below is success; the server message is shown in every case.
			if (rm.code <= 0) {
				// Saves the same trimmed new password that was hashed for the request. commit
				// writes synchronously before the screen finishes and exit_login runs.
				editor.putString("PASSWORD", et_newpassword.getText().toString().trim());
				editor.commit();
				finish();
				exit_login();
			}
			stopProgressDialog();
		}
	}
}
