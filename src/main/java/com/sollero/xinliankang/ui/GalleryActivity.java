/*
 * Parses the "houseinfo" extra with HouseInfoBll and pages through the list from
 * getHouseAlbumsHuxing, one ImageView per page loaded by Picasso. If parsing throws, the list
 * stays empty and the pager shows no pages.
 */
package com.sollero.xinliankang.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.bean.HouseInfoBll;
import com.sollero.xinliankang.entity.HouseAlbums;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型图: extra "houseinfo" 是房源详情的返回, 左右翻看它的户型图.
 */
public class GalleryActivity extends BaseActivity {

	private ViewPager vPager;
	/**
	 * Starts empty so the adapter still works when parsing fails.
	 */
	private List<HouseAlbums> huxing = new ArrayList<HouseAlbums>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		vPager = (ViewPager) findViewById(R.id.vPager);
	}

	@Override
	protected void initView() {
		setTitleBar("户型图");
		initBackButton();
		try {
			huxing = HouseInfoBll.getJSON(getIntent().getStringExtra("houseinfo")).getHouseAlbumsHuxing();
		} catch (Exception e) {
			// A parse failure is only logged.
			e.printStackTrace();
		}
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return huxing.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own ImageView, so the view and the key object are the same.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				// The placeholder drawable shows until the big image has loaded.
				Picasso.with(GalleryActivity.this).load(huxing.get(position).getBigImg()).placeholder(R.drawable.none)
						.into(iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Undoes the addView from instantiateItem when the pager drops a page.
				container.removeView((View) object);
			}
		});
	}
}
