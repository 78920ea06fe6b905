/*
 * Shows only the paly layout; it is the screen started after a payment succeeds.
 */
package com.dorrevik.zw;

import android.app.Activity;
import android.os.Bundle;

public class paly extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paly);
	}

}
