package app.net;

import android.content.SharedPreferences;

import dev.jmsoft.sntunnel.activity.MainActivity;

/**
 * Captures MainActivity.sharedPreferences once at class load, so that field must be set before
 * this class is first used.
 */
public class ProxyPrefs {
	static SharedPreferences prefs;

	static {
		prefs = MainActivity.sharedPreferences;
	}

	/**
	 * Concatenates FrontQuery, RemoteIP and BackQuery with no separators.
	 */
	public static String getRemoteQuery() {
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(prefs.getString("FrontQuery", ""));

		stringBuffer.append(prefs.getString("RemoteIP", ""));

		stringBuffer.append(prefs.getString("BackQuery", ""));
		return stringBuffer.toString();
	}

	public static String getProxyHost() {
		return prefs.getString("ProxyHost", "");
	}

	public static String getProxyPort() {
		return prefs.getString("ProxyPort", "");
	}

	public static String getXAllowed() {
		return prefs.getString("xAllowed", "");
	}

	public static String getBlank() {
		return "";
	}
}
