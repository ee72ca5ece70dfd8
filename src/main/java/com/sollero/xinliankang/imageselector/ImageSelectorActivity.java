/*
 * Lets the user pick images from the device's media store or take a new photo, then returns the
 * chosen file paths to the caller. The ImageConfig in the "config" extra controls the colors,
 * single or multi select, the maximum count, whether a camera cell comes first, the folder for
 * photos and the loader that draws thumbnails. selected starts from the config's path list and
 * changes with grid taps. finishWithResult returns it with RESULT_OK, whether it is reached
 * through the submit button, a single-select tap or a finished photo.
 */
package com.sollero.xinliankang.imageselector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.imageselector.utils.ImageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片选择器: 列出手机里的图片, 勾选后点确定, 以 "select_result" 返回所选图片的路径.
 */
public class ImageSelectorActivity extends Activity {
	public static final String EXTRA_CONFIG = "config";
	public static final String EXTRA_RESULT = "select_result";
	private static final int REQUEST_CAMERA = 1;

	private ImageConfig config;
	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> selected;
	private ImageAdapter adapter;
	private Button title_right;
	/** 拍照时相机写入的位置 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageselector_activity);
		config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
		// This makes a new list, so taps here never change the list held by the config.
		selected = new ArrayList<String>(config.getPathList());

		// Setting the status bar color needs API 21; older versions keep the default color.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(config.getSteepToolBarColor());
		}
		findViewById(R.id.imageselector_title_bar_layout).setBackgroundColor(config.getTitleBgColor());
		((TextView) findViewById(R.id.title_text)).setTextColor(config.getTitleTextColor());
		title_right = (Button) findViewById(R.id.title_right);
		title_right.setTextColor(config.getTitleSubmitTextColor());
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});

		// 手机里的图片, 新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The query may return null. In that case the grid shows only the camera cell, if the
		// config enables it.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the file path, and it is the only column requested.
				images.add(cursor.getString(0));
			}
			cursor.close();
		}

		GridView gridView = (GridView) findViewById(R.id.gridView);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) adapter.getItem(position);
				// A null path marks the camera cell (see ImageAdapter.getItem).
				if (path == null) {
					openCamera();
				} else if (!config.isMutiSelect()) {
					// 单选: 点了就返回
					selected.clear();
					selected.add(path);
					finishWithResult();
				} else if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= config.getMaxSize()) {
					Toast.makeText(ImageSelectorActivity.this, "最多只能选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				// This redraws the checkmarks and the count after every tap, including the toast
				// case where nothing changed.
				adapter.notifyDataSetChanged();
				updateSubmit();
			}
		});
		updateSubmit();
	}

	/** 多选时确定按钮显示已选张数 */
	private void updateSubmit() {
		if (config.isMutiSelect()) {
			// For example, with 3 of 9 chosen the button reads 确定(3/9).
			title_right.setText("确定(" + selected.size() + "/" + config.getMaxSize() + ")");
		}
	}

	private void finishWithResult() {
		Intent data = new Intent();
		// The whole selected list is returned, including any paths that came in through the
		// config.
		data.putStringArrayListExtra(EXTRA_RESULT, selected);
		setResult(RESULT_OK, data);
		finish();
	}

	private void openCamera() {
		// The camera is blocked only when multi-select is full. In single select, a new photo
		// replaces the current choice.
		if (config.isMutiSelect() && selected.size() >= config.getMaxSize()) {
			Toast.makeText(this, "最多只能选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty media-store entry is created for the camera to write into, and onActivityResult
		// deletes it after copying the photo. If insert returns null, onActivityResult ignores the
		// result.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This ignores other requests, and any result that has no pending camera entry, for
		// example when insert returned null.
		if (requestCode != REQUEST_CAMERA || cameraUri == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// 照片存到设置的目录下, 加入所选后返回
			File dir = new File(getExternalFilesDir(null), config.getFilePath());
			dir.mkdirs();
			// Names of the form IMG_ plus the current milliseconds keep successive photos from
			// overwriting each other.
			File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			try {
				InputStream in = getContentResolver().openInputStream(cameraUri);
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				// The photo is copied in 8192-byte chunks until read reports the end of the
				// stream.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				if (!config.isMutiSelect()) {
					selected.clear();
				}
				selected.add(file.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The temporary media-store entry is removed whether the photo was taken or cancelled.
		getContentResolver().delete(cameraUri, null, null);
		cameraUri = null;
		// A cancelled photo returns to the grid, while a successful one finishes at once.
		if (resultCode == RESULT_OK) {
			finishWithResult();
		}
	}

	/**
	 * Grid cells: an optional camera cell at position 0, then the images in query order. Positions
	 * are shifted by offset(), so with the camera shown, position 5 is images.get(4).
	 */
	private class ImageAdapter extends BaseAdapter {
		/** 显示拍照时它占第一格 */
		private int offset() {
			return config.isShowCamera() ? 1 : 0;
		}

		@Override
		public int getCount() {
			return images.size() + offset();
		}

		/** 拍照格为 null */
		@Override
		public Object getItem(int position) {
			return position < offset() ? null : images.get(position - offset());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types mean a camera cell is never recycled as an image cell, and an image
			// cell never as a camera cell.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position < offset() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < offset()) {
				// The camera cell has no data to bind, so a recycled one is returned unchanged.
				return convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.imageselector_item_camera, parent, false);
			}
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imageselector_item_image, parent, false);
			}
			String path = (String) getItem(position);
			config.getImageLoader().displayImage(ImageSelectorActivity.this, path,
					(ImageView) convertView.findViewById(R.id.image));
			ImageView checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			// Checkmarks appear only in multi-select, because a single-select tap returns at once.
			checkbox.setVisibility(config.isMutiSelect() ? View.VISIBLE : View.GONE);
			checkbox.setImageResource(selected.contains(path) ? R.drawable.imageselector_select_checked
					: R.drawable.imageselector_select_uncheck);
			return convertView;
		}
	}
}
