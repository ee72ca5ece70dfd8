/*
 * Shows one post passed in through the Intent, with author, avatar, text and photos, then loads
 * and posts its comments over HTTP. onCreate binds the views, and initView fills them from the
 * BlogsModel, stores the ids both requests use and starts the first comment load. Tapping the send
 * text posts the typed comment as JSON; when the server returns a code of zero or less, the field
 * is cleared and the list is fetched again. Each request opens a progress dialog that its callback
 * closes.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.BlogsCommentAdapter;
import com.sollero.xinliankang.entity.BlogsComment;
import com.sollero.xinliankang.entity.BlogsModel;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.utils.CircleTransform;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class BlogsDetailsActivity extends BaseActivity {
	private ImageView personal_avatar;
	private TextView release_people;
	private TextView release_date;
	private TextView release_type;

	private LinearLayout llPhotos;
	private ListView lvComments;
	private TextView tv_comments;
	private EditText et_comments;
	private TextView tv_remark;

    BlogsCommentAdapter cAdapter;
	/**
	 * Replaced, not appended to, by each successful load.
	 */
	List<BlogsComment> _CommentList = new ArrayList<BlogsComment>();
    int community_id = 0;
    int blogs_id = 0;
    /**
     * page_index stays 1 and initView sets page_size to 20, so every load asks for the first 20
     * comments.
     */
    int page_index = 1;
    int page_size = 0;

	@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blogs_details);

		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		personal_avatar = (ImageView) findViewById(R.id.personal_avatar);
		release_people = (TextView) findViewById(R.id.release_people);
		release_date = (TextView) findViewById(R.id.release_date);
		release_type = (TextView) findViewById(R.id.release_type);

		llPhotos = (LinearLayout) findViewById(R.id.llPhotos);
		lvComments = (ListView) findViewById(R.id.lvComments);
		et_comments = (EditText) findViewById(R.id.et_comments);
		tv_comments = (TextView) findViewById(R.id.tv_comments);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
	}

	@Override
	protected void initView() {
		// The Intent must carry a BlogsModel under "BlogsModel"; without one, reading community_id
		// throws a NullPointerException.
		BlogsModel _BlogsModel =(BlogsModel) getIntent().getSerializableExtra("BlogsModel");

        // user_id and user_token come from sp under the keys USERID and USRERTOKEN, defaulting to
        // 0 and an empty string, and both go into every request.
        user_id = sp.getInt("USERID", 0);
        user_token = sp.getString("USRERTOKEN", "");
        community_id = _BlogsModel.community_id;
        blogs_id = _BlogsModel.id;
        page_size = 20;

        initBackButton();
        setTitleBar("发布详情");
		release_type.setText(_BlogsModel.category_title);
		Picasso.with(this).load(_BlogsModel.avatar).transform(new CircleTransform()).into(personal_avatar);
		release_people.setText(_BlogsModel.nick_name);
		release_date.setText(_BlogsModel.add_time_desc);
		tv_remark.setText(_BlogsModel.content);

		et_comments.setText("");
		// One wrap-content ImageView per album entry is added to llPhotos in list order; an empty
		// albums list adds none, and a null one throws.
		ImageView[] imageViews = new ImageView[_BlogsModel.albums.size()];
		for (int i = 0; i <imageViews.length; i++) {
			ImageView imageView = new ImageView(BlogsDetailsActivity.this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			// Each photo loads asynchronously from original_path, with the none drawable shown
			// until it arrives.
			Picasso.with(this).load(_BlogsModel.albums.get(i).original_path)
					.placeholder(R.drawable.none).into(imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setAdjustViewBounds(true);
			llPhotos.addView(imageView);
		}
		
		tv_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                addCommentData();
            }
		});

        // The first page is requested at once, so comments appear without a tap.
        loadCommentData();
	}

    /**
     * Posts a JSON object with the user, blog, community and the field's text as typed; an empty
     * field sends an empty comment_content. MyStringCallback handles the reply.
     */
    private void addCommentData() {
        startProgressDialog("加载中...");
        String urlString = Constant.APIURL + "blogs_comment_add.ashx";
        final Map<String, Object> jsonObject = new HashMap<String, Object>();
        jsonObject.put("user_id", user_id);
        jsonObject.put("user_token", user_token);
        jsonObject.put("blogs_id", blogs_id);
        jsonObject.put("community_id", community_id);
        jsonObject.put("comment_content", et_comments.getText().toString());
        OkHttpUtils
                .postString()
                .url(urlString)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(jsonObject))
                .build()
                .execute(new MyStringCallback());
    }

    private void loadCommentData() {
        startProgressDialog("加载中...");
        // Parameters are joined into the query string as they are; e.g. user 7, community 3, blog
        // 42 give
        // ...?user_id=7&user_token=<token>&community_id=3&blogs_id=42&page_index=1&page_size=20.
        String urlString = Constant.APIURL + "blogs_comment_list.ashx?user_id=" + user_id + "&user_token=" + user_token + "&community_id=" + community_id + "&blogs_id=" + blogs_id + "&page_index=" + page_index + "&page_size=" + page_size;
        OkHttpUtils
                .get()
                .url(urlString)
                .build()
                .execute(new loadCommentDataCallback());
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
            ResultModel rm = fromJson(response, ResultModel.class);
            // A code above zero leaves the field and list unchanged; otherwise the field is
            // cleared and the list reloaded. The server message is shown in both cases.
            if (rm.code > 0) {
            } else {
                et_comments.setText("");
                loadCommentData();
            }
            DisplayToast(rm.msg);
            stopProgressDialog();
        }

    }

    public class loadCommentDataCallback extends StringCallback {
        @Override
        public void onError(Request request, Exception e) {
            e.printStackTrace();
            DisplayToast("onError:" + e.getMessage());
            stopProgressDialog();
        }

        @Override
        public void onResponse(String response) {
            ResultModel rm = fromJson(response, ResultModel.class);
            if (rm.code > 0) {
            } else {
                // The new list gets a fresh BlogsCommentAdapter, so earlier rows are dropped
                // rather than merged; a code above zero keeps the current list on screen.
                _CommentList = rm.BlogsCommentList;
                cAdapter = new BlogsCommentAdapter(BlogsDetailsActivity.this,_CommentList);
                lvComments.setAdapter(cAdapter);
                cAdapter.notifyDataSetChanged();
            }
            stopProgressDialog();
        }
    }
}
