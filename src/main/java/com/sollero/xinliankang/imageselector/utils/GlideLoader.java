/*
 * Implements ImageLoader by handing the path to Glide, which loads it into the given ImageView.
 */
package com.sollero.xinliankang.imageselector.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 显示本地图片.
 */
public class GlideLoader implements ImageLoader {
	private static final long serialVersionUID = 1L;

	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		// Glide.with(context) ties the request to the lifecycle of that context.
		Glide.with(context).load(path).into(imageView);
	}
}
