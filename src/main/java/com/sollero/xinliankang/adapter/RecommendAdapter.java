package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseListModel;

import java.util.List;

/**
 * 推荐页里已选的房源: 名称和地址.
 */
public class RecommendAdapter extends BaseAdapter {
	private Context context;
	private List<HouseListModel> list;

	public RecommendAdapter(Context context, List<HouseListModel> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_recommend_item, parent, false);
		}
		HouseListModel item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_house_name)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAddress());
		return convertView;
	}
}
