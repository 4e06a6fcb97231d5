/*
 * Reports device and app details to the startup endpoint and applies the reply. It copies the
 * server address and the two contact fields into AppConfig.serverParams. When auto-check is on and
 * the reply lists a newer version, it asks MainActivity for the upgrade dialog. It also saves the
 * splash ad frequency through the parameter manager. Any failure is logged and the remaining steps
 * are skipped.
 */
package com.dalsanex.cjcpzs.ui;

import android.util.Log;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.download.AppUtils;
import com.dalsanex.lib.base.http.HttpClient;
import com.dalsanex.util.JsonUtils;
import com.dalsanex.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class StartupTask implements Runnable {
	final MainActivity activity;

	StartupTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject jsonObject = new JSONObject();
		try {
			String userName = android.provider.Settings.Secure.getString(
					activity.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			jsonObject
					.put("clientId", "acme-labs.android.cst")
					.put("productName",
							"Android_yx")
					.put("userName", userName)
					.put("osVersion", SystemUtils.getDeviceInfo())
					.put("channel",
							AppUtils.getMetaData(activity, "BaiduMobAd_CHANNEL"))
					.put("versionCode", AppUtils.getVersionCode(activity))
					.put("versionName", AppUtils.getVersionName(activity))
					.put("appCnName", AppUtils.getAppName(activity));

			// The endpoint base comes from the cjcpzs.startServer system property, with a fixed
			// default when the property is unset.
			JSONObject result = JsonUtils.parseJson(HttpClient.httpPost(
					System.getProperty("cjcpzs.startServer", "http://203.0.113.10") + "/sys/appClientStart.action", jsonObject.toString()));
			AppConfig.serverParams.put("server", result.get("server"));
			AppConfig.serverParams.put("kfQQ", result.get("kfQQ"));
			AppConfig.serverParams.put("kfEmail", result.get("kfEmail"));
			// Auto-check counts as on when the stored value is 5 or more, matching the "5"
			// AutoCheckListener writes; "0" skips the version comparison.
			if (Integer.parseInt(AppConfig.serverParams.get("autoCheckNew")
					.toString()) >= 5) {
				// The reply's version under the Android_yx key is compared with
				// MainActivity.appVersion. Only a positive result, a newer server version, sends
				// message code 8 with the whole reply; MainHandler answers that code with
				// showUpgradeDialog.
				if (SystemUtils.compareVersion(result.getString("Android_yx"),
						MainActivity.appVersion) > 0)
					activity.exitHandler.obtainMessage(
							8, result)
							.sendToTarget();
			}
			List<String[]> parameters = new ArrayList<String[]>();
			// Each entry is {value, name}; here the server's splashAdFrequency is saved under the
			// same name.
			parameters.add(new String[] {
					result.getString("splashAdFrequency"), "splashAdFrequency" });
			MainActivity.parameterManager.saveParameters(parameters);
		} catch (Exception e) {
			Log.e("错误：", e.getMessage());
		}
	}
}
