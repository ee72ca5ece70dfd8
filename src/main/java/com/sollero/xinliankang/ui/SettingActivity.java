/*
 * Settings menu that sends taps to other screens: feedback, an about page in a web view, and the
 * password-change screen, plus logout and back. onCreate registers the activity with aman, then
 * binds the widgets and points every clickable at onClick, which dispatches on the view id.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ibtn_back;
	private TextView tv_title;
	private Button btn_exit;
	private RelativeLayout rl_about, rl_feedback, rl_repassword;

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		aman.pushOneActivity(this);
		findViewById();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_feedback:
			openActivity(FeedbackActivity.class);
			break;
		case R.id.rl_about:
			// The web view screen gets its title and a relative link path in a Bundle, under the
			// keys title and linkurl.
			Bundle bundle = new Bundle();
			bundle.putString("title", "关于我们");
			bundle.putString("linkurl", "about.aspx?action=about");
			openActivity(WebviewActivity.class, bundle);
			break;
		case R.id.rl_repassword:
			openActivity(RepasswordActivity.class);
			break;
		// Logout is handled entirely by the inherited exit_login.
		case R.id.btn_exit:
			exit_login();
			break;
		case R.id.ibtn_back:
			finish();
			break;

		}
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageView) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_page_title);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_repassword = (RelativeLayout) findViewById(R.id.rl_repassword);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
	}

	@Override
	protected void initView() {
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		rl_repassword.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		tv_title.setText("设置");
	}
}
