package com.zalsatec.ykds.sys.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite调用interface
 */
public interface SQLiteDataTable {

    /**
     * 创建所有的表
     */
    void onCreate(SQLiteDatabase db);

    /**
     * SQLite更新
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
