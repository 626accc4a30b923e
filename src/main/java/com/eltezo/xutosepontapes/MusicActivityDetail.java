/*
 * Shows one album's track list and streams the chosen track through a single MediaPlayer, with a
 * bar for play/pause, next and hide. onCreate reads the album id, name and cover URL from the
 * intent extras, starts the background loader and wires every control. The loader fetches each
 * track's name and preview URL over HTTP, fills albumMusics, and only then gives the list its
 * adapter. The list click, the play button and the next button share musicNumber and
 * escolheuMusica to know which track is in the player. Each menu branch that leaves this screen,
 * the back button and destruction all release the player.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.xutosepontapes.music.Music;
import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;
import com.eltezo.xutosepontapes.youtube.UrlImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicActivityDetail extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

	private ImageButton closeBtt, pauseBtt, nextBtt, playerEdge;
	/**
	 * valuesMusics keeps the raw response body of the lookup; collectionId comes from the intent
	 * and is placed in the request URL.
	 */
	private String valuesMusics, collectionId;
	private TextView albumNameText,albumNamePlayer,musicNamePlayer;
	private UrlImageView playerPicture, albumPictureURL;
	private LinearLayout playerBarLayout;
	private Bitmap map;
	/**
	 * Stays false until a track has been loaded by a list tap or the play button; the play button
	 * uses it to decide whether it must set a data source before starting.
	 */
	boolean escolheuMusica;
	private ArrayList<Music> albumMusics;
	private ListView listAlbum;
	private MediaPlayer mediaPlayer;
	private static CustomListAdapter adapter;
	private ProgressDialog pDialog;

	/**
	 * Index into albumMusics of the track in the player; it starts at 0, so pressing play before
	 * choosing anything plays the first track.
	 */
	int musicNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musics);
		escolheuMusica = false;
		
		albumMusics = new ArrayList<Music>();
		// The intent must carry extras, because collectionId, albumName and albumPictureURL are
		// all read from them without a check.
		collectionId = getIntent().getExtras().getString("collectionId");
	
		// The task runs asynchronously, so the views below are set up while albumMusics is still
		// empty; its non-cancelable dialog stays up until loading ends.
		new loadMusics().execute();
		

		albumNameText = (TextView) findViewById(R.id.nome_album);
		musicNamePlayer = (TextView) findViewById(R.id.musicNamePlayer);
		albumNamePlayer = (TextView) findViewById(R.id.albumNamePlayer);
		
		albumNameText.setText(getIntent().getExtras().getString("albumName"));
		musicNamePlayer.setText("Escolha uma música...");
		albumNamePlayer.setText(getIntent().getExtras().getString("albumName"));

		pauseBtt = (ImageButton) findViewById(R.id.playerPauseBtt);
		nextBtt = (ImageButton) findViewById(R.id.playerForwardBtt);
		closeBtt = (ImageButton) findViewById(R.id.playerCloseBtt);
		playerEdge = (ImageButton) findViewById(R.id.playerEdge);

		playerBarLayout = (LinearLayout) findViewById(R.id.playerBar);

		albumPictureURL = (UrlImageView) findViewById(R.id.capa_album);
		playerPicture = (UrlImageView) findViewById(R.id.albumPicturePlayer);

		albumPictureURL.setImageDrawable(getIntent().getExtras().getString("albumPictureURL"));
		playerPicture.setImageDrawable(getIntent().getExtras().getString("albumPictureURL"));

		// One player serves the whole screen; every track change reuses it through reset,
		// setDataSource and prepare.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);

		adapter = new CustomListAdapter(this, albumMusics);
		listAlbum = (ListView) findViewById(R.id.listMusica);
		listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The bar is shown on any tap, even when the track then fails to play.
				playerBarLayout.setVisibility(View.VISIBLE);
				musicNumber = position;
				Toast.makeText(MusicActivityDetail.this,"A carregar a música..\nAguarde...", Toast.LENGTH_SHORT).show();
				// reset puts the player back in the idle state, which is the only state where
				// setDataSource is allowed, whatever was playing before.
				mediaPlayer.reset();
				try {
					mediaPlayer.setDataSource(albumMusics.get(musicNumber)
							.getMusicURl());
					// prepare is synchronous and blocks the UI thread until the stream is ready,
					// which is why the toast is shown before it.
					mediaPlayer.prepare();
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
					musicNamePlayer.setText(albumMusics.get(musicNumber).getName());
					playerEdge.setVisibility(View.GONE);
					escolheuMusica = true;
					pauseBtt.setImageResource(R.drawable.player_pause);

				} catch (Exception e) {
					e.printStackTrace();
					// On failure, such as an unreachable URL, the bar stays visible and the track
					// name keeps its previous text.
					Toast.makeText(MusicActivityDetail.this,"Não foi possível reproduzir a música. Tente mais tarde",Toast.LENGTH_SHORT).show();
				}

			}
		});

		pauseBtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles playback; the icon always shows the action that the next tap will
				// perform.
				if (mediaPlayer.isPlaying()) {
					pauseBtt.setImageResource(R.drawable.player_play);
					mediaPlayer.pause();
				}

				else {

					try {
						
						// With no earlier selection, the track at musicNumber (0 at first) is
						// loaded. If the list is empty, get throws IndexOutOfBoundsException,
						// which the catch below turns into a toast.
						if(escolheuMusica == false) {
							mediaPlayer.setDataSource(albumMusics.get(
									musicNumber).getMusicURl());
							mediaPlayer.prepare();
							mediaPlayer.seekTo(0);
							escolheuMusica = true;
							musicNamePlayer.setText(albumMusics.get(musicNumber).getName());
						}
						
						

						pauseBtt.setImageResource(R.drawable.player_pause);
						mediaPlayer.start();

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MusicActivityDetail.this,"Não foi possível reproduzir a música. Tente mais tarde",Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		nextBtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stopping and resetting leaves the player idle, ready for the next data source.
				mediaPlayer.stop();
				mediaPlayer.reset();

				// Example: with 10 tracks and musicNumber 9, it becomes 10, fails the size check
				// and the "no more tracks" toast is shown while the player stays idle.
				musicNumber++;

				if (musicNumber < albumMusics.size()) {
					// The name is set before loading, so it shows even if prepare then fails.
					musicNamePlayer.setText(albumMusics.get(musicNumber).getName());
					try {
						mediaPlayer.setDataSource(albumMusics.get(musicNumber)
								.getMusicURl());
						mediaPlayer.prepare();
						mediaPlayer.seekTo(0);
						mediaPlayer.start();
						musicNamePlayer.setText(albumMusics.get(musicNumber).getName());
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MusicActivityDetail.this,"Não foi possível reproduzir a música. Tente mais tarde",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MusicActivityDetail.this,"Não existem mais músicas para reproduzir neste álbum.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		closeBtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only hides the bar; playback is not paused, and the edge button is shown so the
				// bar can be reopened.
				playerBarLayout.setVisibility(View.INVISIBLE);
				playerEdge.setVisibility(View.VISIBLE);

			}
		});

		playerEdge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playerBarLayout.setVisibility(View.VISIBLE);
				playerEdge.setVisibility(View.INVISIBLE);

			}
		});

		final RadioGroup rb = (RadioGroup)findViewById(R.id.radiogroup);

		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// News, agenda and fan wall need a network and show the Wi-Fi dialog instead when
				// offline; bio and media leave without a check.
				switch (checkedId) {
				
				case (R.id.btnNewsMenu):
					if(!isOnline()) {
						networkMessage();
					} else {
						// The player is released before leaving; any later call on it in this
						// activity but release would throw IllegalStateException.
						mediaPlayer.release();
						Intent news = new Intent(MusicActivityDetail.this, NewSplashActivity.class);
						finish();
						startActivity(news);
					}
					
					break;
				case (R.id.btnAgendaMenu):
					if(!isOnline()) {
						networkMessage();
					} else {
						mediaPlayer.release();
						Intent agenda = new Intent(MusicActivityDetail.this, AgendaActivity.class);
						finish();
						startActivity(agenda);
					}

					break;
				case (R.id.btnBioMenu):
					mediaPlayer.release();
					Intent bio = new Intent(MusicActivityDetail.this, BioPageIndicatorActivity.class);
					finish();
					startActivity(bio);
					break;
				case (R.id.btnMediaMenu):
					mediaPlayer.release();
					Intent media = new Intent(MusicActivityDetail.this, MainActivity.class);
					finish();
					startActivity(media);
					break;
				case (R.id.btnFanWallMenu):
					if(!isOnline()) {
						networkMessage();
					} else {
						mediaPlayer.release();
						Intent fanwall = new Intent(MusicActivityDetail.this, FanWallPageIndicatorActivity.class);
						finish();
						startActivity(fanwall);
					}

					break;

				}

			}
		});

		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * Nothing happens when a track ends; the next one starts only through the forward button.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBackPressed() {
		// The transition override comes right after finish so that the slide-right animation
		// applies to this exit.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		mediaPlayer.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Rotation or a system kill ends the screen too: the player and the loading dialog go with it.
		pDialog.dismiss();
		mediaPlayer.release();
	}
	
	/**
	 * Returns true only when there is an active network that is connected or connecting; with no
	 * active network it returns false.
	 */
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
	
	/**
	 * Cancel just closes the dialog; OK starts the system Wi-Fi picker through its action string,
	 * and this screen stays open behind it.
	 */
	public void networkMessage() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Erro de Rede...");
		alertDialog.setMessage("Deseja ir para as definições de WIFI?");
		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            dialog.cancel();
		            return;
		            }
		        });
    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {           
            startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
            return;
            }});
        alertDialog.show();
	}

	/**
	 * Shows only track names and holds the same list object it was given, so tracks added to that
	 * list appear when the list next redraws.
	 */
	class CustomListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private ArrayList<Music> values;

		public CustomListAdapter(MusicActivityDetail activity,
				ArrayList<Music> values) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Music getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItem = convertView;
			// A recycled row is reused; a new row is inflated only when convertView is null.
			if (listItem == null) {
				listItem = layoutInflater.inflate(R.layout.list_item_musica,
						parent, false);
			}

			TextView nomemusica = (TextView) listItem
					.findViewById(R.id.list_item_musica_text);

			Music music = values.get(position);

			nomemusica.setText(music.getName());

			return listItem;
		}
	}
	
	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches and parses off the
	 * main thread, and onPostExecute dismisses the dialog and attaches the adapter.
	 */
	class loadMusics extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MusicActivityDetail.this);
			pDialog.setMessage("A carregar músicas. Aguarde um momento...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			
			
			// Asks the lookup service for the collection and its songs in the PT store.
			HttpPost myConnectionMusics = new HttpPost(
							"https://itunes.apple.com/lookup?id="
							+ collectionId
							+ "&entity=song&country=PT");
			

			try {

				HttpClient myClientMusics = new DefaultHttpClient();
				HttpResponse responseMusics = myClientMusics.execute(myConnectionMusics);
				valuesMusics = EntityUtils.toString(responseMusics.getEntity(),"UTF-8");

				JSONObject objAlbum = new JSONObject(valuesMusics);
				JSONArray arrayMusicsResults = objAlbum.getJSONArray("results");

				// the first result is the album itself, the rest are its tracks
				for (int j = 1; j < arrayMusicsResults.length(); j++) {

					JSONObject objMusics = arrayMusicsResults.getJSONObject(j);
					// Each track needs both trackName and previewUrl. A result missing either
					// throws JSONException, which ends the loop but keeps the tracks already
					// added.
					albumMusics.add(new Music(objMusics.getString("trackName"),
							objMusics.getString("previewUrl")));

				}
			} catch (JSONException e) {
				// Errors are only printed, so the list may be partial or empty; onPostExecute
				// still runs and shows whatever was added.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The result is never used; onPostExecute ignores its parameter.
			return null;
		}

		protected void onPostExecute(String file_url) {

			pDialog.dismiss();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					
					adapter = new CustomListAdapter(MusicActivityDetail.this, albumMusics);
					// The list receives its adapter here, after albumMusics has been filled.
					listAlbum.setAdapter(adapter);

					
					

				}
			});
		}

	}

}
