package com.bmob.pay.tool;

/**
 * Stand-in for the Bmob payment service's order query callback.
 */
public interface OrderQueryListener {

	void succeed(String status);

	void fail(int code, String reason);

}
