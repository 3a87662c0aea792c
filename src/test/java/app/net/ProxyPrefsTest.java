/*
 * Robolectric test that ProxyPrefs reads proxy host, port and flag straight from the app's default
 * preference store, and builds the remote query from three stored parts.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import dev.jmsoft.sntunnel.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyPrefsTest {
    @Test
    public void readsProxySettingsFromTheAppsStore() {
        // ProxyPrefs captures MainActivity.sharedPreferences when it loads, so the app starts first.
        Robolectric.buildActivity(MainActivity.class).setup();
        // commit writes synchronously, so the values are in the store before the getters below
        // read it.
        MainActivity.sharedPreferences.edit().putString("ProxyHost", "proxy.example")
                .putString("ProxyPort", "3128").putString("xAllowed", "yes").putString("FrontQuery", "GET ")
                .putString("RemoteIP", "remote.example").putString("BackQuery", " HTTP/1.1").commit();

        assertEquals("proxy.example", ProxyPrefs.getProxyHost());
        assertEquals("3128", ProxyPrefs.getProxyPort());
        assertEquals("yes", ProxyPrefs.getXAllowed());
        // The query is FrontQuery, RemoteIP and BackQuery joined with nothing added: "GET " +
        // "remote.example" + " HTTP/1.1". Any spaces must therefore be in the stored parts.
        assertEquals("GET remote.example HTTP/1.1", ProxyPrefs.getRemoteQuery());
    }
}
