/*
 * Supplies TextView rows for each integer from minValue to maxValue. getItem styles the row
 * through getEmptyItem and then sets the number, so filled and blank rows share size, padding and
 * centring.
 */
package com.sollero.xinliankang.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的数字项: min 到 max.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private Context context;
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = (TextView) getEmptyItem(convertView, parent);
		// Index 0 is minValue, so with min 1900, index 5 shows 1905.
		view.setText(String.valueOf(minValue + index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A given convertView is reused and must be a TextView; null makes a new one.
		TextView view = convertView != null ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		// 8 dp in pixels: at density 3 this is 24 px above and below.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setText(" ");
		return view;
	}

	// 数据不会变, 无需通知
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
