/*
 * Builds Graph API requests on the active session and runs each one asynchronously, so results
 * reach the caller only through the callback it passes in. Reads fetch the "XutosePontapes" feed
 * or events, or search for places; writes post likes, comments and feed messages. The static user
 * field is shared state that checkin and postNews need: while it is null they send nothing.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.sql.Timestamp;
import java.util.Date;

public class Facebook {
	

    /**
     * Shared across screens; its id forms the feed path for checkin and postNews. Nothing in this
     * class assigns it.
     */
    public static GraphUser user;
	
	public static void getFeed(Callback callback) {
		Bundle params = new Bundle();
		params.putString("limit", "20"); 
		
		Request request = new Request(Session.getActiveSession(), "XutosePontapes/feed", params, HttpMethod.GET, callback);
		request.executeAsync();	
	
	}
	public static void getEvents(Callback callback) {
		// Timestamp.toString gives the current time as yyyy-mm-dd hh:mm:ss.fffffffff, so "since"
		// asks only for events from now on.
		Timestamp stamp= new Timestamp(new Date().getTime());
		Bundle params = new Bundle();
		params.putString("fields", "id,name,description,cover,start_time,location"); 
		params.putString("since", stamp.toString()); 
		params.putString("limit", "5000"); 
		Request request = new Request(Session.getActiveSession(), "XutosePontapes/events", params, HttpMethod.GET,callback);
		request.executeAsync();	
	
	}
	
	public static void likePost(String fbPostId, Activity activity, Callback callback){		
		// The POST carries no parameters; the request to the post's likes edge is itself the like.
		Request request = new Request(Session.getActiveSession(), "/"+fbPostId+"/likes", null,  HttpMethod.POST, callback );
		request.executeAsync();
	}
	public static void commentPost(String fbPostId, Activity activity,String comment, Callback callback){
		Bundle params = new Bundle();
		params.putString("message", comment); 
		Request request = new Request(Session.getActiveSession(), "/"+fbPostId+"/comments", params,  HttpMethod.POST,callback );
		request.executeAsync();
	}
	
	public static void getPlaces(Double longitude,Double latitude, Callback callback){
		Bundle params = new Bundle();
		params.putString("type", "place"); 
		// The center string puts latitude first, while the method takes longitude first:
		// getPlaces(-9.1, 38.7, cb) sends "38.7,-9.1".
		params.putString("center", latitude+","+longitude);
		params.putString("distance", "1000");
		params.putString("limit", "5000"); 
		 
		Request request = new Request(Session.getActiveSession(), "search", params, HttpMethod.GET, callback);
		request.executeAsync();
		
	}
	public static void checkin(String id,Callback callback){
		Bundle params = new Bundle();
		// String concatenation turns a null id into the text "null" rather than throwing.
		params.putString("place", id+""); 
		params.putString("message", "Estou a ouvir Xutos & Pontapés");
		// With no user loaded, the callback is never invoked.
		if(user!=null){
			Request request = new Request(Session.getActiveSession(), user.getId()+"/feed", params, HttpMethod.POST, callback);
			request.executeAsync();
		}
		
		
	}
	
	public static void postNews(String msg,Callback callback){
		Bundle params = new Bundle();
		params.putString("message", msg);
		if(user!=null){
			Request request = new Request(Session.getActiveSession(), user.getId()+"/feed", params, HttpMethod.POST, callback);
			request.executeAsync();
		}
		
		
	}
	
	public static void makeMeRequest(final Session session, Request.GraphUserCallback callback) {
	
			// The user arrives only through the callback; this method does not store it in user.
			Request request = Request.newMeRequest(session, callback);
			request.executeAsync();
	
	}
	

	

}
