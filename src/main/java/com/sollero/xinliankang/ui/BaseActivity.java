/*
 * Base class for the app's activities. onCreate opens the "userInfo" preferences and loads the
 * user id and token into fields that subclasses send with requests. SaveUserInfo and exit_login
 * write and clear the same keys and keep those fields in step. Subclasses call findViewById and
 * initView themselves after setContentView. setTitleBar and initBackButton need a layout that
 * contains the shared title bar ids.
 */
package com.sollero.xinliankang.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sollero.xinliankang.ActivityManager;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;

/**
 * 所有页面的基类: 登录信息, 提示, 进度框, 跳转和标题栏.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Holds the simple name of the runtime subclass, not BaseActivity.
	 */
	protected String TAG = getClass().getSimpleName();
	protected SharedPreferences sp;
	protected SharedPreferences.Editor editor;
	/**
	 * 0 when no login is stored.
	 */
	protected int user_id;
	protected String user_token = "";
	protected String mobile = "";
	protected String password = "";
	protected int community_id;
	protected ActivityManager aman;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aman = ActivityManager.getInstance();
		sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		editor = sp.edit();
		user_id = sp.getInt("USERID", 0);
		// The key is spelled "USRERTOKEN" here and in every write and clear in this class, so all
		// of them must keep that spelling.
		user_token = sp.getString("USRERTOKEN", "");
	}

	/** 关联布局中的控件 */
	protected abstract void findViewById();

	/** 初始化控件 */
	protected abstract void initView();

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public void startProgressDialog(String msg) {
		// The dialog is created once and reused; later calls only change the message.
		if (progressDialog == null) {
			// 标签页中的页面通过父页面显示对话框
			progressDialog = new ProgressDialog(getParent() != null ? getParent() : this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * Needs a TextView with id tv_page_title in the current layout, or the lookup returns null and
	 * the cast call throws.
	 */
	protected void setTitleBar(String title) {
		((TextView) findViewById(R.id.tv_page_title)).setText(title);
	}

	/**
	 * Needs a view with id ibtn_back in the current layout; it is made visible and closes this
	 * page when tapped.
	 */
	protected void initBackButton() {
		View back = findViewById(R.id.ibtn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 解析服务器的回复; 空的或不是 JSON 的回复 (如出错的网页) 当作 code 1 的失败回复 */
	protected <T> T fromJson(String response, Class<T> type) {
		try {
			// Gson gives null for an empty string and throws a JsonParseException subclass for
			// malformed text; both cases fall through to the fallback below.
			T rm = new Gson().fromJson(response, type);
			if (rm != null) return rm;
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// The fallback is parsed into the same type, so only a T with code and msg fields gets
		// those values.
		return new Gson().fromJson("{\"code\":1,\"msg\":\"服务器返回的数据有误\"}", type);
	}

	/** 保存登录返回的用户信息 */
	protected void SaveUserInfo(ResultModel rm) {
		editor.putInt("USERID", rm.userid);
		editor.putString("USRERTOKEN", rm.usertoken);
		editor.putString("NICKNAME", rm.nickname);
		editor.putString("AVATAR", rm.avatar);
		editor.putString("SEX", rm.sex);
		editor.putString("BIRTHDAY", rm.birthday);
		editor.putString("MOBILE", rm.mobile);
		editor.putString("EASEMOBID", rm.easemob_id);
		editor.putString("GROUPID", rm.groupid);
		// commit writes synchronously, so later reads see these values.
		editor.commit();
		// The fields are updated as well because subclasses read them instead of the preferences.
		user_id = rm.userid;
		user_token = rm.usertoken;
	}

	/** 登录聊天服务 */
	protected void ChatLogin() {
		chat.ChatClient.login(sp.getString("EASEMOBID", ""));
	}

	/** 退出登录: 清除登录信息, 关闭所有页面, 打开登录页 */
	protected void exit_login() {
		// MOBILE is not in this list, so the stored phone number stays after logout.
		for (String key : new String[] { "USERID", "USRERTOKEN", "NICKNAME", "AVATAR", "SEX", "BIRTHDAY",
				"EASEMOBID", "GROUPID" }) {
			editor.remove(key);
		}
		editor.commit();
		user_id = 0;
		user_token = "";
		chat.ChatClient.logout();// 退出聊天
		aman.exit_login();
		openActivity(LoginActivity.class);
		// Finishing after opening the login page takes this page off the stack as well.
		finish();
	}
}
