/*
 * Routes messages for SystemInfoActivity. Code 4 parses the payload text as JSON for
 * showUpdateInfo, 101 passes the text to showQunList, and other codes reach only the base Handler.
 */
package com.dalsanex.cjcpzs.ui;

import android.os.Handler;
import android.os.Message;

import com.dalsanex.util.JsonUtils;

import org.json.JSONObject;

class SystemInfoHandler extends Handler {
  final SystemInfoActivity activity;

  SystemInfoHandler(SystemInfoActivity activity) {
    this.activity = activity;
  }

  public void handleMessage(Message message) {
    if (message.what == 4) {
      JSONObject jsonObject = JsonUtils.parseJson(
        message.obj.toString());
      this.activity.showUpdateInfo(jsonObject);
    } else if (message.what == 101) {
      this.activity.showQunList(message.obj.toString());
    }
    super.handleMessage(message);
  }
}
