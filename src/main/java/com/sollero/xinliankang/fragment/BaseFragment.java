/*
 * Base for fragments. On creation it reads the saved login, a user id and a token, from the
 * userInfo preferences. It also offers helpers to start activities, show a reused progress dialog
 * and log out. Logging out removes the saved login, finishes every activity that ActivityManager
 * tracks, opens LoginActivity and then finishes this fragment's own activity.
 */
package com.sollero.xinliankang.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sollero.xinliankang.ActivityManager;
import com.sollero.xinliankang.ui.LoginActivity;

/**
 * 碎片基类: 登录信息, 跳转, 进度框和退出登录.
 */
public class BaseFragment extends Fragment {
	protected int user_id;
	protected String user_token = "";
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// When nothing has been saved, these read as 0 and an empty string.
		user_id = sp.getInt("USERID", 0);
		user_token = sp.getString("USRERTOKEN", "");
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void startProgressDialog(String msg) {
		// Each fragment has one dialog, created on first use and reused, so later calls only
		// change its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	protected void exit_login() {
		// commit writes at once, so the login is removed before the next screen reads the
		// preferences.
		getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit().remove("USERID")
				.remove("USRERTOKEN").commit();
		ActivityManager.getInstance().exit_login();
		// LoginActivity is started before the host activity finishes, so there is a screen to show
		// once the tracked activities are gone.
		openActivity(LoginActivity.class);
		getActivity().finish();
	}
}
