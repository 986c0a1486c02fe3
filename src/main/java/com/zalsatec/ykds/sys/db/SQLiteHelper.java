/*
 * Single SQLiteOpenHelper for the main database. getInstance builds it once from
 * SQLiteDateBaseConfig, and later calls return the same object. On create or upgrade it walks the
 * configured table class names, builds each one by reflection with the stored context and hands it
 * the database, so each listed class does its own schema work. The config lives in a static field
 * set by getInstance, which onCreate and onUpgrade read.
 */
package com.zalsatec.ykds.sys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Reflection;

/**
 * 程序主数据库。表由 SQLiteDateBaseConfig.getTables() 所列的数据表类（须有只带 Context 的构造函数）创建和升级。
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private Context mContext;

	private static SQLiteDateBaseConfig SQLITE_DATEBASE_CONFIG;

	private static SQLiteHelper INSTANCE;

	private SQLiteHelper(Context pContext, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(pContext, name, factory, version);
		mContext = pContext;
	}

	/**
	 * 获取单例，数据库名称与版本取自 SQLiteDateBaseConfig
	 */
	public static synchronized SQLiteHelper getInstance(Context pContext) {
		if (null == INSTANCE) {
			SQLITE_DATEBASE_CONFIG = SQLiteDateBaseConfig.getInstance(pContext);
			// The application context is kept, so the singleton does not hold on to whatever
			// activity the first caller passed.
			INSTANCE = new SQLiteHelper(pContext.getApplicationContext(), SQLITE_DATEBASE_CONFIG.getDataBaseName(), null,
					SQLITE_DATEBASE_CONFIG.getVersion());
		}
		return INSTANCE;
	}

	/**
	 * 创建所有的表
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// Tables are created in the order getTables lists them, inside the open helper's
		// transaction.
		for (String className : SQLITE_DATEBASE_CONFIG.getTables()) {
			getTable(className).onCreate(pDataBase);
		}
	}

	/**
	 * 交由每个数据表类升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int pOldVersion, int pNewVersion) {
		Logger.i("SQLiteHelper", "数据库升级：" + pOldVersion + " -> " + pNewVersion);
		for (String className : SQLITE_DATEBASE_CONFIG.getTables()) {
			// Each listed table receives both version numbers and decides for itself which steps
			// apply.
			getTable(className).onUpgrade(pDataBase, pOldVersion, pNewVersion);
		}
	}

	/**
	 * 通过反射创建数据表类；失败时抛出，建表事务随之回滚
	 */
	private SQLiteDataTable getTable(String className) {
		try {
			return (SQLiteDataTable) new Reflection().newInstance(className, new Object[]
					{ mContext }, new Class[]
					{ Context.class });
		} catch (Exception e) {
			// onCreate and onUpgrade cannot throw checked exceptions, so the failure is wrapped. A
			// class without a public constructor taking only a Context also ends here, because
			// getConstructor finds only public constructors.
			throw new RuntimeException("数据表类无法创建：" + className, e);
		}
	}
}
