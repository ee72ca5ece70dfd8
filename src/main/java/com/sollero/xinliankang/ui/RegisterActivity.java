/*
 * Registration screen where the user enters a mobile number, the password twice, an SMS code and a
 * nickname. onClick validates the input in a fixed order before either requesting an SMS code or
 * submitting the registration. Each network call opens a progress dialog that its callback
 * dismisses. Both requests post a JSON body built from a map through OkHttpUtils. Responses are
 * parsed into ResultModel, where a code above zero is an error. A successful registration saves
 * the returned user info, logs in to chat, opens the home page and closes this screen.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.utils.MyCountTimer;
import com.sollero.xinliankang.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * @Function: 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
      /** 日志标记 */
      public static final String TAG = RegisterActivity.class.getSimpleName();
      private ImageButton ibtn_back;// 返回键
      private TextView tv_page_title;// 页面标题

      private EditText et_register_user;// 输入用户名
      private EditText et_register_password;// 输入密码
      private EditText et_confirm_password;// 确认密码
      private EditText et_verification_code;// 验证码
      private EditText et_nickname;// 昵称

      private Button btn_send_code;// 发送验证码
      private Button btn_finish;// 完成

      @SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
      @Override
      protected void onCreate(Bundle savedInstanceState) {// 界面开始执行
            super.onCreate(savedInstanceState);// 调用父类共有方法
            setContentView(R.layout.activity_register);// 设置视图

            findViewById();// 找到控件id
            initView();// 数据加载
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
      }

      @Override
      protected void findViewById() {
            ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
            tv_page_title = (TextView) findViewById(R.id.tv_page_title);

            et_register_user = (EditText) findViewById(R.id.et_register_user);
            et_register_password = (EditText) findViewById(R.id.et_register_password);
            et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
            et_verification_code = (EditText) findViewById(R.id.et_verification_code);
            et_nickname = (EditText) findViewById(R.id.et_nickname);

            btn_send_code = (Button) findViewById(R.id.btn_send_code);
            btn_finish = (Button) findViewById(R.id.btn_finish);
      }

      @Override
      protected void initView() {
            ibtn_back.setVisibility(View.VISIBLE);
            tv_page_title.setText("注册");

            btn_finish.setOnClickListener(this);
            btn_send_code.setOnClickListener(this);
            ibtn_back.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_send_code:// 发送验证码
                  // The number is checked before the countdown starts, so invalid input neither
                  // starts the timer nor sends a request.
                  if ("".equals(et_register_user.getText().toString().trim())) {
                        DisplayToast(getResources().getString(R.string.register_phone_hint));
                        return;
                  } else if (!Utils.isMobileNO(et_register_user.getText().toString().trim())) {
                        DisplayToast("请输入正确的中国大陆手机号");
                        return;
                  }
                  // The timer starts before sendSMSCode is called and is not tied to whether the
                  // request later succeeds.
                  MyCountTimer timeCount = new MyCountTimer(btn_send_code, 0xffffcc33, 0xffffcc33);
                  timeCount.start();
                  sendSMSCode();
                  break;
            case R.id.btn_finish:// 完成
                  // Checks stop at the first failure, in this order: empty number, invalid number,
                  // empty password, empty confirmation, mismatch, empty code, empty nickname. Only
                  // input that passes all of them reaches methodRegister.
                  if ("".equals(et_register_user.getText().toString().trim())) {
                        DisplayToast(getResources().getString(R.string.register_phone_hint));
                        return;
                  } else if (!Utils.isMobileNO(et_register_user.getText().toString().trim())) {
                        DisplayToast("请输入正确的中国大陆手机号");
                        return;
                  } else if ("".equals(et_register_password.getText().toString().trim())) {
                        DisplayToast(getResources().getString(R.string.register_password_hint));
                        return;
                  } else if ("".equals(et_confirm_password.getText().toString().trim())) {
                        DisplayToast(getResources().getString(R.string.register_confirmpassword_hint));
                        return;
                  } else if (!et_register_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                        DisplayToast("两次输入的密码不一致！");
                        return;
                  } else if ("".equals(et_verification_code.getText().toString().trim())) {
                        DisplayToast(getResources().getString(R.string.verification_code_hint));
                        return;
                  } else if ("".equals(et_nickname.getText().toString().trim())) {
                        DisplayToast(getResources().getString(R.string.nickname_hint));
                        return;
                  }
                  methodRegister();
                  break;
            case R.id.ibtn_back:// 返回上一页
                  finish();
                  break;
            }
      }

      /**
       * 发送验证码
       */
      public void sendSMSCode() {
            String strMobile = et_register_user.getText().toString().trim();
            startProgressDialog("加载中...");
            // The mobile number and action 0 are sent twice: in the query string with the trimmed
            // number, and in the JSON body with the untrimmed number.
            String urlString = Constant.APIURL + "send_esms.ashx?mobile=" + strMobile + "&action=0";
            Map<String, Object> user = new HashMap<String, Object>();
            user.put("mobile", et_register_user.getText().toString());
            user.put("action", 0);
            OkHttpUtils.postString().url(urlString).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(new Gson().toJson(user)).build().execute(new SmsCallback());
      }

      /**
       * 请求网络，用来注册
       */
      public void methodRegister() {
            startProgressDialog("注册中...");
            String urlString = Constant.APIURL + "user_register.ashx";

            Map<String, Object> user = new HashMap<String, Object>();
            user.put("mobile", et_register_user.getText().toString());
            // The password is sent as the value Utils.getMd5Value returns for the untrimmed text,
            // so surrounding spaces change what is sent.
            user.put("password", Utils.getMd5Value(et_register_password.getText().toString()));
            user.put("nickname", et_nickname.getText().toString());
            user.put("smscode", et_verification_code.getText().toString());

            OkHttpUtils.postString().url(urlString).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(new Gson().toJson(user)).build().execute(new MyStringCallback());
      }

      /**
       * Both outcomes dismiss the progress dialog opened by sendSMSCode. A response only shows the
       * server message, whatever its code.
       */
      public class SmsCallback extends StringCallback {
            @Override
            public void onError(Request request, Exception e) {
                  e.printStackTrace();
                  DisplayToast("onError:" + e.getMessage());
                  stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                  ResultModel rm = fromJson(response, ResultModel.class);
                  DisplayToast(rm.msg);
                  stopProgressDialog();
            }
      }

      public class MyStringCallback extends StringCallback {
            public void onBefore(Request request, int id) {
            }

            public void onAfter(int id) {
            }

            public void inProgress(float progress, long total, int id) {
                  Log.e(TAG, "inProgress:" + progress);
            }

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
                  // A code above zero is a failure and only shows the message; zero or below
                  // counts as success. The dialog is stopped after either branch, including after
                  // finish().
                  if (rm.code > 0) {
                        DisplayToast(rm.msg);
                  } else {
                        // User info is saved before ChatLogin runs and before the home page is
                        // opened.
                        SaveUserInfo(rm);// 保存用户信息
                        ChatLogin();// 注册成功跳转所进行的聊天登陆
                        openActivity(HomePageActivity.class);
                        finish();
                  }
                  stopProgressDialog();
            }
      }
}
