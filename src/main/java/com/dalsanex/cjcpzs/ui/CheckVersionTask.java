/*
 * Runnable that posts the client id, client type and installed version name as JSON to the
 * version-check endpoint and hands the raw response text to the activity's handler.
 */
package com.dalsanex.cjcpzs.ui;

import com.dalsanex.lib.base.http.HttpClient;
import com.dalsanex.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckVersionTask implements Runnable {
	final SystemInfoActivity activity;

	CheckVersionTask(SystemInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put("clientId", "acme-labs.android.cst")
					.put("clientType", "android")
					.put("clientVersion",
							SystemUtils.getPackageInfo(activity).versionName);
			String result = HttpClient.httpPost(
					"https://www.portal.example/sys/checkNewClienVersion.action",
					jsonObject.toString());
			// A non-null body goes out as message 4 carrying the response text. A null body goes
			// out as message 0 with a null object, which the handler must tolerate.
			if (result != null) {
				activity.handler.obtainMessage(4, result)
						.sendToTarget();
			} else {
				activity.handler.obtainMessage(0, result)
						.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
