/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens. onCreate
 * binds the views and registers the click listeners once. onResume runs on every return to the
 * screen: it rereads USERID and the token from the preferences in sp, then either refreshes the
 * avatar and nickname or opens LoginActivity when no user id is stored. A single onClick switches
 * on the tapped view's id to pick the screen to open.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.utils.CircleTransform;
import com.squareup.picasso.Picasso;

public class PersonalActivity extends BaseActivity implements View.OnClickListener{

	
	
	ImageView iv_touxiang;
	TextView tv_personal_name,personal_address;
	RelativeLayout rl_my_tj,rl_my_release,rl_real_name_certification;
	private RelativeLayout rl_my_code,rl_setting,personal_top;
	
	@SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		aman.pushOneActivity(PersonalActivity.this);
		super.setContentView(R.layout.fragment_personal);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() 
	{
		iv_touxiang = (ImageView)findViewById(R.id.touxiang);
		tv_personal_name = (TextView)findViewById(R.id.personal_name);
		personal_address = (TextView)findViewById(R.id.personal_address);
		rl_my_tj = (RelativeLayout) this.findViewById(R.id.rl_my_tj);
		rl_my_release = (RelativeLayout) this.findViewById(R.id.rl_my_release);
		rl_real_name_certification = (RelativeLayout) this.findViewById(R.id.rl_real_name_certification);
		rl_setting = (RelativeLayout)this.findViewById(R.id.rl_setting);
		personal_top = (RelativeLayout)this.findViewById(R.id.personal_top);
		rl_my_code = (RelativeLayout) this.findViewById(R.id.rl_my_code);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reading the preferences here rather than in onCreate means a login or profile edit made
		// in another screen shows as soon as this one resumes. 0 is the default when no user is
		// stored.
		user_id = sp.getInt("USERID", 0);
		user_token = sp.getString("USRERTOKEN", "");
		if(user_id > 0)
		{
			// 没有头像时不加载, 保留原来的图
			if (!"".equals(sp.getString("AVATAR", "")))
				Picasso.with(PersonalActivity.this).load(sp.getString("AVATAR", "")).transform(new CircleTransform()).into(iv_touxiang);
			tv_personal_name.setText(sp.getString("NICKNAME", ""));
		}
		else
		{
			openActivity(LoginActivity.class);
		}
	}
	
	@Override
	protected void initView() 
	{
		// onResume runs after onCreate and overwrites this name with the stored NICKNAME whenever
		// user_id is above 0.
		personal_address.setText("aajjk");
		tv_personal_name.setText("ssss");
		rl_my_tj.setOnClickListener(this);
		rl_my_release.setOnClickListener(this);
		rl_my_code.setOnClickListener(this);
		rl_real_name_certification.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		personal_top.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Each listed id opens one screen; any other id falls through and nothing happens.
		switch(v.getId())
		{
			case R.id.personal_top:
				openActivity(UserEditActivity.class);
				break;
			case R.id.rl_my_code:
				openActivity(MyCodeActivity.class);
				break;
			case R.id.rl_real_name_certification:
				openActivity(RealNameCertificationActivity.class);
				break;
			case R.id.rl_my_release:
				openActivity(MyReleaseActivity.class);
				break;
			case R.id.rl_my_tj://我的推荐
				openActivity(MyRecommendActivity.class);
				break;
			case R.id.rl_setting://设置
				openActivity(SettingActivity.class);
				break;
		}
		
	}
	
	
}
