/*
 * Builds a JSON body from client fields, the app's version name and the clicked group's id, then
 * posts it to the group click endpoint; it is meant to run on a worker thread.
 */
package com.dalsanex.cjcpzs.ui;

import com.dalsanex.lib.base.http.HttpClient;
import com.dalsanex.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QunClickTask implements Runnable {
  private final JSONObject info;
  final QunClickListener parent;

  QunClickTask(QunClickListener parent, JSONObject info) {
    this.parent = parent;
    this.info = info;
  }

  public void run() {
    JSONObject params = new JSONObject();
    try {
      // If info has no id, get throws JSONException before the post, so nothing is sent and the
      // error is only logged.
      params.put("clientId", "YOUR_CLIENT_ID")
        .put("clientType", "android")
        .put("clientVersion", SystemUtils.getPackageInfo(this.parent.activity).versionName)
        .put("id", this.info.get("id"))
        .put("appName", "Android_yx");
      HttpClient.httpPost("http://www.service-site.example/sys/qunClick.action", params.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
