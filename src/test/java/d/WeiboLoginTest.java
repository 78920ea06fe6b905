/*
 * Tests d.WeiboLogin against the stubs. login either reuses a Weibo entry already saved under
 * AuthData or authorizes through WeiboAuth, merges the token into AuthData through SpUtil, signs
 * into the BmobUser stub and reports to the listener, whose callbacks are recorded in calls. The
 * remaining tests check WeiboLogin's static helpers for HTTP cache headers, dates and charsets.
 * Every test builds new WeiboLogin objects over the application context.
 */
package d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.OtherLoginListener;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.sina.weibo.sdk.exception.WeiboException;

import g.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Keeps every listener callback in order so a test can compare the whole sequence.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final OtherLoginListener listener = new OtherLoginListener() {
		public void onSuccess(JSONObject authData) {
			// A success without a weibo object would throw here, because optJSONObject gives null;
			// so success must carry the Weibo entry.
			calls.add("success " + authData.optJSONObject("weibo").optString("uid"));
		}

		public void onFailure(int code, String msg) {
			calls.add("failure " + code);
		}

		public void onCancel() {
			calls.add("cancel");
		}
	};

	private WeiboLogin login(String appKey) {
		// The WeiboAuth stub stores only the context and app key; the redirect URI is not kept.
		return new WeiboLogin(context, appKey, "https://api.weibo.com/oauth2/default.html", listener);
	}

	@Test
	public void authorizesSavesAndSignsIn() throws Exception {
		// A saved QQ entry must survive, so login has to add the weibo key beside it rather than
		// replace AuthData.
		new SpUtil(context).putValue("AuthData", "{\"qq\":{\"openid\":\"1\"}}");
		login("key").login();
		JSONObject saved = new JSONObject(new SpUtil(context).getValue("AuthData", ""));
		assertEquals("1", saved.getJSONObject("qq").getString("openid"));
		JSONObject weibo = saved.getJSONObject("weibo");
		// expires_in is saved as an absolute time in milliseconds: the stub grants 30 days, so it
		// is now plus 2,592,000,000 and exceeds now.
		assertTrue(weibo.getLong("expires_in") > System.currentTimeMillis());
		assertEquals("success " + weibo.getString("uid"), calls.get(0));
		// The BmobUser stub names a new user after the platform, as weibo_ plus eight random
		// characters.
		assertTrue(BmobUser.getCurrentUser(context).getUsername().startsWith("weibo_"));
	}

	@Test
	public void signsInFromSavedAuthWithoutWeibo() {
		new SpUtil(context).putValue("AuthData", "{\"weibo\":{\"uid\":\"42\",\"access_token\":\"t\"}}");
		// An empty app key makes WeiboAuth fail, so success here shows the saved token was used
		// without authorizing.
		login("").login();
		assertEquals("[success 42]", calls.toString());
		String username = BmobUser.getCurrentUser(context).getUsername();
		// Signing in again with the same uid must give the same user instead of creating a new
		// one.
		login("").login();
		assertEquals(username, BmobUser.getCurrentUser(context).getUsername());
	}

	@Test
	public void errors() {
		// With no active network, login must stop at the toast and call no listener method, which
		// is why calls starts empty below.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login("key").login();
		assertEquals("无网络连接...", ShadowToast.getTextOfLatestToast());
		WeiboLogin weiboLogin = login("key");
		// WeiboAuthCallback is an inner class, so it is built on an existing WeiboLogin.
		weiboLogin.new WeiboAuthCallback().onWeiboException(new WeiboException("bad"));
		weiboLogin.new WeiboAuthCallback().onCancel();
		// An empty Bundle holds no token, so the session is invalid and this must be reported as
		// failure 9014, like the exception.
		weiboLogin.new WeiboAuthCallback().onComplete(new Bundle());
		assertEquals("[failure 9014, cancel, failure 9014]", calls.toString());
		// None of these paths may sign a user in.
		assertNull(BmobUser.getCurrentUser(context));
	}

	@Test
	public void parsesCacheHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// Headers are added after the response is built and changed between parses, so these
		// asserts rely on the response seeing later changes to this map.
		NetworkResponse response = new NetworkResponse(new byte[] { 1 }, headers);
		headers.put("Date", "Thu, 01 Jan 2026 00:00:00 GMT");
		headers.put("Expires", "Thu, 01 Jan 2026 00:10:00 GMT");
		headers.put("ETag", "e");
		// now is read before parsing, so each TTL is compared with a one-second tolerance.
		long now = System.currentTimeMillis();
		Cache.Entry entry = WeiboLogin.parseCacheHeaders(response);
		assertEquals("e", entry.etag);
		assertEquals(WeiboLogin.parseDate("Thu, 01 Jan 2026 00:00:00 GMT"), entry.serverDate);
		// With no Cache-Control header, softTtl is now plus Expires minus Date: ten minutes gives
		// 600,000 ms.
		assertEquals(600000, entry.softTtl - now, 1000);
		headers.put("Cache-Control", "public, max-age=60");
		// max-age takes precedence over Expires: 60 seconds gives a ttl 60,000 ms after now.
		assertEquals(60000, WeiboLogin.parseCacheHeaders(response).ttl - now, 1000);
		headers.put("Cache-Control", "max-age=60, must-revalidate");
		// must-revalidate makes the entry stale at once, so softTtl equals now.
		assertEquals(0, WeiboLogin.parseCacheHeaders(response).softTtl - now, 1000);
		headers.put("Cache-Control", "no-store");
		// no-store means the response must not be cached, so no entry is returned.
		assertNull(WeiboLogin.parseCacheHeaders(response));
	}

	@Test
	public void parsesDateAndCharset() {
		// RFC 1123 dates parse to epoch milliseconds; text that does not parse gives 0.
		assertEquals(1767225600000L, WeiboLogin.parseDate("Thu, 01 Jan 2026 00:00:00 GMT"));
		assertEquals(0, WeiboLogin.parseDate("soon"));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/html; charset=UTF-8");
		assertEquals("UTF-8", WeiboLogin.parseCharset(headers));
		headers.put("Content-Type", "text/html");
		// With no charset parameter, the HTTP default ISO-8859-1 is used.
		assertEquals("ISO-8859-1", WeiboLogin.parseCharset(headers));
	}

}
