/*
 * Holds process-wide mutable settings as public static fields that other classes read and write.
 * These include the parameter maps filled from the database, the screen density flags set by the
 * main screen, fixed display data and the server address lookup.
 */
package com.dalsanex.cjcpzs.config;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 运行时参数
 */
public class AppConfig
{
	// 调试模式
	public static boolean debugMode = false;
	// 是否重复启动，默认：正常启动
	public static boolean repeatLaunch = debugMode;

	// 数据库相关参数
	public static String dbDirectory = null;
	/**
	 * Passed to BaseSqliteHelper by SystemInfoDatabase as the schema version when the database is
	 * opened.
	 */
	public static int dbVersion = 1;

	// 系统相关参数
	public static Map serverParams = new HashMap();
	public static Map cachedParams = new HashMap();
	// 生肖名称
	public static String zodiacNames[] = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	public static Map sessionParams = new HashMap();
	public static Map sessionCounts = new HashMap();

	// 当前设备类型参数
	public static boolean isLdpi = false;
	public static boolean isMdpi = false;
	public static boolean isHdpi = false;
	public static boolean isXhdpi = false;
	public static boolean isXxhdpi = false;
	public static boolean isOtherDensity = false;

	// 推广联盟
	public static Map tbkPrimary = new HashMap();
	public static Map tbkSecondary = new HashMap();

	/**
	 * Both maps start with the single key Android_tbk mapped to an empty string.
	 */
	static
	{
		tbkSecondary.put("Android_tbk", "");
		tbkPrimary.put("Android_tbk", "");
	}

	// 图表颜色
	public static int[] chartColors = { Color.rgb(255, 0, 0), Color.rgb(17, 118, 12), Color.rgb(0, 0, 255), Color.rgb(246, 108, 7), Color.rgb(0, 114, 255), Color.rgb(193, 7, 246), Color.rgb(172, 19, 30), Color.rgb(77, 229, 247) };

	/**
	 * @Description: 获取服务器地址
	 * @return String
	 */
	public static String getServerUrl(){
		Object temp = AppConfig.serverParams.get("server");
		// Falls back to the built-in default when serverParams has no server entry or holds null
		// for it, for example before ParameterManager.loadParameters has run.
		return temp == null ? "http://www.server.example" : temp.toString();
	}
}
