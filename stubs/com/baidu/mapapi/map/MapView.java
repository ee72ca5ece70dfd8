// 百度地图 SDK 的替身 (stand-in): 只有本应用调用的成员.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图控件: 底色上画出各标注的图标. 等距投影, 中心点在控件中央,
 * 每度 256 * 2^zoom / 360 像素; 图标的底边中点落在标注位置.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDE9E0);
		double scale = 256 * Math.pow(2, map.getZoom()) / 360;
		LatLng c = map.getCenter();
		for (MarkerOptions m : map.getMarkers()) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(), m.getIcon().resId);
			float x = (float) (getWidth() / 2 + (m.getPosition().longitude - c.longitude) * scale);
			float y = (float) (getHeight() / 2 - (m.getPosition().latitude - c.latitude) * scale);
			canvas.drawBitmap(icon, x - icon.getWidth() / 2, y - icon.getHeight(), null);
		}
	}

	/**
	 * Empty here, like onPause and onDestroy; the real Baidu MapView uses them to resume, pause
	 * and free its map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
