/*
 * Wraps SystemInfoDatabase for the app: it opens the database file in AppConfig.dbDirectory,
 * copies the stored system parameters into AppConfig.serverParams, and writes values back one at a
 * time or as a batch. The database field is set once in the constructor and shared by every
 * method, so close must come last.
 */
package com.dalsanex.cjcpzs.data;

import android.content.Context;

import com.dalsanex.cjcpzs.config.AppConfig;
import com.dalsanex.cjcpzs.db.SystemInfoDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 参数管理器
 */
public class ParameterManager
{
	private SystemInfoDatabase database;

	public ParameterManager(Context context)
	{
		database = new SystemInfoDatabase(context, AppConfig.dbDirectory, "cjcpzs.db", null);
	}

	/**
	 * @Description: 关闭
	 */
	public void close()
	{
		database.closeDatabase();
	}

	/**
	 * @param name 参数名
	 * @param value 参数值
	 * @Description: 保存参数
	 */
	public void saveParameter(String name, String value)
	{
		// 保存到数据库
		database.updateParameter(name, value);
	}

	/**
	 * @param parameters 参数集合
	 * @Description: 保存参数
	 */
	public void saveParameters(List parameters)
	{
		// 保存到数据库
		database.updateParameters(parameters);
	}

	/**
	 * @Description: 初始化参数
	 */
	public void loadParameters()
	{
		List queryResult = database.querySystemInfo();
		for (int i = 0; i < queryResult.size(); i++)
		{
			Map temp = (Map) queryResult.get(i);
			// Each row's parametername becomes the key and its raw parametervalue the value; a
			// later row with the same name replaces an earlier one.
			AppConfig.serverParams.put(temp.get("parametername").toString(), temp.get("parametervalue"));
		}

		// Needs a numeric switchTimes entry among the loaded parameters, or the parse throws; a
		// value of 2 or more turns on repeatLaunch, and nothing here turns it back off.
		if (Integer.parseInt(AppConfig.serverParams.get("switchTimes").toString()) >= 2)
		{
			AppConfig.repeatLaunch = true;
		}
	}

	/**
	 * @Description: 增加计数器
	 */
	public void incrementCounters()
	{
		database.incrementCounters();
	}

	/**
	 * @Description: 保存打开次数到数据库
	 */
	public void saveOpenTimes()
	{
		List openTimeParams = new ArrayList();
		// Each array is value first, then name, matching the placeholder order of the update
		// statement; each of the four keys must already be in serverParams or toString throws.
		openTimeParams.add(new String[] { AppConfig.serverParams.get("lotDetailActivityOpenTime").toString(), "lotDetailActivityOpenTime" });
		openTimeParams.add(new String[] { AppConfig.serverParams.get("articleWebActivityOpenTime").toString(), "articleWebActivityOpenTime" });
		openTimeParams.add(new String[] { AppConfig.serverParams.get("trendActivityOpenTime").toString(), "trendActivityOpenTime" });
		openTimeParams.add(new String[] { AppConfig.serverParams.get("extractActivityOpenTime").toString(), "extractActivityOpenTime" });
		database.updateParameters(openTimeParams);
	}
}
