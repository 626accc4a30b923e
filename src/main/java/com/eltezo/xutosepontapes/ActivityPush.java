/*
 * Shows a push message on screen and then leads the user back into the app. Each time the screen
 * resumes it reads the message stored under "mensagemPush2" in the "MyPref" preferences and then
 * wipes that preferences file, so a message is shown once and a later resume shows an empty label.
 * The close button and the back key each start a splash screen as the root of a new task.
 */
package com.eltezo.xutosepontapes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;

public class ActivityPush extends Activity {
    String msg;
    private SharedPreferences pref;
    private TextView lblMessage;
    private Button closePushBtt;
    private SharedPreferences.Editor editor;
    private String mensagem = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");

        lblMessage = (TextView) findViewById(R.id.lblMessage);
        closePushBtt = (Button) findViewById(R.id.closePushBtt);
        closePushBtt.setTypeface(tf);
        closePushBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityPush.this, NewSplashActivity.class);
                // NEW_TASK combined with CLEAR_TASK discards every activity in the current task,
                // so this screen is not left behind the splash screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("mensagempush")) {
                mensagem = extras.getString("mensagempush");
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ActivityPush.this, SplashScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    protected void onResume() {
        super.onResume();
        pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        msg = pref.getString("mensagemPush2", "");
        editor = pref.edit();
        // Removes every key in "MyPref", not only the message key, so anything else stored in that
        // file is lost as well; commit() writes the change synchronously before the label is set.
        editor.clear();
        editor.commit();
        lblMessage.setText(msg);
        System.out.println("resume");
    }

}
