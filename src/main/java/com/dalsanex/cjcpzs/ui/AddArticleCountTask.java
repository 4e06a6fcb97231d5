/*
 * Posts a JSON body carrying the article id to the article count endpoint; ArticleClickListener
 * runs it off the UI thread through ThreadPool.
 */
package com.dalsanex.cjcpzs.ui;

import com.dalsanex.lib.base.http.HttpClient;

class AddArticleCountTask implements Runnable {
  private final Object articleId;
  final ArticleClickListener listener;

  AddArticleCountTask(ArticleClickListener listener, Object articleId) {
    this.listener = listener;
    this.articleId = articleId;
  }

  public void run() {
    String server = "http://www.content-site.example/art/addOne";
    // articleId is appended unquoted, so its toString must already be valid JSON; for example 42
    // gives "articleId":42.
    String params = "{\"clientId\":\"YOUR_CLIENT_ID\",\"articleId\":" + this.articleId + "}";
    HttpClient.httpPost(server, params, new String[0]);
  }
}
