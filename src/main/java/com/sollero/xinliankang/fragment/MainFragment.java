/*
 * Shows a home screen with an image carousel that advances on its own, plus four tiles that open
 * other screens. onActivityCreated binds views, and initView sizes the layouts from the display
 * metrics, wires the listeners, starts a background thread and then calls init to fill lunbo,
 * build the dot indicators and set the adapter. The thread posts the index held in what to
 * viewHandler about every two seconds, and viewHandler moves mViewPager on the main looper.
 * Touching the pager clears isContinue to pause the thread, and onDestroyView clears isRunning to
 * stop it. MyPageChangeListener keeps the dots in step with whichever page is selected.
 */
package com.sollero.xinliankang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.bean.IndexInfoBll;
import com.sollero.xinliankang.entity.IndexInfo;
import com.sollero.xinliankang.ui.HouseActivity;
import com.sollero.xinliankang.ui.NewsListActivity;
import com.sollero.xinliankang.ui.NoticeActivity;
import com.sollero.xinliankang.ui.WebviewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class MainFragment extends BaseFragment implements View.OnClickListener{
	private FrameLayout fl;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private RelativeLayout rl_dlxm, rl_hzxm, rl_tzgg, rl_xxfb;
	private List<IndexInfo> AdWords = new ArrayList<IndexInfo>();
	/**
	 * Backs both the pager adapter and the indicator dots; the carousel thread reads its size to
	 * wrap the page index.
	 */
	private List<IndexInfo> lunbo = new ArrayList<IndexInfo>();
	private ViewPager mViewPager;
	/**
	 * One dot per lunbo entry, matched to pager positions by array index.
	 */
	private ImageView[] mIndicators;
	private TextView tv_page_title;
	private ImageView iv_title;
	// 轮播线程读取, 界面线程修改; isRunning 在视图销毁时置 false, 线程随之结束
	private volatile boolean isContinue = true, isRunning = true;
	/**
	 * The index of the page the carousel thread posts next; only that thread changes it, through
	 * whatOption.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	int minHeigh = 0;
	private int screenWidth = 0;
	private LinearLayout viewpager_yindao;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_main, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
	}
	
	protected void findViewById() {
		// Lookups go through the activity, so each id resolves to the first matching view anywhere
		// in the window, not just inside this fragment.
		mViewPager = (ViewPager) getActivity().findViewById(R.id.mViewPager);
		viewpager_yindao = (LinearLayout) getActivity().findViewById(R.id.viewpager_yindao);
		fl = (FrameLayout) getActivity().findViewById(R.id.fl);
		linear1 = (LinearLayout) getActivity().findViewById(R.id.LinearLayout01);
		linear2 = (LinearLayout) getActivity().findViewById(R.id.LinearLayout02);
		rl_dlxm = (RelativeLayout) getActivity().findViewById(R.id.rl_dlxm);
		rl_hzxm = (RelativeLayout) getActivity().findViewById(R.id.rl_hzxm);
		rl_tzgg = (RelativeLayout) getActivity().findViewById(R.id.rl_tzgg);
		rl_xxfb = (RelativeLayout) getActivity().findViewById(R.id.rl_xxfb);
		tv_page_title = (TextView) getActivity().findViewById(R.id.tv_page_title);
		iv_title = (ImageView) getActivity().findViewById(R.id.iv_title);
		// initView dereferences every field bound above, so it has to run after all of these
		// lookups.
		initView();
	}
	
	protected void initView() {
		tv_page_title.setVisibility(View.GONE);
		iv_title.setVisibility(View.VISIBLE);
		
		DisplayMetrics dm = new DisplayMetrics();    
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// For a display 1920 px tall this gives 1920 / 4 + 100 = 580 px as the carousel frame's
		// minimum height.
		minHeigh = dm.heightPixels / 4 + 100;
		fl.setMinimumHeight(minHeigh);
		
		mViewPager.setCurrentItem(0);
		rl_dlxm.setOnClickListener(this);
		rl_hzxm.setOnClickListener(this);
		rl_tzgg.setOnClickListener(this);
		rl_xxfb.setOnClickListener(this);
		// For a display 1080 px wide this gives (1080 - 74) / 2 = 503, so each tile row is 503 -
		// 92 = 411 px tall.
		screenWidth = (dm.widthPixels - 74) / 2;
		int minHeight = screenWidth - 92;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, minHeight);
    	// The margins are raw pixels, not dp, so they look different on screens of different
    	// density.
    	params.setMargins(30, 0, 30, 25);
		linear1.setLayoutParams(params);
		linear2.setLayoutParams(params);
		
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press or drag pauses the carousel thread; a release or any other action, such
				// as a cancel, resumes it. Returning false leaves the event to the pager so
				// swiping still works.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});

		// The thread starts before init fills lunbo, and it sends messages to viewHandler, which
		// runs them on the looper of the thread that built this fragment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRunning) {
					if (isContinue) {
						// Busy loop with no sleep while isContinue is false, so a held touch keeps
						// this thread spinning; it ends when the fragment's view is destroyed.
						viewHandler.sendEmptyMessage(what.get());
						// whatOption advances the index and then sleeps, which sets the pace
						// between two posts.
						whatOption();
					}
				}
			}
		}).start();
		
		init();
	}
	
	/*** 图片滚动任务 */
	private void whatOption() {
		// Advances the carousel index by one and wraps by subtracting the count of pages, lunbo.
		what.incrementAndGet();
		// Worked example with two pages: what goes from 1 to 2, 2 > 1, so 2 is subtracted and it
		// returns to 0, which gives the order 0, 1, 0, 1.
		int i = lunbo.size();
		if (what.get() > lunbo.size() - 1) {
			what.getAndAdd(-i);
		}
		try {
			// The 2000 ms sleep is the carousel interval; an interrupt is swallowed and the loop
			// carries on.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
	}
	
	@Override
	public void onDestroyView() {
		// The thread sees this flag the next time it checks its loop, which can be up to two
		// seconds later if it is sleeping.
		isRunning = false;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dlxm:
			// Both tiles open HouseActivity; only the "title" extra tells the two apart.
			Bundle bundle = new Bundle();
			bundle.putString("title", "代理项目");
			openActivity(HouseActivity.class, bundle);
			break;
		case R.id.rl_hzxm:
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "合作项目");
			openActivity(HouseActivity.class, bundle1);
			break;
		case R.id.rl_tzgg:
			openActivity(NoticeActivity.class);
			break;
		case R.id.rl_xxfb:
			openActivity(NewsListActivity.class);
			break;
		}
	}
	
	/** 当滑动状态改变时调用  */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Only this callback does anything, so the dots follow both swipes and the timed
			// setCurrentItem calls.
			setImageBackground(position);
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
	}
	
	/** 设置选中的Image的背景 */
	private void setImageBackground(int selectItemsIndex) {
		// Marks the selected position with baidian and every other dot with huidian; a position
		// with no matching dot leaves all dots unselected.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.baidian);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.huidian);
			}
		}
	}
	
	private void loadData() {
		startProgressDialog("加载中...");
		final String api = Constant.APIURL + "index.ashx";
	}
	
	private void init(){
		// Two entries built from local drawables fill the carousel; the first dot starts selected
		// to match page 0.
		IndexInfo imageInfo;
		imageInfo= new IndexInfo(R.drawable.lunbotu);
		lunbo.add(imageInfo);
		imageInfo = new IndexInfo(R.drawable.lunbo2);
		lunbo.add(imageInfo);
		mIndicators = new ImageView[lunbo.size()];
		for (int i = 0; i < lunbo.size(); i++) {
			ImageView image = new ImageView(getActivity());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);
			image.setLayoutParams(params);
			mIndicators[i] = image;
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.baidian);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.huidian);
			}
			// Dots are 20x20 px views added to the viewpager_yindao container in page order.
			viewpager_yindao.addView(image);
		}
		// The adapter keeps a reference to this same lunbo list rather than a copy.
		mViewPager.setAdapter(new MyAdapter(getActivity(), lunbo));
	}
	
	private void initAdWords(JSONArray arrayResults) {
    	// Replaces AdWords with the list IndexInfoBll parses from the JSON. lunbo is appended to,
    	// not cleared, so a call after init leaves four entries and adds four more dots to the
    	// container. Any exception is printed, and whatever steps already ran are kept.
    	AdWords = new ArrayList<IndexInfo>();
        try {
        	AdWords = IndexInfoBll.getAdWordslist(arrayResults);
        	IndexInfo imageInfo;
    		imageInfo= new IndexInfo(R.drawable.lunbotu);
    		lunbo.add(imageInfo);
    		imageInfo = new IndexInfo(R.drawable.lunbo2);
    		lunbo.add(imageInfo);
    		mIndicators = new ImageView[lunbo.size()];
    		for (int i = 0; i < lunbo.size(); i++) {
    			ImageView image = new ImageView(getActivity());
    			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);
    			image.setLayoutParams(params);
    			mIndicators[i] = image;
    			if (i == 0) {
    				mIndicators[i].setBackgroundResource(R.drawable.baidian);
    			} else {
    				mIndicators[i].setBackgroundResource(R.drawable.huidian);
    			}
    			viewpager_yindao.addView(image);
    		}
    		mViewPager.setAdapter(new MyAdapter(getActivity(), lunbo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * msg.what carries the page index chosen by the carousel thread.
	 */
	@SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Changing the page fires onPageSelected, which updates the dots.
            mViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };
    
    /**
     * Each page view is inflated anew when the pager asks for it and removed when the pager
     * destroys it.
     */
    public class MyAdapter extends PagerAdapter {
		private List<IndexInfo> list;
		public MyAdapter(Context context, List<IndexInfo> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			// Both branches return the list size.
			return list.size() == 0 ? 0 : list.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself, because instantiateItem returns the view it adds.
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.viewpager, null);
			ImageView iv = (ImageView) v.findViewById(R.id.viewpager_img);
			// Picasso loads whatever the entry's click field refers to, showing ic_launcher until
			// the load finishes.
			Picasso.with(getActivity()).load(list.get(position).click).placeholder(R.drawable.ic_launcher).into(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("title", list.get(position).Title);
					// The link is built as "view.aspx?id=" plus the entry id, and the same id is
					// also passed as game_id.
					bundle.putString("linkurl", "view.aspx?id="+list.get(position).id);
					bundle.putInt("game_id", list.get(position).id);
					bundle.putString("img", list.get(position).AdUrl);
					openActivity(WebviewActivity.class, bundle);
				}
			});
			
			// The page is added to mViewPager, which is the container the ViewPager passes in.
			mViewPager.addView(v);
			return v;
		}
	}
    
}
