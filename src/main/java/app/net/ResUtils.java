/*
 * Static lookup of string resources by id, through one Context shared across the app.
 */
package app.net;

import android.content.Context;

/**
 * Reads the app's strings for code that has no context. MainActivity sets context in onCreate.
 */
public class ResUtils {
	public static Context context;

	public static String getString(int id) {
		// Throws NullPointerException if called before context is set.
		return context.getString(id);
	}
}
