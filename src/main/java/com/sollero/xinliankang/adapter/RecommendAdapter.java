/*
 * Shows the houses already picked on the recommend page, with the name and address on each row.
 * The data is the HouseListModel list the page passes in, so later changes to that list appear
 * after notifyDataSetChanged.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseListModel;

import java.util.List;

/**
 * 推荐页里已选的房源: 名称和地址.
 */
public class RecommendAdapter extends ListItemAdapter<HouseListModel> {

	public RecommendAdapter(Context context, List<HouseListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated, since both texts are reset on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_recommend_item, parent, false);
		}
		HouseListModel item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_house_name)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAddress());
		return convertView;
	}
}
