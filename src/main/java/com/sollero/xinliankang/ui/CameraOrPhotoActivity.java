/*
 * Lets the user take a photo or pick one from the gallery, then uploads it as the new avatar. The
 * camera path first inserts an empty media-store entry and gives its Uri to the camera as the
 * output. Either Uri is copied into a cache file and posted with the user id and token on a
 * background thread. The reply is handled on the UI thread, where a success saves the avatar
 * address and returns RESULT_OK.
 */
package com.sollero.xinliankang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.http.DHUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 换头像: 拍照或从相册选一张, 上传后存下新头像地址.
 */
public class CameraOrPhotoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell the two results apart in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/** 拍照时相机写入的位置 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cameraorphoto);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initView() {
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// The new empty image entry gives the camera a Uri to write into. photoUri keeps that
			// Uri because this case does not read the result Intent.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick or capture ends here without any upload.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == TAKE_PHOTO) {
			upload(photoUri);
		} else if (requestCode == PICK_PHOTO && data != null) {
			upload(data.getData());
		}
	}

	/** 图片先拷到缓存文件, 在子线程上传, 结果回主线程处理 */
	private void upload(final Uri uri) {
		startProgressDialog("头像上传中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					// The file name is the same every time, so each upload overwrites the previous
					// copy.
					File file = new File(getCacheDir(), "avatar.jpg");
					InputStream in = getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
					out.close();
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", user_id + "");
					map.put("user_token", user_token);
					result = new DHUploader().postFile(CameraOrPhotoActivity.this,
							Constant.APIURL + "user_avatar_upload.ashx", map, Collections.singletonList(file.getPath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the inner Runnable can capture it.
				final String reply = result;
				// The dialog and toasts must be touched on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploaded(reply);
					}
				});
			}
		}).start();
	}

	private void uploaded(String reply) {
		stopProgressDialog();
		if (reply == null) {
			DisplayToast("头像上传失败");
			return;
		}
		ResultModel rm = fromJson(reply, ResultModel.class);
		DisplayToast(rm.msg);
		// A code of 0 or below counts as success, so the code 1 that fromJson returns for a bad
		// reply counts as a failure.
		if (rm.code <= 0) {
			editor.putString("AVATAR", rm.avatar);
			editor.commit();
			// Tells the opening page that the avatar changed before this page closes.
			setResult(RESULT_OK);
			finish();
		}
	}
}
