/*
 * Runs fixed SQL against the systeminfo table through the query and execute helpers of
 * BaseSqliteHelper, with the schema version taken from AppConfig.dbVersion.
 */
package com.dalsanex.cjcpzs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalsanex.database.BaseSqliteHelper;
import com.dalsanex.cjcpzs.config.AppConfig;

import java.util.List;

/**
 * @Description: 系统数据库
 */
public class SystemInfoDatabase extends BaseSqliteHelper
{
	/**
	 * Only rows whose flag column is 'sys' are loaded as system parameters.
	 */
	private static String SELECT_SYSTEM_INFO = "select * from systeminfo where flag='sys'";
	/**
	 * Placeholders bind the value first and the name second, so every argument array must come in
	 * that order.
	 */
	private static String UPDATE_PARAMETER = "update systeminfo set parametervalue=? where parametername=?";
	private static String INCREMENT_ID_8 = "update systeminfo set parametervalue=parametervalue+1 where id=8";
	private static String INCREMENT_ID_5 = "update systeminfo set parametervalue=parametervalue+1 where id=5";

	/**
	 * @Description: 初始化数据库操作
	 */
	public SystemInfoDatabase(Context context, String directory, String name, SQLiteDatabase.CursorFactory factory)
	{
		super(context, directory, name, factory, AppConfig.dbVersion);
	}

	/**
	 * @Description: 查询系统参数
	 */
	public List querySystemInfo()
	{
		return queryRows(SELECT_SYSTEM_INFO);
	}

	/**
	 * @param name 参数名
	 * @param value 参数值
	 * @Description: 更新参数
	 */
	public void updateParameter(String name, String value)
	{
		execute(UPDATE_PARAMETER, new String[] { value, name });
	}

	/**
	 * @param parameters 参数集合
	 * @Description: 更新参数
	 */
	public void updateParameters(List parameters)
	{
		// Every list element is bound to the same update statement, so each one must supply value
		// then name, as saveOpenTimes builds them.
		executeBatch(UPDATE_PARAMETER, parameters);
	}

	/**
	 * @Description: 增加计数器
	 */
	public void incrementCounters()
	{
		// Each statement adds one to the stored value of one fixed row chosen by id, run as two
		// separate executions.
		execute(INCREMENT_ID_8, new String[] {});
		execute(INCREMENT_ID_5, new String[] {});
	}
}
