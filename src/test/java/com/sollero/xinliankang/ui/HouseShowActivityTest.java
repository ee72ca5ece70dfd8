/*
 * Drives the house screen under Robolectric against a backend server that each test starts in
 * setUp and stops in tearDown. The show helper opens the screen for a house id and blocks until
 * the name view has text, so later reads see the loaded detail. The tap helper clicks a view and
 * returns the intent it started, or null if nothing started. Tests check the fields shown, the
 * screens each control opens, and the details, gallery and map screens built from those intents.
 * They also cover the no-location and unknown-house messages, and the carousel's page release,
 * thread shutdown and dialog on a failed load.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;
import com.sollero.xinliankang.chat.ui.ChatActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HouseShowActivityTest {
	/**
	 * A new server is created for each test; the last test stops it partway through to make a load
	 * fail before tearDown runs.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 打开楼盘页, 等详情回来 */
	private static HouseShowActivity show(int id) {
		// setup() runs create, start and resume, but the detail request answers later, so the
		// views are still blank when it returns.
		HouseShowActivity show = Robolectric.buildActivity(HouseShowActivity.class, new Intent().putExtra("id", id))
				.setup().get();
		final TextView name = (TextView) show.findViewById(R.id.tv_house_name);
		// The name view stays empty until the detail arrives, so non-empty text is the signal that
		// every other view is filled.
		StandIn.await(() -> name.getText().length() > 0);
		return show;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 楼盘页上点一下 view, 返回它打开的页面 */
	private static Intent tap(HouseShowActivity show, int id) {
		show.findViewById(id).performClick();
		// getNextStartedActivity removes and returns the oldest recorded start, so each tap's
		// intent must be read before the next tap; it is null when the click started nothing.
		return shadowOf(show).getNextStartedActivity();
	}

	@Test
	public void showsTheHouseAndItsAgent() {
		HouseShowActivity show = show(3);
		assertEquals("白云山庄", text(show, R.id.tv_house_name));
		assertEquals("28000元/平", text(show, R.id.tv_house_price));
		assertEquals("白云区白云大道50号", text(show, R.id.tv_addrdss));
		assertEquals("依山而建的生态社区。", text(show, R.id.tv_intro));
		assertEquals("020-88880003", text(show, R.id.tv_house_tel));
		assertEquals("李经理", text(show, R.id.user_name));
		assertEquals("13800000002", text(show, R.id.user_tel));
		// 相册 1 张: 轮播一页一个点; 户型图 2 张
		assertEquals(1, ((ViewPager) show.findViewById(R.id.mViewPager)).getAdapter().getCount());
		assertEquals(1, ((LinearLayout) show.findViewById(R.id.viewpager_yindao)).getChildCount());
		assertEquals("共2个户型", text(show, R.id.tv_albums_count));
		GridView grid = (GridView) show.findViewById(R.id.gv_huxing_albums);
		assertEquals(2, grid.getAdapter().getCount());

		// The call dials the agent's number from user_tel, not the house number shown in
		// tv_house_tel.
		Intent call = tap(show, R.id.iv_tel);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		Intent chat = tap(show, R.id.iv_chat);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen is addressed by the agent's chat id, passed as the userId extra.
		assertEquals("xlk_2", chat.getStringExtra("userId"));
		assertEquals(HouseAddressActivity.class.getName(), tap(show, R.id.tv_addrdss).getComponent().getClassName());
		assertEquals(HouseDetailsActivity.class.getName(), tap(show, R.id.rl_details).getComponent().getClassName());
		// Position 1 taps the second floor-plan cell; any cell opens the gallery.
		grid.performItemClick(null, 1, 1);
		assertEquals(GalleryActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailsShowEachFieldSent() {
		// The fifteen views in ids must show the matching entries of shown, so both arrays keep
		// the same order and length.
		Intent intent = tap(show(1), R.id.rl_details);
		HouseDetailsActivity details = Robolectric.buildActivity(HouseDetailsActivity.class, intent).setup().get();
		int[] ids = { R.id.tv_wuyeleixing, R.id.tv_address, R.id.tv_info_area, R.id.tv_open_time, R.id.tv_check_time,
				R.id.tv_info_fees, R.id.tv_sales_address, R.id.tv_house_developers, R.id.tv_intro, R.id.tv_peitao,
				R.id.tv_jiaotong, R.id.tv_zhuangxiu, R.id.tv_louceng, R.id.tv_chewei, R.id.tv_other };
		String[] shown = { "住宅", "天河区天河路100号", "89-140平", "2016-05-01", "2017-12-30", "3.2元/平/月", "天河路100号售楼部",
				"天河置业", "地铁口精装住宅", "商场、学校、医院", "地铁3号线", "精装修", "32层", "1:1.2", "无" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(details, ids[i]));
		}
	}

	@Test
	public void galleryShowsTheHuxingPictures() {
		HouseShowActivity show = show(3);
		((GridView) show.findViewById(R.id.gv_huxing_albums)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(show).getNextStartedActivity();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.vPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Both pages are attached as children, not just counted by the adapter.
		assertEquals(2, pager.getChildCount());
		assertEquals("户型图", text(gallery, R.id.tv_page_title));
	}

	@Test
	public void mapMarksTheHouseAtZoom18() {
		Intent intent = tap(show(1), R.id.tv_addrdss);
		HouseAddressActivity map = Robolectric.buildActivity(HouseAddressActivity.class, intent).setup().get();
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Exactly one marker is expected. Positions are compared with a delta of 0, so the
		// coordinates must arrive unrounded.
		assertEquals(1, baidu.getMarkers().size());
		LatLng marker = baidu.getMarkers().get(0).getPosition(), centre = baidu.getCenter();
		assertEquals(23.135, marker.latitude, 0);
		assertEquals(113.330, marker.longitude, 0);
		assertEquals(23.135, centre.latitude, 0);
		assertEquals(113.330, centre.longitude, 0);
		// These checks run right after setup with no wait, so the marker, centre and zoom are all
		// set while the map screen is created.
		assertEquals(18, baidu.getZoom(), 0);
	}

	@Test
	public void saysWhenTheHouseHasNoLocationOrIsUnknown() throws Exception {
		// House 6 has no location, so the tap starts nothing, tap returns null, and a toast
		// explains why.
		assertNull(tap(show(6), R.id.tv_addrdss));
		assertEquals("该房源没有标注地理位置", ShadowToast.getTextOfLatestToast());

		// Id 99 matches no house and the name stays blank, so show() can't be used here: its wait
		// for a name would never end.
		HouseShowActivity unknown = Robolectric.buildActivity(HouseShowActivity.class, new Intent().putExtra("id", 99))
				.setup().get();
		StandIn.await(() -> "楼盘不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(unknown, R.id.tv_house_name));
	}

	/** Pages that the pager lets go leave it, the rotation thread ends with the screen, and a failed load closes the dialog. */
	@Test
	public void theCarouselHoldsOnlyLivePagesAndStopsWithTheScreenAndAFailedLoadEndsTheDialog() {
		// Threads alive before the screen exists, so StandIn.newThreadOf can pick out the one the
		// screen starts to rotate the carousel.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HouseShowActivity> controller = Robolectric
				.buildActivity(HouseShowActivity.class, new Intent().putExtra("id", 1)).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.mViewPager);
		StandIn.await(() -> pager.getAdapter() != null);
		// House 1 has three album pictures, so the carousel has three pages.
		assertEquals(3, pager.getAdapter().getCount());
		// Jumping to page 2 and back to 0 without scrolling makes the pager release the far page.
		// Two children remain, which holds only if the adapter removed the released page from the
		// container.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		assertEquals(2, pager.getChildCount());
		Thread rotation = StandIn.newThreadOf(before, HouseShowActivity.class);
		// Running the lifecycle down to destroy must end the rotation thread, or the await below
		// fails.
		controller.pause().stop().destroy();
		StandIn.await(() -> !rotation.isAlive());

		// With the server stopped, a new screen's load fails. Its error toast starts with onError:
		// and its progress dialog must no longer be showing.
		server.stop();
		Robolectric.buildActivity(HouseShowActivity.class, new Intent().putExtra("id", 1)).setup();
		StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError:"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
