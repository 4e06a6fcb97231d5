/*
 * Runnable that sends one feedback text as JSON to the feedback endpoint, using the device's
 * ANDROID_ID plus a fixed product suffix as the user name, then shows a thank-you toast.
 */
package com.dalsanex.cjcpzs.ui;

import android.provider.Settings;
import android.widget.Toast;

import com.dalsanex.lib.base.http.HttpClient;

import org.json.JSONObject;

class FeedbackTask implements Runnable {
	private final String content;
	final FeedbackClickListener outer;
	
	FeedbackTask(FeedbackClickListener outer,String input) {
		this.outer = outer;
		content=input;
	}

	@Override
	public void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			final String id = Settings.Secure.getString(
					outer.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// userName is the ANDROID_ID followed by "_Android_yx", e.g. "abc123_Android_yx".
			jsonObject
					.put("clientId", "acme-labs.android.cst")
					.put("type", "android").put("content", content)
					.put("userName", id + "_"
							+ "Android_yx");

			HttpClient.httpPost("http://www.portal.example/sys/feedback", jsonObject.toString());
			// The toast is shown on the main thread, so this thread ends once the feedback is sent.
			outer.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(outer.activity, "反馈成功，感谢您的参与！", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			// An exception from the ID lookup, JSON building or the post skips the success toast
			// and is only printed.
			e.printStackTrace();
		}
	}
}
