/*
 * Shows the outcome of a recommendation, which the caller passes in as a serialized ResultModel
 * under the "strResult" extra. After the layout is set, findViewById binds the widgets. initView
 * then titles the page, enables back navigation, and picks either the error display or the
 * layout's default look based on the result code.
 */
package com.sollero.xinliankang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;

public class RecommendSuccessActivity extends BaseActivity {
        private ImageButton ibtn_back;
        private TextView tv_title;
        private ImageView iv_result_icon;
        private TextView tv_result;
        private ResultModel strResult;
        private Button btn_submit;

        @Override
        protected void onCreate(Bundle savedInstanceState) {// 界面开始执行
                super.onCreate(savedInstanceState);// 调用父类共有方法
                setContentView(R.layout.activity_recommend_success);// 设置视图

                findViewById();// 找到控件id
                initView();// 数据加载
        }

        @Override
        protected void findViewById() {
                ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
                tv_title = (TextView) findViewById(R.id.tv_page_title);
                tv_result = (TextView) findViewById(R.id.tv_result);
                iv_result_icon = (ImageView) findViewById(R.id.iv_result_icon);
                btn_submit = (Button) findViewById(R.id.btn_submit);

        }

        @Override
        protected void initView() {
                tv_title.setText("推荐成功");
                ibtn_back.setVisibility(View.VISIBLE);
                ibtn_back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
                // The caller must supply this extra. If it is absent, strResult is null and
                // reading its code throws.
                strResult = (ResultModel) getIntent().getSerializableExtra("strResult");
                // A code above zero means failure, so the error icon and the server message
                // replace the layout defaults. A code of zero or below keeps the default icon and
                // text.
                if (strResult.code > 0) {
                        iv_result_icon.setImageResource(R.drawable.ic_error);
                        tv_result.setText(strResult.msg);
                } else {
                        btn_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                        });
                }

        }

}
