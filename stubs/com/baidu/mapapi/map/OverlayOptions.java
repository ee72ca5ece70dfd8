// 百度地图 SDK 的替身 (stand-in): 只有本应用调用的成员.
package com.baidu.mapapi.map;

/** 地图覆盖物的选项 */
public abstract class OverlayOptions {
}
