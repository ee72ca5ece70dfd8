/*
 * Drives the sign-up, sign-in, password reset, password change, sign-out, feedback and about
 * screens against a fresh BackendServer over HTTP. Clicks go through two helpers: toastAfter waits
 * for the reply's toast, and nextAfter waits for the screen it starts. Results are checked in the
 * "userInfo" preferences (USERID, NICKNAME, GROUPID, EASEMOBID), in chat.ChatClient's current
 * user, and in the server's recorded SMS codes and feedback. Each test starts its own server in
 * setUp before any screen opens and signs out of chat in tearDown.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sollero.xinliankang.Constant;
import com.sollero.xinliankang.R;
import com.sollero.xinliankang.StandIn;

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
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The seeded account: signInSavesTheUserOrShowsTheServersRefusal shows it is user 1, named
	 * 张经理, in group 1, with password 123456.
	 */
	private static final String AGENT = "13800000001";
	private BackendServer server;
	/**
	 * The file the app writes the signed-in user to; USERID 0 means nobody is saved.
	 */
	private SharedPreferences sp;

	@Before
	public void setUp() {
		// Must run before any screen opens, since StandIn.start sets the Constant URLs the screens
		// call.
		server = StandIn.start();
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	@After
	public void tearDown() {
		server.stop();
		// Clears the chat login so the next test starts signed out of chat.
		chat.ChatClient.logout();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		// setup() takes the screen through create, start and resume, so its views exist and its
		// listeners are set.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast that the reply shows. */
	private static String toastAfter(Activity screen, int id) {
		// Without the reset, a toast from an earlier step would satisfy the wait at once.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent nextAfter(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// peek leaves the intent in place while waiting; getNextStartedActivity then takes it, so
		// the next call waits for a newer one.
		StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Returns the filled-in screen without clicking, so callers choose between a refusal toast and
	 * the next screen.
	 */
	private LoginActivity login(String mobile, String password) {
		LoginActivity screen = open(LoginActivity.class);
		type(screen, R.id.et_user, mobile);
		type(screen, R.id.et_password, password);
		return screen;
	}

	private void signIn(String mobile, String password) {
		assertEquals(HomePageActivity.class.getName(),
				nextAfter(login(mobile, password), R.id.btn_login).getComponent().getClassName());
	}

	/**
	 * Uses the same password twice, so only the mobile and the code vary between calls.
	 */
	private void fillRegister(RegisterActivity screen, String mobile, String code) {
		type(screen, R.id.et_register_user, mobile);
		type(screen, R.id.et_nickname, "新用户");
		type(screen, R.id.et_register_password, "abcdef");
		type(screen, R.id.et_confirm_password, "abcdef");
		type(screen, R.id.et_verification_code, code);
	}

	@Test
	public void signUpSendsACodeThenRegistersAndSignsIn() {
		RegisterActivity screen = open(RegisterActivity.class);
		type(screen, R.id.et_register_user, "13912345678");
		// The code request must go through before the server can report a code for this mobile.
		toastAfter(screen, R.id.btn_send_code);
		// The send button stays disabled once a code has been sent.
		assertFalse(screen.findViewById(R.id.btn_send_code).isEnabled());
		fillRegister(screen, "13912345678", server.smsCode("13912345678"));

		assertEquals(HomePageActivity.class.getName(), nextAfter(screen, R.id.btn_finish).getComponent().getClassName());
		assertTrue(sp.getInt("USERID", 0) > 0);
		assertEquals("新用户", sp.getString("NICKNAME", ""));
		assertEquals(sp.getString("EASEMOBID", null), chat.ChatClient.getCurrentUser());
		// Signing in with the new password proves the server stored the account.
		signIn("13912345678", "abcdef");
	}

	@Test
	public void signUpRefusals() {
		RegisterActivity screen = open(RegisterActivity.class);
		// The first four refusals come from the screen's own checks, before any request.
		assertEquals("请输入手机号", toastAfter(screen, R.id.btn_send_code));
		type(screen, R.id.et_register_user, "12345");
		assertEquals("请输入正确的中国大陆手机号", toastAfter(screen, R.id.btn_send_code));
		fillRegister(screen, "13912345678", "");
		assertEquals("请输入验证码", toastAfter(screen, R.id.btn_finish));
		type(screen, R.id.et_confirm_password, "abcdeg");
		assertEquals("两次输入的密码不一致！", toastAfter(screen, R.id.btn_finish));

		// the server's refusals: a registered mobile gets no code, and a wrong code is refused
		type(screen, R.id.et_register_user, AGENT);
		// assertNull takes the toast as its message and checks the server holds no code for the
		// registered mobile.
		assertNull(toastAfter(screen, R.id.btn_send_code), server.smsCode(AGENT));
		type(screen, R.id.et_register_user, "13912345678");
		toastAfter(screen, R.id.btn_send_code);
		String code = server.smsCode("13912345678");
		// Chooses a code that differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		fillRegister(screen, "13912345678", code.equals("000000") ? "111111" : "000000");
		String refused = toastAfter(screen, R.id.btn_finish);
		fillRegister(screen, AGENT, code);
		// Registering a taken mobile with a valid code must be refused with a different message
		// from the wrong code.
		assertFalse(refused.equals(toastAfter(screen, R.id.btn_finish)));
		assertEquals(0, sp.getInt("USERID", 0));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void signInSavesTheUserOrShowsTheServersRefusal() {
		// Only a non-empty message is checked, since the wording comes from the server.
		assertTrue(toastAfter(login(AGENT, "wrong"), R.id.btn_login).length() > 0);
		assertEquals(0, sp.getInt("USERID", 0));

		signIn(AGENT, "123456");
		assertEquals(1, sp.getInt("USERID", 0));
		assertEquals("张经理", sp.getString("NICKNAME", ""));
		assertEquals("1", sp.getString("GROUPID", ""));
		assertEquals("xlk_1", chat.ChatClient.getCurrentUser());
	}

	/** A failed request or a reply that is not JSON is shown, and the dialog closes. */
	@Test
	public void aFailedSignInSaysWhyAndClosesTheDialog() {
		// Sends the request to a path that answers with something other than JSON, which the
		// screen must report.
		Constant.APIURL = server.apiUrl().replace("/api/", "/upload/");// 替身在此回一张图片
		assertEquals("服务器返回的数据有误", toastAfter(login(AGENT, "123456"), R.id.btn_login));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With the server down the request fails before any reply, and the message starts with
		// onError:.
		server.stop();
		assertTrue(toastAfter(login(AGENT, "123456"), R.id.btn_login).startsWith("onError:"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, sp.getInt("USERID", 0));
	}

	@Test
	public void aRememberedAccountIsShownNextTime() {
		LoginActivity screen = login(AGENT, "123456");
		((CheckBox) screen.findViewById(R.id.cb_remember_account)).setChecked(true);
		nextAfter(screen, R.id.btn_login);

		LoginActivity again = open(LoginActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_account)).isChecked());
		assertEquals(AGENT, ((EditText) again.findViewById(R.id.et_user)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());

		// a reset or a changed password is the one remembered
		ForgetPwdActivity reset = resetForm("654321", "654321");
		reset.findViewById(R.id.btn_finish).performClick();
		// The reset screen finishes only after the server accepts the new password.
		StandIn.await(reset::isFinishing);
		again = open(LoginActivity.class);
		assertEquals("654321", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
		// Signs in again with the reset password before the change-password screen is used.
		nextAfter(again, R.id.btn_login);

		RepasswordActivity change = open(RepasswordActivity.class);
		type(change, R.id.et_old, "654321");
		type(change, R.id.et_new, "abcdef");
		type(change, R.id.et_confirm, "abcdef");
		nextAfter(change, R.id.btn_submit);
		again = open(LoginActivity.class);
		assertEquals("abcdef", ((EditText) again.findViewById(R.id.et_password)).getText().toString());

		((CheckBox) again.findViewById(R.id.cb_remember_account)).setChecked(false);
		assertEquals(HomePageActivity.class.getName(),
				nextAfter(again, R.id.btn_login).getComponent().getClassName());
		assertEquals("", ((EditText) open(LoginActivity.class).findViewById(R.id.et_password)).getText().toString());
	}

	/** The forgot-password screen with a code sent and typed in, and the new password twice. */
	private ForgetPwdActivity resetForm(String password, String confirm) {
		// Requests a code for the seeded mobile and types in the code the server recorded.
		ForgetPwdActivity screen = open(ForgetPwdActivity.class);
		type(screen, R.id.et_register_user, AGENT);
		toastAfter(screen, R.id.btn_send_code);
		type(screen, R.id.et_verification_code, server.smsCode(AGENT));
		type(screen, R.id.et_register_password, password);
		type(screen, R.id.et_confirm_password, confirm);
		return screen;
	}

	@Test
	public void aForgottenPasswordIsResetWithACode() {
		ForgetPwdActivity screen = resetForm("654321", "654322");
		// Mismatched new passwords are refused before any request is sent.
		assertEquals("两次输入的新密码不一致！", toastAfter(screen, R.id.btn_finish));
		type(screen, R.id.et_confirm_password, "654321");
		screen.findViewById(R.id.btn_finish).performClick();
		StandIn.await(screen::isFinishing);

		// After the reset, the old password 123456 is refused.
		assertTrue(toastAfter(login(AGENT, "123456"), R.id.btn_login).length() > 0);
		signIn(AGENT, "654321");
	}

	private SettingActivity signedInSettings() {
		signIn(AGENT, "123456");
		return open(SettingActivity.class);
	}

	@Test
	public void changingThePasswordChecksTheOldOneAndSignsOut() {
		// Opens the change screen with the intent the settings row started, not a bare one.
		RepasswordActivity screen = Robolectric
				.buildActivity(RepasswordActivity.class, nextAfter(signedInSettings(), R.id.rl_repassword)).setup().get();
		// A wrong old password gets a toast and leaves the screen open.
		type(screen, R.id.et_old, "000000");
		type(screen, R.id.et_new, "abcdef");
		type(screen, R.id.et_confirm, "abcdef");
		toastAfter(screen, R.id.btn_submit);
		assertFalse(screen.isFinishing());

		type(screen, R.id.et_old, "123456");
		// Success opens login and clears USERID, so the user has to sign in again with the new
		// password.
		assertEquals(LoginActivity.class.getName(), nextAfter(screen, R.id.btn_submit).getComponent().getClassName());
		assertEquals(0, sp.getInt("USERID", 0));
		signIn(AGENT, "abcdef");
	}

	@Test
	public void signingOutClearsTheLoginAndOpensLogin() {
		SettingActivity screen = signedInSettings();
		// No wait: the exit click starts login and finishes the screen straight away.
		screen.findViewById(R.id.btn_exit).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(0, sp.getInt("USERID", 0));
		assertNull(chat.ChatClient.getCurrentUser());
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		// signed out, submit opens login; signed in there, the same screen submits on return
		ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity screen = controller.get();
		assertEquals(LoginActivity.class.getName(), nextAfter(screen, R.id.btn_submit).getComponent().getClassName());
		assertEquals(FeedbackActivity.class.getName(),
				nextAfter(signedInSettings(), R.id.rl_feedback).getComponent().getClassName());
		// Pausing and resuming takes the place of returning from the login screen, so the screen
		// sees the saved user.
		controller.pause().resume();
		assertEquals("请输入反馈内容！", toastAfter(screen, R.id.btn_submit));
		type(screen, R.id.et_feedback, "列表加载慢");
		toastAfter(screen, R.id.btn_submit);
		// The server records the feedback, and the first entry carries the typed text.
		assertEquals("列表加载慢", server.feedback().get(0).get("content").getAsString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutLoadsTheServersPage() throws Exception {
		WebviewActivity screen = Robolectric
				.buildActivity(WebviewActivity.class, nextAfter(signedInSettings(), R.id.rl_about)).setup().get();
		String url = shadowOf((WebView) screen.findViewById(R.id.notice_webview)).getLastLoadedUrl();
		// The page is WEBURL plus about.aspx?action=about.
		assertEquals(Constant.WEBURL + "about.aspx?action=about", url);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ibtn_back).getVisibility());
		// A direct GET proves the server serves that page.
		assertEquals(200, new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().code());
	}
}
