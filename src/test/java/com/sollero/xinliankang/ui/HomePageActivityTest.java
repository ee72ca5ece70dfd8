/*
 * Checks two things on the home screen. First, the tab host holds the four tab tags with their
 * screens, and the radio buttons switch between them. Second, the connectivity receiver updates
 * BaseApplication's connection flag from a broadcast when the device reports no mobile network at
 * all.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RadioButton;

import com.sollero.xinliankang.BaseApplication;
import com.sollero.xinliankang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
	@Test
	public void buildsFourTabsAndTheButtonsSwitchThem() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		String[] tags = { HomePageActivity.TAB_MAIN, HomePageActivity.TAB_CHAT, HomePageActivity.TAB_RECOMMEND,
				HomePageActivity.TAB_PERSONAL };
		Class<?>[] screens = { MainActivity.class, ZhuQunActivity.class, RecommendActivity.class, PersonalActivity.class };
		for (int i = 0; i < tags.length; i++) {
			// Each tag's spec must launch its screen, matched by the class name in its content
			// intent.
			assertEquals(screens[i].getName(),
					shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent().getComponent().getClassName());
		}
		// The first tab is current right after setup.
		assertEquals(HomePageActivity.TAB_MAIN, home.getTabHost().getCurrentTabTag());

		((RadioButton) home.findViewById(R.id.home_tab_recommend)).performClick();
		// The clicks visit recommend, chat, personal and then main, so every click is a real
		// switch away from the previous tab.
		assertEquals(HomePageActivity.TAB_RECOMMEND, home.getTabHost().getCurrentTabTag());
		((RadioButton) home.findViewById(R.id.home_tab_chat)).performClick();
		assertEquals(HomePageActivity.TAB_CHAT, home.getTabHost().getCurrentTabTag());
		((RadioButton) home.findViewById(R.id.home_tab_personal)).performClick();
		assertEquals(HomePageActivity.TAB_PERSONAL, home.getTabHost().getCurrentTabTag());
		((RadioButton) home.findViewById(R.id.home_tab_main)).performClick();
		assertEquals(HomePageActivity.TAB_MAIN, home.getTabHost().getCurrentTabTag());
	}

	/** The connectivity receiver records a lost or found network, also on a device without a mobile radio. */
	@Test
	public void aNetworkChangeIsRecordedWithoutAMobileRadio() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null TYPE_MOBILE entry stands for a device with no mobile radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Wi-Fi goes down first, then up, so the flag is checked in both directions.
		for (boolean wifi : new boolean[] { false, true }) {
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
					ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// The receiver runs on the main looper, so the looper must idle before the flag is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			// getIsConnection reads true when Wi-Fi is down and false once it connects.
			assertEquals(!wifi, BaseApplication.getInstance().getIsConnection());
		}
	}
}
