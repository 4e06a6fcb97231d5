package com.dalsanex.cjcpzs.ui;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.dalsanex.cjcpzs.download.DownloadManagerHelper;

/**
 * Hands a download link of the article web view to the system's download manager.
 */
class ArticleDownloadListener implements DownloadListener {
	final WebViewActivity activity;

	ArticleDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The name is guessed from the link, Content-Disposition and MIME type, and it serves as
		// both the download's title and its file name.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		new DownloadManagerHelper(activity).startDownload(url, fileName, fileName);
	}
}
