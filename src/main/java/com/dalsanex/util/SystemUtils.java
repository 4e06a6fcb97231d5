/*
 * Stateless static helpers for device and package details, dp-to-pixel conversion, version
 * comparison and copying an asset file into a directory.
 */
package com.dalsanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 系统工具
 */
@SuppressWarnings("deprecation")
public class SystemUtils
{
	/**
	 * @Description: dp转换成px
	 * @return int
	 */
	public static int dpToPx(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest for positive values: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * @Description: 包信息
	 * @return PackageInfo
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		// 获取packagemanager的实例
		PackageInfo pi = null;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			pi = packageManager.getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.d("error", e.getMessage());
		}
		// Null when the package manager does not know this package name.
		return pi;
	}

	/**
	 * @Description: 显示设置
	 * @return DisplayMetrics
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * @Description: 获得设备信息,手机型号,sdk版本号,android版本号
	 * @return String
	 */
	public static String getDeviceInfo()
	{
		String deviceModel = Build.MODEL;
		String sdkVersion = Build.VERSION.SDK_INT + "";
		String androidVersion = Build.VERSION.RELEASE;
		String result = deviceModel + "," + sdkVersion + "," + androidVersion;

		return result;
	}

	/**
	 * @Description: 逐段按数字比较版本号，如1.10比1.9新；非数字段按字符串比较
	 * @return int 正数表示version1较新，0表示相同，负数表示较旧
	 */
	public static int compareVersion(String version1, String version2)
	{
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < parts1.length && i < parts2.length; i++)
		{
			// Segments of up to 18 digits compare as numbers, which fit in a long; others compare
			// as strings. For 1.10 against 1.9, the second segments give 10 > 9, so the result is
			// positive.
			int result = parts1[i].matches("\\d{1,18}") && parts2[i].matches("\\d{1,18}")
					? Long.compare(Long.parseLong(parts1[i]), Long.parseLong(parts2[i]))
					: parts1[i].compareTo(parts2[i]);
			if (result != 0)
			{
				return result;
			}
		}
		// When all shared segments match, the longer version counts as newer: 1.0 against 1.0.1
		// returns 2 - 3 = -1, and 1.0 against 1 returns 1.
		return parts1.length - parts2.length;
	}

	/**
	 * @param fileName 需要复制的assets文件名
	 * @param directoryPath 需要复制到的目标目录
	 * @param overwrite 是否覆写
	 * @Description: 复制assets资源文件
	 */
	public static boolean copyAsset(Context context, String directoryPath, String fileName, boolean overwrite)
	{
		boolean result = false;

		File directory = new File(directoryPath);
		if (!directory.exists() || overwrite)
		{
			try
			{
				// mkdir creates only the last directory level, so the parent path must already
				// exist.
				directory.mkdir();
			}
			catch (Exception e)
			{
				Log.d("error", "文件夹创建失败！");
			}
		}

		String filePathName = directoryPath + "/" + fileName;
		File file = new File(filePathName);
		if (overwrite && file.exists())
		{
			file.delete();
		}
		// Copies only when the file is missing; without overwrite an existing file is kept and the
		// method returns false.
		if (!file.exists())
		{
			try
			{
				FileOutputStream foutput = new FileOutputStream(filePathName);
				InputStream myInput;
				myInput = context.getAssets().open(fileName);
				byte[] buffer = new byte[1024];
				int length = myInput.read(buffer);
				while (length != -1)
				{
					foutput.write(buffer, 0, length);
					length = myInput.read(buffer);
				}
				myInput.close();
				foutput.close();
				result = true;
			}
			catch (IOException e)
			{
				// A failed copy deletes the partial file, so a later call will copy again.
				file.delete();
				Log.d("error", "数据库拷贝异常！");
			}
		}

		return result;
	}
}
