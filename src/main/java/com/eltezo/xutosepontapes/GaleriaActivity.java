/*
 * Shows a scrolling list of photo albums gathered from three gallery XML feeds, and sends the
 * radio-button menu to the app's other screens. onCreate records each gallery's feed URL in the
 * galerias map and starts loadGalerias. Its background step parses the feeds in a fixed order and
 * appends albums to the shared albuns list through createGalerias, and its completion step then
 * wraps that list in CustomListAdapter. The agenda and fan-wall buttons store a target in request,
 * then either open a Facebook read session, whose callback reaches handleRequest through
 * onSessionStateChange, or call handleRequest directly.
 */
package com.eltezo.xutosepontapes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.eltezo.xutosepontapes.galeria.Album;
import com.eltezo.xutosepontapes.galeria.Photo;
import com.eltezo.xutosepontapes.galeria.XmlParser;
import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;
import com.eltezo.xutosepontapes.youtube.UrlImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GaleriaActivity extends FragmentActivity {

	/**
	 * Keeps the Facebook session in step with this activity; each lifecycle override below
	 * forwards its event here.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Static, so it is shared by every instance; it holds "agenda" or "feed" until handleRequest
	 * runs, which may happen later from the session callback.
	 */
	static String request = "";
	/**
	 * Maps each gallery key ("aovivo", "bastidores", "outras") to an object with its feed url; it
	 * is filled in onCreate before loadGalerias reads it.
	 */
	private JSONObject galerias = new JSONObject();
	/**
	 * Filled on the background thread by createGalerias, then handed to the adapter, so the list
	 * order follows the load order: Ao Vivo, Bastidores, Outras.
	 */
	private ArrayList<Album> albuns = new ArrayList<Album>();
	private ListView galeriaList = null;
	private CustomListAdapter adapter = null;
	private TextView galeriaHeader;
	private TextView listTitle = null;
	private ProgressDialog pDialog;
	private String PERMISSION = "basic_info";

	/**
	 * Used both by uiHelper and by each openForRead request, so every session change reaches
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galeria);
		Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");

		RadioGroup rb = (RadioGroup) findViewById(R.id.radiogroup);

		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.btnBioMenu:
					Intent intent2 = new Intent(GaleriaActivity.this,
							BioPageIndicatorActivity.class);
					// Finishing before starting the next screen keeps this one off the back stack,
					// so each menu switch replaces the current screen.
					finish();
					startActivity(intent2);

					break;
				case R.id.btnNewsMenu:
					if (!isOnline()) {
						networkMessage();
					} else {
						Intent intent = new Intent(GaleriaActivity.this,
								NewSplashActivity.class);
						finish();
						startActivity(intent);
					}
					break;
				case R.id.btnAgendaMenu: {

					if (!isOnline()) {
						networkMessage();
					} else {
						Session session = Session.getActiveSession();
						request = "agenda";
						// open the Facebook session first if it is not open yet
						if (!session.isOpened() && !session.isClosed()) {
							// A session that is neither open nor closed is opened asynchronously,
							// and handleRequest runs later once the callback reports it open;
							// otherwise handleRequest runs at once.
							session.openForRead(new Session.OpenRequest(
									GaleriaActivity.this)
									.setPermissions(Arrays.asList(PERMISSION))
									.setCallback(callback));
						} else {
							handleRequest();
						}

					}
				}
					break;

				case R.id.btnFanWallMenu: {
					if (!isOnline()) {
						networkMessage();
					} else {
						Session session = Session.getActiveSession();
						// "feed" picks the fan-wall branch in handleRequest, just as "agenda"
						// picks the agenda branch above.
						request = "feed";
						// open the Facebook session first if it is not open yet
						if (!session.isOpened() && !session.isClosed()) {
							session.openForRead(new Session.OpenRequest(
									GaleriaActivity.this)
									.setPermissions(Arrays.asList(PERMISSION))
									.setCallback(callback));
						} else {
							handleRequest();
						}

					}

				}
					break;

				case R.id.btnMediaMenu: {
					Intent intent = new Intent(GaleriaActivity.this,
							MainActivity.class);
					finish();
					startActivity(intent);

				}
					break;
				default:
					break;
				}
			}
		});

		galeriaHeader = (TextView) findViewById(R.id.galeriaHeader);
		galeriaHeader.setTypeface(tf);
		listTitle = (TextView) findViewById(R.id.galeriaListHeader);
		listTitle.setTypeface(tf);
		listTitle.setTextSize((float) Constants.HEADER_TEXT_SIZE);
		galeriaList = (ListView) findViewById(R.id.listGaleria);

		galeriaList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// totalItemCount is 0 before the adapter is set and when no album was parsed, so
				// the adapter is only used once it holds rows.
				if (totalItemCount > 0) {
					// firstVisibleItem indexes the album list directly: with row 7 at the top, the
					// header shows the gallery label of albuns.get(7), such as "Bastidores".
					Album alb = adapter.getItem(firstVisibleItem);
					listTitle.setText(alb.getGaleria());
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

		});

		galeriaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Album alb = adapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(),
						GaleryAlbumActivity.class);
				// Sending the Album object as an extra requires it to be Serializable or
				// Parcelable.
				intent.putExtra("album", alb);
				startActivity(intent);

			}
		});

		// Init galerias
		try {
			JSONObject values = new JSONObject();
			// Each key here must match the one doInBackground looks up, or getJSONObject throws
			// and the remaining galleries are skipped.
			values.put("url",
					"http://www.gallery-site.example/ssp_director/xml_cache/images_gallery_4_640_455_0_80_1_80_60_0_50_1_150_130_0.xml?1368783988");
			values.put("description", "");
			galerias.put("outras", values);

			JSONObject values1 = new JSONObject();
			values1.put("url",
					"http://www.gallery-site.example/ssp_director/xml_cache/images_gallery_5_640_455_0_80_1_80_60_0_50_1_150_130_0.xml?1368111465");
			values1.put("description", "");
			galerias.put("bastidores", values1);

			JSONObject values2 = new JSONObject();
			values2.put("url",
					"http://www.gallery-site.example/ssp_director/xml_cache/images_gallery_2_640_455_0_80_1_80_60_0_50_1_150_130_0.xml?1368111129");
			values2.put("description", "");
			galerias.put("aovivo", values2);

			// Started only after all three entries are in place, because doInBackground reads
			// them.
			new loadGalerias().execute();

		} catch (JSONException e) {
			// If any put fails, the task never starts and the list stays empty.
			e.printStackTrace();
		}
	}

	/**
	 * Builds albums from the parsed album nodes of one gallery.
	 */
	private void createGalerias(String galeria, NodeList data) {

		for (int i = 0; i < data.getLength(); i++) {
			// Each node is cast to Element, so a non-element node would throw ClassCastException.
			Element album = (Element) data.item(i);
			NodeList img_list = album.getElementsByTagName("img");
			ArrayList<Photo> fotos = new ArrayList<Photo>();

			for (int j = 0; j < img_list.getLength(); j++) {
				Element image = (Element) img_list.item(j);
				// DOM getAttribute already returns an empty string for a missing attribute, so the
				// other fields become empty strings in that case.
				String caption = "";

				if (image.hasAttribute("caption"))
					caption = image.getAttribute("caption");

				fotos.add(new Photo(image.getAttribute("id"), image
						.getAttribute("src"), image.getAttribute("file"), image
						.getAttribute("tn"), caption));

			}

			// An empty thumbnail means the adapter hides the image view.
			String tn = "";
			if (album.hasAttribute("tn"))
				tn = album.getAttribute("tn");
			// Every album from one feed carries the same gallery label, and that label is what the
			// scroll listener shows in the header.
			albuns.add(new Album(galeria, album.getAttribute("id"), album
					.getAttribute("title"), album.getAttribute("description"),
					album.getAttribute("lgPath"), album.getAttribute("tnPath"),
					tn, fotos));

		}
	}

	// To handle session callback
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		if (session != null && session.isOpened()) {
			handleRequest();

		} else if (exception != null || session.isClosed()) {
			// Replacing the failed session with a fresh, unopened one makes the next agenda or
			// fan-wall press call openForRead again.
			Session.setActiveSession(null);
			Session.setActiveSession(new Session(this));
		}
	}

	private void handleRequest() {
		try {

			// The match ignores case; any other value, including the initial empty string, leads
			// to no navigation.
			if (request.equalsIgnoreCase("feed")) {
				Intent intent = new Intent(this,
						FanWallPageIndicatorActivity.class);
				finish();
				startActivity(intent);
			} else if (request.equalsIgnoreCase("agenda")) {
				Intent intent = new Intent(this, AgendaActivity.class);
				finish();
				startActivity(intent);

			}
		} catch (Exception e) {
			// If starting the screen throws, the session is reset as in onSessionStateChange.
			Session.setActiveSession(null);
			Session.setActiveSession(new Session(this));
		}
	}

	/**
	 * Any active network counts, including mobile data.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Connecting counts as online, so a network still coming up passes the check.
		boolean connected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		if (connected) {
			return true;
		} else
			return false;
	}

	/**
	 * Shown in place of navigation when isOnline is false; OK opens the system Wi-Fi picker by its
	 * action string, and Cancel only closes the dialog.
	 */
	public void networkMessage() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Erro de Rede...");

		// Setting Dialog Message
		alertDialog.setMessage("Deseja ir para as definições de WIFI?");

		// Setting Negative "Cancelar" Button

		alertDialog.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// on pressing OK open the WiFi settings
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GaleriaActivity.this
								.startActivity(new Intent(
										"android.net.wifi.PICK_WIFI_NETWORK"));
					}
				});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Each of these overrides calls super and then hands the event to uiHelper; onActivityResult
	 * carries back the login result that openForRead starts.
	 */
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
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	/**
	 * Runs the three feed loads off the UI thread behind a progress dialog that cannot be
	 * cancelled; the String type arguments carry no data, and doInBackground returns null.
	 */
	class loadGalerias extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so that both onPostExecute and onDestroy can dismiss it.
			pDialog = new ProgressDialog(GaleriaActivity.this);
			pDialog.setMessage("A carregar as imagens. Aguarde um momento...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Loads the albums of all galleries from their XML feeds
		 * */
		protected String doInBackground(String... args) {
			NodeList data;

			// One try block covers all three loads, so a JSONException stops the remaining
			// galleries while albums already added stay in the list.
			try {

				// load ao vivo
				data = XmlParser.XmlParser(galerias.getJSONObject("aovivo")
						.getString("url"));
				createGalerias("Ao Vivo", data);

				// load bastidores
				data = XmlParser.XmlParser(galerias.getJSONObject("bastidores")
						.getString("url"));
				createGalerias("Bastidores", data);

				// load outras
				data = XmlParser.XmlParser(galerias.getJSONObject("outras")
						.getString("url"));
				createGalerias("Outras", data);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after loading the galleries
			pDialog.dismiss();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The adapter is created only after every feed has been processed, so the list
					// never shows a partly filled album set.
					adapter = new CustomListAdapter(GaleriaActivity.this,
							albuns);
					galeriaList.setAdapter(adapter);

				}
			});
		}
	}

	// list adapter
	class CustomListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		/**
		 * Holds the same list object as albuns, because only the reference is assigned.
		 */
		private ArrayList<Album> values;

		public CustomListAdapter(GaleriaActivity activity,
				ArrayList<Album> values) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.values = values;

		}

		@Override
		public int getCount() {

			return values.size();
		}

		@Override
		public Album getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// A recycled row is reused as it is, and a new one is inflated only when none is
			// offered.
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.list_item_galeria,
						parent, false);
			}

			Album alb = values.get(position);
			TextView list_text = (TextView) view
					.findViewById(R.id.list_item_galeria_text);

			list_text.setText(alb.getTitle());

			String tn = alb.getThumbnail();
			UrlImageView list_img = (UrlImageView) view
					.findViewById(R.id.list_item_galeria_image);
			// With no thumbnail the image is hidden, so a recycled row does not show the previous album's.
			list_img.setVisibility("".equals(tn) ? View.INVISIBLE : View.VISIBLE);
			if (!"".equals(tn)) {
				list_img.setImageDrawable(tn);

			}

			return view;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// Closed with its window, so a load that ends after a rotation finds it already gone.
		pDialog.dismiss();
	}

	@Override
	public void onBackPressed() {

		// Back always leads to MainActivity with a slide animation rather than to the previous
		// screen; finishing first keeps this screen off the stack.
		finish();
		Intent intent = new Intent(GaleriaActivity.this, MainActivity.class);
		startActivity(intent);
		// Called right after startActivity so that this transition replaces the default one.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}
}
