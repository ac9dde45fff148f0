package com.dorlalin.xr.java.userinfo.parsers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;

/**
 * A main-thread Handler that keeps the first message a parser sends it, and a wait that runs the
 * main looper while the AsyncTask's background thread talks to the stand-in.
 */
class Replies extends Handler {

	int what = -1;
	Bundle data;

	Replies() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (data == null) {
			what = msg.what;
			data = new Bundle(msg.getData());
		}
	}

	/** Runs the main looper until a message arrived; fails after 10 s. */
	Replies await() throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return data != null;
			}
		});
		return this;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
