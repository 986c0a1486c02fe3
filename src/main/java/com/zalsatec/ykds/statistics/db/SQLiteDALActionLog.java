/*
 * Data-access layer for the live_actionlog table, whose six text or integer columns mirror the
 * fields of ActionLog. Writes turn an ActionLog into ContentValues through createParms, and reads
 * turn the current cursor row back into an ActionLog in findModel. Every query and change goes
 * through the log database supplied by the base class, and conditions are passed in as raw SQL
 * fragments without bound arguments.
 */
package com.zalsatec.ykds.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.statistics.model.ActionLog;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**统计日志表
 */
public class SQLiteDALActionLog extends SQLiteDALBase
{

	private String TABLE_NAME = "live_actionlog";

	public SQLiteDALActionLog(Context pContext)
	{
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase)
	{
		createActionLog(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion)
	{
		// The cases fall through, so any old version from 1 to 9 ends in createActionLog; for
		// example, upgrading from 3 runs cases 3 through 9 and then creates the table once.
		// Versions 0 and 10 or above change nothing.
		switch (oldVersion)
		{
		case 1:

		case 2:

		case 3:

		case 4:

		case 5:

		case 6:

		case 7:

		case 8:

		case 9:
			createActionLog(pDataBase);
			break;
		default:
			break;
		}

	}

	/**
	 * 创建统计日志表
	 * @param pDataBase
	 */
	private void createActionLog(SQLiteDatabase pDataBase)
	{
		StringBuilder _SB = new StringBuilder("CREATE  TABLE " + TABLE_NAME + "(");
		_SB.append("code text ,");
		_SB.append("version text ,");
		_SB.append("module text ,");
		_SB.append("time text ,");
		_SB.append("status Integer ,");
		_SB.append("data text");
		_SB.append("); ");
		pDataBase.execSQL(_SB.toString());
		Logger.i("xyl", "创建按数据库表成功！");
	}

	@Override
	protected String[] getTableNameAndPK()
	{
		// Index 0 is the table name that the insert, delete and update methods read; "time" is
		// given as the key column.
		return new String[]
		{ TABLE_NAME, "time" };
	}

	@Override
	protected Object findModel(Cursor pCursor)
	{
		ActionLog _actionLog = null;
		// When Utility.isEmpty reports the cursor as empty, the result is null. Otherwise only the
		// row the cursor already points at is read, and the cursor is not moved.
		if (!Utility.isEmpty(pCursor))
		{
			_actionLog = new ActionLog();
			_actionLog.setCode(pCursor.getString(pCursor.getColumnIndex("code")));
			_actionLog.setVersion(pCursor.getString(pCursor.getColumnIndex("version")));
			_actionLog.setModule(pCursor.getString(pCursor.getColumnIndex("module")));
			_actionLog.setTime(pCursor.getString(pCursor.getColumnIndex("time")));
			_actionLog.setData(pCursor.getString(pCursor.getColumnIndex("data")));
			_actionLog.setStatus(pCursor.getInt(pCursor.getColumnIndex("status")));
		}
		return _actionLog;
	}

	/**
	 * 创建参数列表
	 * @param pInfo
	 * @return
	 */
	public ContentValues createParms(ActionLog pInfo)
	{
		ContentValues _ContentValues = new ContentValues();
		_ContentValues.put("code", pInfo.getCode());
		_ContentValues.put("version", pInfo.getVersion());
		_ContentValues.put("module", pInfo.getModule());
		_ContentValues.put("time", pInfo.getTime());
		_ContentValues.put("data", pInfo.getData());
		_ContentValues.put("status", pInfo.getStatus());
		return _ContentValues;
	}

	public ActionLog insertActionLog(ActionLog pAction, String tag)
	{
		ContentValues _ContentValues = createParms(pAction);
		// SQLiteDatabase.insert returns the new row ID, or -1 on failure, so any result of 0 or
		// below yields null; on success the same object that was passed in is returned.
		if (getLogDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) <= 0)
		{
			return null;
		}
		else
		{
			return pAction;
		}
	}

	public boolean insertActionLog(ActionLog pActionLog)
	{
		ContentValues _ContentValues = createParms(pActionLog);
		// This is the same as the method above, but it reports success as a boolean instead of
		// returning the object.
		return getLogDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) > 0;
	}

	public boolean deleteActionLog(String pCondition)
	{
		// pCondition is appended after " 1=1 ", so it must be empty or begin with a connector such
		// as " and status=1". The result is true even when no row matched, because a count of 0
		// passes the check.
		return getLogDataBase().delete(getTableNameAndPK()[0], " 1=1 " + pCondition, null) >= 0;
	}

	public boolean updateActionLog(String pCondition, ActionLog pActionLog)
	{
		ContentValues _ContentValues = createParms(pActionLog);
		// pCondition is the raw WHERE clause. This returns true only if at least one row was
		// changed.
		return getLogDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
	}

	public boolean updateAction(String pCondition, ContentValues pContentValues)
	{
		return getLogDataBase().update(TABLE_NAME, pContentValues, pCondition, null) > 0;
	}

	public boolean updateAction(String pConditions)
	{
		return getLogDataBase().update(TABLE_NAME, null, pConditions, null) > 0;
	}

	public List<ActionLog> getListAction(String pCondition)
	{
		String _SqlText = "SELECT * FROM  " + TABLE_NAME;
		if (!Utility.isEmpty(pCondition))
		{
			// The condition is concatenated directly after the table name, so it must start with a
			// space, for example " WHERE status=0".
			_SqlText += pCondition;
		}
		return getList(_SqlText);
	}

	@Override
	public Cursor execSql(String pSqlText)
	{
		return getLogDataBase().rawQuery(pSqlText, null);
	}
}
