/*
 * Shows the biography as swipeable pages that BioViewPagerAdapter builds from two string-array
 * resources, with the bottom radio group kept on the bio item. Choosing agenda or fan wall records
 * the target in the static request field, then opens a Facebook session for read access if the
 * active session is neither opened nor closed. onSessionStateChange calls handleRequest once the
 * session opens, and handleRequest finishes this screen and starts the recorded target. Each
 * overridden lifecycle callback forwards to UiLifecycleHelper so the SDK can follow the session
 * and the login result.
 */
package com.eltezo.xutosepontapes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;

import java.util.Arrays;

public class BioPageIndicatorActivity extends FragmentActivity {
    /**
     * Passes lifecycle events to the Facebook SDK; it is built with callback, so session changes
     * reach onSessionStateChange.
     */
    private UiLifecycleHelper uiHelper;
    private RadioGroup rb;
    private String PERMISSION = "basic_info";
    /**
     * Static, so the value outlives this instance. It is set to "agenda" or "feed" just before the
     * session check and read by handleRequest, which ignores any other value, including the
     * initial empty one.
     */
    static String request = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callback is an instance field initializer, which runs before onCreate, so it is already
        // non-null when it is passed here.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bio);

        Typeface tf = Typeface.createFromAsset(getAssets(), "gunplay.ttf");
        listHeader = (TextView) findViewById(R.id.listHeader);
        listHeader.setTypeface(tf);
        BioViewPagerAdapter adapter = new BioViewPagerAdapter(BioPageIndicatorActivity.this, getResources().getStringArray(R.array.textosBio),
                getResources().getStringArray(R.array.titulosBio));
        ViewPager myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(0);

        rb = (RadioGroup) findViewById(R.id.radiogroup);
        // Checked before the listener is attached, so this first selection starts no navigation.
        rb.check(R.id.btnBioMenu);

        rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btnMediaMenu:
                        Intent i = new Intent(BioPageIndicatorActivity.this, MainActivity.class);
                        finish();
                        startActivity(i);
                        break;
                    case R.id.btnNewsMenu:
                        if (!isOnline()) {
                            networkMessage();
                        } else {
                            i = new Intent(BioPageIndicatorActivity.this, NewSplashActivity.class);
                            finish();
                            startActivity(i);
                        }
                        break;
                    case R.id.btnAgendaMenu:
                        if (!isOnline()) {
                            networkMessage();
                        } else {
                            Session session = Session.getActiveSession();
                            request = "agenda";
                            // Only a session that is neither opened nor closed is opened for read
                            // with the basic_info permission; a session that is open or closed
                            // goes straight to handleRequest. After login, callback drives
                            // handleRequest through onSessionStateChange.
                            if (!session.isOpened() && !session.isClosed()) {
                                session.openForRead(new Session.OpenRequest(BioPageIndicatorActivity.this).setPermissions(Arrays.asList(PERMISSION))
                                        .setCallback(callback));
                            } else {
                                handleRequest();
                            }

                        }
                        // Moves the selection back to bio so the bar does not stay on agenda while
                        // login or the next screen appears. This fires the listener again with
                        // btnBioMenu, which matches no case.
                        rb.check(R.id.btnBioMenu);
                        break;
                    case R.id.btnFanWallMenu:
                        if (!isOnline()) {
                            networkMessage();
                        } else {
                            Session session = Session.getActiveSession();
                            request = "feed";
                            if (!session.isOpened() && !session.isClosed()) {
                                session.openForRead(new Session.OpenRequest(BioPageIndicatorActivity.this).setPermissions(Arrays.asList(PERMISSION))
                                        .setCallback(callback));
                            } else {
                                handleRequest();
                            }

                        }

                        rb.check(R.id.btnBioMenu);
                        break;

                }
            }
        });

    }

    TextView listHeader;

    RadioGroup radiogroup;

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        // Re-selects bio on return, for example after the login screen. When another item is
        // checked this fires the listener with btnBioMenu, which no case handles.
        rb.check(R.id.btnBioMenu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login activity's result to the SDK so that a pending session open can complete
        // and reach callback.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    /**
     * Shared by UiLifecycleHelper and by both openForRead calls, so every session change arrives
     * in onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        // Back finishes this screen and starts MainActivity instead of returning to whatever was
        // below it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // when the session is opened the pending request is handled
        if (session != null && session.isOpened()) {
            handleRequest();
        }
        // when the session is closed or failed the active session is replaced by a new one
        else if (exception != null || session.isClosed()) {
            // Installing a fresh Session leaves the next agenda or fan wall tap with a session
            // that is neither opened nor closed, so that tap asks for login again.
            Session.setActiveSession(null);
            Session newSession = new Session(this);
            Session.setActiveSession(newSession);

        }
    }

    private void handleRequest() {
        // Any exception while starting the target screen resets the active session to a new,
        // unopened one, the same way onSessionStateChange does on failure.
        try {

            // opens the fan wall screen
            if (request.equalsIgnoreCase("feed")) {
                Intent i = new Intent(this, FanWallPageIndicatorActivity.class);
                finish();
                startActivity(i);
            }
            // opens the agenda screen
            else if (request.equalsIgnoreCase("agenda")) {
                Intent i = new Intent(this, AgendaActivity.class);
                finish();
                startActivity(i);
            }

        } catch (Exception e) {
            Session.setActiveSession(null);
            Session newSession = new Session(this);
            Session.setActiveSession(newSession);
        }
    }

    public boolean isOnline() {
        boolean networkConnected = true;

        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active_net = conn.getActiveNetworkInfo();

        // True while the active network is connected or still connecting. With no active network,
        // getActiveNetworkInfo() returns null and the result is false.
        networkConnected = active_net != null && active_net.isConnectedOrConnecting();

        if (!networkConnected)
            return false;

        return networkConnected;
    }

    public void networkMessage() {
        // clearCheck() and then check() move the selection from the tapped item back to bio. Both
        // fire the listener, with -1 and with btnBioMenu, and neither value matches a case.
        rb.clearCheck();
        rb.check(R.id.btnBioMenu);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BioPageIndicatorActivity.this);

        alertDialog.setTitle("Erro de Rede...");
        alertDialog.setMessage("Deseja ir para as definições de WIFI?");

        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        });

        alertDialog.show();
    }

}
