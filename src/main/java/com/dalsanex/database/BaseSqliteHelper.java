package com.dalsanex.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.dalsanex.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 父类Sqlite数据操作
 */
public class BaseSqliteHelper extends SQLiteOpenHelper {
	private Context context;

	private SQLiteDatabase database;

	private String databasePath;

	private String databaseName;

	private boolean upgraded;

	public BaseSqliteHelper(Context context, String name,
			String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, databaseName, cursorFactory, version);
		this.context = context;
		// The folder that SQLiteOpenHelper opens the database from, passed to copyAsset on upgrade.
		this.databasePath = context.getDatabasePath(databaseName).getParent();
		this.databaseName = databaseName;
		// Order matters: initDatabase opens once to trigger onCreate or onUpgrade, then closes the
		// helper (replacing the file after an upgrade), so openWritableDatabase must reopen the
		// database before any query.
		initDatabase();
		openWritableDatabase();
	}

	/**
	 * 初始化数据库
	 */
	private void initDatabase() {
		this.database = getWritableDatabase();
		this.close();
		// 升级时在数据库关闭后才用assets中的数据库替换文件
		if (upgraded) {
			SystemUtils.copyAsset(context, databasePath, databaseName, true);
		}
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 *            查询语句
	 * @param paramArray
	 *            参数
	 * @return 数据集
	 *            table，item 为列名到值的Map，值按列类型保存，例如：
	 *            table.get(index).get(key)
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected List queryRows(String sql, String... paramArray) {
		List table;
		// Cursor.getType needs API 11, so older devices get every value back as a string.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			table = queryAsStrings(sql, paramArray);
		} else {
			table = new ArrayList();
			Cursor cursor = database.rawQuery(sql, paramArray);
			Log.d("sql=", sql);
			int num = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map item = new HashMap();

				// Values are keyed by column name, so duplicate names keep only the last column's
				// value.
				for (int index = 0; index < num; index++) {
					switch (cursor.getType(index)) {
					case Cursor.FIELD_TYPE_BLOB:
						item.put(cursor.getColumnName(index),
								cursor.getBlob(index));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						item.put(cursor.getColumnName(index),
								cursor.getFloat(index));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						item.put(cursor.getColumnName(index),
								cursor.getLong(index));
						break;
					case Cursor.FIELD_TYPE_NULL:
						// SQL NULL is stored as a null value, so containsKey is true while get
						// returns null.
						item.put(cursor.getColumnName(index), null);
						break;
					case Cursor.FIELD_TYPE_STRING:
						item.put(cursor.getColumnName(index),
								cursor.getString(index));
						break;
					}

				}

				table.add(item);
			}
			cursor.close();
		}
		return table;
	}

	/**
	 * 执行数据库批量操作
	 * 
	 * @param sql
	 *            执行语句
	 * @param paramObjects
	 *            参数
	 * @return 执行完成返回true
	 */
	protected boolean executeBatch(String sql, List paramObjects) {
		// All parameter sets run inside one transaction; each list element must be an Object[] of
		// bind values. An empty list still commits and returns true. A failing statement rolls the
		// whole batch back before its exception is passed on.
		startTransaction();
		try {
			for (int i = 0; i < paramObjects.size(); i++) {
				Object[] params = (Object[]) paramObjects.get(i);
				database.execSQL(sql, params);
			}
		} catch (RuntimeException e) {
			database.endTransaction();
			throw e;
		}
		commitTransaction();
		return true;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 *            查询语句
	 * @param paramArray
	 *            参数
	 * @return 数据集
	 *            table，item 可用get(String name)返回string类型数据，例如：
	 *            table.get(index).get(key)
	 */
	protected List queryAsStrings(String sql, String... paramArray) {
		List table = new ArrayList();
		Cursor cursor = database.rawQuery(sql, paramArray);
		Log.d("sql=", sql);
		int num = cursor.getColumnCount();
		while (cursor.moveToNext()) {
			Map item = new HashMap();

			for (int index = 0; index < num; index++) {
				if (cursor.isNull(index))
					item.put(cursor.getColumnName(index), null);
				else
					item.put(cursor.getColumnName(index),
							cursor.getString(index));
			}

			table.add(item);
		}
		cursor.close();
		return table;
	}

	/**
	 * 打开可读写数据库
	 */
	protected void openWritableDatabase() {
		database = this.getWritableDatabase();
	}

	/**
	 * 执行数据库操作
	 * 
	 * @param sql
	 *            执行语句
	 * @param paramArray
	 *            参数
	 * @return 执行完成返回true
	 */
	protected boolean execute(String sql, String[] paramArray) {
			database.execSQL(sql, paramArray);
			// Logging happens after execSQL, so a statement that throws is not logged.
			Log.d("sql=", sql);
			return true;
	}

	/**
	 * 开启事务
	 */
	protected void startTransaction() {
		database.beginTransaction();
	}

	/**
	 * 提交事务
	 */
	protected void commitTransaction() {
		// Must be marked successful before endTransaction, otherwise the transaction rolls back.
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		database.close();
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase is handled by copyAsset with databasePath and databaseName once
		// initDatabase has closed the database; no SQL migration runs here.
		if (oldVersion < newVersion) {
			upgraded = true;
		}
	}

}
