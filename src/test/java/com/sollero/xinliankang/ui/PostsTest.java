/*
 * Exercises the notice list, the community post list, a post with its comments, the new-post
 * screen with its image picker, and the user's own posts, each against a backend server started
 * per test. signIn writes the user id and token into the userInfo preferences that the screens
 * read. pictures writes files to the cache dir and registers a MediaStore provider that lists
 * them, so the picker has images. Loads and posts finish asynchronously, so tests wait with
 * StandIn.await on list counts or toast text. Several tests stop the server partway to check that
 * failures show a message, dismiss the dialog and keep what was entered.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;
import com.sollero.xinliankang.entity.BlogsComment;
import com.sollero.xinliankang.entity.BlogsModel;
import com.sollero.xinliankang.imageselector.GalleryActivity;
import com.sollero.xinliankang.imageselector.ImageSelectorActivity;
import com.sollero.xinliankang.view.AutoListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Notices, community posts, a post with its comments, a new post with pictures, my posts. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
	/**
	 * Created per test; some tests stop it early to force failures, before tearDown stops it.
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

	@Test
	public void noticesPageByTwentyEndAtAShortPageAndATapOpensTheNoticePage() throws IOException {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		AutoListView list = (AutoListView) notices.findViewById(R.id.lvNotice);
		// List counts include one header row and one footer row, hence the + 2; the first page
		// brings 20 notices.
		StandIn.await(() -> list.getCount() == 20 + 2);
		View footer = footer(list);
		// After a full page of 20, the footer shows the more view, since another page may follow.
		assertEquals(View.VISIBLE, footer.findViewById(R.id.more).getVisibility());
		// Selecting the last row loads the next page. It brings a single notice, a short page, so
		// the footer switches to the fully loaded view.
		list.setSelection(list.getCount() - 1);
		StandIn.await(() -> list.getCount() == 21 + 2);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.loadFull).getVisibility());

		// Position 0 is the header, so position 21 is the 21st and last notice, the one with id 1.
		list.performItemClick(null, 21, 21);
		Intent intent = shadowOf(notices).getNextStartedActivity();
		NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
		assertEquals("平台上线通知", text(details, R.id.tv_page_title));
		String url = shadowOf((WebView) details.findViewById(R.id.notice_webview)).getLastLoadedUrl();
		assertEquals(Constant.WEBURL + "view.aspx?id=1", url);
		// The WebView loads nothing under Robolectric, so the notice page is fetched directly to
		// check the server serves it.
		try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
			assertEquals(200, page.code());
			assertTrue(page.body().string().contains("经纪人平台正式上线"));
		}
	}

	@Test
	public void postsListNewestFirstATapOpensThePostAndTheIconTheNewPost() {
		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		// BlogsList is read straight from the activity; waiting on its size avoids racing the
		// asynchronous load.
		StandIn.await(() -> news.BlogsList.size() == 2);
		AutoListView list = (AutoListView) news.findViewById(R.id.lvNews);
		// Two posts are less than a page, so the footer already shows the fully loaded view.
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.loadFull).getVisibility());
		// Row 1, the first after the header, is the newer seed post; row 2 is the post with id 1
		// that the tap below opens.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王先生", text(row, R.id.release_people));
		assertEquals("番禺两室一厅转售，有意者私聊。", text(row, R.id.tv_remark));

		list.performItemClick(null, 2, 2);
		Intent post = shadowOf(news).getNextStartedActivity();
		assertEquals(BlogsDetailsActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(1, ((BlogsModel) post.getSerializableExtra("BlogsModel")).id);
		news.findViewById(R.id.iv_new_contact).performClick();
		assertEquals(NewsReleaseActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPostShowsItsAuthorTextPicturesAndCommentsAndASentCommentIsListed() {
		signIn(3);
		BlogsDetailsActivity details = Robolectric.buildActivity(BlogsDetailsActivity.class, post(1)).setup().get();
		assertEquals("张经理", text(details, R.id.release_people));
		assertEquals("09-20 15:00", text(details, R.id.release_date));
		assertEquals("天河花园周末看房团，欢迎报名。", text(details, R.id.tv_remark));
		// One photo view is added to llPhotos per picture of the post, two here.
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.llPhotos)).getChildCount());
		ListView comments = (ListView) details.findViewById(R.id.lvComments);
		// Comments load in a separate request, so the adapter may still be null when this wait
		// starts.
		StandIn.await(() -> comments.getAdapter() != null && comments.getCount() == 2);

		EditText box = (EditText) details.findViewById(R.id.et_comments);
		box.setText("周六见");
		details.findViewById(R.id.tv_comments).performClick();
		StandIn.await(() -> comments.getCount() == 3);
		BlogsComment sent = (BlogsComment) comments.getItemAtPosition(2);
		// The comment carries the nick name of user 3, signed in above, not that of the post's
		// author.
		assertEquals("王先生: 周六见", sent.nick_name + ": " + sent.content);
		assertEquals("王先生", text(comments.getAdapter().getView(2, null, comments), R.id.comment_people));
		assertEquals("", box.getText().toString());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewPostSendsTextAndPicturesAndShowsInTheList() throws IOException {
		signIn(2);
		pictures(2);
		ActivityController<NewsListActivity> newsScreen = Robolectric.buildActivity(NewsListActivity.class).setup();
		NewsListActivity news = newsScreen.get();
		StandIn.await(() -> news.BlogsList.size() == 2);
		news.findViewById(R.id.iv_new_contact).performClick();
		NewsReleaseActivity release = Robolectric
				.buildActivity(NewsReleaseActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
		AdapterView<?> grid = (AdapterView<?>) release.findViewById(R.id.camera_recycler);

		// With no picture picked, sending is refused at once with a toast, before any request, so
		// no wait is needed.
		release.findViewById(R.id.btn_send).performClick();
		assertEquals("请先选择至少一张图片", ShadowToast.getTextOfLatestToast());

		ImageSelectorActivity picker = openPicker(release, grid);
		AdapterView<?> images = (AdapterView<?>) picker.findViewById(R.id.gridView);
		// Position 0 of the picker is the camera cell, so positions 1 and 2 pick pic0 and pic1.
		// The release grid then holds two pictures plus the add cell, 3 items.
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 2, 2);
		pick(release, picker);
		assertEquals(3, grid.getCount());

		// Position 1 is the second picture; the preview pager opens over both pictures at index 1.
		grid.performItemClick(null, 1, 1);
		Intent preview = shadowOf(release).getNextStartedActivity();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, preview).setup().get();
		// The pager is found as the first child of the gallery's content view, by position rather
		// than by id.
		ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		((EditText) release.findViewById(R.id.et_introduce)).setText("新盘推荐");
		release.findViewById(R.id.btn_send).performClick();
		StandIn.await(() -> "信息发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send, only the add cell remains in the grid.
		assertEquals(1, grid.getCount());

		// Pausing and resuming the list makes it reload; the new post comes first.
		newsScreen.pause().resume();
		StandIn.await(() -> news.BlogsList.size() == 3);
		BlogsModel mine = news.BlogsList.get(0);
		assertEquals("李经理: 新盘推荐", mine.nick_name + ": " + mine.content);
		assertEquals(2, mine.albums.size());
		// The second album entry returns the bytes written for pic1, so the pictures were uploaded
		// in the order picked.
		try (Response picture = new OkHttpClient().newCall(new Request.Builder().url(mine.albums.get(1).original_path).build()).execute()) {
			assertEquals("picture 1", picture.body().string());
		}
		AutoListView list = (AutoListView) news.findViewById(R.id.lvNews);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.llPhotos)).getChildCount());

		// a second post that fails to upload says so and keeps what was entered
		picker = openPicker(release, grid);
		((AdapterView<?>) picker.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		pick(release, picker);
		((EditText) release.findViewById(R.id.et_introduce)).setText("再发一条");
		// With the server stopped the upload fails. The dialog must be dismissed, the picked
		// picture and the add cell stay, and the text is kept.
		server.stop();
		release.findViewById(R.id.btn_send).performClick();
		StandIn.await(() -> "信息发布失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, grid.getCount());
		assertEquals("再发一条", ((EditText) release.findViewById(R.id.et_introduce)).getText().toString());
	}

	@Test
	public void myPostsAreOnlyTheUsersOwn() {
		// User 1 wrote exactly one seed post, and the list must hold only that one.
		signIn(1);
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		personal.findViewById(R.id.rl_my_release).performClick();
		MyReleaseActivity mine = Robolectric
				.buildActivity(MyReleaseActivity.class, shadowOf(personal).getNextStartedActivity()).setup().get();
		StandIn.await(() -> mine.BlogsList.size() > 0);
		assertEquals(1, mine.BlogsList.size());
		assertEquals(1, mine.BlogsList.get(0).user_id);
		assertEquals("天河花园周末看房团，欢迎报名。", mine.BlogsList.get(0).content);
	}

	/** ImageConfig's settings reach the picker: camera cell first, current picks kept, nine at most. */
	@Test
	public void thePickerKeepsThePicksAndStopsAtNine() throws IOException {
		signIn(2);
		// Ten pictures, one more than the picker allows.
		pictures(10);
		NewsReleaseActivity release = Robolectric.buildActivity(NewsReleaseActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) release.findViewById(R.id.camera_recycler);
		ImageSelectorActivity picker = openPicker(release, grid);
		AdapterView<?> images = (AdapterView<?>) picker.findViewById(R.id.gridView);
		// Item 0 is the camera cell and has no picture, so image positions start at 1.
		assertNull(images.getAdapter().getItem(0));
		// Ten taps try to pick every picture; the tenth is refused with a toast and the counter
		// stays at 9/9.
		for (int i = 1; i <= 10; i++) {
			images.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("确定(9/9)", text(picker, R.id.title_right));
		pick(release, picker);
		// Nine pictures plus the add cell.
		assertEquals(9 + 1, grid.getCount());

		picker = openPicker(release, grid);
		// A cancelled pick must leave the nine pictures as they were.
		shadowOf(release).receiveResult(picker.getIntent(), Activity.RESULT_CANCELED, null);// 取消
		assertEquals(9 + 1, grid.getCount());
		picker = openPicker(release, grid);
		// The reopened picker starts with the nine current picks already selected.
		assertEquals("确定(9/9)", text(picker, R.id.title_right));
		((AdapterView<?>) picker.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		pick(release, picker);
		assertEquals(8 + 1, grid.getCount());
	}

	/** A refusal from the server is shown, and what was entered stays. */
	@Test
	public void refusedPostsAndCommentsKeepWhatWasEntered() throws IOException {
		// With user 0 the server refuses the post and the toast asks the user to sign in.
		signIn(0);
		pictures(1);
		NewsReleaseActivity release = Robolectric.buildActivity(NewsReleaseActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) release.findViewById(R.id.camera_recycler);
		ImageSelectorActivity picker = openPicker(release, grid);
		((AdapterView<?>) picker.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		pick(release, picker);
		release.findViewById(R.id.btn_send).performClick();
		StandIn.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, grid.getCount());
		// The server still holds only its two seed posts.
		assertEquals(2, server.blogs().size());

		signIn(3);
		BlogsDetailsActivity details = Robolectric.buildActivity(BlogsDetailsActivity.class, post(1)).setup().get();
		ListView comments = (ListView) details.findViewById(R.id.lvComments);
		StandIn.await(() -> comments.getAdapter() != null && comments.getCount() == 2);
		((EditText) details.findViewById(R.id.et_comments)).setText(" ");
		details.findViewById(R.id.tv_comments).performClick();
		StandIn.await(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, comments.getCount());
	}

	/** With the server gone, each list's refresh and the post's comments say so and end their wait. */
	@Test
	public void failedLoadsAreShownAndEndTheirWait() {
		signIn(1);
		Intent post = post(1);
		AutoListView notices = Robolectric.buildActivity(NoticeActivity.class).setup().get().findViewById(R.id.lvNotice);
		AutoListView news = Robolectric.buildActivity(NewsListActivity.class).setup().get().findViewById(R.id.lvNews);
		AutoListView mine = Robolectric.buildActivity(MyReleaseActivity.class).setup().get().findViewById(R.id.lvRelease);
		// Counts include the header and footer rows: 20 notices, two posts and one post of the
		// user's own.
		StandIn.await(() -> notices.getCount() == 20 + 2 && news.getCount() == 2 + 2 && mine.getCount() == 1 + 2);
		server.stop();
		for (AutoListView list : new AutoListView[] { notices, news, mine }) {
			// Cleared so the await below sees only the error toast of this list's refresh.
			ShadowToast.reset();
			// Pulls the list to refresh. After the failure the header must be back at its idle
			// pull text and the dialog dismissed.
			StandIn.pull(list);
			StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("下拉刷新", StandIn.header(list));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}

		ShadowToast.reset();
		BlogsDetailsActivity details = Robolectric.buildActivity(BlogsDetailsActivity.class, post).setup().get();
		StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError:"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		((EditText) details.findViewById(R.id.et_comments)).setText("周六见");
		details.findViewById(R.id.tv_comments).performClick();
		StandIn.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError:"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The comment text must survive the failed send.
		assertEquals("周六见", ((EditText) details.findViewById(R.id.et_comments)).getText().toString());
	}

	private static void signIn(int userId) {
		// Writes the keys the screens read for a signed-in user, with a token built from the id.
		// commit writes at once, so a screen built next sees them.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putInt("USERID", userId)
				.putString("USRERTOKEN", "token" + userId).putString("AVATAR", Constant.WEBURL + "avatar.png").commit();
	}

	/** The intent the posts list starts for the seed post with this id. */
	private static Intent post(int id) {
		NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		StandIn.await(() -> news.BlogsList.size() == 2);
		// Position 0 is the header, so BlogsList index 0 sits at row 1 and the other seed post at
		// row 2.
		int row = news.BlogsList.get(0).id == id ? 1 : 2;
		((ListView) news.findViewById(R.id.lvNews)).performItemClick(null, row, row);
		return shadowOf(news).getNextStartedActivity();
	}

	/** Writes n small pictures to the cache dir and serves them as the phone's images. */
	private static void pictures(int n) throws IOException {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		final List<String> paths = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "pic" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(("picture " + i).getBytes());
			}
			paths.add(f.getPath());
		}
		// Every query to the MediaStore authority, whatever its uri or selection, gets one row per
		// file holding its path. The cursor takes the caller's projection, so a query must ask for
		// exactly one column or addRow throws.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				for (String p : paths) {
					c.addRow(new Object[] { p });
				}
				return c;
			}

			// The remaining operations change nothing and return null or 0.
			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** Taps the add cell, the last one, and opens the picker it starts. */
	private static ImageSelectorActivity openPicker(NewsReleaseActivity release, AdapterView<?> grid) {
		// The add cell is always the last item, so its position is count - 1; 0 is passed as the
		// row id.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		// The screen starts the picker for a result; the recorded intent is used to build a real
		// picker activity.
		Intent intent = shadowOf(release).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
	}

	/** Taps the picker's OK and hands its result back to the screen. */
	private static void pick(NewsReleaseActivity release, ImageSelectorActivity picker) {
		picker.findViewById(R.id.title_right).performClick();
		// The result is handed back by hand, with the picker's own intent as the request, because
		// Robolectric doesn't pass a finished activity's result to the screen that started it.
		shadowOf(release).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	private static View footer(ListView list) {
		// The footer is the last adapter position, rebuilt through getView rather than read from
		// the attached children.
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
