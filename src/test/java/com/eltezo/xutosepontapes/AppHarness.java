/*
 * Base class for Robolectric tests that drive the app's screens, with HTTP replies taken from
 * FakeHttp's answers and static state reset before each test. Its helpers serve replies, pump the
 * main looper until a condition holds, start screens, collect started intents and shown texts, and
 * set up an active session.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Test helper: runs the app in Robolectric with its HTTP answers served by FakeHttp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeHttp.class, instrumentedPackages = "org.apache.http.impl.client")
public abstract class AppHarness {

	/**
	 * Runs before each test so answers, recorded requests, the active session and Facebook.user
	 * from an earlier test don't carry over.
	 */
	@Before
	public void resetApp() {
		FakeHttp.answers.clear();
		FakeHttp.sent.clear();
		Session.setActiveSession(null);
		Facebook.user = null;
	}

	static void serve(String urlPrefix, String body) {
		FakeHttp.answers.put(urlPrefix, body);
	}

	/** Runs the main looper until the condition holds, as background work and callbacks land. */
	static void await(BooleanSupplier condition) {
		// Each round idles the main looper and sleeps 10 ms; after 1000 rounds, about ten seconds
		// of sleep, the test fails with "timed out".
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next intent started, once one is. */
	static Intent awaitStarted() {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent; each nextStarted call takes the
		// intent off the queue.
		await(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	static void assertStarted(Class<? extends Activity> screen) {
		assertEquals(screen.getName(), awaitStarted().getComponent().getClassName());
	}

	/** Every text shown in the view and its children, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		// Children are visited depth-first, so texts come in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	static Session openSession() {
		Session session = new Session(RuntimeEnvironment.getApplication());
		session.openForRead(new Session.OpenRequest(null));
		Session.setActiveSession(session);
		return session;
	}
}
