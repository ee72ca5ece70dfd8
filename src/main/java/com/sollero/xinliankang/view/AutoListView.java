/*
 * A ListView with a pull-to-refresh header and a load-more footer. Touches move the header through
 * NONE, PULL, RELEASE and REFRESHING by changing its top padding, and lifting in RELEASE starts a
 * refresh. Reaching the bottom with data rows present calls onLoad unless a load, a refresh or the
 * full state blocks it. The page must call onRefreshComplete and onLoadComplete when its requests
 * end, or those states stay set.
 */
package com.sollero.xinliankang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollero.xinliankang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新, 滑到底部加载更多的ListView: 一个头部行, 一个底部行.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	// 头部状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private ProgressBar refreshing;
	private TextView tip, lastUpdate;
	private TextView more, loadFull;
	private ProgressBar loading;

	private int state = NONE;
	/**
	 * Measured once. Using its negative as the top padding hides the header.
	 */
	private int headerHeight;
	/**
	 * The Y of the last ACTION_DOWN; pull distance is measured from here.
	 */
	private float startY;
	/**
	 * True from the start of onLoad until onLoadComplete, and blocks further loads.
	 */
	private boolean isLoading;
	/**
	 * Set by setResultSize; it blocks loads and shows loadFull in the footer.
	 */
	private boolean isLoadFull;
	// 每页条数: 房源列表每页10条, 其余20条; 从10起, 取页面报来的最大一页
	private int pageSize = 10;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.listview_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		more = (TextView) footer.findViewById(R.id.more);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		// An UNSPECIFIED measure gives the header's natural height before any layout pass.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// NONE sets the padding to −headerHeight, so the header starts hidden.
		setState(NONE);
		// 头部行不可点, 数据行的位置从1开始; 底部行在 list.size()+1, 页面点击时跳过
		addHeaderView(header, null, false);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 刷新完成: 收起头部 */
	public void onRefreshComplete() {
		lastUpdate.setText("最近更新: " + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		// NONE collapses the header and shows the arrow again.
		setState(NONE);
	}

	/** 加载更多完成 */
	public void onLoadComplete() {
		isLoading = false;
		updateFooter();
	}

	/** 本次取到的条数: 不满一页就没有更多了 */
	public void setResultSize(int resultSize) {
		// pageSize only grows. Example: from 10, a result of 20 makes it 20 and not full. A later
		// result of 15 is below 20, so the list is full. A result of 0 is always full.
		if (resultSize > pageSize) pageSize = resultSize;
		isLoadFull = resultSize < pageSize;
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Pulling only counts at the top of the list and not during a refresh.
			if (state != REFRESHING && getFirstVisiblePosition() == 0) {
				// Half the finger distance, e.g. a 300px drag gives a space of 150.
				int space = (int) (ev.getY() - startY) / 2;
				if (space <= 0) {
					// Dragging back to or above the start point resets the header.
					if (state != NONE) setState(NONE);
				} else {
					// With a 100px header, a space of 60 gives padding −40, so the header is
					// partly shown. A space above 100 switches to RELEASE.
					header.setPadding(0, space - headerHeight, 0, 0);
					setState(space > headerHeight ? RELEASE : PULL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so every gesture ends its pull state.
			if (state == RELEASE) {
				setState(REFRESHING);
				if (onRefreshListener != null) onRefreshListener.onRefresh();
			} else if (state == PULL) {
				setState(NONE);
			}
			break;
		}
		// Passing the event on keeps normal list scrolling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部行露出来了, 且已有数据: 加载下一页
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			if (isLoading || isLoadFull || state == REFRESHING || onLoadListener == null) return;
			// Set before onLoad so the scroll events that arrive during the load return early.
			isLoading = true;
			updateFooter();
			onLoadListener.onLoad();
		}
	}

	private void setState(int state) {
		this.state = state;
		switch (state) {
		case NONE:
			header.setPadding(0, -headerHeight, 0, 0);
			arrow.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setText("下拉刷新");
			break;
		// PULL and RELEASE only change the text; onTouchEvent sets the padding.
		case PULL:
			tip.setText("下拉刷新");
			break;
		case RELEASE:
			tip.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			header.setPadding(0, 0, 0, 0);
			arrow.setVisibility(View.GONE);
			refreshing.setVisibility(View.VISIBLE);
			tip.setText("正在刷新...");
			break;
		}
	}

	private void updateFooter() {
		// At most one of loading, more and loadFull is visible at a time.
		loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		more.setVisibility(!isLoading && !isLoadFull ? View.VISIBLE : View.GONE);
		loadFull.setVisibility(!isLoading && isLoadFull ? View.VISIBLE : View.GONE);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}
}
