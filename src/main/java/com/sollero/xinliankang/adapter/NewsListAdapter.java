/*
 * Builds each post row: the avatar transformed by CircleTransform, the nickname, the time and the
 * text. Below them is a photo strip built in code, with one ImageView added for each album entry.
 * Because these children are created on every bind, the row is emptied before new ones are added.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.BlogsModel;
import com.sollero.xinliankang.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 信息发布列表: 发布人头像, 昵称, 时间, 内容和配图 (albums 可能为空).
 */
public class NewsListAdapter extends ListItemAdapter<BlogsModel> {

	public NewsListAdapter(Context context, List<BlogsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
		}
		BlogsModel item = list.get(position);
		Picasso.with(context).load(item.avatar).transform(new CircleTransform())
				.into((ImageView) convertView.findViewById(R.id.personal_avatar));
		((TextView) convertView.findViewById(R.id.release_people)).setText(item.nick_name);
		((TextView) convertView.findViewById(R.id.release_date)).setText(item.add_time_desc);
		((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.content);

		// 配图: 每张一个小方图, 行复用时先清掉旧的
		LinearLayout llPhotos = (LinearLayout) convertView.findViewById(R.id.llPhotos);
		llPhotos.removeAllViews();
		// A post whose albums is null gets an empty strip, since removeAllViews above has already
		// cleared it.
		if (item.albums != null) {
			// This converts 80 dp to pixels. On a screen with density 2.0, size is 160, so each
			// photo is 160×160 px with a 16 px right margin (size / 10).
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			for (int i = 0; i < item.albums.size(); i++) {
				ImageView iv = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(0, 0, size / 10, 0);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(context).load(item.albums.get(i).original_path).into(iv);
				llPhotos.addView(iv);
			}
		}
		return convertView;
	}
}
