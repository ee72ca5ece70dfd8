/*
 * A full-screen pager on a black background that shows one image per entry of the "path" extra,
 * each drawn by GlideLoader. Pages are plain ImageViews: instantiateItem creates each one when the
 * ViewPager asks for it, and destroyItem removes it. Only the pages the pager keeps around exist
 * at any time. The first page shown comes from the "ID" extra and defaults to 0.
 */
package com.sollero.xinliankang.imageselector;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollero.xinliankang.imageselector.utils.GlideLoader;

import java.util.ArrayList;

/**
 * 浏览已选的图片: extra "path" 是图片路径, 从第 "ID" 张开始, 左右滑动翻页.
 */
public class GalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> path = getIntent().getStringArrayListExtra("path");
		final GlideLoader loader = new GlideLoader();
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return path.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a view matches
				// its key only when they are the same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GalleryActivity.this);
				loader.displayImage(GalleryActivity.this, path.get(position), imageView);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is set after the adapter so the pager already knows how many pages there are.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		setContentView(pager);
	}
}
