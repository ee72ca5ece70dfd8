/*
 * Screen for picking a sex from two rows and submitting it to the user-info edit endpoint.
 * initView marks the row matching the "data" extra, the rows' click handler moves the mark and
 * strSex, save checks that a choice exists and updateData posts it as JSON. A reply with code zero
 * or less stores the returned sex under SEX and closes the screen.
 */
package com.sollero.xinliankang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 性别编辑
 * 
 */
public class EditSexActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_page_right;

	private RelativeLayout rl_pay_order_ali;
	private RelativeLayout rl_pay_order_weixin;
	private ImageView iv_pay_order_ali;
	private ImageView iv_pay_order_weixin;
	/**
	 * After initView this is "", "女" or "男"; the ali row stands for "女" and the weixin row for
	 * "男", in initView and onClick alike.
	 */
	private String strSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sex);
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reread on every resume so updateData sends the current USERID and USRERTOKEN values.
		user_id = sp.getInt("USERID", 0);
		user_token = sp.getString("USRERTOKEN", "");
	}

    /************************************************************************************************
     * 方法区
     ***********************************************************************************************/

	@Override
	protected void findViewById() {
		btn_page_right = (Button) findViewById(R.id.btn_page_right);
		rl_pay_order_ali = (RelativeLayout) findViewById(R.id.rl_pay_order_ali);
		rl_pay_order_weixin = (RelativeLayout) findViewById(R.id.rl_pay_order_weixin);
		iv_pay_order_ali = (ImageView) findViewById(R.id.iv_pay_order_ali);
		iv_pay_order_weixin = (ImageView) findViewById(R.id.iv_pay_order_weixin);
	}

	@Override
	protected void initView() {

		Bundle bundle = getIntent().getExtras();
		// Throws when the Intent has no extras. A "data" value other than the two sexes shows no
		// selection and counts as none, so submit asks for a choice.
		String strTitle = bundle.getString("title");
		String strData = bundle.getString("data");

		initBackButton();
		setTitleBar(strTitle);
		// Each branch mirrors the matching onClick case, so the preselected state equals what a
		// tap on that row would produce; change both together.
		if (strData != null) {
			strSex = "";
			if ("女".equals(strData)) {
				rl_pay_order_weixin.setBackgroundResource(R.color.white);
				iv_pay_order_ali.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.imageselector_select_checked));
				iv_pay_order_weixin
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.imageselector_select_uncheck));
				strSex = "女";
			} else if ("男".equals(strData)) {
				rl_pay_order_ali.setBackgroundResource(R.color.white);
				iv_pay_order_ali.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.imageselector_select_uncheck));
				iv_pay_order_weixin.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.imageselector_select_checked));
				strSex = "男";
			}
		} else {
			strSex = "";
		}
		btn_page_right.setText("提交");
		btn_page_right.setVisibility(View.VISIBLE);

		// The activity handles both row clicks itself, dispatching on the view id in onClick.
		rl_pay_order_ali.setOnClickListener(this);
		rl_pay_order_weixin.setOnClickListener(this);
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void save(View v) {
		// Empty means no row matched at start and none has been tapped since.
		if ("".equals(strSex)) {
			DisplayToast("请输选择您的性别！");
		} else {
			updateData();
		}
	}

	public void updateData() {
		String urlString = Constant.APIURL + "user_info_edit_single.ashx";
		// E.g. choosing the weixin row sends action "sex" with update_value "男", beside the user
		// id and token.
		final Map<String, Object> user = new HashMap<String, Object>();
		user.put("user_id", user_id);
		user.put("user_token", user_token);
		user.put("action", "sex");
		user.put("update_value", strSex);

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
		/**
		 * An error shows its message and leaves the screen open with the selection kept, so save
		 * can be tapped again.
		 */
		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
		}

		@Override
		public void onResponse(String response) {
			ResultModel rm = fromJson(response, ResultModel.class);
			// A code above zero keeps the screen open and shows the message; otherwise rm.sex from
			// the reply is committed under SEX and finish closes the screen.
			if (rm.code > 0) {
				DisplayToast(rm.msg);
			} else {
				editor.putString("SEX", rm.sex); // 存入性别
				editor.commit();
				finish();
			}
			stopProgressDialog();
		}
	}

	/************************************************************************************************
	 * 接口区
	 ***********************************************************************************************/

	@Override
	public void onClick(View v) {
		// Tapping a row checks its icon, unchecks the other, resets the other row's background to
		// white and sets strSex; other view ids fall to default and change nothing.
		switch (v.getId()) {
		case R.id.rl_pay_order_ali:
			rl_pay_order_weixin.setBackgroundResource(R.color.white);
			iv_pay_order_ali.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.imageselector_select_checked));
			iv_pay_order_weixin.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.imageselector_select_uncheck));
			strSex = "女";
			break;
		case R.id.rl_pay_order_weixin:
			rl_pay_order_ali.setBackgroundResource(R.color.white);
			iv_pay_order_ali.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.imageselector_select_uncheck));
			iv_pay_order_weixin.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.imageselector_select_checked));
			strSex = "男";
			break;
		default:
			break;
		}
	}
}
