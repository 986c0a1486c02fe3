/*
 * Reads and writes the live_area table for SQLiteDALBase, which supplies the database, getList and
 * the table and key lookup. createParms turns an Area into column values for insert and update.
 * findModel turns a cursor row back into an Area. Callers pass raw SQL condition fragments.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.Area;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 区域表 live_area 的数据访问（省份 level 1，城市 level 2，城市的 parent_id 为省份编号）
 */
public class SQLiteDALArea extends SQLiteDALBase {

    private String TABLENAME = "live_area";

    public SQLiteDALArea(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_area(");
        // INTEGER PRIMARY KEY without AUTOINCREMENT: ids come from the Area objects, which is why
        // createParms includes id.
        createTableScript.append("id INTEGER PRIMARY KEY ");
        createTableScript.append(",name varchar(50) DEFAULT '' ");
        createTableScript.append(",parent_id INTEGER DEFAULT 0 ");
        createTableScript.append(",level INTEGER DEFAULT 0) ");
        pDataBase.execSQL(createTableScript.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        // 表结构没有变化
    }

    @Override
    protected String[] getTableNameAndPK() {
        // Table name and primary key column handed to the base class.
        return new String[]{TABLENAME, "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        Area _Area = null;
        // Returns null instead of an Area when Utility.isEmpty judges the cursor empty.
        if (!Utility.isEmpty(pCursor)) {
            _Area = new Area();
            _Area.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _Area.setAreaName(pCursor.getString(pCursor.getColumnIndex("name")));
            _Area.setAreaParent(pCursor.getInt(pCursor.getColumnIndex("parent_id")));
            _Area.setLevel(pCursor.getInt(pCursor.getColumnIndex("level")));
        }
        return _Area;
    }

    public ContentValues createParms(Area pInfo) {
        ContentValues _contentValues = new ContentValues();
        // Because id is written, inserting an id that already exists fails and insert returns -1.
        _contentValues.put("id", pInfo.getId());
        _contentValues.put("name", pInfo.getAreaName());
        _contentValues.put("parent_id", pInfo.getAreaParent());
        _contentValues.put("level", pInfo.getLevel());
        return _contentValues;
    }

    public boolean insertArea(Area pArea) {
        ContentValues _ContentValues = createParms(pArea);
        // insert returns the new rowid, which equals id here, or -1 on failure; an area with id 0
        // is stored but reported as false.
        return getDataBase().insert(TABLENAME, null, _ContentValues) > 0;
    }

    /**
     * pCondition 为不带 where 的条件，如 " id = 5"
     */
    public boolean updateArea(String pCondition, Area pArea) {
        ContentValues _ContentValues = createParms(pArea);
        // The condition goes in as the where clause with no bound arguments; id is also written,
        // so a matched row takes pArea's id.
        return getDataBase().update(TABLENAME, _ContentValues, pCondition, null) > 0;
    }

    /**
     * pCondition 以 and 开头，如 " and id = 5"
     */
    public List<Area> getArea(String pCondition) {
        // "where 1=1" lets the caller's fragment start with "and", for example " and level = 2"
        // yields "... where 1=1  and level = 2".
        String _SqlText = "SELECT * FROM live_area where 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
