// 百度地图 SDK 的替身 (stand-in): 只有本应用调用的成员.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 地图状态的改变: 缩放级别或中心点, 未给出的保持不变 */
public class MapStatusUpdate {
	final Float zoom;
	final LatLng center;

	MapStatusUpdate(Float zoom, LatLng center) {
		this.zoom = zoom;
		this.center = center;
	}
}
