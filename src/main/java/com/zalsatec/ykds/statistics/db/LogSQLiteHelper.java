/*
 * Opens the statistics log database as a lazily created singleton whose file name and version come
 * from SQLiteDateBaseConfig. It does not build tables itself: on create and on upgrade it
 * instantiates the table class named in className by reflection, passing the stored Context, and
 * hands the SQLiteDatabase to that object. Any exception during loading or table work is caught
 * and logged, so a failure here leaves the database without the table rather than stopping the
 * caller.
 */
package com.zalsatec.ykds.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalsatec.ykds.sys.db.SQLiteDataTable;
import com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Reflection;

public class LogSQLiteHelper extends SQLiteOpenHelper
{

	private static String className = "com.zalsatec.ykds.statistics.db.SQLiteDALActionLog";

	private Context mContext;

	private Reflection mReflection;

	private static SQLiteDateBaseConfig SQLITE_DATEBASE_CONFIG;

	private static LogSQLiteHelper INSTANCE;

	private LogSQLiteHelper(Context pContext, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(pContext, name, factory, version);
		mContext = pContext;
	}

	/**
	 * Only the first call's Context and config are used; later calls return the same helper and
	 * ignore their argument.
	 */
	public static LogSQLiteHelper getInstance(Context pContext)
	{
		if (null == INSTANCE)
		{
			SQLITE_DATEBASE_CONFIG = SQLiteDateBaseConfig.getInstance(pContext);
			INSTANCE = new LogSQLiteHelper(pContext, SQLITE_DATEBASE_CONFIG.getLogDataBaseName(), null, SQLITE_DATEBASE_CONFIG.getVersion());
		}
		return INSTANCE;
	}

	/**
	 * 通过反射加载日志表类并创建日志表
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase)
	{

		mReflection = new Reflection();
		try
		{
			// The named class must be a SQLiteDataTable with a constructor that takes a single
			// Context, matching the argument and type arrays; otherwise the cast or lookup throws
			// into the catch below.
			SQLiteDataTable _SQLiteDataTable = (SQLiteDataTable) mReflection.newInstance(className, new Object[]
			{ mContext }, new Class[]
			{ Context.class });
			_SQLiteDataTable.onCreate(pDataBase);
			Logger.e("xyl", "error：xxx");
		}
		catch (Exception e)
		{
			Logger.e("xyl", "error：" + e.getMessage());
		}
		Logger.i("xyl", "log的oncreate开始执行！");

	}

	/**
	 * 通过反射加载日志表类并交由其升级日志表
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion)
	{
		Logger.e("xyl", "开始更新数据库，老版本为：" + oldVersion + "新版本为：" + newVersion);
		try
		{
			// A fresh Reflection is built each time, so onUpgrade works even when onCreate never
			// ran in this process.
			mReflection = new Reflection();
			SQLiteDataTable _SQLiteDataTable = (SQLiteDataTable) mReflection.newInstance(className, new Object[]
			{ mContext }, new Class[]
			{ Context.class });
			_SQLiteDataTable.onUpgrade(pDataBase, oldVersion, newVersion);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
