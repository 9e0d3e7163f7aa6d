/*
 * Keeps the application context in a static field so getUserId can read the "user" preferences;
 * init must run first, which BaseActivity.onCreate does.
 */
package utils;

import android.content.Context;

public class Helper {
	private static Context context;

	public static void init(Context applicationContext) {
		context = applicationContext;
	}

	/** -1 when nobody is signed in. */
	public static int getUserId() {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", -1);
	}
}
