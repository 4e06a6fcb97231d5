/*
 * Queues one APK download through the system DownloadManager and reacts when it finishes.
 * startDownload must be called first, since it obtains the DownloadManager that the status check
 * uses. It then enqueues the request, registers the completion receiver once and keeps the new id.
 * On each completion broadcast, checkDownloadStatus reads that id's status and launches the
 * package installer on success or shows a toast on failure.
 */
package com.dalsanex.cjcpzs.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * @Description: 下载管理器帮助类
 */
@SuppressLint("NewApi")
public class DownloadManagerHelper
{
	private Context context;
	private DownloadManager downloadManager;
	/**
	 * Starts at 0 and is set to -1 after the installer is launched, so later status checks find no
	 * row and return -1.
	 */
	private long downloadId;
	private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
	private boolean receiverRegistered;

	public DownloadManagerHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * @Description: 检查下载状态
	 * @return 下载状态，未查到时为-1
	 */
	int checkDownloadStatus()
	{
		int result = -1;

		DownloadManager.Query query = new DownloadManager.Query();
		// 按下载id过滤
		query.setFilterById(downloadId);
		// 获取下载信息的cursor
		Cursor c = downloadManager.query(query);
		// An unknown id yields an empty cursor, leaving the result at -1.
		if (c.moveToFirst())
		{
			result = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (result)
			{
				case DownloadManager.STATUS_PAUSED:			
					break;
				case DownloadManager.STATUS_PENDING:
					break;
				case DownloadManager.STATUS_RUNNING:
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					installApk();
					break;
				case DownloadManager.STATUS_FAILED:
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
		c.close();

		return result;
	}

	/**
	 * @Description: 安装apk
	 */
	private void installApk()
	{
		// 获取下载好的apk路径
		Uri downloadedApkPath = downloadManager.getUriForDownloadedFile(downloadId);
		if (downloadedApkPath != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(downloadedApkPath, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Clearing the id stops a later broadcast from opening the installer a second time for
			// the same file.
			downloadId = -1;
		}
	}

	@SuppressLint("NewApi")
	public int startDownload(String downloadUrl, String downloadTitle, String downloadFilePath)
	{
		int result = -1;

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		// 不允许漫游时下载
		request.setAllowedOverRoaming(false);
		// 下载时，通知栏显示途中
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// 标题
		request.setTitle(downloadTitle);
		// 显示的描述
		request.setDescription("正在下载......");
		// 设置可以在“系统下载”里看到
		request.setVisibleInDownloadsUi(true);

		// 设置路径：公共下载目录下的cjcpzsdownload（目录类型只能是标准目录）
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "cjcpzsdownload/" + downloadFilePath);

		// 获取DownloadManager
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		// 正在下载中则不重复加入队列
		result = checkDownloadStatus();
		// Only a running download blocks a new one; a paused, pending, finished or unknown
		// previous id lets a fresh request be queued.
		if (result == DownloadManager.STATUS_RUNNING)
		{
			return result;
		}

		downloadId = downloadManager.enqueue(request);
		// 注册广播接收者，监听下载状态（只注册一次）
		if (!receiverRegistered)
			context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		receiverRegistered = true;

		// Returns the status of the newly queued download as read right after enqueue.
		result = checkDownloadStatus();
		return result;
	}
}
