/*
 * Shows the detail fields of one housing project, copying each string from the intent extra of the
 * same name into its own TextView. onCreate hides the window title, inflates the layout, looks up
 * every view and then fills them. The views must be found before initView sets any text.
 */
package com.sollero.xinliankang.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.xinliankang.R;

public class HouseDetailsActivity extends BaseActivity {
	private ImageButton ibtn_back;
	private TextView tv_title;
	
	private TextView tv_wuyeleixing;
	private TextView tv_address;
	private TextView tv_info_area;
	private TextView tv_open_time;
	private TextView tv_check_time;
	private TextView tv_info_fees;
	private TextView tv_sales_address;
	private TextView tv_house_developers;
	private TextView tv_intro;
	private TextView tv_peitao;
	private TextView tv_jiaotong;
	private TextView tv_zhuangxiu;
	private TextView tv_louceng;
	private TextView tv_chewei;
	private TextView tv_other;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView; Android rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_details);
		findViewById();
		initView();
	}
	
	/**
	 * Every id must exist in activity_house_details, because initView calls setText on each result
	 * without a null check.
	 */
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = ((TextView) findViewById(R.id.tv_page_title));
		tv_wuyeleixing = ((TextView) findViewById(R.id.tv_wuyeleixing));
		tv_address = ((TextView) findViewById(R.id.tv_address));
		tv_info_area = ((TextView) findViewById(R.id.tv_info_area));
		tv_open_time = ((TextView) findViewById(R.id.tv_open_time));
		tv_check_time = ((TextView) findViewById(R.id.tv_check_time));
		tv_info_fees = ((TextView) findViewById(R.id.tv_info_fees));
		tv_sales_address = ((TextView) findViewById(R.id.tv_sales_address));
		tv_house_developers = ((TextView) findViewById(R.id.tv_house_developers));
		tv_intro = ((TextView) findViewById(R.id.tv_intro));
		tv_peitao = ((TextView) findViewById(R.id.tv_peitao));
		tv_jiaotong = ((TextView) findViewById(R.id.tv_jiaotong));
		tv_zhuangxiu = ((TextView) findViewById(R.id.tv_zhuangxiu));
		tv_louceng = ((TextView) findViewById(R.id.tv_louceng));
		tv_chewei = ((TextView) findViewById(R.id.tv_chewei));
		tv_other = ((TextView) findViewById(R.id.tv_other));
	}
	
	protected void initView() {
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("项目详情");
		

		// With no extras at all, the views keep whatever text the layout gives them; a single
		// missing key makes Bundle.getString return null for that view.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			tv_wuyeleixing.setText(bundle.getString("wuyeleixing"));			
			tv_address.setText(bundle.getString("address"));			
			tv_info_area.setText(bundle.getString("info_area"));			
			tv_open_time.setText(bundle.getString("open_time"));			
			tv_check_time.setText(bundle.getString("check_time"));			
			tv_info_fees.setText(bundle.getString("info_fees"));			
			tv_sales_address.setText(bundle.getString("sales_address"));			
			tv_house_developers.setText(bundle.getString("house_developers"));
			tv_intro.setText(bundle.getString("intro"));
			tv_peitao.setText(bundle.getString("peitao"));
			tv_jiaotong.setText(bundle.getString("jiaotong"));
			tv_zhuangxiu.setText(bundle.getString("zhuangxiu"));
			tv_louceng.setText(bundle.getString("louceng"));
			tv_chewei.setText(bundle.getString("chewei"));
			tv_other.setText(bundle.getString("other"));
		}
	}
}
