/*
 * Screen for entering a new mobile number and a verification code and submitting the number to the
 * user-info edit endpoint. onCreate binds views and sets up the title bar, onResume reloads the
 * user id and token, save checks the inputs and updateData posts the JSON request. On a reply with
 * code zero or less the returned number is stored under MOBILE and the screen closes; otherwise
 * the server message is shown.
 */
package com.sollero.xinliankang.ui;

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
 * 绑定新手机号
 * 
 */
public class EditMobileActivity extends BaseActivity {
	private ImageButton ll_page_back;
	private TextView tv_page_title;
	private Button btn_page_right;

	private EditText et_mobile;
	private EditText et_verification_code;

	private TextView tv_tips;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_mobile);
        findViewById();
        initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
        // Reread on every resume so updateData sends the values currently stored under USERID and
        // USRERTOKEN.
        user_id = sp.getInt("USERID", 0);
        user_token = sp.getString("USRERTOKEN", "");
	}
	
	/************************************************************************************************ 
	 * 方法区
	 ***********************************************************************************************/
			
	@Override
	protected void findViewById() {
		ll_page_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		btn_page_right = (Button) findViewById(R.id.btn_page_right);

		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);

		tv_tips = (TextView) findViewById(R.id.tv_tips);
	}

	@Override
	protected void initView() {
		ll_page_back.setVisibility(View.VISIBLE);
		tv_page_title.setText("绑定新手机号");
		btn_page_right.setText("提交");
		btn_page_right.setVisibility(View.VISIBLE);
		
		// getExtras returns null when the Intent has no extras, and getString then throws; a
		// missing "data" key only skips the tip.
		Bundle bundle = getIntent().getExtras();
		String mobile = bundle.getString("data");
		if (mobile != null) {
			tv_tips.setText("当前手机号：" + mobile + "\n绑定新的手机号后\n下次登陆可以使用新的手机号");
		}
		
		et_mobile.setSelection(et_mobile.length());   //修改初始光标位置
	}
	
	/**
	 * 提交
	 * @param v
	 */
	public void save(View v) {
		String verification_code = et_verification_code.getText().toString();
		String mobile = et_mobile.getText().toString();
		// Only empty text is rejected, the number checked before the code; any non-empty input
		// goes to updateData with no format check.
		if ("".equals(mobile)) {
			DisplayToast("请输入新手机号！");
		} else if ("".equals(verification_code)) {
			DisplayToast("请输入验证码！");
		} else {
			updateData();
		}
	}

	public void updateData() {
		String mobile = et_mobile.getText().toString();
		String urlString = Constant.APIURL + "user_info_edit_single.ashx";
		// The JSON body carries action "mobile" and the typed number as update_value, beside the
		// user id and token.
		final Map<String, Object> user = new HashMap<String, Object>();
		user.put("user_id", user_id);
		user.put("user_token", user_token);
		user.put("action", "mobile");
		user.put("update_value", mobile);

		OkHttpUtils
				.postString()
				.url(urlString)
				.mediaType(
						MediaType.parse("application/json; charset=utf-8"))
				.content(new Gson().toJson(user)).build()
				.execute(new MyStringCallback());
	}

	/************************************************************************************************ 
	 * 返回类型区
	 ***********************************************************************************************/
	public class MyStringCallback extends StringCallback {

		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
		}

		@Override
		public void onResponse(String response) {
			ResultModel rm = fromJson(response, ResultModel.class);
			// A code above zero means the change failed and its message is shown; otherwise
			// rm.mobile from the reply, not the typed text, is saved and committed before finish
			// closes the screen.
			if (rm.code > 0) {
				DisplayToast(rm.msg);
			} else {
				
				editor.putString("MOBILE", rm.mobile);   
				editor.commit();
				finish();
			}
			stopProgressDialog();
		}

	}

}
