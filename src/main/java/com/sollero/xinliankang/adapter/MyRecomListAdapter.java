/*
 * Binds each RecomInfo to a row showing the recommended person's name, phone number and the time
 * of the recommendation. A recycled row is reused when one is given.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.RecomInfo;

import java.util.List;

/**
 * 我的推荐: 每个被推荐人一行, 姓名, 电话, 推荐时间.
 */
public class MyRecomListAdapter extends ListItemAdapter<RecomInfo> {

	public MyRecomListAdapter(Context context, List<RecomInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has recom_list_item's views, and every text is set below, so only
		// a missing row needs inflating.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recom_list_item, parent, false);
		}
		RecomInfo item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.nominator_name);
		((TextView) convertView.findViewById(R.id.tv_mobile)).setText(item.nominator_tel);
		((TextView) convertView.findViewById(R.id.time)).setText(item.add_time);
		return convertView;
	}
}
