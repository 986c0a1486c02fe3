package com.zalsatec.ykds.sys.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.statistics.db.LogSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表访问基类。子类负责建表、升级，给出表名与主键，并把一行数据转为实体。
 */
public abstract class SQLiteDALBase implements SQLiteDataTable {

	private Context mContext;

	public SQLiteDALBase(Context pContext) {
		mContext = pContext;
	}

	protected Context getContext() {
		return mContext;
	}

	/**
	 * 程序主数据库
	 */
	public SQLiteDatabase getDataBase() {
		return SQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * 日志数据库
	 */
	protected SQLiteDatabase getLogDataBase() {
		return LogSQLiteHelper.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * 表名与主键：第 0 个为表名，第 1 个为主键列
	 */
	protected abstract String[] getTableNameAndPK();

	/**
	 * 把游标当前行转为实体
	 */
	protected abstract Object findModel(Cursor pCursor);

	public void beginTransaction() {
		getDataBase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDataBase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDataBase().endTransaction();
	}

	/**
	 * 删除数据，条件接在 " 1=1 " 之后，须以 and 开头
	 */
	protected boolean delete(String pTableName, String pCondition) {
		return getDataBase().delete(pTableName, " 1=1 " + pCondition, null) >= 0;
	}

	/**
	 * 执行查询语句
	 */
	public Cursor execSql(String pSqlText) {
		return getDataBase().rawQuery(pSqlText, null);
	}

	/**
	 * 执行查询并把每一行转为实体
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String pSqlText) {
		List<T> _List = new ArrayList<T>();
		Cursor _Cursor = execSql(pSqlText);
		try {
			while (_Cursor.moveToNext()) {
				_List.add((T) findModel(_Cursor));
			}
		} finally {
			_Cursor.close();
		}
		return _List;
	}

	/**
	 * 查询本表的指定列，条件接在 " 1=1 " 之后，须以 and 开头
	 */
	public <T> List<T> findObject(String pColumns, String pCondition) {
		return getList("SELECT " + pColumns + " FROM " + getTableNameAndPK()[0]
				+ " WHERE 1=1 " + pCondition);
	}
}
