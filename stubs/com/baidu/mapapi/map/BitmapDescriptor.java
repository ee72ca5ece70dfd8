// 百度地图 SDK 的替身 (stand-in): 只有本应用调用的成员.
package com.baidu.mapapi.map;

/** 标注图标: 图片资源 id, 由 MapView 绘制时解码 */
public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
