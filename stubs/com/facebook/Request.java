/*
 * A stand-in for the Facebook SDK: the real SDK signs in through Facebook and needs its servers,
 * which cannot be had here.
 * A Graph API request, sent for real with Apache HttpClient off the main thread; its callback
 * runs on the main thread with what the server answered.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Turns a Graph path, string parameters and a method into a request whose answer, or any thrown
 * exception, reaches the callback as a Response.
 */
public class Request {

	private static final String GRAPH_URL = "https://graph.facebook.com/";
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	/**
	 * The session is ignored, so no access token goes with the request, unlike the Facebook SDK,
	 * which sends the session's token with each request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphObject graphObject = response.getGraphObject();
				GraphUser user = response.getError() == null && graphObject != null
						? new GraphUser(graphObject.getInnerJSONObject()) : null;
				callback.onCompleted(user, response);
			}
		});
	}

	public void executeAsync() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Response response = execute();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(response);
					}
				});
			}
		}.start();
	}

	private Response execute() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (parameters != null) {
			for (String key : parameters.keySet()) {
				pairs.add(new BasicNameValuePair(key, parameters.getString(key)));
			}
		}
		try {
			HttpUriRequest request;
			if (httpMethod == HttpMethod.POST) {
				HttpPost post = new HttpPost(GRAPH_URL + graphPath);
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				request = post;
			} else {
				request = new HttpGet(GRAPH_URL + graphPath + (pairs.isEmpty() ? "" : "?" + URLEncodedUtils.format(pairs, "UTF-8")));
			}
			HttpResponse httpResponse = new DefaultHttpClient().execute(request);
			JSONObject body = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
			FacebookRequestError error = null;
			if (body.has("error")) {
				error = new FacebookRequestError(body.getJSONObject("error").optString("message"));
			} else if (httpResponse.getStatusLine().getStatusCode() >= 400) {
				error = new FacebookRequestError(httpResponse.getStatusLine().toString());
			}
			return new Response(new GraphObject(body), error);
		} catch (Exception e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
