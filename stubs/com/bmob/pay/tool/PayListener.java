package com.bmob.pay.tool;

/**
 * Stand-in for the Bmob payment service's payment callback.
 */
public interface PayListener {

	void unknow();

	void succeed();

	void orderId(String orderId);

	void fail(int code, String reason);

}
