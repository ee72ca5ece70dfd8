/*
 * Renders each HouseListModel as a row with a picture, name, address, price, category and
 * district. The recommend button's click goes to the HouseListAdapterHelp that the page supplies.
 * The adapter holds no click logic itself: the helper receives the row, the button, the position
 * and the button's id.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 房源列表: 图片, 名称, 地址, 价格, 类型, 区域, 以及推荐按钮 (交给 helper 处理).
 */
public class HouseListAdapter extends ListItemAdapter<HouseListModel> {
	private HouseListAdapterHelp helper;

	public HouseListAdapter(Context context, List<HouseListModel> list, HouseListAdapterHelp helper) {
		super(context, list);
		this.helper = helper;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_house_item, parent, false);
		}
		// This final copy lets the click listener below capture the row.
		final View row = convertView;
		HouseListModel item = list.get(position);
		Picasso.with(context).load(item.getImgUrl()).into((ImageView) row.findViewById(R.id.iv_img));
		((TextView) row.findViewById(R.id.tv_house_name)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.tv_address)).setText(item.getAddress());
		((TextView) row.findViewById(R.id.tv_price)).setText(item.getHouseMoney());
		((TextView) row.findViewById(R.id.tv_wuyeleixing)).setText(item.getCategoryName());
		((TextView) row.findViewById(R.id.tv_area)).setText(item.getDistrictName());
		Button btn_tuijian = (Button) row.findViewById(R.id.btn_tuijian);
		// A new listener is set on every bind and replaces the one from the row's previous item. A
		// click therefore reports the position the row shows now, not the position it first had.
		btn_tuijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.onClick(row, v, position, R.id.btn_tuijian);
			}
		});
		return row;
	}
}
