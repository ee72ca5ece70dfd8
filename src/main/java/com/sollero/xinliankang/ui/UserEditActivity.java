/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, mobile) and opens a
 * separate editor screen for whichever row is tapped. onCreate binds the views and then wires the
 * listeners. onResume refills the rows from sp under the keys NICKNAME, SEX, BIRTHDAY, MOBILE and
 * AVATAR each time the screen becomes visible. loadData is a second path: it fetches the profile
 * over HTTP, and MyStringCallback fills the same views from the parsed Users object.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.Users;
import com.sollero.xinliankang.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class UserEditActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ibtn_back;
	private TextView tv_title;
	private RelativeLayout rl_avatar,rl_nickname,rl_sex,rl_birthday,rl_mobile;
	private ImageView personal_avatar;
	private TextView tv_nickname,tv_sex,tv_birthday,tv_mobile;
	private Users user_info;
	public static int age = 0;
	String sex = "";
	String nickname = "";
	String birthday = "";
	String mobile ="";
	String interests ="";
	String career = "";
	String intro = "";
	String avatar = "";
	@Override
	@SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The no-title feature has to be requested before setContentView; Android throws if it is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_user);
		// This must run before initView, because initView uses the fields assigned here and would
		// otherwise hit null views.
		findViewById();
		initView();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The rows are refilled here rather than in onCreate, so values changed by the editor
		// screens show up when the user returns.
		tv_nickname.setText(sp.getString("NICKNAME", ""));
		tv_sex.setText(sp.getString("SEX", ""));
		tv_birthday.setText(sp.getString("BIRTHDAY", ""));
		tv_mobile.setText(sp.getString("MOBILE", ""));
		// The avatar is loaded only when a non-empty address is stored; otherwise the image view
		// keeps its layout default.
		if (!"".equals(sp.getString("AVATAR", "")))
			Picasso.with(this).load(sp.getString("AVATAR", "")).transform(new CircleTransform()).into(personal_avatar);
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_page_title);
		personal_avatar = (ImageView) this.findViewById(R.id.personal_avatar);
		tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
		tv_sex = (TextView) this.findViewById(R.id.tv_sex);
		tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
		tv_mobile = (TextView) this.findViewById(R.id.tv_mobile);
		rl_avatar = (RelativeLayout)findViewById(R.id.rl_avatar);
		rl_nickname = (RelativeLayout)findViewById(R.id.rl_nickname);
		rl_sex = (RelativeLayout)findViewById(R.id.rl_sex);
		rl_birthday = (RelativeLayout)findViewById(R.id.rl_birthday);
		rl_mobile = (RelativeLayout)findViewById(R.id.rl_mobile);
	}

	@Override
	protected void initView() {
		tv_title.setText("个人资料");
		ibtn_back.setVisibility(View.VISIBLE);

		ibtn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// All five rows share this activity's onClick, which dispatches on the tapped view's id.
		rl_avatar.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_mobile.setOnClickListener(this);
	}
	
	

	public void loadData(){
		// This builds a GET request to user_info.ashx under Constant.APIURL, with user_id as the
		// query parameter; the reply arrives asynchronously in MyStringCallback.
		String url = Constant.APIURL + "user_info.ashx?user_id=" + user_id;
		OkHttpUtils
		.get()//
		.url(url)
		.build()
		.execute(new MyStringCallback());
	}

	
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());  
		}

		@Override
		public void onResponse(String response) {
			// Values from the parsed response replace what onResume showed, but they are not
			// written back to sp.
			user_info = fromJson(response, Users.class);
			tv_nickname.setText(user_info.nick_name);
			tv_sex.setText(user_info.sex);
			tv_birthday.setText(user_info.birthday);
			tv_mobile.setText(user_info.mobile);
			Picasso.with(UserEditActivity.this).load(user_info.avatar).transform(new CircleTransform()).into(personal_avatar);
			stopProgressDialog();
		}
	}

	@Override
	public void onClick(View view) {
		// A new Bundle is made on each click; the avatar case leaves it unused.
		Bundle pBundle = new Bundle();   
		switch(view.getId()){
		case R.id.rl_avatar:
			openActivity(CameraOrPhotoActivity.class);
			break;
		case R.id.rl_nickname:			
			// Each text row passes its label as "title" and its currently stored value as "data".
			// For example, tapping rl_sex sends the R.string.sex label and the SEX value to
			// EditSexActivity.
			pBundle.putString("title", getString(R.string.nickname));
			pBundle.putString("data",sp.getString("NICKNAME", ""));
			openActivity(HDEditActivity.class,pBundle);
			break;
		case R.id.rl_sex:
			pBundle.putString("title", getString(R.string.sex));
			pBundle.putString("data",sp.getString("SEX", ""));
			openActivity(EditSexActivity.class,pBundle);
			break;
		case R.id.rl_birthday:
			pBundle.putString("title", getString(R.string.birthday));
			pBundle.putString("data",sp.getString("BIRTHDAY", ""));
			openActivity(EditBirthdayActivity.class,pBundle);
			break;
		case R.id.rl_mobile:
			pBundle.putString("title", getString(R.string.mobile));
			pBundle.putString("data",sp.getString("MOBILE", ""));
			openActivity(EditMobileActivity.class,pBundle);
			break;
		}
	}
}
