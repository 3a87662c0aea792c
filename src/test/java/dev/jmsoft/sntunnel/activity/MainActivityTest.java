/*
 * Robolectric test that one activity start wires the preference store, the VpnConfig singleton and
 * ResUtils together.
 */
package dev.jmsoft.sntunnel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import app.net.ResUtils;
import app.storage.VpnConfig;
import dev.jmsoft.sntunnel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startSetsGoingPrefsConfigAndStrings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // This checks for the same instance, not just equal contents, so every reader of the
        // static field shares one store.
        assertSame(PreferenceManager.getDefaultSharedPreferences(activity), MainActivity.sharedPreferences);
        MainActivity.sharedPreferences.edit().putString("REMOTE_SERVER", "vpn.example").commit();
        // A value written under REMOTE_SERVER after init is seen at once, so the getter reads the
        // store on each call.
        assertEquals("vpn.example", VpnConfig.instance.getRemoteServer());
        // The raw format string comes back with its placeholders unfilled, since getString(int)
        // takes no format arguments.
        assertEquals("%1$s is larger than %2$d characters", ResUtils.getString(R.string.file_too_large));
    }
}
