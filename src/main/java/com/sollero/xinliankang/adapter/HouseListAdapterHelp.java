package com.sollero.xinliankang.adapter;

import android.view.View;

/**
 * 房源行里按钮的点击回调: item 是整行, widget 是按钮, which 是按钮的id.
 */
public interface HouseListAdapterHelp {
	/**
	 * position is the row's index in the list that was passed to the adapter.
	 */
	public void onClick(View item, View widget, int position, int which);
}
