package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for Weibo's sign-in service: it answers as Weibo's sign-in page would for
 * the Weibo account of this device (made once and kept in SharedPreferences), with a fresh token.
 */
public class WeiboAuth {

	private final Context context;
	private final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUri, String scope) {
		this.context = context;
		this.appKey = appKey;
	}

	/**
	 * Answers at once with no sign-in screen, unlike the Weibo SDK, which first shows its web
	 * sign-in page.
	 */
	public void anthorize(WeiboAuthListener listener) {
		if (TextUtils.isEmpty(appKey)) {
			listener.onWeiboException(new WeiboException("invalid app key"));
			return;
		}
		SharedPreferences account = context.getSharedPreferences("weibo_account", Context.MODE_PRIVATE);
		if (!account.contains("uid")) {
			account.edit().putString("uid", String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE))).apply();
		}
		Bundle values = new Bundle();
		values.putString("uid", account.getString("uid", null));
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		listener.onComplete(values);
	}

}
