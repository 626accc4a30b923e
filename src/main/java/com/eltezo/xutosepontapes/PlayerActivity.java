/*
 * Plays a track bundled in the app's raw resources as soon as the screen opens, and closes the
 * screen when the track ends. When a network is up, starting playback also reads the single stored
 * entry from the local music database and sends its uid and first date to a log server with a GET
 * request. The entry is marked synchronised when its update flag is "1". The player is created in
 * onCreate and released on back press or destruction.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.eltezo.xutosepontapes.db.MusicAdapter;
import com.eltezo.xutosepontapes.models.MusicModel;

import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {
	
	MusicAdapter musicAdapter;

	/**
	 * Made in onCreate from the bundled track.
	 */
	private MediaPlayer mp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		Typeface font = Typeface.createFromAsset(getAssets(), "gunplay.ttf");
		TextView text = (TextView) findViewById(R.id.fanWallTitle);
		text.setTypeface(font);
		
		// MediaPlayer.create returns an already prepared player, so start can be called without
		// prepare.
		mp = MediaPlayer.create(this, R.raw.musica);
		mp.setOnCompletionListener(this);
		
		playSong();

	}

	public void playSong() {
		mp.start();
		// Logging runs on the calling thread after start, so any wait for the server comes after
		// playback has begun.
		writeOnLogServer();
	}

	@Override
	public void onBackPressed() {
		if (mp != null) {
			mp.release();
		}
		finish();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();

		if (mp != null) {
			mp.release();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// finish leads to onDestroy, which releases the player.
		finish();
	}

	public boolean isOnline() {
		boolean valido = true;

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			valido = true;
		} else {
			valido = false;
		}

		if (valido)
			return true;
		else
			return false;
	}

	private void writeOnLogServer() {

		if (isOnline()) {
			String final_url = "";
			musicAdapter = new MusicAdapter(this);
			// The adapter returned by open is the one used below; it is closed at the end whether
			// the request succeeds or fails.
			musicAdapter = musicAdapter.open();		
			MusicModel musicModel = musicAdapter.getSingleEntry();
			String date1Updated = musicModel.updatedatetime1;
			String date1 = musicModel.datetime1;
			String uid = musicModel.uuidd;
			try {
				// uid and date1 are encoded into the query string, so a space in either is sent too.
				final_url = "http://logserver.example/music/teste.php?uid="
						+ URLEncoder.encode(uid, "UTF-8") + "&d1=" + URLEncoder.encode(date1, "UTF-8");
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				URI website = new URI(final_url);
				request.setURI(website);
				httpclient.execute(request);

				// Only a request that went out marks the entry synchronised.
				if (date1Updated.equalsIgnoreCase("1")) {
					musicAdapter.updateSync1("1", "1");
				}
			} catch (Exception e) {
				Log.d("android_log", "Error in http connection " + e.toString());
			}

			musicAdapter.close();
			

		}
	}

}
