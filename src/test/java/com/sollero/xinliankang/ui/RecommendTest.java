/*
 * Robolectric tests walk the recommend flow through the app's activities against a BackendServer
 * started fresh for every test, so each test begins with no orders. Lists are filled over HTTP, so
 * checks first wait with StandIn.await on an adapter count. An AutoListView count holds two rows
 * beyond the data, with a header at position 0, so 5 means three houses. The tests share
 * BaseApplication's house cache, read back through cachedIds, and sign in by writing the userInfo
 * preferences. tuijian and check take a data row and add one to skip the header.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;
import com.sollero.xinliankang.entity.HouseListModel;
import com.sollero.xinliankang.pop.ExpandTabView;
import com.sollero.xinliankang.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	private BackendServer server;

	@Before
	public void setUp() {
		// A new server per test keeps orders, uploads and edits from carrying over between tests;
		// tearDown stops it.
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void houseRowRecommendsEachHouseOnce() {
		// channel_id 2 narrows query_house_list to that channel's houses; the count of 5 below is
		// three of them plus the two extra rows.
		Intent intent = new Intent().putExtra("title", "新房").putExtra("channel_id", 2);
		HouseActivity houses = Robolectric.buildActivity(HouseActivity.class, intent).setup().get();
		AutoListView lv = houses.findViewById(R.id.lvHouse);
		StandIn.await(() -> lv.getAdapter().getCount() == 5);

		// Tapping a row's recommend button for a house not yet cached caches it and opens
		// RecommendActivity with its id: row 0 is house 1, row 1 is house 2.
		tuijian(lv, 0);
		Intent next = shadowOf(houses).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("house_id", 0));
		tuijian(lv, 1);
		assertEquals(2, shadowOf(houses).getNextStartedActivity().getIntExtra("house_id", 0));
		// A second tap on row 1 finds house 2 already cached, so only the 已推荐 toast appears, no
		// activity starts and the cache stays [1, 2].
		tuijian(lv, 1);
		assertEquals("已推荐", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(houses).getNextStartedActivity());
		assertEquals("[1, 2]", cachedIds());

		// RecommendActivity lists every cached house, not only the one in its intent: two rows,
		// the first being house 1, 天河花园.
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, next).setup().get();
		ListView mine = recommend.findViewById(R.id.lvMyHouse);
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals("天河花园", text(mine.getAdapter().getView(0, null, mine), R.id.tv_house_name));
	}

	@Test
	public void recommendsAPickedContactForTheChosenHousesOnce() {
		signIn();
		// Registers the Contacts provider below under the contacts authority, so the picked
		// contact's URI resolves to a name and a number.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
		RecommendActivity recommend = controller.get();
		recommend.findViewById(R.id.btn_choose).performClick();
		Intent pick = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with contact 7; the name comes from the contact row and the number from
		// the phone query that Contacts answers only for contact 7.
		shadowOf(recommend).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		assertEquals("赵六", text(recommend.getWindow().getDecorView(), R.id.et_name));
		assertEquals("13900000007", text(recommend.getWindow().getDecorView(), R.id.et_tel));

		// The house selector starts HouseChooseActivity, which is built from that intent; its
		// count of 6 is four houses plus the two extra rows.
		recommend.findViewById(R.id.rl_house_select).performClick();
		HouseChooseActivity choose = Robolectric
				.buildActivity(HouseChooseActivity.class, shadowOf(recommend).getNextStartedActivity()).setup().get();
		AutoListView lv = choose.findViewById(R.id.lvHouse);
		StandIn.await(() -> lv.getAdapter().getCount() == 6);
		// Each item click toggles a house in the cache: rows 0, 1 and 2 add houses 1, 2 and 3, and
		// row 0 again removes house 1, leaving [2, 3].
		check(lv, 0);
		check(lv, 1);
		check(lv, 2);
		check(lv, 0);
		assertEquals("[2, 3]", cachedIds());
		choose.findViewById(R.id.btn_page_right).performClick();
		assertTrue(choose.isFinishing());
		// The pause/resume cycle stands for coming back from HouseChooseActivity; only after it is
		// the recommend list expected to show the two chosen houses.
		controller.pause().resume();
		ListView mine = recommend.findViewById(R.id.lvMyHouse);
		assertEquals(2, mine.getAdapter().getCount());

		((TextView) recommend.findViewById(R.id.et_special_requirements)).setText("近地铁");
		// Submit sends both houses in one order_add call; the server saves one order per house, in
		// the chosen order, each with the picked name and number and the remarks text.
		recommend.findViewById(R.id.btn_submit).performClick();
		StandIn.await(() -> shadowOf(recommend).peekNextStartedActivity() != null);
		Intent success = shadowOf(recommend).getNextStartedActivity();
		assertEquals(RecommendSuccessActivity.class.getName(), success.getComponent().getClassName());
		Robolectric.buildActivity(RecommendSuccessActivity.class, success).setup();
		List<JsonObject> orders = server.orders();
		assertEquals(2, orders.size());
		assertEquals("[番禺商业街, 白云山庄]", "[" + orders.get(0).get("house_name").getAsString() + ", "
				+ orders.get(1).get("house_name").getAsString() + "]");
		assertEquals("13900000007", orders.get(0).get("nominator_tel").getAsString());
		assertEquals("赵六", orders.get(0).get("nominator_name").getAsString());
		assertEquals("近地铁", orders.get(0).get("remarks").getAsString());

		// Resubmitting the same number for the same houses puts both in data_failed, so the server
		// answers with the protection-period message, saves nothing, and no success page opens.
		recommend.findViewById(R.id.btn_submit).performClick();
		StandIn.await(() -> "该购房者已报备，且在保护期。".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(recommend).getNextStartedActivity());
		assertEquals(2, server.orders().size());
	}

	@Test
	public void submitRefusesAMissingHouseNameOrTelAndSendsTheSignedOutToLogin() {
		ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
		RecommendActivity recommend = controller.get();
		View submit = recommend.findViewById(R.id.btn_submit);
		// With no user in the preferences, the sign-in check comes before any field check.
		submit.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());

		signIn();
		// After signing in, pause and resume reuse the same activity; the toasts that follow show
		// the checks run houses first, then name, then number.
		controller.pause().resume();
		submit.performClick();
		assertEquals("请选择推荐的房源！", ShadowToast.getTextOfLatestToast());
		// A cached item holding only id 1 is enough to pass the house check.
		BaseApplication.getInstance().getCacheHouse().add(new Gson().fromJson("{\"id\":1}", HouseListModel.class));
		submit.performClick();
		assertEquals("请输入被推荐人！", ShadowToast.getTextOfLatestToast());
		((TextView) recommend.findViewById(R.id.et_name)).setText("赵六");
		submit.performClick();
		assertEquals("请输入被推荐人联系方式！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(recommend).getNextStartedActivity());
		// None of the refused submits reaches order_add.
		assertEquals(0, server.orders().size());
	}

	@Test
	public void chooseFilterReloadsTheListAndAReloadedHouseIsNotCachedTwice() {
		HouseChooseActivity choose = Robolectric.buildActivity(HouseChooseActivity.class).setup().get();
		AutoListView lv = choose.findViewById(R.id.lvHouse);
		ExpandTabView tabs = choose.findViewById(R.id.expandtab_view);
		// Waits for both the list and the two filter tabs from query_house_filter: categories and
		// the areas of city 2, each list led by 不限 with id 0.
		StandIn.await(() -> lv.getAdapter().getCount() == 6 && tabs.getChildCount() == 2);
		assertEquals("类型", tabs.getTitle(0));
		// Caches houses 1 and 3 from the unfiltered list, rows 0 and 2.
		check(lv, 0);
		check(lv, 2);

		// Picking 住宅 reloads the list with that category: two houses, with row 1 being house 3,
		// 白云山庄.
		pick(tabs, 0, "住宅");
		StandIn.await(() -> lv.getAdapter().getCount() == 4);
		assertEquals("住宅", tabs.getTitle(0));
		assertEquals("白云山庄", text(lv.getAdapter().getView(2, null, lv), R.id.tv_house_name));
		// House 3 is already cached: this tap leaves [1, 3] with no second copy, and the next tap
		// removes it.
		check(lv, 1);
		assertEquals("[1, 3]", cachedIds());
		check(lv, 1);
		assertEquals("[1]", cachedIds());

		// The area filter narrows the list to one house, 天河花园, at position 1 after the header.
		pick(tabs, 1, "天河区");
		StandIn.await(() -> lv.getAdapter().getCount() == 3);
		assertEquals("天河花园", text(lv.getAdapter().getView(1, null, lv), R.id.tv_house_name));
		// the filters are static: put them back
		pick(tabs, 0, "不限");
		StandIn.await(() -> lv.getAdapter().getCount() == 4);
		pick(tabs, 1, "不限");
		StandIn.await(() -> lv.getAdapter().getCount() == 6);
	}

	@Test
	public void myRecommendationsPageTheClientsAndATapShowsTheClientsOrders() throws Exception {
		signIn();
		// Twenty clients with distinct numbers 13700000010 to 13700000029, each for house 1, then
		// 赵六 for houses 1 and 2: 21 clients and 22 orders.
		for (int i = 10; i < 30; i++) {
			report("客户" + i, "137000000" + i, 1);
		}
		report("赵六", "13900000007", 1, 2);
		PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		me.findViewById(R.id.rl_my_tj).performClick();
		MyRecommendActivity recom = Robolectric
				.buildActivity(MyRecommendActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
		AutoListView lv = recom.findViewById(R.id.lvRecom);
		// user_customers gives one row per number, newest first, 20 to a page; 22 is that page
		// plus the two extra rows, and 赵六, reported last, heads it.
		StandIn.await(() -> lv.getAdapter().getCount() == 22);
		// The scroll reports the last of 22 rows as visible; the next page carries the one
		// remaining client, giving 23.
		lv.onScroll(lv, 0, 22, 22);
		StandIn.await(() -> lv.getAdapter().getCount() == 23);
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("赵六", text(first, R.id.tv_name));

		// Tapping 赵六 opens RecomDetailsActivity titled with the name; order_list returns that
		// number's orders in saved order, so row 1 is house 2, 番禺商业街.
		lv.performItemClick(first, 1, 0);
		RecomDetailsActivity details = Robolectric
				.buildActivity(RecomDetailsActivity.class, shadowOf(recom).getNextStartedActivity()).setup().get();
		ListView orders = details.findViewById(R.id.lvMyHouse);
		StandIn.await(() -> orders.getAdapter() != null);
		assertEquals("赵六", text(details.getWindow().getDecorView(), R.id.tv_page_title));
		assertEquals(2, orders.getAdapter().getCount());
		assertEquals("番禺商业街", text(orders.getAdapter().getView(1, null, orders), R.id.house_name));
	}

	/** A failed request or a reply that is not JSON is shown, and ends the pull or the dialog waiting for it. */
	@Test
	public void failedRequestsAreShownAndEndTheirWait() {
		signIn();
		AutoListView recoms = Robolectric.buildActivity(MyRecommendActivity.class).setup().get().findViewById(R.id.lvRecom);
		AutoListView houses = Robolectric.buildActivity(HouseChooseActivity.class).setup().get().findViewById(R.id.lvHouse);
		// The house list is loaded through the working API path before the redirect, so the pull
		// below is a reload.
		StandIn.await(() -> houses.getAdapter().getCount() == 6);
		// Every API call now lands on image(), which answers with PNG bytes for any path it holds
		// no upload for, so the reply cannot be parsed as JSON.
		Constant.APIURL = server.apiUrl().replace("/api/", "/upload/");// 替身在此回一张图片
		StandIn.pull(recoms);
		StandIn.await(() -> "服务器返回的数据有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下拉刷新", StandIn.header(recoms));

		// With the server stopped, the request itself fails and the app's toast starts with
		// onError:. The header going back to 下拉刷新 shows the pull ended, and the loading dialog
		// must be closed.
		server.stop();
		StandIn.pull(houses);
		StandIn.await(() -> ShadowToast.getTextOfLatestToast().startsWith("onError:"));
		assertEquals("下拉刷新", StandIn.header(houses));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Clearing toasts makes the wait below end only on a toast from this submit, not on an
		// earlier one.
		ShadowToast.reset();
		BaseApplication.getInstance().getCacheHouse().add(new Gson().fromJson("{\"id\":1}", HouseListModel.class));
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		((TextView) recommend.findViewById(R.id.et_name)).setText("赵六");
		((TextView) recommend.findViewById(R.id.et_tel)).setText("13900000007");
		recommend.findViewById(R.id.btn_submit).performClick();
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * api() looks the user up by user_id alone, so user 1 with token "t" passes the sign-in check;
	 * commit() writes at once, before any activity reads the preferences.
	 */
	private void signIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putInt("USERID", 1)
				.putString("USRERTOKEN", "t").putString("NICKNAME", "张经理")
				.putString("AVATAR", server.apiUrl().replace("/api/", "/upload/avatar/1.png")).commit();
	}

	/** Reports a client for houses as user 1, straight to the stand-in. */
	private void report(String name, String tel, int... houses) throws Exception {
		// Builds the fields orderAdd reads: user_id, nominator, tel, and houses as objects holding
		// an id.
		JsonObject body = new JsonObject();
		body.addProperty("user_id", 1);
		body.addProperty("nominator", name);
		body.addProperty("tel", tel);
		JsonArray list = new JsonArray();
		for (int id : houses) {
			JsonObject h = new JsonObject();
			h.addProperty("id", id);
			list.add(h);
		}
		body.add("houses", list);
		// execute() blocks until the reply, so the orders exist before any screen loads them;
		// close() releases the response.
		new OkHttpClient().newCall(new Request.Builder().url(server.apiUrl() + "order_add.ashx")
				.post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
	}

	/**
	 * Lists the cached ids in cache order, formatted by List.toString, for example [2, 3].
	 */
	private static String cachedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (HouseListModel h : BaseApplication.getInstance().getCacheHouse()) {
			ids.add(h.getId());
		}
		return ids.toString();
	}

	private static void tuijian(AutoListView lv, int row) {
		// row + 1 skips the header at adapter position 0; the row view is built fresh and its
		// button is clicked directly.
		lv.getAdapter().getView(row + 1, null, lv).findViewById(R.id.btn_tuijian).performClick();
	}

	private static void check(AutoListView lv, int row) {
		// Passes position row + 1 and id row, as a click on that data row would.
		lv.performItemClick(lv.getAdapter().getView(row + 1, null, lv), row + 1, row);
	}

	/** Opens a filter tab and taps the item with that title. */
	private static void pick(ExpandTabView tabs, int tab, String title) {
		// The tap opens the tab's list in a popup, read here as the latest popup window; every row
		// whose text equals title is clicked, so the rows must be TextViews.
		tabs.getChildAt(tab).performClick();
		ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (title.equals(((TextView) row).getText().toString())) {
				row.performClick();
			}
		}
	}

	private static String text(View parent, int id) {
		// Throws if the view has no such id or if it is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The contacts provider: contact 7 is 赵六 with one phone number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Contact lookups arrive as /contacts/<id> and get one row, holding the id from the
			// URI and the name 赵六; every other URI is treated as the phone query.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { uri.getLastPathSegment(), "赵六" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER });
			// A phone row comes back only for the exact selection contact_id = 7; any other
			// selection, or one passing 7 as a ? argument, gives an empty cursor.
			if ((Phone.CONTACT_ID + " = 7").equals(selection)) {
				c.addRow(new Object[] { "13900000007" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
