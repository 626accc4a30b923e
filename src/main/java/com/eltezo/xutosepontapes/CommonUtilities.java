package com.eltezo.xutosepontapes;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for push messaging.
 */
public final class CommonUtilities {

	/**
	 * Fixed settings for push registration; placeholder key and sender id must be replaced before
	 * registration can work.
	 */
	public static final String type = "GCM";
	public static final String applicationKey = "YOUR_APPLICATION_KEY";

    // server registration url
    public static final String SERVER_URL = "http://appcenter.example/appcenter/rest/applications/subscribe";

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

   /**
    * Tag used on log messages.
    */
    static final String TAG = "Xutos GCM";

    // Intent used to display a message
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.eltezo.xutosepontapes.DISPLAY_MESSAGE";

    // Intent's extra that contains the message to be displayed
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Broadcast carries the text under EXTRA_MESSAGE; receivers must register for
        // DISPLAY_MESSAGE_ACTION.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
