/*
 * Lists the page's events and opens a detail screen for the tapped one. onCreate sets up an empty
 * list, then passes Facebook.getEvents a callback. That callback appends each event's JSON to
 * events and its label to the adapter in the same order, so a tapped position indexes both. The
 * click listener copies the event's fields into extras for AgendaActivityDetail, and TabBar.bind
 * wires the bottom menu with Agenda checked.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request.Callback;
import com.facebook.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the page's events; a tap opens AgendaActivityDetail with the event's fields.
 */
public class AgendaActivity extends Activity {

	/**
	 * Holds the raw events at the same indices as the adapter's labels; the click listener relies
	 * on that match.
	 */
	private ArrayList<JSONObject> events = new ArrayList<JSONObject>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda);
		Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");
		((TextView) findViewById(R.id.agendaHeader)).setTypeface(tf);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.listAgenda);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject event = events.get(position);
				JSONObject cover = event.optJSONObject("cover");
				Intent intent = new Intent(AgendaActivity.this, AgendaActivityDetail.class);
				intent.putExtra("id", event.optString("id"));
				intent.putExtra("start_time", event.optString("start_time"));
				intent.putExtra("location", event.optString("location"));
				intent.putExtra("description", event.optString("description"));
				intent.putExtra("name", event.optString("name"));
				// An event without a cover object gets an empty string here rather than no extra.
				intent.putExtra("cover", cover != null ? cover.optString("source") : "");
				startActivity(intent);
			}
		});

		Facebook.getEvents(new Callback() {
			public void onCompleted(Response response) {
				// Any error or missing body ends with a toast and leaves the list empty.
				if (response.getError() != null || response.getGraphObject() == null) {
					Toast.makeText(AgendaActivity.this, "Ocorreu um erro. Por favor tente mais tarde.", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray data = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject event = data.getJSONObject(i);
						events.add(event);
						// The label is the name and start time on two lines; a missing field gives
						// an empty line, since optString returns "".
						adapter.add(event.optString("name") + "\n" + event.optString("start_time"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		TabBar.bind(this, R.id.btnAgendaMenu);
	}
}
