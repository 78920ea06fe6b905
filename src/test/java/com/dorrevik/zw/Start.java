/*
 * It asserts nothing, so it passes whenever startup does not throw, and its output shows the first
 * toast and dialog a user would see.
 */
package com.dorrevik.zw;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app in its host, Robolectric, as a tap on its icon does,
 * and prints what the screen shows. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// setup takes the activity through create, start and resume, as a launch does.
		Robolectric.buildActivity(BeautyActivity.class).setup();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

}
