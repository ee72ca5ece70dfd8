/*
 * Holds app-wide state that any code can reach through getInstance: the houses waiting to be
 * recommended and a network-disconnected flag. The static instance is set only in onCreate, so
 * getInstance returns null until the Application object has been created.
 */
package com.sollero.xinliankang;

import android.app.Application;

import com.sollero.xinliankang.entity.HouseListModel;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	private static BaseApplication instance;
	/** 待推荐的楼盘 */
	public List<HouseListModel> cacheHouse = new ArrayList<HouseListModel>();
	public int tuijian;
	/** true: 网络已断开 (ConnectionChangeReceiver) */
	private boolean isConnection;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public List<HouseListModel> getCacheHouse() {
		return cacheHouse;
	}

	public void setCacheHouse(List<HouseListModel> cacheHouse) {
		this.cacheHouse = cacheHouse;
	}

	public boolean getIsConnection() {
		return isConnection;
	}

	public void setIsConnection(boolean isConnection) {
		this.isConnection = isConnection;
	}
}
