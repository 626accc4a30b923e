/*
 * Shows a media screen whose list holds either albums from the iTunes search service or a YouTube
 * user's videos, and routes the bottom menu to the other screens. Both fetches run off the UI
 * thread and hand their results to showRows, which swaps the rows field that MediaListAdapter
 * reads; a tap acts on the row's type. Agenda and Fan Wall go through openSessionFor, which stores
 * the target in request and then either opens the Facebook session or calls handleRequest at once.
 * Once the session is open, its callback calls handleRequest. Each lifecycle step is forwarded to
 * uiHelper, which reports session changes to that same callback.
 */
package com.eltezo.xutosepontapes;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;
import com.eltezo.xutosepontapes.youtube.GetYouTubeUserVideosTask;
import com.eltezo.xutosepontapes.youtube.Library;
import com.eltezo.xutosepontapes.youtube.UrlImageView;
import com.eltezo.xutosepontapes.youtube.Video;
import com.eltezo.xutosepontapes.youtube.VideoClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The media screen: the band's albums from iTunes, its YouTube videos and the way to the
 * galleries; the bottom menu routes to the other screens, Facebook-backed ones once the session is
 * open.
 */
public class MainActivity extends FragmentActivity implements VideoClickListener {

	private UiLifecycleHelper uiHelper;
	/**
	 * Static, so the pending target ("agenda" or "feed") survives until the session callback fires.
	 */
	static String request = "";
	/**
	 * The only read permission asked for when openSessionFor opens the session.
	 */
	private String PERMISSION = "basic_info";
	private ListView mediaList;
	/**
	 * The rows shown: album JSON objects from iTunes, or Videos after Vídeos is pressed.
	 */
	private ArrayList<Object> rows = new ArrayList<Object>();
	/**
	 * Reads whatever list rows currently points to, so replacing that field and notifying is how
	 * the list switches content.
	 */
	private MediaListAdapter adapter = new MediaListAdapter();

	/**
	 * Shared by uiHelper and openForRead, so changes from either path reach onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Receives the Library that GetYouTubeUserVideosTask sends and lists its videos.
	 */
	private final Handler videosHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The handler was built on the main thread, so this runs there and can update the
			// list; the Library arrives under the task's LIBRARY key.
			Library lib = (Library) msg.getData().getSerializable(GetYouTubeUserVideosTask.LIBRARY);
			showRows(new ArrayList<Object>(lib.getVideos()));
			return true;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UiLifecycleHelper(this, callback);
		// The helper gets savedInstanceState here and each later lifecycle call below, which is
		// how it follows the session.
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");
		((TextView) findViewById(R.id.mainHeader)).setTypeface(tf);

		mediaList = (ListView) findViewById(R.id.listMedia);
		mediaList.setAdapter(adapter);
		mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object row = rows.get(position);
				// The row's type picks the action: a Video opens its URL, and an iTunes album
				// opens MusicActivityDetail with its collectionId, collectionName and
				// artworkUrl100.
				if (row instanceof Video) {
					onVideoClicked((Video) row);
				} else {
					JSONObject album = (JSONObject) row;
					Intent intent = new Intent(MainActivity.this, MusicActivityDetail.class);
					intent.putExtra("collectionId", album.optString("collectionId"));
					intent.putExtra("albumName", album.optString("collectionName"));
					intent.putExtra("albumPictureURL", album.optString("artworkUrl100"));
					startActivity(intent);
				}
			}
		});

		((Button) findViewById(R.id.btnAlbuns)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press starts a new fetch whose result replaces the rows wholesale.
				new loadAlbums().execute();
			}
		});
		((Button) findViewById(R.id.btnVideos)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain thread does the fetch; its result comes back through videosHandler.
				new Thread(new GetYouTubeUserVideosTask(videosHandler, "XutosePontapes")).start();
			}
		});
		((Button) findViewById(R.id.btnGaleria)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, GaleriaActivity.class));
			}
		});

		RadioGroup rb = (RadioGroup) findViewById(R.id.radiogroup);
		// Checked before the listener is attached so this selection triggers no navigation.
		rb.check(R.id.btnMediaMenu);
		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Media has no case, as this is the media screen; Bio leaves directly, News only
				// with a connection.
				switch (checkedId) {
				case R.id.btnBioMenu:
					finish();
					startActivity(new Intent(MainActivity.this, BioPageIndicatorActivity.class));
					break;
				case R.id.btnNewsMenu:
					if (!TabBar.connected(MainActivity.this)) {
						TabBar.networkMessage(MainActivity.this);
					} else {
						finish();
						startActivity(new Intent(MainActivity.this, NewSplashActivity.class));
					}
					break;
				case R.id.btnAgendaMenu:
					openSessionFor("agenda");
					break;
				case R.id.btnFanWallMenu:
					openSessionFor("feed");
					break;
				}
			}
		});

		new loadAlbums().execute();
	}

	/**
	 * Opens the Facebook session first if it is not open yet; the callback then handles the
	 * request.
	 */
	private void openSessionFor(String target) {
		// Without a network no session is touched and the Wi-Fi dialog is offered.
		if (!TabBar.connected(this)) {
			TabBar.networkMessage(this);
			return;
		}
		Session session = Session.getActiveSession();
		// Stored before opening, because the open completes later in the callback, which reads it
		// through handleRequest.
		request = target;
		// Only a session neither opened nor closed is opened here; any other state goes to
		// handleRequest at once.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this).setPermissions(Arrays.asList(PERMISSION))
					.setCallback(callback));
		} else {
			handleRequest();
		}
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// An opened session carries out the pending request; for example request "agenda" finishes
		// this screen and starts AgendaActivity.
		if (session != null && session.isOpened()) {
			handleRequest();
		} else if (exception != null || session.isClosed()) {
			// A closed or failed session is swapped for a fresh one, so the next openSessionFor
			// finds one it can open.
			Session.setActiveSession(null);
			Session.setActiveSession(new Session(this));
		}
	}

	private void handleRequest() {
		// Case is ignored; any other value, such as the initial empty string, starts nothing.
		if (request.equalsIgnoreCase("feed")) {
			finish();
			startActivity(new Intent(this, FanWallPageIndicatorActivity.class));
		} else if (request.equalsIgnoreCase("agenda")) {
			finish();
			startActivity(new Intent(this, AgendaActivity.class));
		}
	}

	@Override
	public void onVideoClicked(Video video) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl())));
	}

	private void showRows(ArrayList<Object> newRows) {
		// The list is replaced, not copied into, and notifyDataSetChanged makes the ListView ask
		// the adapter again.
		rows = newRows;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the helper can complete a login started by openForRead.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	/**
	 * Fetches the band's albums from the iTunes search service off the UI thread.
	 */
	class loadAlbums extends AsyncTask<String, String, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(String... args) {
			// Starts empty and is returned even on failure, so a failed fetch shows an empty list.
			ArrayList<Object> albums = new ArrayList<Object>();
			try {
				// URLEncoder turns "&" into %26 and the spaces into "+", so the band name stays
				// one term value.
				HttpGet search = new HttpGet("https://itunes.apple.com/search?term="
						+ URLEncoder.encode("Xutos & Pontapés", "UTF-8") + "&entity=album&country=PT");
				HttpResponse response = new DefaultHttpClient().execute(search);
				// The reply is a JSON object whose "results" array holds one object per album;
				// each is kept whole for the adapter and the click listener.
				JSONArray results = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"))
						.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					albums.add(results.getJSONObject(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return albums;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> albums) {
			// Runs on the UI thread, where the adapter's data may change.
			showRows(albums);
		}
	}

	/**
	 * One row per album or video: its name and its picture.
	 */
	class MediaListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.list_item_galeria, parent, false);
			}
			TextView text = (TextView) view.findViewById(R.id.list_item_galeria_text);
			UrlImageView image = (UrlImageView) view.findViewById(R.id.list_item_galeria_image);
			Object row = rows.get(position);
			// The same type test as the click listener: videos show their title and thumbnail,
			// albums their collectionName and artworkUrl100.
			if (row instanceof Video) {
				text.setText(((Video) row).getTitle());
				image.setImageDrawable(((Video) row).getThumbUrl());
			} else {
				text.setText(((JSONObject) row).optString("collectionName"));
				image.setImageDrawable(((JSONObject) row).optString("artworkUrl100"));
			}
			return view;
		}
	}
}
