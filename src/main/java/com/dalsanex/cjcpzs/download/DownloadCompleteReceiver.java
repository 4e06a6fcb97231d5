/*
 * Forwards each download-complete broadcast to the helper that registered it, which then looks up
 * its own download id and acts on that status.
 */
package com.dalsanex.cjcpzs.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 下载完成接收器
 */
class DownloadCompleteReceiver extends BroadcastReceiver
{
	final DownloadManagerHelper downloadHelper;

	DownloadCompleteReceiver(DownloadManagerHelper downloadHelper)
	{
		super();
		this.downloadHelper = downloadHelper;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		downloadHelper.checkDownloadStatus();
	}
}
