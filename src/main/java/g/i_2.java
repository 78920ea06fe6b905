package g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置
 */
public class i_2 {

	private SharedPreferences sp;

	public i_2(Context context) {
		sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void Z(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

}
