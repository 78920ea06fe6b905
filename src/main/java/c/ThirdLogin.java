/*
 * Signs the device in as the Bmob user tied to the given third-party auth data, then reports
 * success to an optional listener.
 */
package c;

import android.content.Context;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.OtherLoginListener;

import org.json.JSONObject;

public class ThirdLogin {

	/**
	 * 用第三方平台授权信息登录或注册Bmob用户，并设为当前用户
	 */
	public void loginWithAuthData(Context context, JSONObject authData, OtherLoginListener listener) {
		BmobUser.loginWithAuthData(context, authData);
		// The listener may be null; when it is not, only onSuccess is ever called, after sign-in
		// returns, with the auth data unchanged.
		if (listener != null) {
			listener.onSuccess(authData);
		}
	}

}
