package cn.bmob.v3.listener;

import org.json.JSONObject;

/**
 * Stand-in for the Bmob user service's third-party sign-in callback.
 */
public interface OtherLoginListener {

	void onSuccess(JSONObject authData);

	void onFailure(int code, String msg);

	void onCancel();

}
