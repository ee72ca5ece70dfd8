/*
 * Collects a referral of a buyer, with their contact details, their wishes and a set of chosen
 * houses, and submits it to order_add.ashx. The house list comes from the application object's
 * house cache, and HouseChooseActivity is opened to fill it. The contact picker fills name and
 * phone through onActivityResult. Submitting checks login, a non-empty cache and both contact
 * fields, then posts the form and house list as JSON. The callback reports an error, warns that
 * the buyer is already registered, or opens RecommendSuccessActivity with the result.
 */
package com.sollero.xinliankang.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.RecommendAdapter;
import com.sollero.xinliankang.entity.HouseListModel;
import com.sollero.xinliankang.entity.ResultModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class RecommendActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView et_name, et_tel, et_intention_intro, et_intention_area, et_intention_total,et_special_requirements;
	private Button btn_choose, btn_submit;
	RelativeLayout rl_house_select;
	private BaseApplication app;
	private ListView lvMyHouse;

	private List<HouseListModel> myList;

	private RecommendAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 设置为无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend);
		app = (BaseApplication) getApplication();
		findViewById();
		initView();
		// initData builds the adapter, so it must run before the first onResume, which calls
		// notifyDataSetChanged on it.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		user_id = sp.getInt("USERID", 0);
		// Redraws the house list on return from another screen, such as HouseChooseActivity after
		// the user picks houses.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_page_title);
		et_name = (TextView) findViewById(R.id.et_name);
		et_tel = (TextView) findViewById(R.id.et_tel);
		et_intention_intro = (TextView) findViewById(R.id.et_intention_intro);
		et_intention_area = (TextView) findViewById(R.id.et_intention_area);
		et_intention_total = (TextView) findViewById(R.id.et_intention_total);
		et_special_requirements = (TextView) findViewById(R.id.et_special_requirements);

		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		rl_house_select = (RelativeLayout) findViewById(R.id.rl_house_select);
		lvMyHouse = (ListView) findViewById(R.id.lvMyHouse);

	}

	@Override
	protected void initView() {
		tv_title.setText("推荐");
		ibtn_back.setVisibility(View.VISIBLE);

		ibtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0. onActivityResult does not check the code, because this is the
				// only request started for a result here.
				startActivityForResult(
						new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI), 0);
			}
		});

		rl_house_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RecommendActivity.this,
						HouseChooseActivity.class);
				startActivity(intent);
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order. If the user is not logged in, LoginActivity opens.
				// Otherwise an empty house cache, a blank name or a blank phone each stops with a
				// message. Only then is methodDoPost called.
				if (user_id > 0) {
					if (app.cacheHouse.size() > 0) {
						if ("".equals(et_name.getText().toString().trim())) {
							DisplayToast("请输入被推荐人！");
						} else if ("".equals(et_tel.getText().toString()
								.trim())) {
							DisplayToast("请输入被推荐人联系方式！");
						} else {
							methodDoPost();
						}
					} else {
						DisplayToast("请选择推荐的房源！");
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(RecommendActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	public void methodDoPost() {
		if (user_id > 0) {
			// Both callback methods close this dialog, on error and after any response.
			startProgressDialog("提交中，请稍后...");
			String urlString = Constant.APIURL + "order_add.ashx";

			Map<String, Object> para = new HashMap<String, Object>();
			para.put("nominator", et_name.getText().toString().trim());
			para.put("tel", et_tel.getText().toString().trim());
			para.put("intro", et_intention_intro.getText().toString().trim());
			para.put("area", et_intention_area.getText().toString().trim());
			para.put("price", et_intention_total.getText().toString().trim());
			para.put("remarks", et_special_requirements.getText().toString().trim());
			para.put("user_id", user_id);
			// Gson serializes the house list along with the text fields, so the fields of each
			// house become part of the JSON body.
			para.put("houses", myList);

			OkHttpUtils.postString().url(urlString)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(new Gson().toJson(para)).build()
					.execute(new MyStringCallback());

		} else {
			DisplayToast("请登陆！");
		}
	}
	
	/************填充listview********************/
	private void initData() {
		user_id = sp.getInt("USERID", 0);
		this.loadData();
	}
	
	protected void loadData()
	{
		// myList and the adapter both come from the application's house cache, and methodDoPost
		// sends myList as the houses.
		myList = app.getCacheHouse();
		adapter = new RecommendAdapter(this, myList);
		lvMyHouse.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick is handled; a cancelled picker leaves the fields unchanged.
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 获取联系人电话号码
			Cursor phone = contentResolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
			// Every phone row of the contact is visited and each overwrites the fields, so the
			// last number returned ends up in et_tel. With no phone rows, neither field changes.
			while (phone.moveToNext()) {
				String usernumber = phone.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_name.setText(username);
				et_tel.setText(usernumber);
			}
			phone.close();
		}
	}

	public class MyStringCallback extends StringCallback {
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
			if (rm.code > 0) 
			{
				DisplayToast(rm.msg);
			}
			else
			{
				// A code of 0 or below with a non-empty data_failed list means the buyer is
				// already registered and protected. Only an empty list counts as full success, and
				// then the whole ResultModel is passed on under "strResult".
				if(rm.data_failed.size()>0)
				{
					DisplayToast("该购房者已报备，且在保护期。");
				}
				else
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("strResult", rm);
					intent.putExtras(bundle);
					intent.setClass(RecommendActivity.this,RecommendSuccessActivity.class);
					startActivity(intent);
				}
				
			}
			stopProgressDialog();
		}
	}
}
