/*
 * Shows each HouseAlbums entry as a grid cell. Picasso loads the entry's small image into the cell
 * asynchronously, and the entry's remark becomes the caption.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseAlbums;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 户型图网格: 小图和说明.
 */
public class HouseAlbumsAdapter extends ListItemAdapter<HouseAlbums> {

	public HouseAlbumsAdapter(Context context, List<HouseAlbums> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_house_gv_item, parent, false);
		}
		HouseAlbums item = list.get(position);
		// Picasso loads off the main thread. When a cell is recycled, this new request replaces
		// any load still pending for the same ImageView.
		Picasso.with(context).load(item.getSmallImg()).into((ImageView) convertView.findViewById(R.id.gridview_img));
		((TextView) convertView.findViewById(R.id.gridview_text)).setText(item.getRemark());
		return convertView;
	}
}
