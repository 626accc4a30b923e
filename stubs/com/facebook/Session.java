/*
 * A stand-in for the Facebook SDK: the real SDK signs in through Facebook and needs its servers,
 * which cannot be had here.
 * One static session is the active one. Opening signs in at once, with no login screen, holding
 * the permissions asked; each change of state is reported to every callback the session holds, on
 * the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static Session activeSession;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return state != SessionState.CREATED;
	}

	/**
	 * Nothing closes a session in this stand-in.
	 */
	public boolean isClosed() {
		return false;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void openForRead(OpenRequest openRequest) {
		permissions.addAll(openRequest.permissions);
		addCallback(openRequest.callback);
		setState(SessionState.OPENED);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		permissions.add(newPermissionsRequest.permission);
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void setState(final SessionState newState) {
		state = newState;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final String permission;

		public NewPermissionsRequest(Activity activity, String permission) {
			this.permission = permission;
		}

		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}
}
