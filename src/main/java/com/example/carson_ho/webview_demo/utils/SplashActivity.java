package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.carson_ho.webview_demo.Yssm;
import com.yibw.sjbazh.nearme.gamecenter.R;

/**
 * The app's start. Until the privacy policy is accepted it hands Yssm its callback and opens it;
 * afterwards it shows the splash.
 */
public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    /** Static, so the callback that Yssm keeps holds no reference to this activity. */
    private static final Yssm.authCallback CONSENT_LOG = new Yssm.authCallback() {
        @Override
        public void callback(boolean result) {
            Log.i(TAG, "privacy policy accepted: " + result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Yssm's confirm stores this flag in the private "person" preferences.
        if (!getSharedPreferences("person", MODE_PRIVATE).getBoolean("yssm", false)) {
            Yssm.authCallback = CONSENT_LOG;
            startActivity(new Intent(this, Yssm.class));
            // Finishing keeps Back from the policy off this screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
    }
}
