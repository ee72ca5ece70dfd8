/*
 * Checks the home screen under Robolectric with a backend server started and stopped around each
 * test. The ad carousel loads asynchronously, so each test waits for the pager adapter before
 * asserting. The first test follows an ad tap into the web screen, fetches the URL it loaded over
 * HTTP, then checks the intent each of the four entry tiles starts. The second test checks that
 * released carousel pages leave the pager and that the rotation thread ends when the screen is
 * destroyed.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void adsFillTheCarouselAndTheTilesOpenTheirScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		StandIn.await(() -> pager.getAdapter() != null);
		// Three ads give three pages and three indicator dots.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.viewpager_yindao)).getChildCount());

		// 点广告: 网页页面打开 adview.aspx?id=该广告, 替身服务该页面
		pager.getChildAt(0).findViewById(R.id.viewpager_img).performClick();
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), ad.getComponent().getClassName());
		// The intent carries only the relative page path; the web screen adds the Constant.WEBURL
		// prefix, as the loaded URL shows.
		assertEquals("adview.aspx?id=1", ad.getStringExtra("linkurl"));
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, ad).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.notice_webview)).getLastLoadedUrl();
		assertEquals(Constant.WEBURL + "adview.aspx?id=1", url);
		// Robolectric's WebView only records the URL, so the page is fetched here to prove the
		// server answers it with the ad text.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("天河花园火热认购"));
		}

		// 四个入口
		main.findViewById(R.id.rl_dlxm).performClick();
		Intent dlxm = shadowOf(main).getNextStartedActivity();
		assertEquals(HouseActivity.class.getName(), dlxm.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing channel id fails this check. Both project
		// tiles open HouseActivity and differ only by channel_id and title.
		assertEquals(2, dlxm.getIntExtra("channel_id", 0));
		assertEquals("代理项目", dlxm.getStringExtra("title"));
		main.findViewById(R.id.rl_hzxm).performClick();
		Intent hzxm = shadowOf(main).getNextStartedActivity();
		assertEquals(HouseActivity.class.getName(), hzxm.getComponent().getClassName());
		assertEquals(6, hzxm.getIntExtra("channel_id", 0));
		assertEquals("合作项目", hzxm.getStringExtra("title"));
		main.findViewById(R.id.rl_tzgg).performClick();
		assertEquals(NoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.rl_xxfb).performClick();
		assertEquals(NewsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Pages that the pager lets go leave it, and the rotation thread ends with the screen. */
	@Test
	public void theCarouselHoldsOnlyLivePagesAndStopsWithTheScreen() {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.mViewPager);
		StandIn.await(() -> pager.getAdapter() != null);
		// Jumping to page 2 and back to 0 makes the pager release the far page, leaving two
		// attached children.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		assertEquals(2, pager.getChildCount());
		// Picks the thread the home screen started since the snapshot; destroying the screen must
		// end it.
		Thread rotation = StandIn.newThreadOf(before, MainActivity.class);
		controller.pause().stop().destroy();
		StandIn.await(() -> !rotation.isAlive());
	}
}
