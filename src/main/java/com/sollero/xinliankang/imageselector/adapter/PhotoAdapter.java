/*
 * Feeds a grid with one cell per image path plus a trailing add cell. Image cells are cropped and
 * loaded through GlideLoader, and the extra cell shows the platform add icon.
 */
package com.sollero.xinliankang.imageselector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollero.xinliankang.imageselector.utils.GlideLoader;

import java.util.List;

/**
 * 发布页的图片格子: 已选的图片, 最后一格是添加.
 */
public class PhotoAdapter extends BaseAdapter {
	private Context context;
	private List<String> path;
	private GlideLoader loader = new GlideLoader();

	public PhotoAdapter(Context context, List<String> path) {
		this.context = context;
		this.path = path;
	}

	@Override
	public int getCount() {
		// The extra slot is the add cell, so an empty list still gives one cell.
		return path.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Null marks the add cell, which lets callers tell it apart from a path.
		return position < path.size() ? path.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new ImageView is built on every call.
		ImageView imageView = new ImageView(context);
		// Height is 80dp converted to pixels, e.g. 80 × density 2.0 = 160px, and the width fills
		// the column.
		imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (80 * context.getResources().getDisplayMetrics().density)));
		if (position < path.size()) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			loader.displayImage(context, path.get(position), imageView);
		} else {
			// 添加
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageResource(android.R.drawable.ic_input_add);
		}
		return imageView;
	}
}
