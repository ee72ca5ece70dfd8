package com.sollero.xinliankang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in, points the app at it, and waits for replies on the main looper. */
public final class StandIn {
	private StandIn() {
	}

	public static BackendServer start() {
		BackendServer server = BackendServer.start();
		Constant.APIURL = server.apiUrl();
		Constant.WEBURL = server.webUrl();
		return server;
	}

	/** Runs the main looper until done holds: replies arrive on okhttp's threads and are posted to it. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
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
}
