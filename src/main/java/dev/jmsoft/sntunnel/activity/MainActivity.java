/*
 * Entry activity whose onCreate does three things in order: it puts the default preference store
 * in a static field, initialises the VpnConfig singleton from this activity, and gives ResUtils a
 * context. Each new creation repeats all three.
 */
package dev.jmsoft.sntunnel.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.net.ResUtils;
import app.storage.VpnConfig;

/**
 * The app's start. It opens the default SharedPreferences, the same store VpnConfig.init opens,
 * and sets going the pieces that read it.
 */
public class MainActivity extends Activity {
    public static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        VpnConfig.instance.init(this);
        // This is the application context, so the static field holds no reference to this activity
        // after it is destroyed.
        ResUtils.context = getApplicationContext();
    }
}
