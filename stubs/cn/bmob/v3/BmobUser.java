package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Bmob's user (sign-in) service: users are kept on the device,
 * one for each third-party account, and one of them is current.
 */
public class BmobUser {

	private final String username;

	private BmobUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public static BmobUser getCurrentUser(Context context) {
		String username = users(context).getString("current", null);
		return username == null ? null : new BmobUser(username);
	}

	/** Signs in the user of a platform's auth data, such as {"weibo":{"uid":...}}, signing one up first if there is none. */
	public static void loginWithAuthData(Context context, JSONObject authData) {
		// Sign-in here is synchronous and offline, unlike Bmob's service, which signs in over the
		// network.
		String platform = authData.keys().next();
		String account = platform + ":" + authData.optJSONObject(platform).optString("uid");
		SharedPreferences users = users(context);
		String username = users.getString(account, platform + "_" + UUID.randomUUID().toString().substring(0, 8));
		users.edit().putString(account, username).putString("current", username).apply();
	}

	private static SharedPreferences users(Context context) {
		return context.getSharedPreferences("bmob_user", Context.MODE_PRIVATE);
	}

}
