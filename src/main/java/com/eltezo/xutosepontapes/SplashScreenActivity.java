package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

	/** Duration of wait **/
	private static final long SPLASH_SCREEN_DELAY = 1000;

	private Timer timer;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial_splash_screen);

		/* Timer task that starts the main activity and closes this splash screen after the delay. */
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				/* Create an intent that will start the main activity. */
				Intent mainIntent = new Intent().setClass(SplashScreenActivity.this, MainActivity.class);
				SplashScreenActivity.this.startActivity(mainIntent);
				SplashScreenActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);	
				/* Finish splash activity so user cant go back to it. */
				SplashScreenActivity.this.finish();
			}
		};

		timer = new Timer();
		// run() fires on the Timer's own thread, not the UI thread, about one second after
		// onCreate.
		timer.schedule(task, SPLASH_SCREEN_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay cancels the start of the main activity.
		timer.cancel();
	}
}
