/*
 * Tests the personal tab and the profile screens under Robolectric. Before each test a backend
 * server is started and a user is signed in by writing profile keys into the userInfo preferences,
 * with the avatar URL pointing at that server. open clicks a row and builds the screen it started;
 * editor builds an editor directly with title and data extras. save and refused press the page's
 * right button, then check that the screen finishes or stays with a toast. Covered are the tab's
 * rows and its login redirect, field editors and their checks, the birthday wheels, avatar capture
 * and pick, the bank card check and the QR code.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;
import com.sollero.xinliankang.view.wheelview.WheelView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private BackendServer server;
	/**
	 * The profile preferences the screens share; tests read them back to see what a save stored.
	 */
	private SharedPreferences sp;

	@Before
	public void signIn() {
		server = StandIn.start();
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
		// The avatar URL is made by swapping the API path for an upload path, so it points at the
		// running server.
		sp.edit().putInt("USERID", 1).putString("USRERTOKEN", "t").putString("NICKNAME", "张经理")
				.putString("AVATAR", server.apiUrl().replace("/api/", "/upload/avatar/1.png")).putString("SEX", "男")
				.putString("BIRTHDAY", "1985-03-12").putString("MOBILE", "13800000001").putString("EASEMOBID", "xlk_1")
				.commit();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void personalTabShowsTheUserOpensEachRowAndSendsAStrangerToLogin() {
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals("张经理", text(personal, R.id.personal_name));
		ImageView avatar = (ImageView) personal.findViewById(R.id.touxiang);
		awaitPicture(avatar);
		int[] rows = { R.id.personal_top, R.id.rl_my_tj, R.id.rl_my_release, R.id.rl_real_name_certification,
				R.id.rl_my_code, R.id.rl_setting };
		Class<?>[] screens = { UserEditActivity.class, MyRecommendActivity.class, MyReleaseActivity.class,
				RealNameCertificationActivity.class, MyCodeActivity.class, SettingActivity.class };
		// A signed-in user opens the tab without being redirected.
		assertNull(shadowOf(personal).getNextStartedActivity());
		for (int i = 0; i < rows.length; i++) {
			personal.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
		}

		// With the preferences cleared, the tab sends the user to login at once.
		sp.edit().clear().commit();
		Activity stranger = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(stranger).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAvatarScreensOpenWithoutAnAvatar() {
		// An empty avatar must not stop the three screens that show one from opening.
		sp.edit().putString("AVATAR", "").commit();
		assertEquals("张经理", text(Robolectric.buildActivity(PersonalActivity.class).setup().get(), R.id.personal_name));
		assertEquals("张经理", text(Robolectric.buildActivity(UserEditActivity.class).setup().get(), R.id.tv_nickname));
		assertEquals("张经理", text(Robolectric.buildActivity(MyCodeActivity.class).setup().get(), R.id.tvname));
	}

	@Test
	public void eachEditorSavesItsFieldAndTheProfileShowsIt() {
		ActivityController<UserEditActivity> controller = Robolectric.buildActivity(UserEditActivity.class).setup();
		UserEditActivity profile = controller.get();
		assertEquals("张经理", text(profile, R.id.tv_nickname));
		assertEquals("1985-03-12", text(profile, R.id.tv_birthday));

		HDEditActivity nickname = open(profile, R.id.rl_nickname, HDEditActivity.class);
		assertEquals("张经理", text(nickname, R.id.edittext));
		((EditText) nickname.findViewById(R.id.edittext)).setText("张总");
		save(nickname);

		EditSexActivity sex = open(profile, R.id.rl_sex, EditSexActivity.class);
		// The rl_pay_order_ali row picks the sex the resumed profile shows.
		sex.findViewById(R.id.rl_pay_order_ali).performClick();
		save(sex);

		EditBirthdayActivity birthday = open(profile, R.id.rl_birthday, EditBirthdayActivity.class);
		// Each wheel moves by the given number of items from the stored birthday: year on 5, month
		// back 1, day on 3.
		drag(birthday, R.id.year, 5);
		drag(birthday, R.id.month, -1);
		drag(birthday, R.id.day, 3);
		save(birthday);

		EditMobileActivity mobile = open(profile, R.id.rl_mobile, EditMobileActivity.class);
		((EditText) mobile.findViewById(R.id.et_mobile)).setText("13900000009");
		((EditText) mobile.findViewById(R.id.et_verification_code)).setText("1234");
		save(mobile);

		// Pausing and resuming makes the profile reread the saved values.
		controller.pause().resume();
		assertEquals("张总", text(profile, R.id.tv_nickname));
		assertEquals("女", text(profile, R.id.tv_sex));
		assertEquals("1990-02-15", text(profile, R.id.tv_birthday));
		assertEquals("13900000009", text(profile, R.id.tv_mobile));
	}

	@Test
	public void editorsRefuseAnEmptyOrTakenValue() {
		HDEditActivity nickname = editor(HDEditActivity.class, "");
		((EditText) nickname.findViewById(R.id.edittext)).setText("  ");
		refused(nickname, "请输选择您的昵称！");
		refused(editor(EditSexActivity.class, ""), "请输选择您的性别！");
		EditMobileActivity mobile = editor(EditMobileActivity.class, "13800000001");
		// The mobile editor checks the number first, then the code, and only then asks the server.
		refused(mobile, "请输入新手机号！");
		((EditText) mobile.findViewById(R.id.et_mobile)).setText("13800000002");
		refused(mobile, "请输入验证码！");
		((EditText) mobile.findViewById(R.id.et_verification_code)).setText("1234");
		// The server refuses this number as taken. The editor stays open and the stored number is
		// unchanged.
		mobile.findViewById(R.id.btn_page_right).performClick();
		StandIn.await(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mobile.isFinishing());
		assertEquals("13800000001", sp.getString("MOBILE", ""));
	}

	@Test
	public void birthdayDaysFollowTheYearAndMonth() {
		EditBirthdayActivity birthday = editor(EditBirthdayActivity.class, "2000-01-31");
		// Moving from the 31st of January to February clamps the day to the last day of the month:
		// 29 here, and 28 once the year moves on by one.
		drag(birthday, R.id.month, 1);
		// Wheel items count from zero, so adding 1 gives the day of the month.
		assertEquals(29, ((WheelView) birthday.findViewById(R.id.day)).getCurrentItem() + 1);
		drag(birthday, R.id.year, 1);
		assertEquals(28, ((WheelView) birthday.findViewById(R.id.day)).getCurrentItem() + 1);
		drag(birthday, R.id.month, 2);
		// From day 28, two months on lands in April, and two days on gives 30, April's last day.
		drag(birthday, R.id.day, 2);
		save(birthday);
		assertEquals("2001-04-30", sp.getString("BIRTHDAY", ""));
	}

	@Test
	public void aPhotoTakenOrPickedBecomesTheAvatar() throws Exception {
		ActivityController<UserEditActivity> controller = Robolectric.buildActivity(UserEditActivity.class).setup();
		UserEditActivity profile = controller.get();
		// Width 6 is checked later to tell this picture from the one first shown.
		byte[] photo = png(6, 10);
		CameraOrPhotoActivity camera = open(profile, R.id.rl_avatar, CameraOrPhotoActivity.class);
		camera.findViewById(R.id.btn_take_photo).performClick();
		Intent shot = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// Registering the photo bytes at the EXTRA_OUTPUT uri lets the screen read them as if the
		// camera had written that file.
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(camera.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(photo));
		// The result carries no data intent; the picture is read from the output uri.
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
		StandIn.await(camera::isFinishing);
		String taken = sp.getString("AVATAR", "");
		// The stored avatar URL returns the captured bytes unchanged.
		assertArrayEquals(photo, get(taken));

		controller.pause().resume();
		ImageView avatar = (ImageView) profile.findViewById(R.id.personal_avatar);
		awaitPicture(avatar);
		// A width of 6 proves the resumed profile shows the new upload.
		assertEquals(6, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		photo = png(4, 4);
		camera = open(profile, R.id.rl_avatar, CameraOrPhotoActivity.class);
		camera.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(camera.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		StandIn.await(camera::isFinishing);
		// Picking a picture stores an avatar URL different from the captured one.
		assertNotEquals(taken, sp.getString("AVATAR", ""));
		assertArrayEquals(photo, get(sp.getString("AVATAR", "")));
	}

	@Test
	public void aCancelledOrUnreadablePhotoLeavesTheAvatar() {
		String before = sp.getString("AVATAR", "");
		CameraOrPhotoActivity camera = Robolectric.buildActivity(CameraOrPhotoActivity.class).setup().get();
		camera.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(camera).getNextStartedActivity();
		shadowOf(camera).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled pick keeps the screen open.
		assertFalse(camera.isFinishing());
		// No stream is registered for this uri, so reading it fails. The upload error toast shows
		// and the stored avatar stays.
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/none")));
		StandIn.await(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(camera.isFinishing());
		assertEquals(before, sp.getString("AVATAR", ""));
	}

	@Test
	public void realNameLoadsRefusesABadCardAndStoresAGoodOne() {
		RealNameCertificationActivity cert = Robolectric.buildActivity(RealNameCertificationActivity.class).setup().get();
		// The saved name and card arrive from the server after setup, so the test waits until the
		// card field has text.
		StandIn.await(() -> text(cert, R.id.et_card).length() > 0);
		assertEquals("张伟", text(cert, R.id.et_true_name));
		assertEquals("6222020200112233446", text(cert, R.id.et_card));
		((EditText) cert.findViewById(R.id.et_true_name)).setText("张大伟");
		((EditText) cert.findViewById(R.id.et_card)).setText("6217000010001234567");
		cert.findViewById(R.id.btn_submit).performClick();
		// The first number is refused at once, with no request; the second differs only in its
		// last digit and is accepted.
		assertEquals("请输入合法规范的银行卡号!", ShadowToast.getTextOfLatestToast());
		assertFalse(cert.isFinishing());
		((EditText) cert.findViewById(R.id.et_card)).setText("6217000010001234569");
		cert.findViewById(R.id.btn_submit).performClick();
		StandIn.await(cert::isFinishing);

		// A fresh screen reloads the saved name and card from the server.
		RealNameCertificationActivity again = Robolectric.buildActivity(RealNameCertificationActivity.class).setup().get();
		StandIn.await(() -> text(again, R.id.et_true_name).equals("张大伟"));
		assertEquals("6217000010001234569", text(again, R.id.et_card));
	}

	@Test
	public void myCodeShowsTheUserAndAQrOfTheChatId() throws Exception {
		MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
		assertEquals("张经理", text(code, R.id.tvname));
		assertEquals("账号：xlk_1", text(code, R.id.tvmsg));
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap();
		// The bitmap's pixels are decoded with the ZXing QR reader, so the check depends only on
		// the text the QR holds.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(Constant.CODEACTION_CHATUSER + "xlk_1", decoded);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the profile row and starts the screen it asked for. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the target class before building it, so a row that opens the wrong screen fails
		// here.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T editor(Class<T> screen, String data) {
		// Builds the editor straight from an intent with a title and the current value as data,
		// without going through the profile screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "t").putExtra("data", data);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void save(Activity editor) {
		editor.findViewById(R.id.btn_page_right).performClick();
		// A save may wait on the server, so the test waits until the editor finishes.
		StandIn.await(editor::isFinishing);
	}

	private static void refused(Activity editor, String message) {
		editor.findViewById(R.id.btn_page_right).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// A refused value shows its toast at once and leaves the editor open.
		assertFalse(editor.isFinishing());
	}

	/** Drags the wheel by whole items: a finger moving up brings the next items to the middle. */
	private static void drag(Activity activity, int id, int items) {
		WheelView wheel = (WheelView) activity.findViewById(id);
		// One item is a fifth of the wheel height, and the finger starts mid-wheel. It moves by
		// the items plus half an item in the drag direction. With a height of 500 and items 3:
		// item 100, y 250, to 250 - 3.5 * 100 = -100. With items -1, to 250 + 150 = 400.
		float item = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f, to = y - (items + Math.signum(items) / 2) * item;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The move and the up each come a second after the event before, making a slow drag rather
		// than a quick fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Picasso hands its pictures over in batches 200 ms apart on its own looper, whose clock moves when the test's does. */
	private static void awaitPicture(ImageView view) {
		StandIn.await(() -> {
			// Each poll moves the clock by 200 ms so a pending batch is delivered. The wait goes
			// on until the drawable is a BitmapDrawable.
			ShadowSystemClock.advanceBy(Duration.ofMillis(200));
			return view.getDrawable() instanceof BitmapDrawable;
		});
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image of the given size, encoded as PNG; only its size and bytes matter
		// here.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static byte[] get(String url) throws Exception {
		// Reads the whole response body without checking the status code.
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
	}
}
