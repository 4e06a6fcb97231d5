/*
 * Opens WebViewActivity from SystemInfoActivity on the service page for Android_yx, passing the
 * page address as webUrl and a fixed label as title.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.view.View;

class ServiceClickListener implements View.OnClickListener {
  final SystemInfoActivity activity;

  ServiceClickListener(SystemInfoActivity activity) {
    this.activity = activity;
  }

  public void onClick(View arg0) {
    Intent intent = new Intent();
    intent.putExtra("webUrl", "http://www.content-site.example/html/service.html?appName=Android_yx");

    intent.putExtra("title", "返回");
    intent.setClass(this.activity, WebViewActivity.class);
    this.activity.startActivity(intent);
  }
}
