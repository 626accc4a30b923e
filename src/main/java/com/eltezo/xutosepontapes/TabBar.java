package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.RadioGroup;

import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;

/**
 * The tab bar of the agenda and news screens: each tab finishes the screen and starts its target
 * in a cleared task, as AgendaActivityDetail does; News, Fan Wall and Agenda check the network
 * first and offer the Wi-Fi settings instead; Fan Wall and Agenda then open the Facebook session
 * first, as the screens that are reached before any session do.
 */
public class TabBar {

	public static void bind(final Activity activity, int checkedId) {
		RadioGroup rb = (RadioGroup) activity.findViewById(R.id.radiogroup);
		// Checked before the listener is attached so this selection triggers no navigation.
		rb.check(checkedId);
		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.btnMediaMenu:
					open(activity, MainActivity.class);
					break;
				case R.id.btnBioMenu:
					open(activity, BioPageIndicatorActivity.class);
					break;
				case R.id.btnNewsMenu:
					openOnline(activity, NewSplashActivity.class);
					break;
				case R.id.btnFanWallMenu:
					openWithSession(activity, FanWallPageIndicatorActivity.class);
					break;
				case R.id.btnAgendaMenu:
					openWithSession(activity, AgendaActivity.class);
					break;
				}
			}
		});
	}

	private static void openOnline(Activity activity, Class<?> target) {
		if (!connected(activity)) {
			networkMessage(activity);
		} else {
			open(activity, target);
		}
	}

	/**
	 * Starts the target once the active session is open, opening it with basic_info first when it
	 * is not. The session keeps its callbacks, so this one starts the target only the first time.
	 */
	private static void openWithSession(final Activity activity, final Class<?> target) {
		if (!connected(activity)) {
			networkMessage(activity);
			return;
		}
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList("basic_info"))
					.setCallback(new Session.StatusCallback() {
						private boolean started;

						public void call(Session session, SessionState state, Exception exception) {
							if (session.isOpened() && !started) {
								started = true;
								open(activity, target);
							}
						}
					}));
		} else {
			open(activity, target);
		}
	}

	private static void open(Activity activity, Class<?> target) {
		Intent i = new Intent(activity, target);
		activity.finish();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(i);
	}

	/**
	 * True if any active network is connected or connecting; a mobile connection counts too.
	 */
	static boolean connected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active_net = conn.getActiveNetworkInfo();
		return active_net != null && active_net.isConnectedOrConnecting();
	}

	/**
	 * Offers to open the Wi-Fi picker; cancel only closes the dialog.
	 */
	static void networkMessage(final Activity activity) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("Erro de Rede...");
		alertDialog.setMessage("Deseja ir para as definições de WIFI?");
		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
			}
		});
		alertDialog.show();
	}
}
