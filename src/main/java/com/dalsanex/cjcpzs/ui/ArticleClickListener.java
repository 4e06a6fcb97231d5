/*
 * Opens an article in WebViewActivity from MainFragment, passing its title and url as extras. It
 * then hands AddArticleCountTask to ThreadPool, so the view count is posted off the UI thread.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Intent;
import android.view.View;

import com.dalsanex.thread.ThreadPool;

class ArticleClickListener implements View.OnClickListener {
  private final String title;
  private final Object articleId;
  private final String webUrl;
  final FragmentMessageHandler handler;

  ArticleClickListener(FragmentMessageHandler handler, String title, 
      String webUrl, Object articleId) {
    this.handler = handler;
    this.title = title;
    this.webUrl = webUrl;
    this.articleId = articleId;
  }

  public void onClick(View view) {
    Intent intent = new Intent();
    intent.putExtra("title", this.title);
    intent.putExtra("webUrl", this.webUrl);
    intent.setClass(this.handler.fragment.getActivity(), WebViewActivity.class);

    this.handler.fragment.startActivity(intent);
    // The count task is submitted after startActivity is called, and it neither waits for the page
    // nor changes it.
    ThreadPool.run(new AddArticleCountTask(this, this.articleId));
  }

}
