/*
 * Shows one housing project. It reads a project id from the launching intent, fetches the
 * project's details as JSON over HTTP, and fills the page when the response arrives. The response
 * callback fills the agent panel and text fields, wires the call, chat, map and details click
 * handlers, fills the floor-plan grid and starts the top image carousel. The carousel runs on a
 * background thread that posts the current page index through a handler every two seconds. Touch
 * events pause it through a shared flag, and onDestroy stops it. The page-change listener keeps
 * the dot indicators in step with the page shown.
 */
package com.sollero.xinliankang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.adapter.HouseAlbumsAdapter;
import com.sollero.xinliankang.bean.HouseInfoBll;
import com.sollero.xinliankang.chat.ui.ChatActivity;
import com.sollero.xinliankang.entity.HouseAlbums;
import com.sollero.xinliankang.entity.HouseInfoModel;
import com.sollero.xinliankang.entity.ResultModel;
import com.sollero.xinliankang.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;

public class HouseShowActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private TextView tv_title;

	private TextView tv_house_name, tv_house_price, tv_addrdss, tv_intro, tv_albums_count, tv_house_tel;// 楼盘名称,均价,地址,详情,户型数,销售热线
	private ViewPager mViewPager;// 广告栏
	private LinearLayout viewpager_yindao;// 广告栏导航点布局
	private FrameLayout fl;
	private HouseAlbumsAdapter albums_adapter;
	private GridView gv_huxing_albums;
	private RelativeLayout rl_details;

	/**
	 * One dot per carousel image, built in initAdWords; setImageBackground relies on its length
	 * matching the pager's page count.
	 */
	private ImageView[] mIndicators;
	private List<HouseAlbums> imagelist;
	// 轮播线程读取, 界面线程修改; isRunning 在页面销毁时置 false, 线程随之结束
	private volatile boolean isContinue = true, isRunning = true;
	/**
	 * Index of the next carousel page to show; the background thread reads it, posts it, then
	 * advances it, wrapping back to 0 after the last image.
	 */
	private AtomicInteger what = new AtomicInteger(0);//原子类，实现在多线程状态下保证值的一致性

	/**
	 * Project id from the launching intent's "id" extra; it stays 0 when the intent has no extras,
	 * and it goes into the details request URL.
	 */
	private int house_id;
	private HouseInfoModel houseinfo;
	/**
	 * Raw JSON of the last successful details response, passed unchanged to the gallery page as
	 * its "houseinfo" extra.
	 */
	private String houseinfoString;

	private ImageView user_avatar, iv_chat, iv_tel;// 经纪人头像即操作
	private TextView user_name, user_tel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_show);

		// The view lookups must come first: initView sets listeners on these fields, and initData
		// starts the request whose callback writes into them.
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_page_title);
		tv_house_name = (TextView) findViewById(R.id.tv_house_name);
		tv_house_price = (TextView) findViewById(R.id.tv_house_price);
		tv_addrdss = (TextView) findViewById(R.id.tv_addrdss);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		tv_albums_count = (TextView) findViewById(R.id.tv_albums_count);
		tv_house_tel = (TextView) findViewById(R.id.tv_house_tel);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		viewpager_yindao = (LinearLayout) findViewById(R.id.viewpager_yindao);
		fl = (FrameLayout) findViewById(R.id.fl);
		gv_huxing_albums = (GridView) findViewById(R.id.gv_huxing_albums);
		gv_huxing_albums.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rl_details = (RelativeLayout) findViewById(R.id.rl_details);

		user_avatar = (ImageView) findViewById(R.id.user_avatar);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_tel = (ImageView) findViewById(R.id.iv_tel);
		user_name = (TextView) findViewById(R.id.user_name);
		user_tel = (TextView) findViewById(R.id.user_tel);

	}

	@Override
	protected void initView() {
		tv_title.setText("项目详情");
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The banner frame gets a minimum height of one third of the screen height, e.g. 640 px on
		// a 1920 px tall display.
		int screenHeigh = dm.heightPixels / 3;
		fl.setMinimumHeight(screenHeigh);

		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down or moving, the carousel thread stops advancing, so
				// auto-scroll does not fight a manual swipe; up and other actions resume it.
				// Returning false leaves the swipe itself to the ViewPager.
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

		// Every floor-plan cell opens the same gallery; the clicked position is not passed, only
		// the full response JSON.
		gv_huxing_albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("houseinfo", houseinfoString);
				intent.setClass(HouseShowActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			house_id = bundle.getInt("id");
		}
		// The request is sent even when no id extra arrived, in which case id 0 is queried.
		loadDetailsData();
	}

	private void loadDetailsData() {
		startProgressDialog("加载中。。。。");
		String urlString = Constant.APIURL + "query_house_details.ashx?id=" + house_id;
		OkHttpUtils.get().url(urlString).build().execute(new MyStringCallback());
	}

	@Override
	protected void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	/**
	 * Advances the page index by one and wraps it past the end, then sleeps two seconds on the
	 * calling carousel thread. Example with 3 images: index 2 becomes 3, which exceeds size - 1 =
	 * 2, so 3 is subtracted, giving 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		int size = imagelist.size();
		if (what.get() > imagelist.size() - 1) {
			what.getAndAdd(-size);// atomicInteger原子类不用做到同步，就可以保证线程的安全，类似线程的健锁
		}
		try {
			// This sleep sets the carousel interval; it blocks only the background thread, never
			// the UI thread.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}

	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItemsIndex
	 */
	private void setImageBackground(int selectItemsIndex) {
		// Only the dot at the selected index gets the active drawable; every other dot gets the
		// inactive one.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.baidian);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.huidian);
			}
		}
	}

	/**
	 * 配置广告
	 */
	private void initAdWords() {
		try {
			// Builds one 20x20 px dot per album image into the indicator row, marking the first
			// active to match page 0. It then sets the pager adapter and starts the auto-scroll
			// thread, once per successful response.
			mIndicators = new ImageView[imagelist.size()];
			// 循环加入点点图片组
			for (int i = 0; i < imagelist.size(); i++) {
				ImageView image = new ImageView(HouseShowActivity.this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);
				image.setLayoutParams(params);
				mIndicators[i] = image;
				if (i == 0) {
					mIndicators[i].setBackgroundResource(R.drawable.baidian);
				} else {
					mIndicators[i].setBackgroundResource(R.drawable.huidian);
				}
				viewpager_yindao.addView(mIndicators[i]);
			}
			// 设置适配器
			mViewPager.setAdapter(new MyAdapter());
			// 发布子线程。实现广告帧动画
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass posts the current index before advancing and sleeping, so the
					// first message shows page 0 right away; the loop ends once onDestroy clears
					// isRunning.
					while (isRunning) {
						if (isContinue) {
							// The message's what field carries the page index that the handler
							// applies.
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
	 * 适配器
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count equals the number of album images, one page per image with no
			// wrap-around paging; both branches return the same size.
			return imagelist.size() == 0 ? 0 : imagelist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their root view, since instantiateItem returns the very view it
			// added.
			return view == object;
		}

		// 预加载 :初始化条目 相当于adapter中getView方法
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position inflates a fresh page and loads that image's large URL with Picasso,
			// showing a placeholder until it arrives.
			View v = getLayoutInflater().inflate(R.layout.viewpager, null);
			ImageView iv = (ImageView) v.findViewById(R.id.viewpager_img);

			Picasso.with(HouseShowActivity.this).load(imagelist.get(position).getBigImg())// 大图绑定URl
					.placeholder(R.drawable.none)// 大图默认图
					.into(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// The page is added to mViewPager, which is the container a ViewPager passes in here.
			mViewPager.addView(v);
			return v;
		}

		// 移除不再保留的条目视图
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removal pairs with the add in instantiateItem, so pages scrolled out of range
			// leave the pager.
			container.removeView((View) object);
		}
	}

	/**
	 * 添加到message队列
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * 切换点
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Keeps the dots in step for both automatic and swiped page changes.
			setImageBackground(position);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Request request, Exception e) {
			e.printStackTrace();
			DisplayToast("onError:" + e.getMessage());
			stopProgressDialog();
		}

		@Override
		public void onResponse(String response) {
			// A positive code is a server-side error whose msg is shown; zero or below counts as
			// success, and the full payload is parsed into houseinfo.
			ResultModel rm = fromJson(response, ResultModel.class);
			if (rm.code > 0) {
				DisplayToast(rm.msg);
			} else {
				houseinfoString = response;
				try {
					houseinfo = HouseInfoBll.getJSON(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				user_name.setText(houseinfo.getUserNickName());
				user_tel.setText(houseinfo.getUserMobile());
				String strAvatar = houseinfo.getUserAvatar();
				// The agent avatar is cropped to a circle by CircleTransform before display.
				Picasso.with(HouseShowActivity.this).load(strAvatar).transform(new CircleTransform()).into(user_avatar);
				iv_tel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent m_intent = new Intent();
						m_intent.setAction("android.intent.action.CALL");
						// Places a direct call to the agent's mobile number through a tel: URI,
						// read when the icon is tapped.
						m_intent.setData(Uri.parse("tel:" + houseinfo.getUserMobile()));
						startActivity(m_intent);
					}
				});				
				iv_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HouseShowActivity.this, ChatActivity.class);
						// Chat opens with the agent's id from getUserEasemobId under the "userId"
						// extra.
						intent.putExtra("userId", houseinfo.getUserEasemobId());
						startActivity(intent);
					}
				});
				tv_house_name.setText(houseinfo.getName());
				// The price is shown as the market price followed by the per-square-metre unit.
				tv_house_price.setText(houseinfo.getMarketPrice() + "元/平");

				tv_addrdss.setText(houseinfo.getAddress());
				tv_intro.setText(houseinfo.getIntro());
				tv_albums_count.setText("共" + houseinfo.getHouseAlbumsHuxing().size() + "个户型");
				tv_house_tel.setText(houseinfo.getSalesTel());
				tv_addrdss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The map page opens only when both coordinates are non-empty strings; lat
						// is passed as "x" and lng as "y".
						if(!"".equals(houseinfo.getLat())&&!"".equals(houseinfo.getLng())){
							Bundle bundle = new Bundle();
							bundle.putString("x", houseinfo.getLat());
							bundle.putString("y", houseinfo.getLng());
							bundle.putString("city", houseinfo.getCityName());
							bundle.putString("district", houseinfo.getDistrictName());
							bundle.putString("housename", houseinfo.getName());
							openActivity(HouseAddressActivity.class, bundle);
						}else{
							DisplayToast("该房源没有标注地理位置");
						}
					}
				});
				
				rl_details.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Copies the project's detail fields into string extras for the details
						// page, one key per field.
						bundle.putString("wuyeleixing", houseinfo.getCategoryName());
						bundle.putString("address", houseinfo.getAddress());
						bundle.putString("info_area", houseinfo.getInfoArea());
						bundle.putString("open_time", houseinfo.getOpenTime());
						bundle.putString("check_time", houseinfo.getCheckTime());
						bundle.putString("info_fees", houseinfo.getInfoFees());
						bundle.putString("sales_address", houseinfo.getSalesAddress());
						bundle.putString("house_developers", houseinfo.getHouseDevelopers());

						bundle.putString("intro", houseinfo.getHouseIntro());
						bundle.putString("peitao", houseinfo.getHousePeitao());
						bundle.putString("jiaotong", houseinfo.getHouseJiaotong());
						bundle.putString("zhuangxiu", houseinfo.getHouseZhuangxiu());
						bundle.putString("louceng", houseinfo.getHouseLouceng());
						bundle.putString("chewei", houseinfo.getHouseChewei());
						bundle.putString("other", houseinfo.getHouseOther());

						intent.putExtras(bundle);
						intent.setClass(HouseShowActivity.this, HouseDetailsActivity.class);
						startActivity(intent);
					}
				});

				// imagelist must be set before initAdWords, which sizes the dots and the pager
				// from it.
				imagelist = houseinfo.getHouseAlbums();
				initAdWords();
				albums_adapter = new HouseAlbumsAdapter(HouseShowActivity.this, houseinfo.getHouseAlbumsHuxing());
				gv_huxing_albums.setAdapter(albums_adapter);
			}
			// Reached on both the success and server-error branches, so the dialog closes either
			// way.
			stopProgressDialog();
		}
	}
}
