/*
 * Lists the recommendations made for one referred person, one RecomInfo per row: the house name,
 * the progress text from result_content and the time added.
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
 * 一个被推荐人的推荐单: 楼盘, 进度, 推荐时间.
 */
public class NominatorListAdapter extends ListItemAdapter<RecomInfo> {

	public NominatorListAdapter(Context context, List<RecomInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated. A recycled row keeps nominator_list_item's views, and all
		// three fields are rewritten, so no text from the old item shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nominator_list_item, parent, false);
		}
		RecomInfo item = list.get(position);
		((TextView) convertView.findViewById(R.id.house_name)).setText(item.house_name);
		((TextView) convertView.findViewById(R.id.house_status)).setText(item.result_content);
		((TextView) convertView.findViewById(R.id.time)).setText(item.add_time);
		return convertView;
	}
}
