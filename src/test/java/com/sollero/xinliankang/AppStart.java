/*
 * Starts the local BackendServer and opens the app's launcher screen under Robolectric. It then
 * builds the activity that the current tab's content intent names. Once the ad pager has an
 * adapter, it prints the visible texts of both windows and draws the tab's window into a PNG. The
 * server is stopped in a finally block whatever happens.
 */
package com.sollero.xinliankang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.xinliankang.ui.HomePageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The start command (README): launches the manifest's launcher activity and its first tab against
 * the backend stand-in, prints what the screen shows and saves target/start.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
	/**
	 * Makes no assertions; only a failed cast, lookup, wait or file write ends it with an error.
	 */
	@Test
	public void start() throws Exception {
		BackendServer server = StandIn.start();
		try {
			// The intent comes from the manifest's launcher entry. Its class is loaded by name and
			// cast to HomePageActivity, so a different launcher ends the run with a
			// ClassCastException.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.sollero.xinliankang");
			HomePageActivity home = (HomePageActivity) Robolectric
					.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// The tab's content is only an intent here, so the named activity is built and set up
			// as an activity of its own.
			Intent tab = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			Activity first = Robolectric
					.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
					.setup().get();
			final ViewPager ads = (ViewPager) first.findViewById(R.id.mViewPager);
			// A non-null adapter shows the ad reply has been handled; StandIn.await fails after 10
			// s.
			StandIn.await(() -> ads.getAdapter() != null);
			print(home.getWindow().getDecorView());
			View screen = first.getWindow().getDecorView();
			print(screen);
			// Sized to the laid-out window, which the @Config qualifiers fix at 360×640 dp at
			// xxhdpi; NATIVE graphics mode makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("carousel: " + ads.getAdapter().getCount() + " ads");
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
	 * with all its children, and each TextView with text, including buttons, prints in brackets.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
