/*
 * Reads and writes string settings in one private SharedPreferences file named after the app's
 * package.
 */
package g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置
 */
public class SpUtil {

	private SharedPreferences sp;

	public SpUtil(Context context) {
		sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putValue(String key, String value) {
		// apply writes to disk in the background, but a read through any SpUtil in the same
		// process sees the new value at once.
		sp.edit().putString(key, value).apply();
	}

}
