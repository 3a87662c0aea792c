package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.internal.b_2;
import android.support.design.internal.p_2;

import app.net.ProxyPrefs;

/**
 * Process-wide singleton over the default SharedPreferences. init must run before any pref
 * accessor, or prefs is still null.
 */
public class VpnConfig {
    /**
     * This works only because sInstance has no initializer. An explicit "= null" would run after
     * this line, reset sInstance and leave two objects.
     */
    public static VpnConfig instance = getInstance();
    private static VpnConfig sInstance;
    private Context context;
    private SharedPreferences prefs;

    /**
     * Transport lines are chosen in this order: UDP first, then direct, then SSL/TLS or HTTP-TCP
     * through the local proxy, and otherwise the remote squid proxy. buildRemoteSpec must keep the
     * same precedence.
     */
    private final StringBuffer buildConnectionOptions(String host, int squidProxyPort) {
        StringBuffer stringBuffer = new StringBuffer();
        // UDP emits only the protocol line, with no proxy or header options.
        if (isUseUdpMethod()) {
            stringBuffer.append("proto udp\n");
        } else {
            if (isUseDirectMethod()) {
                stringBuffer.append("proto tcp\n");
                // OVPN_ADD is inserted verbatim as a config line.
                stringBuffer.append(getOvpnAdd() + "\n");
                // SQUID_PROXY must be "host:port" here, or getSquidProxyPort throws.
                stringBuffer.append("http-proxy " + getRemoteServer() + " " + getSquidProxyPort() + "\n");
                stringBuffer.append("http-proxy-retry\n");
                stringBuffer.append("http-proxy-timeout 5\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER " + b_2.c("\u76bc\u76bc\u76bc\u76bc") + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER " + b_2.c("\u76bc\u76bc") + getDirectHost() + b_2.c("\u76bc\u76bc") + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER Host " + getDirectHost() + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER X-Online-Host " + getDirectHost() + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER X-Forward-Host " + getDirectHost() + "\n");
            } else if (isUseSslTls() || isUseHttpTcp()) {
                // Traffic goes through the local proxy
                stringBuffer.append("http-proxy 127.0.0.1 " + getProxyPort() + "\n");
                stringBuffer.append("proto tcp\n");
                // The early return skips the keep-alive headers below.
                return stringBuffer;
            } else {
                stringBuffer.append("proto tcp\n");
                stringBuffer.append(getOvpnAdd() + "\n");
                stringBuffer.append("http-proxy " + getRemoteServer() + " " + getSquidProxyPort() + "\n");
                stringBuffer.append("http-proxy-retry\n");
                stringBuffer.append("http-proxy-timeout 5\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER " + b_2.c("\u76bc\u76bc\u76bc\u76bc") + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER " + b_2.c("\u76bc\u76bc") + getDirectHost() + b_2.c("\u76bc\u76bc") + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER Host " + getDirectHost() + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER X-Online-Host " + getDirectHost() + "\n");
                stringBuffer.append("http-proxy-option CUSTOM-HEADER X-Forward-Host " + getDirectHost() + "\n");
            }
            // These headers are added for both the direct and the default remote-proxy branch.
            stringBuffer.append("http-proxy-option CUSTOM-HEADER Connection Keep-Alive\n");
            stringBuffer.append("http-proxy-option CUSTOM-HEADER Proxy-Connection Keep-Alive\n");
        }
        return stringBuffer;
    }

    /**
     * Produces "host port" for the remote line. UDP uses HOST_SERVER with OVPN_UDP and SSL uses
     * HOST_SERVER with OVPN_SSL. HTTP-TCP and direct use the argument with OVPN_TCP, and otherwise
     * REMOTE_SERVER with OVPN_TCP.
     */
    private final String buildRemoteSpec(String server) {
        return isUseUdpMethod() ? getHostServer() + " " + getUdpOvpn()
                : isUseSslTls() && !isUseDirectMethod() ? getHostServer() + " " + getSslOvpn()
                : (isUseHttpTcp() || isUseDirectMethod()) ? server + " " + getTcpOvpn() : getRemoteServer() + " " + getTcpOvpn();
    }

    /**
     * No locking; the only shown caller is the static initializer, which the class loader runs
     * once.
     */
    private static VpnConfig getInstance() {
        if (sInstance == null) {
            sInstance = new VpnConfig();
        }
        return sInstance;
    }

    public String getCustomOvpn() {
        return getPrefString("OVPN_CUSTOM", "");
    }

    public final String buildConfig(String remoteSpec, int squidProxyPort) {
        StringBuffer remoteLine = new StringBuffer().append("remote " + remoteSpec + " ");
        remoteLine.append("\n");
        StringBuffer stringBuffer = buildConnectionOptions(remoteSpec.split(" ")[0], squidProxyPort);
        stringBuffer.append(ProxyPrefs.getBlank());
        stringBuffer.append(getCertData());
        // The leading "" forces both buffers to be converted to text and concatenated.
        return "" + remoteLine + stringBuffer;
    }

    public String getTcpOvpn() {
        return getPrefString("OVPN_TCP", "");
    }

    public void setCustomOvpn(String str) {
        setPrefString("OVPN_CUSTOM", str);
    }

    public String getUdpOvpn() {
        return getPrefString("OVPN_UDP", "");
    }

    public void setTcpOvpn(String str) {
        setPrefString("OVPN_TCP", str);
    }

    public String getSslOvpn() {
        return getPrefString("OVPN_SSL", "");
    }

    public void setUdpOvpn(String str) {
        setPrefString("OVPN_UDP", str);
    }

    public String getPayload() {
        return getPrefString("PAYLOAD", "");
    }

    public void setSslOvpn(String str) {
        setPrefString("OVPN_SSL", str);
    }

    public String getSquid() {
        return getPrefString("SQUID", "");
    }

    public void setPayload(String str) {
        setPrefString("PAYLOAD", str);
    }

    public void setSquid(String str) {
        setPrefString("SQUID", str);
    }

    public int getLargeBufferSize() {
        return 32768;
    }

    public void setRemoteServer(String str) {
        setPrefString("REMOTE_SERVER", str);
    }

    public void setReconnectMode(boolean enabled) {
        setPrefBoolean("reconnect_mode", enabled);
    }

    public String getRemoteServer() {
        return getPrefString("REMOTE_SERVER", "");
    }

    public void setStcEnabled(boolean enabled) {
        setPrefBoolean("JX_STC", enabled);
    }

    public String getSniHost() {
        return getPrefString("SNI_HOST", "");
    }

    public boolean isReconnectMode() {
        return getPrefBoolean("reconnect_mode", false);
    }

    public void setSniHost(String str) {
        setPrefString("SNI_HOST", str);
    }

    public boolean isStcEnabled() {
        return getPrefBoolean("JX_STC", false);
    }

    public void setJxStats(boolean enabled) {
        setPrefBoolean("JX_STATS", enabled);
    }

    public int getSmallBufferSize() {
        return 16384;
    }

    public String getSquidProxy() {
        return getPrefString("SQUID_PROXY", "");
    }

    public void setUseSslTls(boolean enabled) {
        setPrefBoolean("use_ssl_tls", enabled);
    }

    public String getSquidProxyHost() {
        return getSquidProxy().split(":")[0];
    }

    public void setJxStopVpn(boolean enabled) {
        setPrefBoolean("JX_STOPVPN", enabled);
    }

    public String getSniHostName() {
        return getSniHost().split(":")[0];
    }

    public boolean isUseSslTls() {
        return getPrefBoolean("use_ssl_tls", false);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException without a colon and NumberFormatException on a
     * non-numeric port.
     */
    public int getSquidProxyPort() {
        return Integer.valueOf(getSquidProxy().split(":")[1]);
    }

    public boolean isJxStats() {
        return getPrefBoolean("JX_STATS", false);
    }

    public void setETimer(String str) {
        setPrefString("E_TIMER", str);
    }

    public void setSquidProxy(String str) {
        setPrefString("SQUID_PROXY", str);
    }

    public boolean isJxStopVpn() {
        return getPrefBoolean("JX_STOPVPN", false);
    }

    public int getProxyPort() {
        return 1697;
    }

    public void setJxRoot(boolean enabled) {
        setPrefBoolean("JXROOT", enabled);
    }

    public void setUseUdpMethod(boolean enabled) {
        setPrefBoolean("use_udp_method", enabled);
    }

    public boolean isUseUdpMethod() {
        return getPrefBoolean("use_udp_method", false);
    }

    public void setJxVirus(boolean enabled) {
        setPrefBoolean("JX_VIRUS", enabled);
    }

    public boolean isJxVirus() {
        return getPrefBoolean("JX_VIRUS", false);
    }

    public void setJxWss(boolean enabled) {
        setPrefBoolean("JX_WSS", enabled);
    }

    public boolean isJxWss() {
        return getPrefBoolean("JX_WSS", false);
    }

    public String getPrefString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public boolean isJxRoot() {
        return getPrefBoolean("JXROOT", false);
    }

    // Seconds to milliseconds by appending "000"
    public int getETimerMillis() {
        // "45" becomes "45000", i.e. 45000 ms. Values above 2147483 overflow int and throw
        // NumberFormatException, as does any non-digit text.
        return Integer.valueOf(getETimer()+"000");
    }

    public String getETimer() {
        // Defaults to 45 seconds.
        return getPrefString("E_TIMER", "45");
    }

    public void init(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setJxF(boolean enabled) {
        setPrefBoolean("JX_F", enabled);
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public boolean isJxF() {
        return getPrefBoolean("JX_F", false);
    }

    public final StringBuffer getCertData() {
        return new StringBuffer().append(p_2.a(getPrefString("CertData", "")));
    }

    public void setAdmin(String str) {
        setPrefString("ADMIN", str);
    }

    public String getAdmin() {
        return getPrefString("ADMIN", "");
    }

    public void setJxAuto(boolean enabled) {
        setPrefBoolean("JX_AUTO", enabled);
    }

    public final String getFullConfig() {
        // buildConnectionOptions reads the squid proxy port itself where it writes the http-proxy
        // line, and the port argument is never read, so UDP, SSL/TLS and HTTP-TCP modes build
        // without a "host:port" SQUID_PROXY.
        return buildConfigFor(getRemoteServer(), 0);
    }

    public boolean isJxAuto() {
        return getPrefBoolean("JX_AUTO", false);
    }

    public void setECountdown(String str) {
        setPrefString("E_COUNTDOWN", str);
    }

    public String getECountdown() {
        // Without a stored countdown, this falls back to the current E_TIMER value.
        return getPrefString("E_COUNTDOWN", getETimer());
    }

    public boolean isJxCustom() {
        return getPrefBoolean("JX_CUSTOM", false);
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk asynchronously, but later reads on this SharedPreferences see the
        // new value immediately.
        this.prefs.edit().putString(key, value).apply();
    }

    public void setJxCustom(boolean enabled) {
        setPrefBoolean("JX_CUSTOM", enabled);
    }

    public void setDevMsg(String str) {
        setPrefString("DEVMSG", str);
    }

    public String getDevMsg() {
        return getPrefString("DEVMSG", "");
    }

    public void setJxConState(boolean enabled) {
        setPrefBoolean("JX_CON_STATE", enabled);
    }

    public boolean isUseDirectMethod() {
        return getPrefBoolean("use_direct_method", false);
    }

    public void setDefHost(String str) {
        setPrefString("DEF_HOST", str);
    }

    public void setUseDirectMethod(boolean enabled) {
        setPrefBoolean("use_direct_method", enabled);
    }

    public String getDirectHost() {
        return b_2.a(getPrefString("DIRECT_HOST", ""));
    }

    public void setGenPayload(String str) {
        setPrefString("GEN_PAYLOAD", str);
    }

    public void setDirectHost(String str) {
        setPrefString("DIRECT_HOST", str);
    }

    public String getGenPayload() {
        return getPrefString("GEN_PAYLOAD", "");
    }

    public void setPrefBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public void setHostServer(String str) {
        setPrefString("HOST_SERVER", str);
    }

    public String getHostServer() {
        return getPrefString("HOST_SERVER", "");
    }

    public String getEncPayload() {
        return getPrefString("ENCPAYLOAD", "");
    }

    public void setEncPayload(String str) {
        setPrefString("ENCPAYLOAD", str);
    }

    public boolean isJxGuard() {
        return getPrefBoolean("JX_GUARD", false);
    }

    public void setXM(String str) {
        setPrefString("X_M", str);
    }

    public void setUseHttpTcp(boolean enabled) {
        setPrefBoolean("use_http_tcp", enabled);
    }

    public void setJxGuard(boolean enabled) {
        setPrefBoolean("JX_GUARD", enabled);
    }

    public String getXM() {
        return getPrefString("X_M", "");
    }

    public boolean isUseHttpTcp() {
        return getPrefBoolean("use_http_tcp", false);
    }

    public void setInformation(String str) {
        setPrefString("INFORMATION", str);
    }

    public void setJxNew(boolean enabled) {
        setPrefBoolean("JXNEW", enabled);
    }

    public String getXLogs() {
        return getPrefString("X_LOGS", "");
    }

    public boolean isJxNew() {
        return getPrefBoolean("JXNEW", false);
    }

    public void setMainServer(String str) {
        setPrefString("MAIN_SERVER", str);
    }

    public String getMainServer() {
        return getPrefString("MAIN_SERVER", "");
    }

    public void setJxChange(boolean enabled) {
        setPrefBoolean("JX_CHANGE", enabled);
    }

    public void setMainServerName(String str) {
        setPrefString("MAIN_SERVER_NAME", str);
    }

    public boolean isJxChange() {
        return getPrefBoolean("JX_CHANGE", false);
    }

    public void setOvpnAdd(String str) {
        setPrefString("OVPN_ADD", str);
    }

    public String getMainServerName() {
        return getPrefString("MAIN_SERVER_NAME", "");
    }

    public String getOvpnAdd() {
        return getPrefString("OVPN_ADD", "");
    }

    public final String buildConfigFor(String server, int squidProxyPort) {
        return buildConfig(buildRemoteSpec(server), squidProxyPort);
    }
}
