/*
 * Static helpers over the PackageManager: they check whether a package is present, read one
 * manifest meta-data value, read the version and label, and start another package through its
 * launch Intent. The helpers keep no state, and each call takes the Context it works on.
 */
package com.dalsanex.cjcpzs.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalsanex.util.SystemUtils;

/**
 * @Description: 应用工具
 */
public class AppUtils
{
	/**
	 * @Description: 应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName)
	{
		try
		{
			// Flags 0 asks for no extra details, because the call only tests whether the package
			// is known.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An unknown package raises NameNotFoundException, which is reported as not installed.
			return false;
		}
	}

	/**
	 * @Description: 加载进度框
	 */
	public static ProgressDialog createProgressDialog(Context context)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载......");
		return dialog;
	}

	/**
	 * @Description: 读取清单中的meta-data
	 */
	public static String getMetaData(Context context, String key)
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data values can be numbers or booleans as well as strings, so toString turns
			// any of them into text; a missing key gives null.
			Object value = info.metaData.get(key);
			return value == null ? null : value.toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	public static int getVersionCode(Context context)
	{
		return SystemUtils.getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context)
	{
		return SystemUtils.getPackageInfo(context).versionName;
	}

	public static String getAppName(Context context)
	{
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * @Description: 打开应用，未安装时不做处理
	 */
	public static void openApp(Context context, String packageName)
	{
		// The PackageManager gives null when the package isn't installed or has no launcher
		// activity, so in both cases nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
		{
			context.startActivity(intent);
		}
	}

	/**
	 * @Description: 打开微信
	 */
	public static void openWeChat(Context context)
	{
		// Goes through openApp, so nothing happens when the package com.tencent.mm has no launch
		// Intent.
		openApp(context, "com.tencent.mm");
	}
}
