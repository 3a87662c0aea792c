/*
 * Robolectric tests of the stored settings in VpnConfig: their defaults, values surviving a new
 * activity start, timers converted from seconds to milliseconds, and host:port settings split into
 * parts. Values live in the preference store, so they outlive a re-run of init.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dev.jmsoft.sntunnel.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnConfigTest {
    /**
     * The singleton is taken before any activity exists, and each activity start in start()
     * re-initialises this same object.
     */
    private final VpnConfig config = VpnConfig.instance;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void settingsOutliveARestartAndStartAtTheirDefaults() {
        // Before any write, the payload is empty and JxAuto is false.
        assertEquals("", config.getPayload());
        assertFalse(config.isJxAuto());

        config.setPayload("GET / HTTP/1.1");
        config.setJxAuto(true);
        // A second activity start runs init again on the singleton. The values come back from the
        // preference store rather than being lost with the first activity.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("GET / HTTP/1.1", config.getPayload());
        assertTrue(config.isJxAuto());
    }

    @Test
    public void timersCountInSecondsAndCountdownFallsBackToTimer() {
        // 45000 is the default of 45 seconds times 1000.
        assertEquals(45000, config.getETimerMillis());
        config.setETimer("30");
        assertEquals(30000, config.getETimerMillis());
        // With no countdown stored, it gives the timer's text, "30".
        assertEquals("30", config.getECountdown());
        config.setECountdown("12");
        assertEquals("12", config.getECountdown());

        config.setETimer("1m");
        // "1m" is stored without a check; only reading it as milliseconds parses it and throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, config::getETimerMillis);
    }

    @Test
    public void hostPortSettingsSplitAtTheColon() {
        config.setSquidProxy("squid.example:8080");
        config.setSniHost("sni.example:443");

        assertEquals("squid.example", config.getSquidProxyHost());
        // The part after the colon comes back as an int, 8080.
        assertEquals(8080, config.getSquidProxyPort());
        assertEquals("sni.example", config.getSniHostName());
    }
}
