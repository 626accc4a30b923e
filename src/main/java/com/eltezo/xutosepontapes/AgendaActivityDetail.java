/*
 * Shows one event passed in by the starting intent: its cover image, location, start time,
 * description and name, each read from an extra of the same name. Tapping the cover opens a
 * title-less dialog with a larger copy that closes on the first touch. A radio group at the bottom
 * works as a menu: each choice finishes this screen and starts another section as the root of a
 * new task. News, fan wall and agenda first check the network and show a dialog offering Wi-Fi
 * settings when offline.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltezo.xutosepontapes.agenda.AgendaPopupImageView;
import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;
import com.eltezo.xutosepontapes.youtube.UrlImageView;

public class AgendaActivityDetail extends Activity {

	private TextView agenda_event_title, agenda_event_date, agenda_event_desciption, agenda_event_name;
	private UrlImageView list_img;

	/**
	 * Each field starts as an empty string but is overwritten in onCreate with the extra's value,
	 * which Bundle.getString returns as null when the key is absent.
	 */
	private String id = "";
	private String start_time = "";
	private String location = "";
	private String description = "";
	private String cover = "";
	private String name = "";
	RadioGroup rb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda_detail);
		agenda_event_title = (TextView) findViewById(R.id.agenda_event_title);
		agenda_event_date = (TextView) findViewById(R.id.cimaa);
		agenda_event_desciption = (TextView) findViewById(R.id.agenda_event_desciption);
		agenda_event_name = (TextView) findViewById(R.id.agenda_event_name);
		list_img = (UrlImageView) findViewById(R.id.agenda_image_event);

		// The starting intent must carry an extras bundle, because getExtras() is dereferenced
		// directly for each of the six keys.
		id = getIntent().getExtras().getString("id");
		start_time = getIntent().getExtras().getString("start_time");
		location = getIntent().getExtras().getString("location");
		description = getIntent().getExtras().getString("description");
		cover = getIntent().getExtras().getString("cover");
		name = getIntent().getExtras().getString("name");

		list_img.setImageDrawable(cover);
		list_img.setClickable(true);

		// The title view shows the location, and agenda_event_date, bound to R.id.cimaa, shows the
		// start time.
		agenda_event_title.setText(location);
		agenda_event_date.setText(start_time);
		agenda_event_desciption.setText(description);
		agenda_event_name.setText(name);

		list_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final Dialog imageDialog = new Dialog(AgendaActivityDetail.this);
				// requestFeature has to come before setContentView on the next line, because the
				// framework rejects window features requested after content is added.
				imageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				imageDialog.setContentView(getLayoutInflater().inflate(R.layout.image_layout, null));
				AgendaPopupImageView imagePopup = (AgendaPopupImageView) imageDialog.findViewById(R.id.imageDialogPopup);
				imagePopup.setImageDrawable(cover);

				imagePopup.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						imageDialog.dismiss();
						// Returning false leaves the touch unconsumed, so the image view's own
						// touch handling still runs after the dialog is dismissed.
						return false;
					}
				});

				imageDialog.show();

			}
		});

		rb = (RadioGroup) findViewById(R.id.radiogroup);
		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Media and bio switch screens without a network check. The other three call
				// isOnline() first, and when it is false they only show networkMessage(), leaving
				// this screen open.
				switch (checkedId) {
					case R.id.btnMediaMenu:
						Intent i = new Intent(AgendaActivityDetail.this, MainActivity.class);
						// Calling finish() before startActivity only marks this screen to close;
						// the new activity still starts, and the flags clear the rest of the task.
						finish();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						break;
					case R.id.btnBioMenu:
						i = new Intent(AgendaActivityDetail.this, BioPageIndicatorActivity.class);
						finish();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						break;
					case R.id.btnNewsMenu:
						if (!isOnline()) {
							networkMessage();
						} else {
							i = new Intent(AgendaActivityDetail.this, NewSplashActivity.class);
							finish();
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}
						break;
					case R.id.btnFanWallMenu:
						if (!isOnline()) {
							networkMessage();
						} else {
							i = new Intent(AgendaActivityDetail.this, FanWallPageIndicatorActivity.class);
							finish();
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}

						// Clears the selection so the bar does not stay on fan wall, whether or
						// not the fan wall screen started; checking agenda would open the agenda.
						rb.clearCheck();
						break;
					case R.id.btnAgendaMenu:
						if (!isOnline()) {
							networkMessage();
						} else {
							i = new Intent(AgendaActivityDetail.this, AgendaActivity.class);
							finish();
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);

						}
						break;
				}
			}
		});

	}

	/**
	 * True if any active network is connected or connecting; a mobile connection counts too.
	 */
	public boolean isOnline() {
		boolean networkConnected = true;

		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active_net = conn.getActiveNetworkInfo();

		// getActiveNetworkInfo() returns null when no network is active, which makes the result
		// false.
		networkConnected = active_net != null && active_net.isConnectedOrConnecting();

		if (!networkConnected)
			return false;

		return networkConnected;
	}

	public void networkMessage() {
		// Builds and shows a two-button dialog. Cancel only closes it, while OK opens the system
		// Wi-Fi picker and leaves this screen underneath.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgendaActivityDetail.this);

		alertDialog.setTitle("Erro de Rede...");
		alertDialog.setMessage("Deseja ir para as definições de WIFI?");

		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
			}
		});

		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called after finish() so that closing uses the slide-right animations instead of the
		// default transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
