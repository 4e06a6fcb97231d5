/*
 * Opens a page for a tapped settings row. The question row goes to WebViewActivity on the common
 * question page under the configured host, and every other row goes to SystemInfoActivity with its
 * name.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalsanex.cjcpzs.config.AppConfig;

import java.util.Map;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
  final SettingActivity activity;

  SettingItemClickListener(SettingActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
    Intent intent = new Intent();
    Adapter adapter = adapterView.getAdapter();
    Map item = (Map)adapter.getItem(pos);
    // Each adapter item must be a Map with non-null name and text entries, or toString throws
    // NullPointerException.
    String name = item.get("name").toString();

    if ("question".equals(name)) {
      // The host comes from AppConfig.serverParams at click time, so it must be filled before the
      // list is usable.
      intent.putExtra("webUrl", AppConfig.serverParams.get("host") + "/html/commonQuestion.html");

      intent.putExtra("title", item.get("text").toString());
      intent.setClass(this.activity, WebViewActivity.class);
    } else {
      intent.setClass(this.activity, SystemInfoActivity.class);
      intent.putExtra("title", item.get("text").toString());
      intent.putExtra("name", name);
    }

    // Both targets start with request code 0, so their results come back to SettingActivity.
    this.activity.startActivityForResult(intent, 0);
  }
}
