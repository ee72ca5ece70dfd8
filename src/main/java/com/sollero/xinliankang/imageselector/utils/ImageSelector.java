/*
 * Starts ImageSelectorActivity with the config as an extra and uses the config's request code. The
 * caller's onActivityResult must check that same code, which is 1002 unless requestCode was set.
 */
package com.sollero.xinliankang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.sollero.xinliankang.imageselector.ImageSelectorActivity;

/**
 * 打开图片选择器; 结果在 onActivityResult 里的 "select_result".
 */
public class ImageSelector {
	public static void open(Activity activity, ImageConfig config) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
		activity.startActivityForResult(intent, config.getRequestCode());
	}
}
