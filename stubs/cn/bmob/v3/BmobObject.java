/*
 * save assigns a random UUID objectId on the device at once, unlike Bmob, whose server assigns it.
 */
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * Stand-in for Bmob's cloud data service: objects are kept on the device,
 * their fields as JSON in SharedPreferences "bmob_" + class name, under their objectId.
 */
public class BmobObject {

	private String objectId;

	public void save(Context context) {
		objectId = UUID.randomUUID().toString();
		update(context);
	}

	public void update(Context context) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : getClass().getDeclaredFields()) {
				field.setAccessible(true);
				json.put(field.getName(), field.get(this));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		context.getSharedPreferences("bmob_" + getClass().getSimpleName(), Context.MODE_PRIVATE)
				.edit().putString(objectId, json.toString()).apply();
	}

}
