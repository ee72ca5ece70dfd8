// 百度地图 SDK 的替身 (stand-in): 只有本应用调用的成员.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** 地图的状态: 类型, 缩放级别, 中心点和标注; 改变后由 MapView 重绘 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView mapView;
	private int mapType = MAP_TYPE_NORMAL;
	private float zoom = 12;
	private LatLng center = new LatLng(0, 0);
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.center != null) {
			center = update.center;
		}
		mapView.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		// Other overlay types throw ClassCastException here; the real SDK accepts them and returns
		// the added Overlay.
		markers.add((MarkerOptions) options);
		mapView.invalidate();
	}

	public float getZoom() {
		return zoom;
	}

	public LatLng getCenter() {
		return center;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
