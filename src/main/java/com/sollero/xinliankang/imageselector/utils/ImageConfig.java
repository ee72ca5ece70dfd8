/*
 * Holds the image picker's settings and travels as a Serializable Intent extra. Instances come
 * only from Builder, which starts from the defaults below: black bars, white text, single select,
 * a limit of 9, no camera and request code 1002. Builder writes the fields directly, and build
 * hands back that same object, so builder calls made after build still change the built config.
 */
package com.sollero.xinliankang.imageselector.utils;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器的设置, 随 Intent 传给 ImageSelectorActivity.
 */
public class ImageConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the Builder constructor. The config is serialized into the Intent, so the loader
	 * it holds has to be serializable as well or sending the Intent fails.
	 */
	private ImageLoader imageLoader;
	private int steepToolBarColor = Color.BLACK;
	private int titleBgColor = Color.BLACK;
	private int titleSubmitTextColor = Color.WHITE;
	private int titleTextColor = Color.WHITE;
	private boolean mutiSelect = false;
	/**
	 * Only matters for multi select and is set by mutiSelectMaxSize.
	 */
	private int maxSize = 9;
	/**
	 * Holds the paths shown as selected when the picker opens. getPathList returns this list
	 * itself, not a copy.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	private String filePath = "/ImageSelector/Pictures";
	private boolean showCamera = false;
	private int requestCode = 1002;

	/**
	 * Private so that a config can only be made through Builder.
	 */
	private ImageConfig() {
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public int getSteepToolBarColor() {
		return steepToolBarColor;
	}

	public int getTitleBgColor() {
		return titleBgColor;
	}

	public int getTitleSubmitTextColor() {
		return titleSubmitTextColor;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	public boolean isMutiSelect() {
		return mutiSelect;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public ArrayList<String> getPathList() {
		return pathList;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public static class Builder {
		private ImageConfig config = new ImageConfig();

		public Builder(ImageLoader imageLoader) {
			config.imageLoader = imageLoader;
		}

		/** 状态栏颜色 */
		public Builder steepToolBarColor(int color) {
			config.steepToolBarColor = color;
			return this;
		}

		/** 标题栏背景色 */
		public Builder titleBgColor(int color) {
			config.titleBgColor = color;
			return this;
		}

		/** 确定按钮文字颜色 */
		public Builder titleSubmitTextColor(int color) {
			config.titleSubmitTextColor = color;
			return this;
		}

		/** 标题文字颜色 */
		public Builder titleTextColor(int color) {
			config.titleTextColor = color;
			return this;
		}

		/** 多选 (默认单选) */
		public Builder mutiSelect() {
			config.mutiSelect = true;
			return this;
		}

		/** 多选时最多可选的张数 */
		public Builder mutiSelectMaxSize(int maxSize) {
			config.maxSize = maxSize;
			return this;
		}

		/** 默认选中的图片 */
		public Builder pathList(List<String> pathList) {
			// The list is copied, so later changes to the caller's list do not reach the config; a
			// null list throws here.
			config.pathList = new ArrayList<String>(pathList);
			return this;
		}

		/** 拍照保存目录 (应用的外部文件目录下) */
		public Builder filePath(String filePath) {
			config.filePath = filePath;
			return this;
		}

		/** 第一格显示拍照 */
		public Builder showCamera() {
			config.showCamera = true;
			return this;
		}

		public Builder requestCode(int requestCode) {
			config.requestCode = requestCode;
			return this;
		}

		/**
		 * Returns the one instance held by this builder; calling build again does not make a new
		 * config.
		 */
		public ImageConfig build() {
			return config;
		}
	}
}
