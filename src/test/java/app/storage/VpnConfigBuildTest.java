/*
 * Robolectric tests of VpnConfig.getFullConfig, which turns the stored settings into OpenVPN
 * config text. The connection flags choose the layout, and direct beats SSL/TLS when both are set.
 * UDP goes to the host server with no proxy. SSL/TLS and HTTP-TCP go through a local proxy. Direct
 * and the default use the squid port against the remote server. Each test starts from the same
 * stored settings and flips flags on the singleton.
 */
package app.storage;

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
public class VpnConfigBuildTest {
    private static final String LOCAL_PROXY = "http-proxy 127.0.0.1 1697\nproto tcp\n";
    /**
     * This ends the header block of the direct and default layouts; the SSL/TLS layout must not
     * contain it.
     */
    private static final String KEEP_ALIVE = "http-proxy-option CUSTOM-HEADER Connection Keep-Alive\n";

    private VpnConfig config;

    @Before
    public void storeSettings() {
        // The activity runs VpnConfig.init first, so the setters below write into the same store
        // that getFullConfig reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        config = VpnConfig.instance;
        config.setRemoteServer("remote.example");
        config.setHostServer("host.example");
        config.setTcpOvpn("80");
        config.setUdpOvpn("53");
        config.setSslOvpn("443");
        config.setSquidProxy("squid.example:8080");
        config.setOvpnAdd("auth-nocache");
        config.setDirectHost("direct.example");
        // This is written straight to the store, and getFullConfig appends it verbatim as the last
        // text, with no newline after it.
        MainActivity.sharedPreferences.edit().putString("CertData", "<ca>cert</ca>").commit();
    }

    @Test
    public void udpHasOnlyItsProtocolLine() {
        config.setUseUdpMethod(true);
        String ovpn = config.getFullConfig();

        // Port "53" comes from setUdpOvpn and the server from setHostServer; each remote line
        // keeps a space after the port.
        assertTrue(ovpn.startsWith("remote host.example 53 \nproto udp\n"));
        assertFalse(ovpn.contains("http-proxy"));
    }

    @Test
    public void directGoesThroughSquidWithHostHeaders() {
        config.setUseDirectMethod(true);
        String ovpn = config.getFullConfig();

        assertTrue(ovpn.startsWith("remote remote.example 80 \nproto tcp\nauth-nocache\n"
                + "http-proxy remote.example 8080\n"));
        // The direct host fills the Host, X-Online-Host and X-Forward-Host headers, followed by
        // the Keep-Alive header.
        assertTrue(ovpn.contains("CUSTOM-HEADER Host direct.example\n"
                + "http-proxy-option CUSTOM-HEADER X-Online-Host direct.example\n"
                + "http-proxy-option CUSTOM-HEADER X-Forward-Host direct.example\n" + KEEP_ALIVE));
    }

    @Test
    public void directWinsOverSslTls() {
        config.setUseDirectMethod(true);
        config.setUseSslTls(true);

        assertTrue(config.getFullConfig().startsWith("remote remote.example 80 \nproto tcp\n"));
    }

    @Test
    public void sslTlsAndHttpTcpGoThroughLocalProxy() {
        config.setUseSslTls(true);
        String ssl = config.getFullConfig();
        // SSL/TLS uses the host server with SSL port 443, while HTTP-TCP below uses the remote
        // server with TCP port 80.
        assertTrue(ssl.startsWith("remote host.example 443 \n" + LOCAL_PROXY));
        assertFalse(ssl.contains("Keep-Alive"));

        // The flags stay set on the shared config object, so SSL/TLS is turned off before HTTP-TCP
        // is checked.
        config.setUseSslTls(false);
        config.setUseHttpTcp(true);
        assertTrue(config.getFullConfig().startsWith("remote remote.example 80 \n" + LOCAL_PROXY));
    }

    @Test
    public void defaultUsesRemoteSquidProxyAndEndsWithCertData() {
        String ovpn = config.getFullConfig();

        assertTrue(ovpn.startsWith("remote remote.example 80 \nproto tcp\nauth-nocache\n"
                + "http-proxy remote.example 8080\nhttp-proxy-retry\n"));
        // The certificate data follows the Keep-Alive pair directly, with no separator.
        assertTrue(ovpn.endsWith(KEEP_ALIVE
                + "http-proxy-option CUSTOM-HEADER Proxy-Connection Keep-Alive\n<ca>cert</ca>"));
    }

    @Test
    public void squidProxyWithoutPortThrowsOnlyWhereItIsUsed() {
        config.setSquidProxy("squid.example");
        // "squid.example" has no part after a colon, so reading the port throws
        // ArrayIndexOutOfBoundsException. UDP and SSL/TLS never read that port and still build.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> config.getFullConfig());

        config.setUseUdpMethod(true);
        assertTrue(config.getFullConfig().startsWith("remote host.example 53 \nproto udp\n"));
        config.setUseUdpMethod(false);
        config.setUseSslTls(true);
        assertTrue(config.getFullConfig().startsWith("remote host.example 443 \n" + LOCAL_PROXY));
    }
}
