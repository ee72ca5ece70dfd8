package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseAlbums;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 户型图网格: 小图和说明.
 */
public class HouseAlbumsAdapter extends BaseAdapter {
	private Context context;
	private List<HouseAlbums> list;

	public HouseAlbumsAdapter(Context context, List<HouseAlbums> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_house_gv_item, parent, false);
		}
		HouseAlbums item = list.get(position);
		Picasso.with(context).load(item.getSmallImg()).into((ImageView) convertView.findViewById(R.id.gridview_img));
		((TextView) convertView.findViewById(R.id.gridview_text)).setText(item.getRemark());
		return convertView;
	}
}
