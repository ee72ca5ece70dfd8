package com.sollero.xinliankang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sollero.xinliankang.view.AutoListView;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowInstrumentation;

import backend.BackendServer;

/** Starts the backend stand-in, points the app at it, and waits for replies on the main looper. */
public final class StandIn {
	private StandIn() {
	}

	public static BackendServer start() {
		BackendServer server = BackendServer.start();
		// The URLs must be set before any screen reads them.
		Constant.APIURL = server.apiUrl();
		Constant.WEBURL = server.webUrl();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);// 手指在屏上, 如同手机
		return server;
	}

	/** Runs the main looper until done holds: replies arrive on okhttp's threads and are posted to it. */
	public static void await(BooleanSupplier done) {
		// Ten-second deadline. fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Replies from other threads are only handled when the main looper runs, so it is
			// idled every round.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no reply in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a thread, not among before, that runs the screen's code, and returns it. */
	public static Thread newThreadOf(Collection<Thread> before, Class<?> screen) {
		// Uses a one-slot array so the lambda can hand the thread back.
		Thread[] found = new Thread[1];
		await(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Matches any thread whose stack names the screen's class. If several match, the
				// last one seen wins.
				if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(screen.getName())) {
					found[0] = t;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Pulls the list down from its top and lets go, as a finger does to refresh it. */
	public static void pull(AutoListView list) {
		// A pull only refreshes from the top, so the list is scrolled there first.
		list.setSelection(0);
		await(() -> list.getFirstVisiblePosition() == 0);
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			long t = SystemClock.uptimeMillis();
			// Down at y 10, then a move and an up at y 600: a 590 px downward drag at x 100.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
		}
	}

	/** The list's refresh header: 下拉刷新 when no refresh is under way. */
	public static String header(AutoListView list) {
		// Position 0 is the refresh header, drawn fresh from the adapter.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tip)).getText().toString();
	}
}
