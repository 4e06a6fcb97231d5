/*
 * Robolectric test that runs the splash screen, lets one second of main-looper time pass so the
 * splash starts its next activity, and builds MainActivity from that Intent. It then prints the
 * tab labels and the URL of the static MainActivity.webView.
 */
package com.dalsanex.cjcpzs.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a launcher does, and prints its main screen.
 * Run by: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Runs the delayed posts of the next second, so the splash has queued its next activity by
		// the time the following line reads it.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout tabHead = (LinearLayout) main.findViewById(com.xinyuan.yx.R.id.MainUiTabHead);
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < tabHead.getChildCount(); i++) {
			// Each tab head child is taken to be a LinearLayout whose second child is the TextView
			// label; any other layout makes a cast fail.
			tabs.append(' ').append(((TextView) ((LinearLayout) tabHead.getChildAt(i)).getChildAt(1)).getText());
		}
		System.out.println("Tabs:" + tabs);
		System.out.println("Home page: " + MainActivity.webView.getUrl());
	}
}
