/*
 * Handles a broadcast by checking the mobile and Wi-Fi networks and recording the result on the
 * application object. When neither is connected it shows a long toast and passes true to
 * setIsConnection; otherwise it passes false.
 */
package com.sollero.xinliankang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sollero.xinliankang.BaseApplication;

/**
 * 获取网络改变的广播
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	BaseApplication app;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is cast to BaseApplication, so the cast throws if the app runs
		// with another Application class.
		app = ((BaseApplication)context.getApplicationContext());
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null when the device has no mobile or no Wi-Fi radio.
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			Toast.makeText(context, "网络不可以用", Toast.LENGTH_LONG).show();
			app.setIsConnection(true);
		} else {
			app.setIsConnection(false);
		}
	}
}
