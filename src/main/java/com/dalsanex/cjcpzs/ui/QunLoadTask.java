/*
 * Fetches the group list on a worker thread and hands the result to SystemInfoActivity's handler.
 * Success sends code 101 with the response text, and failure sends code 0.
 */
package com.dalsanex.cjcpzs.ui;

import com.dalsanex.lib.base.http.HttpClient;
import com.dalsanex.util.SystemUtils;

import org.json.JSONObject;

class QunLoadTask implements Runnable {
  final SystemInfoActivity activity;

  QunLoadTask(SystemInfoActivity activity) {
    this.activity = activity;
  }

  public void run() {
    JSONObject params = new JSONObject();
    try {
      String qunAppName = this.activity.getIntent().getStringExtra("qunAppName");
      // Without a qunAppName intent extra, the request falls back to Android_yx.
      if (qunAppName == null) {
        qunAppName = "Android_yx";
      }
      params.put("clientId", "YOUR_CLIENT_ID")
        .put("appVersion", SystemUtils.getPackageInfo(activity).versionName)
        .put("appName", qunAppName);
      String response = HttpClient.httpPost("http://www.service-site.example/sys/getQQQuns.action", params.toString());
      // A null body or the literal text 404 counts as failure.
      if ((response != null) && (!"404".equals(response))) {
        this.activity.handler.obtainMessage(101, response).sendToTarget();
      } else {
        this.activity.handler.obtainMessage(0, response).sendToTarget();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
