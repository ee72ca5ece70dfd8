/*
 * Keeps a current index into a WheelViewAdapter and rebuilds a vertical column of item views
 * around it. Every change, whether from code, a drag or a fling, goes through setCurrentItem. That
 * method clamps the index, tells the listeners only when the index moved, and then recreates every
 * child view from the adapter. Touch handling turns accumulated finger travel into whole-item
 * steps, and fling speed adds a further jump.
 */
package com.sollero.xinliankang.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sollero.xinliankang.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 竖排显示适配器的 visibleItems 项, 当前项居中; 上下拖动或快速滑动改变当前项.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	/**
	 * Must stay positive: itemHeight divides the wheel's height by it.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector gestureDetector;
	private float lastY;
	/** 还不够一项高的拖动距离 */
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// A downward fling has a positive velocityY, so it moves to earlier items. With a 500
			// px wheel of 5 items, each item is 100 px, and 2000 px/s gives 2000/100/4 = 5, so
			// item 12 becomes 7. setCurrentItem then clamps the result.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 每秒滑过项数的四分之一
				setCurrentItem(currentItem - (int) (velocityY / itemHeight() / 4));
				return true;
			}
		});
	}

	/**
	 * Re-clamps the kept index against the new item count and rebuilds. Listeners hear of a change
	 * only if the old index no longer fits.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		setCurrentItem(currentItem);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Clamps to 0..count-1. With no adapter or no items, count-1 is -1 and the result is 0. For
	 * example, with 7 items, index 9 gives 6 and index -3 gives 0. The views are rebuilt even when
	 * nothing changed, so a repeated call refreshes them.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 当前项前后各 visibleItems / 2 项, 超出两端的用空项 */
	private void rebuild() {
		// Every row is thrown away and requested again with a null convertView, so the adapter
		// makes new views on each rebuild.
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Rows run from currentItem - visibleItems/2 to currentItem + visibleItems/2, so 5 gives
		// five rows and 4 also gives five. At item 0, indexes -2 and -1 get empty rows, which
		// keeps the current item in the middle.
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			View view = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			view.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** 一项的高度 (刚重建的子项还没有布局, 所以按整个滚轮的高度算) */
	private int itemHeight() {
		// The minimum of 1 keeps the divisions in onFling and ACTION_MOVE from dividing by zero
		// while the height is still 0 before layout. A 500 px wheel of 5 items gives 100.
		return Math.max(1, getHeight() / visibleItems);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			// Keeps the parent from taking over the gesture, so vertical drags stay with the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指上移一项高, 下一项到中间
			dragged += lastY - event.getY();
			lastY = event.getY();
			// The cast truncates toward zero and the remainder is kept. With 100 px items, 250 px
			// gives 2 steps and leaves 50; -130 px gives -1 step and leaves -30.
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				dragged -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			break;
		}
		// Each event also reaches the detector, so a fling at release jumps on top of the steps
		// already taken while dragging.
		gestureDetector.onTouchEvent(event);
		// Returning true for every action keeps the later MOVE and UP events coming to this view.
		return true;
	}
}
