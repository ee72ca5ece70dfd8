/*
 * Edits the user's nickname as a single field. The launching Intent supplies a title and optional
 * starting text. save checks the text and calls updateData, which posts it trimmed, with action
 * nick_name, to user_info_edit_single.ashx. On a success result the nickname returned by the
 * server is stored under NICKNAME and the page closes.
 */
package com.sollero.xinliankang.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class HDEditActivity extends BaseActivity {
	private Button btn_page_right;
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dh);
        findViewById();
        initView();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Refreshed from the USERID preference on every resume, defaulting to 0, and sent
		// unchanged by updateData.
		user_id = sp.getInt("USERID", 0);
	}
	   
	@Override
	protected void findViewById() {
		btn_page_right = (Button)findViewById(R.id.btn_page_right);
		editText= (EditText)findViewById(R.id.edittext);
	}
	
	@Override
	protected void initView() {
        // getExtras is used without a null check, so the Intent must carry extras. The title and
        // data entries may each be missing.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        String data = bundle.getString("data");	
    	btn_page_right.setText("提交");		
    	btn_page_right.setVisibility(View.VISIBLE);
        
        initBackButton();		
		setTitleBar(title);
        // A missing title leaves the layout's own title text in place.
        if(title != null)
            ((TextView)this.findViewById(R.id.tv_page_title)).setText(title);
        if(data != null)
        	editText.setText(data);  
        // Puts the cursor after any prefilled text. With no data the length is 0 and the cursor
        // sits at the start.
        editText.setSelection(editText.length());
	}
	

	public void save(View v) {  
		 // Rejects empty or whitespace-only text. Otherwise it hands off to updateData, which
		 // reads the field again.
		 if("".equals(editText.getText().toString().trim())){			
			 DisplayToast("请输选择您的昵称！");
         }else{
        	 updateData();
         }
    }	
	
	
	  public void updateData() {		
		  String urlString=Constant.APIURL + "user_info_edit_single.ashx";
		  Map<String, Object>  user = new HashMap<String, Object>();
		  user.put("user_id", user_id);
		  user.put("user_token", "");
		  user.put("action", "nick_name");
		  user.put("update_value", editText.getText().toString().trim());		  
		  OkHttpUtils
	        .postString()
	        .url(urlString)
	        .mediaType(MediaType.parse("application/json; charset=utf-8"))
	        .content(new Gson().toJson(user))
	        .build()
	        .execute(new MyStringCallback());
	  }
		// callback
	public class MyStringCallback extends StringCallback
    {
        public void onBefore(Request request, int id)
        {
        }

        public void onAfter(int id)
        {

        }

        public void inProgress(float progress, long total, int id)
        {
            // Only this hook does anything; onBefore and onAfter are empty.
            Log.e(TAG, "inProgress:" + progress);
        }

        @Override
        public void onError(Request request, Exception e)
        {
            e.printStackTrace();
            DisplayToast("onError:" + e.getMessage());
        }

        @Override
        public void onResponse(String response)
        {
            Log.e(TAG, "onResponse："+"complete");
    	   ResultModel rm = fromJson(response, ResultModel.class);		
	       DisplayToast(rm.msg);
    	   // Zero or below is success. The stored nickname is rm.nickname from the response, not
    	   // the text typed here.
    	   if(rm.code<=0){    		
    	       editor.putString("NICKNAME", rm.nickname);
 	   		   editor.commit();
 	   		   finish();	   		                 		   
    	   }
    	  // Runs after both outcomes, including after finish has been requested.
    	  stopProgressDialog();
    
        }
    }
}
