/*
 * Shows the personal profile screen and sends each row tap to its screen. onActivityCreated binds
 * views inside the fragment's own view and then runs initView, which sets placeholder texts and
 * click listeners. onResume sets user_id and user_token and overwrites the name and address on
 * every resume. The setting row calls exit_login instead of opening a screen.
 */
package com.sollero.xinliankang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.ui.MyRecommendActivity;
import com.sollero.xinliankang.ui.MyReleaseActivity;
import com.sollero.xinliankang.ui.RealNameCertificationActivity;
import com.sollero.xinliankang.ui.UserEditActivity;

public class PersonalFragment extends BaseFragment implements View.OnClickListener{
	ImageView iv_touxiang;
	TextView tv_personal_name, personal_address;
	RelativeLayout rl_my_tj, rl_my_release, rl_real_name_certification;
	private RelativeLayout rl_setting;
	private RelativeLayout personal_top;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_personal, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		// initView uses the fields bound by findViewById, so this order is required.
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// user_id is always 16 here, so the branch below always runs and replaces the texts set in
		// initView.
		user_id = 16;
		user_token = "YOUR_USER_TOKEN";
		if(user_id > 0){
			tv_personal_name.setText("测试用户");
			personal_address.setText("");
		}
	}
	
	protected void findViewById() {
		// These lookups search only this fragment's view, which getView returns once onCreateView
		// has run.
		iv_touxiang = (ImageView) getView().findViewById(R.id.touxiang);
		tv_personal_name = (TextView) getView().findViewById(R.id.personal_name);
		personal_address = (TextView) getView().findViewById(R.id.personal_address);
		rl_my_tj = (RelativeLayout) getView().findViewById(R.id.rl_my_tj);
		rl_my_release = (RelativeLayout) getView().findViewById(R.id.rl_my_release);
		rl_real_name_certification = (RelativeLayout) getView().findViewById(R.id.rl_real_name_certification);
		rl_setting = (RelativeLayout) getView().findViewById(R.id.rl_setting);
		personal_top = (RelativeLayout) getView().findViewById(R.id.personal_top);
	}
	
	protected void initView() {
		personal_address.setText("aajjk");
		tv_personal_name.setText("ssss");
		rl_my_tj.setOnClickListener(this);
		rl_my_release.setOnClickListener(this);
		rl_real_name_certification.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		personal_top.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_top:
			openActivity(UserEditActivity.class);
			break;
		case R.id.rl_real_name_certification:
			openActivity(RealNameCertificationActivity.class);
			break;
		case R.id.rl_my_release:
			openActivity(MyReleaseActivity.class);
			break;
		case R.id.rl_my_tj:
			openActivity(MyRecommendActivity.class);
			break;
		case R.id.rl_setting:
			// exit_login comes from BaseFragment; no screen is opened here.
			exit_login();
			break;
		}
	}

}
