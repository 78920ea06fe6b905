/*
 * Logs a user in through Sina Weibo OAuth and hands the token to a Bmob third-party login. It also
 * offers static helpers that build a Volley cache entry from HTTP headers. login reads the
 * "AuthData" JSON kept in SpUtil. If that JSON has a "weibo" object, login goes straight to
 * loginWithWeibo; otherwise authorize opens the SDK flow. The SDK callback saves the new token,
 * keeps any stored "qq" entry, and then logs in. Failures and cancels reach the
 * OtherLoginListener, which is also passed on to c.ThirdLogin.
 */
package d;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bmob.v3.listener.OtherLoginListener;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import g.LogUtil;
import g.NetUtil;
import g.SpUtil;

import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLogin {

	private String appKey;
	private OtherLoginListener listener;
	private SpUtil spUtil;
	private Context mContext;
	private String redirectUri;
	private WeiboAuth weiboAuth;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"， 并提供了他们的管理功能 **/
	private Oauth2AccessToken accessToken;

	/**
	 * @param weiboKey “应用来源与authentication时获取的app key”，用来验证appKey的正确性，例如“your_app_key”；
	 * @param redirectUri “应用回调页”，可先使用默认页面“https://api.weibo.com/oauth2/default.html”；
	 * @param listener 授权结果的回调类
	 */
	public WeiboLogin(Context cx,String weiboKey, String redirectUri,OtherLoginListener listener) {
		mContext = cx;
		appKey = weiboKey;
		this.redirectUri = redirectUri;
		this.listener = listener;
		spUtil = new SpUtil(mContext);

	}
	
	/**
	 * A no-cache or no-store directive returns null. Otherwise soft TTL and TTL are the same
	 * absolute time, so the entry has no stale window.
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		// 当前时间
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;

		long serverDate = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long maxAge = 0;
		boolean hasCacheControl = false;

		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = parseDate(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			String[] tokens = headerValue.split(",");
			for (int i = 0; i < tokens.length; i++) {
				// Tokens are read left to right, so the later one wins. "must-revalidate,
				// max-age=60" ends at 60 seconds, while the reverse order ends at 0.
				String token = tokens[i].trim();
				if (token.equals("no-cache") || token.equals("no-store")){
					return null;

				} else if (token.startsWith("max-age=")) {
					try {
						// A malformed max-age value is ignored and keeps the earlier maxAge.
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if(token.equals("must-revalidate") || token.equals("proxy-revalidate")){
					maxAge = 0;
				}

			}
			// Any Cache-Control header takes this path, even without max-age, and then gives a
			// soft expiry of now.
			hasCacheControl = true;
		}

		headerValue = headers.get("Expires");
		if (headerValue != null) {
			serverExpires = parseDate(headerValue);

		}

		// Cache-Control 优先于 Expires
		if (hasCacheControl) {
			softExpire = now + maxAge * 1000;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			// Expires is measured against the server Date, not the device clock. Expires 300 s
			// after Date gives now + 300000 ms; with neither header usable, softExpire stays 0.
			softExpire = now + (serverExpires - serverDate);
		}

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.serverDate = serverDate;
		entry.softTtl = softExpire;
		entry.ttl = entry.softTtl;
		entry.responseHeaders = headers;

		return entry;
	}

	
	/**
	 * A date that cannot be parsed yields 0, which parseCacheHeaders treats as a missing Date.
	 */
	public static long parseDate(String dateStr) {
		try {
			return DateUtils.parseDate(dateStr).getTime();
		} catch (DateParseException e) {

			return 0;
		}
	}
	
	/**
	 * The segment before the first ';' is the media type and is skipped. "text/html;
	 * charset=utf-8" returns "utf-8", but the key must match "charset" exactly and the pair needs
	 * exactly one '='.
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				String pair[] = params[i].trim().split("=");
				if (pair.length == 2) {
					if (pair[0].equals("charset")) {
						return pair[1];
					}
				}
			}
		}

		return HTTP.DEFAULT_CONTENT_CHARSET;
	}

	/**
	 * Leaves the context, SpUtil and listener null, so login and authorize need the four-argument
	 * constructor.
	 */
	public WeiboLogin() {

	}

	private void authorize() {
		// When offline only a toast is shown, and the listener is not told.
		if (NetUtil.isNetworkAvailable(mContext)) {
			// 创建weiboAuth对象
			weiboAuth = new WeiboAuth(mContext, appKey, redirectUri, "email");// 范围：邮件
			weiboAuth.anthorize(new WeiboAuthCallback());
		} else {
			Toast.makeText(mContext, "无网络连接...", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 执行授权,包括本地授权和SDK授权回调
	 */
	public final void login() {

		// Empty by default, which sends control to authorize.
		String localAuth = spUtil.getValue("AuthData", "");
		if (TextUtils.isEmpty(localAuth)) {// 不存在认证数据
			authorize();

		} else {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(localAuth);
				if (jsonObj.optJSONObject("weibo") != null) {
					// 本地授权校验登录
					loginWithWeibo(jsonObj);
				} else {
					// 本地无保存新浪数据,转用SDK登录/注册
					authorize();
				}
			} catch (JSONException e) {
				// A corrupt stored value is only logged: no login runs and the listener is not
				// called.
				e.printStackTrace();
			}

		}

	}

	final class WeiboAuthCallback implements WeiboAuthListener {

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.i("授权错误:" + e.getMessage());
			if (listener != null) {
				listener.onFailure(9014, e.getMessage());
			}
		}

		@Override
		public void onComplete(Bundle bundle) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(bundle);

			// An invalid session is reported to the listener with code 9014.
			if (accessToken.isSessionValid()) {// 授权成功
				JSONObject weiboObj = new JSONObject();
				try {

					weiboObj.put("uid", accessToken.getUid());
					weiboObj.put("access_token", accessToken.getToken());
					// Stores the value returned by getExpiresTime under "expires_in".
					weiboObj.put("expires_in", accessToken.getExpiresTime());
					JSONObject totalObj = new JSONObject();
					// 获取本地授权数据
					String localAuth = new SpUtil(mContext)
							.getValue("AuthData", "");
					JSONObject localObj = new JSONObject();
					if (!TextUtils.isEmpty(localAuth)) {// 本地授权数据存在
						localObj = new JSONObject(localAuth);
						// Only a "qq" entry survives the rewrite; any other stored keys are
						// dropped.
						if (localObj.has("qq")) {// 在JSONObject中检查关联键名是否存在
							totalObj.put("qq", localObj.getJSONObject("qq"));
						}
					}
					// 放上该平台授权登录信息
					totalObj.put("weibo", weiboObj);
					// 更新本地授权用weibo/qq数据
					spUtil.putValue("AuthData", totalObj.toString());
					// Logs in with a fresh object holding just the new weibo data.
					loginWithWeibo(new JSONObject().put("weibo", weiboObj));

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (listener != null) {// 授权失败
				listener.onFailure(9014, "授权失败");
			}
		}

		@Override
		public void onCancel() {
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

	/**
	 * 用weibo认证信息登录或注册
	 * 
	 * @param authData
	 *            第三方平台授权信息,含 "weibo" 键
	 * @throws JSONException
	 *             JSONException
	 */
	private void loginWithWeibo(JSONObject authData) throws JSONException {
		JSONObject userAuth = authData.optJSONObject("weibo");
		JSONObject authObj = new JSONObject().put("weibo", userAuth);

		// c.ThirdLogin receives only the "weibo" key, together with the caller's listener.
		new c.ThirdLogin().loginWithAuthData(mContext, authObj, listener);
	}

}
