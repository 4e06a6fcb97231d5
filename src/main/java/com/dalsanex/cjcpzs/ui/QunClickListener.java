/*
 * On click, reports the group click in the background through QunClickTask, then asks
 * SystemInfoActivity to join the QQ group named by the android_key field.
 */
package com.dalsanex.cjcpzs.ui;

import android.view.View;

import com.dalsanex.thread.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

class QunClickListener implements View.OnClickListener {
  private final JSONObject info;
  final SystemInfoActivity activity;

  QunClickListener(SystemInfoActivity activity, JSONObject info) {
    this.activity = activity;
    this.info = info;
  }

  public void onClick(View view) {
    try {
      ThreadPool.run(new QunClickTask(this, this.info));
      // The task is submitted first, so a missing android_key still reports the click; the
      // JSONException is only logged.
      this.activity.joinQqGroup(this.info.getString("android_key"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
