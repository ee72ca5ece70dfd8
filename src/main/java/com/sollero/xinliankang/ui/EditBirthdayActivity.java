/*
 * Edits the user's birthday with year, month and day wheels. initView reads "title" and "data"
 * from the extras, parses the old date from data and positions the wheels. The day wheel's range
 * is rebuilt whenever the year or month changes. save, a click handler, posts the chosen date as
 * yyyy-MM-dd in JSON, and a success reply stores the returned birthday and closes the page.
 */
package com.sollero.xinliankang.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.view.wheelview.OnWheelChangedListener;
import com.sollero.xinliankang.view.wheelview.WheelView;
import com.sollero.xinliankang.view.wheelview.adapter.NumericWheelAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 修改生日: 年、月、日三个滚轮选日期.
 */
public class EditBirthdayActivity extends BaseActivity {
	/**
	 * Year wheel item 0 is 1900, so item = year − 1900.
	 */
	private static final int START_YEAR = 1900;
	private Button btn_page_right;
	private WheelView year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_birthday);
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the login values so this page picks up anything written to the preferences since
		// onCreate.
		user_id = sp.getInt("USERID", 0);
		user_token = sp.getString("USRERTOKEN", "");
	}

	@Override
	protected void findViewById() {
		btn_page_right = (Button) findViewById(R.id.btn_page_right);
		year = (WheelView) findViewById(R.id.year);
		month = (WheelView) findViewById(R.id.month);
		day = (WheelView) findViewById(R.id.day);
	}

	@Override
	protected void initView() {
		// getExtras returns null when the Intent has none, so this page must be opened with
		// extras.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String data = bundle.getString("data");
		btn_page_right.setText("提交");
		btn_page_right.setVisibility(View.VISIBLE);

		initBackButton();
		setTitleBar(title);

		// 原生日 (如 1990-01-01), 没有则从 1990-01-01 开始
		int y = 1990, m = 1, d = 1;
		// Matches a four-digit year, any non-digit separator, then a one- or two-digit month and
		// day, and the first match wins. For example, "1985/7/3" gives 1985, 7 and 3.
		Matcher matcher = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(data == null ? "" : data);
		if (matcher.find()) {
			y = Integer.parseInt(matcher.group(1));
			m = Integer.parseInt(matcher.group(2));
			d = Integer.parseInt(matcher.group(3));
		}
		year.setVisibleItems(5);
		month.setVisibleItems(5);
		day.setVisibleItems(5);
		year.setViewAdapter(new NumericWheelAdapter(this, START_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
		// For example, 1990 selects item 90.
		year.setCurrentItem(y - START_YEAR);
		month.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
		// Month items 0 to 11 hold months 1 to 12.
		month.setCurrentItem(m - 1);
		// Runs before the day is set so the day range already fits the chosen year and month.
		updateDays();
		day.setCurrentItem(d - 1);

		// 年、月变了, 日的天数跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based like the wheel index, so the index passes straight
		// through. Day 1 keeps the date valid in every month. Example: items 100 and 1 give
		// February 2000, whose maximum is 29 days.
		calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		day.setViewAdapter(new NumericWheelAdapter(this, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private String getBirthday() {
		// Example: items 90, 0 and 4 give "1990-01-05". Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + year.getCurrentItem(),
				month.getCurrentItem() + 1, day.getCurrentItem() + 1);
	}

	public void save(View v) {
		updateData();
	}

	public void updateData() {
		String urlString = Constant.APIURL + "user_info_edit_single.ashx";
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("user_id", user_id);
		user.put("user_token", user_token);
		user.put("action", "birthday");
		user.put("update_value", getBirthday());
		// The map is sent as the JSON body, with user_id as a number.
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
			// A network failure only shows a toast, and the page stays open.
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
		}

		@Override
		public void onResponse(String response) {
			Log.e(TAG, "onResponse：" + "complete");
			ResultModel rm = fromJson(response, ResultModel.class);
			DisplayToast(rm.msg);
			if (rm.code <= 0) {
				// Stores the birthday returned in the reply, not the value that was sent.
				editor.putString("BIRTHDAY", rm.birthday);
				editor.commit();
				finish();
			}
			stopProgressDialog();
		}
	}
}
