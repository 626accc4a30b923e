package com.eltezo.xutosepontapes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives a push message: stores it where ActivityPush reads it, tells the screens through
 * displayMessage, and opens ActivityPush with it.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);

		SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("MyPref", 0).edit();
		editor.putString("mensagemPush2", message);
		editor.commit();

		CommonUtilities.displayMessage(context, message);

		Intent push = new Intent(context, ActivityPush.class);
		push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		push.putExtra("mensagempush", message);
		context.startActivity(push);
	}
}
