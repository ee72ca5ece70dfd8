/*
 * Shows the signed-in user's QR card: the nickname, account id and round avatar come from shared
 * preferences. The code image encodes Constant.CODEACTION_CHATUSER followed by that account id.
 * generateQRCode asks ZXing for a 500 by 500 bit matrix, and bitMatrix2Bitmap turns it into black
 * and white pixels.
 */
package com.sollero.xinliankang.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.utils.CircleTransform;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;

public class MyCodeActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvname, tv_accout;
	private ImageView personal_avatar;

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycode);
		super.onCreate(savedInstanceState);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		initBackButton();
		setTitleBar("我的二维码");
		tvname = (TextView) findViewById(R.id.tvname);
		tv_accout = (TextView) findViewById(R.id.tvmsg);
		personal_avatar = (ImageView) findViewById(R.id.head);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	protected void initView() {
		initData();
	}

	protected void initData() {
		tvname.setText(sp.getString("NICKNAME", ""));
		tv_accout.setText("账号：" + sp.getString("EASEMOBID", ""));
		// The avatar is loaded only when a URL is stored, since Picasso rejects an empty path.
		if (!"".equals(sp.getString("AVATAR", "")))
			Picasso.with(MyCodeActivity.this)
				.load(sp.getString("AVATAR", ""))
				.transform(new CircleTransform()).into(personal_avatar);

		Bitmap qrcode = generateQRCode(Constant.CODEACTION_CHATUSER
				+ sp.getString("EASEMOBID", ""));
		ImageView imageView = (ImageView) this.findViewById(R.id.img_code);
		imageView.setImageBitmap(qrcode);
	}

	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				// Pixels are stored row by row, so column i of row j sits at i + j*w; in a
				// 500-wide matrix, (3, 2) lands at 1003.
				rawData[i + (j * w)] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private Bitmap generateQRCode(String content) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
					500, 500);
			bitmap = bitMatrix2Bitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
