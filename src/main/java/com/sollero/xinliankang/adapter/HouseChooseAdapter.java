/*
 * Lists HouseListModel entries for choosing; each row has a checkbox, a picture, the name, the
 * address and the price. A ViewHolder kept in the row's tag saves repeated view lookups. The
 * checkbox is always drawn from the model's checked flag, so a toggle must also update the model,
 * or the change is lost once the row scrolls away and is reused.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.HouseListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 选房列表: 每行一个勾选框; ViewHolder 存在行的 tag 里, 页面点行时切换勾选.
 */
public class HouseChooseAdapter extends ListItemAdapter<HouseListModel> {

	public HouseChooseAdapter(Context context, List<HouseListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_house_choose_item, parent, false);
			holder = new ViewHolder();
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The tag lets a recycled row skip findViewById, because the views it already looked
			// up are reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseListModel item = list.get(position);
		// This is set on every bind because a recycled row still shows the previous item's state.
		// For example, a row reused from a checked position 0 for an unchecked position 9 must be
		// unchecked here.
		holder.cb.setChecked(item.isChecked());
		Picasso.with(context).load(item.getImgUrl()).into(holder.iv_img);
		holder.tv_house_name.setText(item.getTitle());
		holder.tv_address.setText(item.getAddress());
		holder.tv_price.setText(item.getHouseMoney());
		return convertView;
	}

	/**
	 * cb is public so that code outside this package can reach the checkbox through the row tag.
	 * The other fields are package-private.
	 */
	public static class ViewHolder {
		public CheckBox cb;
		ImageView iv_img;
		TextView tv_house_name, tv_address, tv_price;
	}
}
