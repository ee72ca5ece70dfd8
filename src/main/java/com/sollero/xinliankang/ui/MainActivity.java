/*
 * Builds the home screen. Four tiles open the project, notice and news screens, and a banner pager
 * shows ad images fetched from index.ashx for the stored user. When the response arrives,
 * initAdWords fills the pager and adds one dot per ad. It then starts a background loop that posts
 * the page index held in `what` to viewHandler every two seconds, so page changes happen on the UI
 * thread. Touches on the pager clear isContinue to pause that loop, and onDestroy clears isRunning
 * to end it.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout fl;
	private RelativeLayout rl_dlxm, rl_hzxm, rl_tzgg, rl_xxfb;
	private LinearLayout viewpager_yindao;// 轮播图下方的原点容器
	private TextView tv_page_title;
	private ImageView iv_title;
	private LinearLayout linear1, linear2;
	private ViewPager mViewPager;
	private ImageView[] mIndicators;
	private List<IndexInfo> AdWords = new ArrayList<IndexInfo>();
	private List<IndexInfo> lunbo = new ArrayList<IndexInfo>();
	// 轮播线程读取, 界面线程修改; isRunning 在页面销毁时置 false, 线程随之结束
	private volatile boolean isContinue = true, isRunning = true;
	/**
	 * Index of the banner page to show next. The banner thread reads it before each post and
	 * advances it in whatOption, which keeps it within 0..size-1.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	private int screenWidth = 0;
	int minHeigh = 0;

	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		// Read before initView, because loadData puts user_id into the request URL.
		user_id = sp.getInt("USERID", 0);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		viewpager_yindao = (LinearLayout) findViewById(R.id.viewpager_yindao);
		fl = (FrameLayout) findViewById(R.id.fl);
		linear1 = (LinearLayout) findViewById(R.id.LinearLayout01);
		linear2 = (LinearLayout) findViewById(R.id.LinearLayout02);
		rl_dlxm = (RelativeLayout) findViewById(R.id.rl_dlxm);
		rl_hzxm = (RelativeLayout) findViewById(R.id.rl_hzxm);
		rl_tzgg = (RelativeLayout) findViewById(R.id.rl_tzgg);
		rl_xxfb = (RelativeLayout) findViewById(R.id.rl_xxfb);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		iv_title = (ImageView) findViewById(R.id.iv_title);
	}

	@Override
	protected void initView() {
		tv_page_title.setVisibility(View.GONE);
		iv_title.setVisibility(View.VISIBLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The banner frame is at least a quarter of the screen height plus 100 px; on a 1920 px
		// tall screen that is 480 + 100 = 580.
		minHeigh = dm.heightPixels / 4 + 100;
		fl.setMinimumHeight(minHeigh);

		rl_dlxm.setOnClickListener(this);
		rl_hzxm.setOnClickListener(this);
		rl_tzgg.setOnClickListener(this);
		rl_xxfb.setOnClickListener(this);

		// A 1080 px wide screen gives (1080 - 74) / 2 = 503 and a row height of 503 - 92 = 411.
		// Both tile rows share this one params object.
		screenWidth = (dm.widthPixels - 74) / 2;
		int minHeight = screenWidth - 92;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, minHeight);
		params.setMargins(30, 0, 30, 25);
		linear1.setLayoutParams(params);
		linear2.setLayoutParams(params);

		loadData();
	}

	/**
	 * Advances the page counter and, once it passes the last index, wraps it by subtracting the ad
	 * count: with 3 ads, 2 becomes 3 and then 0. It then blocks the calling background thread for
	 * two seconds, which sets the carousel interval; an interrupt only ends the sleep early.
	 */
	private void whatOption() {
		what.incrementAndGet();
		int size = AdWords.size();
		if (what.get() > AdWords.size() - 1) { // 如果将大于图片总长度 就 重新设置
												// 从0开始
			what.getAndAdd(-size);
		}
		try {
			// 间隔时间 2秒
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}

	}

	@Override
	protected void onDestroy() {
		// Ends the banner loop; the thread sees the change after its current two-second sleep.
		isRunning = false;
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Both project tiles open HouseActivity and differ only in the title and channel_id passed
		// in the bundle.
		case R.id.rl_dlxm:
			Bundle bundle = new Bundle();
			bundle.putString("title", "代理项目");
			bundle.putInt("channel_id", 2);
			openActivity(HouseActivity.class, bundle);
			break;
		case R.id.rl_hzxm:
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "合作项目");
			bundle1.putInt("channel_id", 6);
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

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItemsIndex
	 */
	private void setImageBackground(int selectItemsIndex) {
		// Only the dot at selectItemsIndex gets the selected drawable and every other dot is
		// reset, so calls can arrive in any order.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.baidian);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.huidian);
			}
		}
	}

	/**
	 * 填充ViewPager的数据适配器
	 * 
	 */
	public class MyAdapter extends PagerAdapter {
		private List<IndexInfo> list;

		public MyAdapter(Context context, List<IndexInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size() == 0 ? 0 : list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is inflated fresh and removed again in destroyItem; the view itself is the
			// key object, which is why isViewFromObject compares by identity.
			View v = getLayoutInflater()
					.inflate(R.layout.viewpager, null);
			final ImageView iv = (ImageView) v
					.findViewById(R.id.viewpager_img);
			// Picasso loads the ad image asynchronously and shows the placeholder until it
			// arrives.
			Picasso.with(MainActivity.this).load(list.get(position).AdUrl)
					.placeholder(R.drawable.none).into(iv);

			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap opens WebviewActivity with the ad's title, a relative adview.aspx link
					// built from its id, the id itself and its image URL.
					Bundle bundle = new Bundle();
					bundle.putString("title", list.get(position).Title);
					bundle.putString("linkurl", "adview.aspx?id="
							+ list.get(position).id);
					bundle.putInt("game_id", list.get(position).id);
					bundle.putString("img",
							list.get(position).AdUrl);
					openActivity(WebviewActivity.class, bundle);

				}
			});

			mViewPager.addView(v);
			return v;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private void loadData() {
		// AdWordsCallback closes this dialog on both success and error.
		startProgressDialog("加载中...");
		String urlString = Constant.APIURL + "index.ashx?user_id=" + user_id;

		OkHttpUtils.get().url(urlString).build().execute(new AdWordsCallback());
	}

	private void init() {
		lunbo.add(new IndexInfo(R.drawable.lunbotu));
		lunbo.add(new IndexInfo(R.drawable.lunbo2));
		mIndicators = new ImageView[lunbo.size()];
		for (int i = 0; i < lunbo.size(); i++) {
			ImageView image = new ImageView(this);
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
		mViewPager.setAdapter(new MyAdapter(this, lunbo));
	}

	/**
	 * 初始化广告数据
	 * 
	 * @param arrayResults
	 */
	private void initAdWords(JSONArray arrayResults) {
		AdWords = new ArrayList<IndexInfo>();
		try {
			AdWords = IndexInfoBll.getAdWordslist(arrayResults);
			// One indicator dot is created per ad and appended to viewpager_yindao, with the first
			// dot selected to match page 0.
			mIndicators = new ImageView[AdWords.size()];
			for (int i = 0; i < AdWords.size(); i++) {
				ImageView image = new ImageView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20,
						20);
				image.setLayoutParams(params);
				mIndicators[i] = image;

				if (i == 0) {
					mIndicators[i].setBackgroundResource(R.drawable.baidian);
				} else {
					mIndicators[i].setBackgroundResource(R.drawable.huidian);
				}
				viewpager_yindao.addView(image);
			}

			mViewPager.setAdapter(new MyAdapter(this, AdWords));
			mViewPager.setCurrentItem(0);
			mViewPager.setOnPageChangeListener(new MyPageChangeListener());
			// Returning false leaves each event to the ViewPager, so swiping still works; the
			// listener only pauses auto-advance while a finger is down or moving and resumes it on
			// release.
			mViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isContinue = false;
						break;
					case MotionEvent.ACTION_UP:
						isContinue = true;
						break;
					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						break;
					default:
						isContinue = true;
						break;
					}
					return false;
				}
			});
			// Started only after the adapter is set, so the first message shows page 0.
			new Thread(new Runnable() {
				public void run() {
					// Each pass shows the current page and then sleeps inside whatOption, but only
					// while isContinue is set; the loop ends once the activity is destroyed.
					while (isRunning) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(what.get());
							whatOption();
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化adword数据回调
	 * 
	 */

	public class AdWordsCallback extends StringCallback {

		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
			stopProgressDialog();
		}

		public void onResponse(String response) {
			try {
				JSONObject jsonobj = new JSONObject(response);
				int code = jsonobj.getInt("code");
				// A positive code means the server refused the request, and only a non-positive
				// code leads to parsing the data array. A malformed body also ends in the failure
				// toast.
				if (code > 0) {
					DisplayToast("加载失败");
				} else {
					initAdWords(jsonobj.getJSONArray("data"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				DisplayToast("加载失败");
			}

			// Runs after either branch, so the loading dialog started in loadData always closes
			// here.
			stopProgressDialog();
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Keeps the dots in step with the visible page, including pages reached by swiping.
			setImageBackground(position);

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
