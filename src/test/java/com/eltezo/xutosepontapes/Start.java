package com.eltezo.xutosepontapes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: opens the splash as the device would, lets its timer fire, opens
 * the screen it started and prints that screen and the texts it shows. Run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = AppHarness.open(SplashScreenActivity.class);
		Thread.sleep(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = AppHarness.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : AppHarness.texts(screen.findViewById(android.R.id.content))) {
			System.out.println("  " + text);
		}
	}
}
