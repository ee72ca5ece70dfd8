/*
 * Binds each NoticeInfo to a row showing its title, zhaiyao and add_time. Rows recycled by the
 * list view are reused, and the count and items come from ListItemAdapter.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.NoticeInfo;

import java.util.List;

/**
 * 通知公告: 标题, 摘要, 时间.
 */
public class NoticeListAdapter extends ListItemAdapter<NoticeInfo> {

	public NoticeListAdapter(Context context, List<NoticeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in place. All three fields are overwritten, so no text from
		// its previous notice remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent, false);
		}
		NoticeInfo item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.zhaiyao)).setText(item.zhaiyao);
		((TextView) convertView.findViewById(R.id.time)).setText(item.add_time);
		return convertView;
	}
}
