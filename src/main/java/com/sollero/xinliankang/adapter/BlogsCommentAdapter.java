/*
 * Fills one comment row for each BlogsComment, showing the commenter's nickname, the text and the
 * time description. Rows are reused when the list view recycles them, and the item count comes
 * from ListItemAdapter.
 */
package com.sollero.xinliankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.entity.BlogsComment;

import java.util.List;

/**
 * 发布的评论: 评论人, 内容, 时间.
 */
public class BlogsCommentAdapter extends ListItemAdapter<BlogsComment> {

	public BlogsCommentAdapter(Context context, List<BlogsComment> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is recycled. A reused row keeps its views, and all
		// three texts are overwritten below, so nothing from the row's previous item stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
		}
		BlogsComment item = list.get(position);
		((TextView) convertView.findViewById(R.id.comment_people)).setText(item.nick_name);
		((TextView) convertView.findViewById(R.id.comment_content)).setText(item.content);
		((TextView) convertView.findViewById(R.id.comment_date)).setText(item.add_time_desc);
		return convertView;
	}
}
