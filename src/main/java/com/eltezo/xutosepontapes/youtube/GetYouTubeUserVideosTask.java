/*
 * Fetches a user's uploads feed over HTTP as JSON and turns each content item in format 5 into a
 * Video. It then posts the list, wrapped in a Library, to a Handler. run does blocking network
 * I/O, so it belongs on a background thread. The reply is one Message whose Bundle holds the
 * Library under LIBRARY. On ClientProtocolException, IOException or JSONException, an empty
 * Library for the same username is sent instead.
 */
package com.eltezo.xutosepontapes.youtube;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYouTubeUserVideosTask implements Runnable {

	private final Handler replyTo;
	private final String username;
	
	/**
	 * Bundle key for the Library; the receiving Handler must read the data with this same key.
	 */
	public static final String LIBRARY = "Library";

	public GetYouTubeUserVideosTask(Handler replyTo, String username) {
		this.replyTo = replyTo;
		this.username = username;
	}

	@Override
	public void run() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			
			// The query returns at most 50 entries, starting at index 1, and keeps only the media
			// group content, thumbnails and title of each.
			HttpUriRequest request = new HttpGet("http://gdata.youtube.com/feeds/api/users/" + this.username + "/uploads?fields=entry(media:group(media:content,media:thumbnail),title)&alt=json&max-results=50&start-index=1");						
			HttpResponse response = httpClient.execute(request);
			String jsonString = StreamUtils.convertToString(response.getEntity().getContent());
			// The body is already fully read into jsonString, so shutting the connection manager
			// down here does not affect the parsing below.
			httpClient.getConnectionManager().shutdown();
			
			JSONObject json = new JSONObject(jsonString);
			// If the feed has no entry array, getJSONArray throws JSONException, which ends in an
			// empty Library reply.
			JSONArray entries =	json.getJSONObject("feed").getJSONArray("entry");
			
			List<Video> videos = new ArrayList<Video>();
			Library lib = null;
			for (int i = 0, size = entries.length(); i < size; i++) {
				JSONObject entry = entries.getJSONObject(i);
				JSONArray content =	entry.getJSONObject("media$group").getJSONArray("media$content");
				JSONArray thumbnail = entry.getJSONObject("media$group").getJSONArray("media$thumbnail");
				
				// One entry adds one Video per format-5 content item, so two such items give two
				// Videos with the same title and thumbnail.
				for (int j = 0, size2 = content.length(); j < size2; j++) {
					JSONObject mediaContent = content.getJSONObject(j);
					// only entries in format 5 are kept
					if(mediaContent.getInt("yt$format") == 5){
						String title = entry.getJSONObject("title").getString("$t");
						
						// Only the first thumbnail is used; an empty thumbnail array throws
						// JSONException, which discards every Video collected so far.
						JSONObject jthumbnail = thumbnail.getJSONObject(0);
						String thumb_url = jthumbnail.getString("url");
						String video_url = mediaContent.getString("url");
						videos.add(new Video(title, video_url, thumb_url));
					}
				}
			}

			lib = new Library(this.username, videos);

			Bundle data = new Bundle();
			data.putSerializable(LIBRARY, lib);
			Message msg = Message.obtain();
			msg.setData(data);
			this.replyTo.sendMessage(msg);
			
		} catch (ClientProtocolException e) {
			// The failure replies match the success reply apart from the empty list, so the
			// Handler cannot tell a failed request from a user with no format-5 videos.
			Library lib = new Library(this.username, new ArrayList<Video>());

			Bundle data = new Bundle();
			data.putSerializable(LIBRARY, lib);
			Message msg = Message.obtain();
			msg.setData(data);
			this.replyTo.sendMessage(msg);

		} catch (IOException e) {
			Library lib = new Library(this.username, new ArrayList<Video>());

			Bundle data = new Bundle();
			data.putSerializable(LIBRARY, lib);
			Message msg = Message.obtain();
			msg.setData(data);
			this.replyTo.sendMessage(msg);

		} catch (JSONException e) {
			Library lib = new Library(this.username, new ArrayList<Video>());

			Bundle data = new Bundle();
			data.putSerializable(LIBRARY, lib);
			Message msg = Message.obtain();
			msg.setData(data);
			this.replyTo.sendMessage(msg);

		}
	}

}
