/*
 * Opens the house list against a fresh BackendServer and follows it through paging,
 * pull-to-refresh, a row click and a failed refresh. AutoListView reports its rows only after
 * replies posted to the main looper run, so each step waits through StandIn.await on a row count
 * or a toast. addHouses reaches into the server's private house list to make a channel longer than
 * one page.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;
import com.sollero.xinliankang.view.AutoListView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HouseActivityTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 在替身里加 n 个代理项目 (频道 2, 广州): 种子里的 3 个加上这些, 超过一页 */
	@SuppressWarnings("unchecked")
	private void addHouses(int n) throws Exception {
		// The list is private to BackendServer, so it is read by reflection and changed in place.
		Field f = BackendServer.class.getDeclaredField("houses");
		f.setAccessible(true);
		// Changes the list while holding the server's monitor.
		synchronized (server) {
			List<JsonObject> houses = (List<JsonObject>) f.get(server);
			for (int i = 0; i < n; i++) {
				// Copies the first seeded house, so each copy keeps its channel and city and gets
				// a new id from 200 and a new title.
				JsonObject h = houses.get(0).deepCopy();
				h.addProperty("id", 200 + i);
				h.addProperty("title", "新楼盘" + i);
				houses.add(h);
			}
		}
	}

	private static int rows(AutoListView lv) {
		// Subtracts the refresh header and the footer, leaving only house rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void listsTheChannelTenAPageRefreshesAndOpensAHouse() throws Exception {
		// The three seeded channel-2 houses plus 9 make 12: a full page of 10 and a second page of
		// 2.
		addHouses(9);
		Intent intent = new Intent().putExtra("title", "代理项目").putExtra("channel_id", 2);
		HouseActivity act = Robolectric.buildActivity(HouseActivity.class, intent).setup().get();
		final AutoListView lv = (AutoListView) act.findViewById(R.id.lvHouse);
		StandIn.await(() -> rows(lv) > 0);
		assertEquals(10, rows(lv));
		assertEquals("代理项目", ((TextView) act.findViewById(R.id.tv_page_title)).getText().toString());

		// 滑到底: 加载第 2 页, 不满一页就到头了
		lv.setSelection(lv.getCount() - 1);
		// Scrolling to the last position loads page 2; its 2 rows give 12, and the short page
		// shows the loadFull footer.
		StandIn.await(() -> rows(lv) == 12);
		assertEquals(View.VISIBLE, lv.findViewById(R.id.loadFull).getVisibility());

		// 下拉: 重新加载第 1 页
		StandIn.pull(lv);
		// The pull reloads page 1 alone, so the count drops back to 10 and the header returns to
		// its idle text.
		StandIn.await(() -> rows(lv) == 10);
		assertEquals("下拉刷新", StandIn.header(lv));

		// 点一行: 打开该楼盘
		lv.performItemClick(null, 2, 2);
		// Position 2 counts the header at 0; the click starts HouseShowActivity with the house id
		// 2.
		Intent show = shadowOf(act).getNextStartedActivity();
		assertEquals(HouseShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(2, show.getIntExtra("id", 0));
	}

	/** launch() opens the houses of every channel in the city; a failed refresh is shown and ends the pull and the dialog. */
	@Test
	public void launchListsAllHousesAndAFailedRefreshEndsItsWait() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// launch() only starts an intent, so the activity is built from the intent the caller
		// recorded.
		HouseActivity.launch(caller);
		HouseActivity act = Robolectric.buildActivity(HouseActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		AutoListView lv = (AutoListView) act.findViewById(R.id.lvHouse);
		// Four rows are expected: every house in the city, across channels.
		StandIn.await(() -> rows(lv) == 4);
		server.stop();
		StandIn.pull(lv);
		// String.valueOf turns a missing toast into "null", so the wait keeps looping until the
		// error toast shows.
		StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError:"));
		assertEquals("下拉刷新", StandIn.header(lv));
		// The failure has to close the loading dialog as well as reset the header.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
