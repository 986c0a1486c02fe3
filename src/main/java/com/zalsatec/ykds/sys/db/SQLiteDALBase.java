/*
 * Base for table access classes. It reaches the main or log database through their singleton
 * helpers and turns every query cursor into a list of entities through the subclass's findModel.
 * All the list queries end in toList, which reads each row and then closes the cursor. The
 * transaction methods act on the shared writable main database, so begin, successful and end must
 * be paired on it.
 */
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
		// Each call asks the singleton helper for its writable database; SQLiteOpenHelper hands
		// back the same open connection after the first call, and that first open creates or
		// upgrades the schema.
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
		// pCondition is appended as given, so " and id=3" yields the clause " 1=1  and id=3", and
		// an empty condition matches every row.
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
	public <T> List<T> getList(String pSqlText) {
		return toList(execSql(pSqlText));
	}

	/**
	 * 执行带参数的查询（? 的值由 pSelectionArgs 给出），把每一行转为实体
	 */
	public <T> List<T> getList(String pSqlText, String[] pSelectionArgs) {
		return toList(getDataBase().rawQuery(pSqlText, pSelectionArgs));
	}

	/**
	 * 按主键先后分页查询本表：pLimit 如 "15,15"（跳过 15 条取 15 条），pWhere 为不带 where 的条件（可为 null），
	 * 其中 ? 的值由 pWhereArgs 给出
	 */
	public <T> List<T> getListByWhere(String pLimit, String pWhere, String[] pWhereArgs) {
		String[] _TableAndPK = getTableNameAndPK();
		// Sorting by the primary key column gives the pages a fixed order, so consecutive limits
		// neither overlap nor skip rows.
		return toList(getDataBase().query(_TableAndPK[0], null, pWhere, pWhereArgs, null, null, _TableAndPK[1] + " ASC", pLimit));
	}

	/**
	 * 把游标的每一行转为实体，并关闭游标
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> toList(Cursor _Cursor) {
		List<T> _List = new ArrayList<T>();
		try {
			while (_Cursor.moveToNext()) {
				_List.add((T) findModel(_Cursor));
			}
		} finally {
			// The cursor is closed in finally, so it is released even when findModel throws;
			// callers get only the list and never the cursor.
			_Cursor.close();
		}
		return _List;
	}

	/**
	 * 查询本表的指定列，条件接在 " 1=1 " 之后，须以 and 开头
	 */
	public <T> List<T> findObject(String pColumns, String pCondition) {
		// The rows still go through findModel, so pColumns must include every column the subclass
		// reads from the cursor.
		return getList("SELECT " + pColumns + " FROM " + getTableNameAndPK()[0]
				+ " WHERE 1=1 " + pCondition);
	}
}
