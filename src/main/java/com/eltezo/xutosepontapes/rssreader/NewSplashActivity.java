/*
 * Shows a splash layout while the RSS feed is fetched, then replaces it with a list of the feed's
 * items; tapping an item opens its link. loadNews parses the feed in the background, adding each
 * item's label to the returned list and its link to links at the same index. onPostExecute then
 * calls showNews on the UI thread, which binds the list and the tab bar.
 */
package com.eltezo.xutosepontapes.rssreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.xutosepontapes.R;
import com.eltezo.xutosepontapes.TabBar;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The news: a splash while the RSS feed loads, then its items; a tap opens the item's link.
 */
public class NewSplashActivity extends Activity {

	private static final String NEWS_URL = "http://www.news-site.example/rss";
	/**
	 * Filled by the background task and read by the click listener; index i is the link of row i.
	 */
	private ArrayList<String> links = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_splash);
		new loadNews().execute();
	}

	/**
	 * Shows the list of items, each its title and date, above the tab bar.
	 */
	private void showNews(ArrayList<String> items) {
		// Replaces the splash layout, so views are looked up only after it.
		setContentView(R.layout.activity_news);
		Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");
		((TextView) findViewById(R.id.newsHeader)).setTypeface(tf);

		ListView list = (ListView) findViewById(R.id.listNews);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
			}
		});

		TabBar.bind(this, R.id.btnNewsMenu);
	}

	/**
	 * Fetches the RSS feed off the UI thread and reads each item's title, link and pubDate; the
	 * result is null when the feed can't be fetched or read.
	 */
	class loadNews extends AsyncTask<String, String, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... args) {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(NEWS_URL));
				NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(response.getEntity().getContent()).getElementsByTagName("item");
				ArrayList<String> rows = new ArrayList<String>();
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					// The row text is the title and date on two lines; a missing tag leaves its
					// line empty.
					rows.add(text(item, "title") + "\n" + text(item, "pubDate"));
					links.add(text(item, "link"));
				}
				return rows;
			} catch (Exception e) {
				e.printStackTrace();
				// Drops links gathered before the failure, since their rows are discarded.
				links.clear();
				return null;
			}
		}

		private String text(Element item, String tag) {
			NodeList nodes = item.getElementsByTagName(tag);
			// Only the first matching descendant counts, trimmed; for example "  Olá " gives
			// "Olá", and no match gives "".
			return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
		}

		@Override
		protected void onPostExecute(ArrayList<String> rows) {
			// A failed load still leaves the splash: a toast, then an empty list.
			if (rows == null) {
				Toast.makeText(NewSplashActivity.this, "Não foi possível carregar as notícias.", Toast.LENGTH_SHORT).show();
				rows = new ArrayList<String>();
			}
			showNews(rows);
		}
	}
}
