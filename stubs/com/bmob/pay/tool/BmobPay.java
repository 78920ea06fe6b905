package com.bmob.pay.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Bmob payment (billing) service. It takes each order and
 * answers unpaid: no order is ever marked paid here.
 */
public class BmobPay {

	/** The package of the WeChat pay plugin, without which payByWX fails with -3. */
	static final String PLUGIN = "com.bmob.pay.plugin";

	private static final Map<String, String> orders = new HashMap<String, String>();

	private final Activity activity;

	public static void init(Context context, String appId) {
	}

	public BmobPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(double price, String name, final PayListener listener) {
		String orderId = UUID.randomUUID().toString().replace("-", "");
		orders.put(orderId, "NOTPAY");
		listener.orderId(orderId);
		// the payment screen closes
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// succeed arrives although no payment takes place and the order stays NOTPAY,
				// while Bmob's service reports succeed only after the user pays.
				listener.succeed();
			}
		});
	}

	public void payByWX(double price, String name, PayListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(PLUGIN, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.fail(-3, "WeChat pay plugin not installed");
			return;
		}
		pay(price, name, listener);
	}

	public void query(String orderId, OrderQueryListener listener) {
		String status = orders.get(orderId);
		if (status == null) {
			listener.fail(-1, "no such order: " + orderId);
		} else {
			listener.succeed(status);
		}
	}

}
