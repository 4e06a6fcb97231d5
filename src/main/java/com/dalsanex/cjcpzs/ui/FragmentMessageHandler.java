/*
 * Handles messages for MainFragment by their what code. Code 1 parses the text payload into JSON
 * for showNetworkError, and code 0 shows a short network toast. Code 3 opens WebViewActivity on
 * the url of a JSONObject payload, and code 9 would fill a news line with an ArticleClickListener.
 * Every code, unknown ones included, ends by dismissing the fragment's progress dialog.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsanex.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FragmentMessageHandler extends Handler {
  final MainFragment fragment;

  FragmentMessageHandler(MainFragment fragment) {
    this.fragment = fragment;
  }

  public void handleMessage(Message message) {
    JSONObject newsJson;
    // No view is bound here, so the news entry cannot be shown and code 9 only closes the dialog
    TextView newsView = null;
    String newsContent;
    String newsUrl;
    Object newsId;
    JSONObject jsonObject;
    Intent intent;
    switch (message.what) {
      case 1:
        // The payload is read through toString, so plain text from the sender is enough here.
        jsonObject = JsonUtils.parseJson(message.obj.toString());
        this.fragment.showNetworkError(jsonObject);
        break;
      case 0:
        Toast.makeText(this.fragment.getActivity(), 
                        "网络不给力！",Toast.LENGTH_SHORT).show();
        break;
      case 3:
        // Unlike code 1, this payload must already be a JSONObject; a missing url key is only
        // logged and no activity starts.
        JSONObject jObject = (JSONObject)message.obj;
        try {
          intent = new Intent();
          intent.putExtra("title", "智能推荐");
          intent.putExtra("webUrl", jObject.getString("url"));
          intent.setClass(this.fragment.getActivity(), WebViewActivity.class);
          this.fragment.startActivity(intent);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        break;
      case 9:
        if (newsView == null)
          break;
        newsJson = JsonUtils.parseJson(message.obj.toString());
        try {
          newsContent = newsJson.getString("title");
          newsUrl = newsJson.getString("url");
          newsId = newsJson.get("id");
          newsView.setText(newsContent);
          newsView.setOnClickListener(new ArticleClickListener(
              this, newsContent, newsUrl, newsId));
        } catch (JSONException e) {
          ;
        } 
        break;
        default:
          break;
    } 
    // This runs after every branch, so the fragment's progressDialog must exist before any message
    // arrives.
    fragment.progressDialog.dismiss();
  }
}
