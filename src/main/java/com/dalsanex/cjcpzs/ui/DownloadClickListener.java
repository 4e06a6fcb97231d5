/*
 * Click handler that passes apkUrl to DownloadManagerHelper together with the app's label and a
 * file name guessed from the URL alone.
 */
package com.dalsanex.cjcpzs.ui;

import android.view.View;
import android.webkit.URLUtil;

import com.dalsanex.cjcpzs.download.AppUtils;
import com.dalsanex.cjcpzs.download.DownloadManagerHelper;

/**
 * "立刻下载" on the update check page: downloads the new apk.
 */
class DownloadClickListener implements View.OnClickListener {
	final SystemInfoActivity activity;
	private final String apkUrl;

	DownloadClickListener(SystemInfoActivity activity, String apkUrl) {
		this.activity = activity;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(View v) {
		// A null content disposition and MIME type leave URLUtil only the URL's path to take the
		// file name from.
		new DownloadManagerHelper(activity).startDownload(apkUrl,
				AppUtils.getAppName(activity), URLUtil.guessFileName(apkUrl, null, null));
	}
}
