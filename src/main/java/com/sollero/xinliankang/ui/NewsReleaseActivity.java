/*
 * Composes a post of text plus one to nine picked images and uploads it to blogs_add.ashx. The
 * picked file paths live in path, which PhotoAdapter shows in the grid. The image selector's
 * result replaces its contents, and grid taps either reopen the selector or open GalleryActivity.
 * Sending opens a progress dialog and runs upload on a new thread. upload stores the raw reply in
 * reulstCode and messages myHandler, which parses the JSON on the UI thread, closes the dialog
 * and, on success, clears the text and images.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.http.DHUploader;
import com.sollero.xinliankang.imageselector.adapter.PhotoAdapter;
import com.sollero.xinliankang.imageselector.utils.GlideLoader;
import com.sollero.xinliankang.imageselector.utils.ImageConfig;
import com.sollero.xinliankang.imageselector.utils.ImageSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsReleaseActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1000;
    private PhotoAdapter adapter;
    private ImageButton ibtn_back;
    private TextView tv_page_title;
    private Button btn_send;
    private EditText et_introduce;
    RelativeLayout rl_release_type;
    ListView lvRType;
    private GridView camera_recycler;
    /**
     * Sent as category_id with each upload.
     */
    private int category_id = 1;
    /**
     * Paths of the picked images. The same list object is given to PhotoAdapter and the selector
     * config, so it is cleared and refilled rather than reassigned.
     */
    private ArrayList<String> path = new ArrayList<String>();
    /**
     * Raw reply from the last upload. It is written on the worker thread before myHandler is
     * messaged and read in handleMessage, and it is reset to empty before each attempt.
     */
    String reulstCode = "";

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("TAG", "handleMessage msg===" + msg);
            // -1 is sent only when upload finds no file list. 0 follows each postFile attempt,
            // whether or not it threw.
            if (msg.what == -1) {
                DisplayToast("not find file!");
            } else {
                try {
                    // If the upload threw, this is the empty string, which fails to parse and lands
                    // in the catch.
                    JSONObject jsonobj = new JSONObject(reulstCode);
                    int code = jsonobj.getInt("code");
                    String strMsg = jsonobj.getString("msg");
                    // A positive code is a rejection: the server's msg is shown, and the text and
                    // images stay for another try.
                    if (code > 0) {
                        DisplayToast(strMsg);
                    } else {
                        // Success empties the picked paths and the text, then redraws the grid,
                        // ready for a new post.
                        path.clear();
                        et_introduce.setText("");
                        adapter.notifyDataSetChanged();
                        DisplayToast("信息发布成功！");
                    }
                    stopProgressDialog();
                } catch (JSONException e) {
                    // 解析JSON出错: 上传失败, 所选图片和文字保留
                    e.printStackTrace();
                    DisplayToast("信息发布失败！");
                    stopProgressDialog();
                }
            }
        }
    };

    @SuppressLint({"WorldReadableFiles", "CommitPrefEdits"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_release);
        findViewById();
        initView();
    }

    protected void findViewById() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        rl_release_type = (RelativeLayout) findViewById(R.id.rl_release_type);
        lvRType = (ListView) findViewById(R.id.lvRType);
        camera_recycler = (GridView) findViewById(R.id.camera_recycler);
    }

    protected void initView() {
        tv_page_title.setText("添加信息");
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_introduce.setText("");
        rl_release_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvRType.setVisibility(View.VISIBLE);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one image is required; empty text is allowed.
                if (path.size() == 0) {
                    DisplayToast("请先选择至少一张图片");
                } else {
                    uploadThreadTest();
                }
            }
        });
        camera_recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The cell at index path.size(), one past the last image, opens the selector; any
                // other cell shows that image in GalleryActivity. With 3 images, cells 0–2 open
                // the gallery at that index and cell 3 opens the selector.
                int s = path.size();
                if (position == s) {
                    Log.i("ddddddd", "----------");
                    // The selector starts with the current paths checked, allows up to 9, shows a
                    // camera option and is tagged with REQUEST_CODE.
                    ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                            // 状态栏颜色
                            .steepToolBarColor(Color.parseColor("#CC000000"))
                            // ToolBar颜色
                            .titleBgColor(Color.parseColor("#CC000000"))
                            // 确定文本颜色
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            // Title文本颜色
                            .titleTextColor(getResources().getColor(R.color.white))
                            // 多选模式
                            .mutiSelect()
                            // 多选模式下最大选择MaxSize数量
                            .mutiSelectMaxSize(9)
                            // 默认选中集合
                            .pathList(path)
                            // 文件路径
                            .filePath("/ImageSelector/Pictures")
                            // 显示相机按钮
                            .showCamera()
                            // 请求码
                            .requestCode(REQUEST_CODE)
                            // 创建
                            .build();
                    // 打开图片选择器
                    ImageSelector.open(NewsReleaseActivity.this, imageConfig);
                } else {
                    Intent intent = new Intent(NewsReleaseActivity.this,
                            com.sollero.xinliankang.imageselector.GalleryActivity.class);// 启动图片浏览器
                    // Passes the tapped index as ID, together with the whole path list.
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            }
        });
        adapter = new PhotoAdapter(this, path);
        camera_recycler.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        user_id = sp.getInt("USERID", 0);
        user_token = sp.getString("USRERTOKEN", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no intent and leaves the picked images as they were.
        if (data != null) {
            // The returned selection replaces path entirely, so images unticked in the selector
            // drop out of the post.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                Log.i("ImagePathList", path);
            }
            path.clear();
            path.addAll(pathList);
            adapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK) {
            // An OK result with no data clears every picked image.
            path.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void uploadThreadTest() {
        // Opened here on the UI thread and closed by myHandler once a reply has been parsed.
        startProgressDialog("数据上传中...");
        // postFile returns the server's reply directly, so it is kept off the UI thread. Its
        // result travels back only through reulstCode and myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 上传文件、文本
     */
    private void upload() {
        // 请求普通信息
        Map<String, String> map = new HashMap<String, String>();
        // user_id and user_token are the values read in onResume; the text is read at send time.
        map.put("user_id", user_id + "");
        map.put("user_token", user_token);
        map.put("blog_content", et_introduce.getText().toString());
        map.put("category_id", category_id + "");
        String url = Constant.APIURL + "blogs_add.ashx";
        // fileList is the same list object as path.
        List<String> fileList = path;
        if (fileList == null) {
            myHandler.sendEmptyMessage(-1);
        } else {
            DHUploader dhUpload = new DHUploader();
            // Cleared first, so a thrown upload leaves no stale reply and the handler reports a
            // failure.
            reulstCode = "";
            try {
                reulstCode = dhUpload.postFile(NewsReleaseActivity.this, url, map, fileList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("TAG", "upload reulstCode: " + reulstCode);
            // Sent even after an exception, so the handler still runs and closes the progress
            // dialog.
            myHandler.sendEmptyMessage(0);
        }
    }
}
