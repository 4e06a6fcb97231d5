// Stand-in for Baidu Mobile Statistics (analytics SDK, a service that can't be had here): it logs the page events.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void onResume(Context context) {
		Log.d("StatService", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "onPause " + context.getClass().getName());
	}
}
