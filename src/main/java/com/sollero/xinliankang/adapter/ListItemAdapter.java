/*
 * Base for the list adapters. It keeps the context and the list that the page passes in, reports
 * one row per element and uses the position as the item id, so subclasses only write getView.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共部分: 页面传入的数据列表, 每条一行.
 */
abstract class ListItemAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	ListItemAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
