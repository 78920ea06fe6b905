/*
 * Holds the app id that BeautyActivity passes to BmobPay.init.
 */
package com.dorrevik.zw;

public class Constant {
	
	public static final String APPID = "YOUR_BMOB_APP_ID";
	
}
