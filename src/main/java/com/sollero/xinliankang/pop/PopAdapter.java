/*
 * Lists an array of strings as TextViews and tags each view with its row position. A click reads
 * the tag back, marks that row as selected and redraws, so only that row gets selectedDrawable.
 * The view and position are then passed to the listener. selectedPosition starts at -1, so no row
 * is highlighted until one is set or clicked.
 */
package com.sollero.xinliankang.pop;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollero.xinliankang.R;

/**
 * 下拉筛选里的文字列表: 选中的一行用 selectedDrawable 做背景, 其余用 normalDrawable; 点一行回调位置.
 */
public class PopAdapter extends BaseAdapter {
	private Context mContext;
	private String[] items;
	private int selectedDrawable;
	private int normalDrawable;
	private int selectedPosition = -1;
	/**
	 * Zero means the layout's own size is kept, because getView applies this value only when it is
	 * above zero.
	 */
	private float textSize;
	private OnItemClickListener mOnItemClickListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Views are recycled, so the tag written in getView, not the view itself, gives the
			// current row.
			selectedPosition = (Integer) view.getTag();
			notifyDataSetChanged();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, selectedPosition);
			}
		}
	};

	public PopAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
		mContext = context;
		this.items = items;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	/** 设置选中行, 不刷新列表 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPosition = position;
	}

	/** 文字大小, 单位sp */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.pop_view_choose_item, parent, false);
		}
		view.setTag(position);
		view.setText(items[position]);
		if (textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Both choices are set on every call because a recycled view may still carry another row's
		// highlight.
		view.setBackgroundResource(position == selectedPosition ? selectedDrawable : normalDrawable);
		view.setOnClickListener(onClickListener);
		return view;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
