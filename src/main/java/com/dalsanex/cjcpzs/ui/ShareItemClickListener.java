/*
 * Dispatches a tap in the share list on the row's name. qq and qzone go to ShareActivity's Tencent
 * share methods, while wx and wxQ go to shareToWeChat with scene 0 or 1. faceToFace opens a web
 * page, and any other name shows a toast naming the row's text. Every share branch catches its
 * exceptions and shows a failure toast instead.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
  private final String content;
  private final String title;
  private final String url;
  final ShareActivity activity;

  ShareItemClickListener(ShareActivity activity, String title, String content, String url) {
    this.activity = activity;
    this.title = title;
    this.content = content;
    this.url = url;
  }

  public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
    Adapter adapter = adapterView.getAdapter();
    Map item = (Map)adapter.getItem(pos);
    // The name is compared with literal.equals, so a missing name entry falls through to the final
    // toast rather than throwing.
    Object name = item.get("name");
    IWXAPI api;

    if ("qq".equals(name)) {
      try {
        this.activity.shareToQQ(this.title, this.content, this.url, "http://www.content-site.example/img/jrng_logo.png");
      } catch (Exception e) {
        Toast.makeText(this.activity, "分享失败！", Toast.LENGTH_SHORT).show();
      }
    } else if ("qzone".equals(name)) {
      try {
        this.activity.shareToQzone(this.title, this.content, this.url, "http://www.content-site.example/img/jrng_logo.png");
      } catch (Exception e) {
        Toast.makeText(this.activity, "分享失败！", Toast.LENGTH_SHORT).show();
      }
    } else if ("wx".equals(name)) {
      try {
        // A new WeChat API object is created and registered on every tap; only the integer passed
        // to shareToWeChat differs from the wxQ branch.
        api = WXAPIFactory.createWXAPI(this.activity, "WECHAT_APP_ID", 
        true);
        api.registerApp("WECHAT_APP_ID");

        this.activity.shareToWeChat(api, 0, this.url, this.title, this.content);
      } catch (Exception e) {
        Toast.makeText(this.activity, "分享失败！", Toast.LENGTH_SHORT).show();
      }
    } else if ("wxQ".equals(name)) {
      try {
        api = WXAPIFactory.createWXAPI(this.activity, "WECHAT_APP_ID", 
        true);
        api.registerApp("WECHAT_APP_ID");

        this.activity.shareToWeChat(api, 1, this.url, this.title, this.content);
      } catch (Exception e) {
        Toast.makeText(this.activity, "分享失败！", Toast.LENGTH_SHORT).show();
      }
    } else if ("faceToFace".equals(name)) {
      Intent intent = new Intent();
      // Unlike the share branches, this one has no try, so an error here is not turned into a
      // toast.
      intent.putExtra("webUrl", AppConfig.serverParams.get("host") + "/html/apps/faceToFace.html");

      intent.putExtra("title", "扫码面对面");
      intent.setClass(this.activity, WebViewActivity.class);
      this.activity.startActivity(intent);
    } else {
      // The text entry is concatenated directly, so a missing entry shows as null rather than
      // throwing.
      Toast.makeText(this.activity, "赞不支持分享到" + item.get("text") + "!", Toast.LENGTH_SHORT).show();
    }
  }
}
