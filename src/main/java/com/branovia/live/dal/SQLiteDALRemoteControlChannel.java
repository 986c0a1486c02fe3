/*
 * Keeps, in live_remote_control_channel, the number a device's remote uses for each channel. There
 * are two insert overloads: one only reports success as a boolean, the other copies the new row id
 * onto the entity and returns it, or returns null on failure. Delete, update and list each take
 * raw SQL condition text. The update condition goes straight to SQLiteDatabase.update as the WHERE
 * clause, so it carries neither WHERE nor a leading AND. findModel and createParms map between
 * rows and RemoteControlChannel in both directions.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.RemoteControlChannel;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 遥控频道表 live_remote_control_channel 的数据访问：某设备（device_id）上频道（channel_id）的频道号
 */
public class SQLiteDALRemoteControlChannel extends SQLiteDALBase {

    private String TABLENAME = "live_remote_control_channel";

    public SQLiteDALRemoteControlChannel(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_remote_control_channel(");
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        // device_id holds up to 32 characters, and control holds the channel number on that
        // device's remote.
        createTableScript.append(",device_id varchar(32) DEFAULT '' ");
        createTableScript.append(",channel_id INTEGER DEFAULT 0 ");
        createTableScript.append(",control INTEGER DEFAULT 0) ");
        pDataBase.execSQL(createTableScript.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        // 表结构没有变化
    }

    @Override
    protected String[] getTableNameAndPK() {
        return new String[]{TABLENAME, "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        RemoteControlChannel _RemoteControlChannel = null;
        // An empty cursor yields null; otherwise the current row is read by column name.
        if (!Utility.isEmpty(pCursor)) {
            _RemoteControlChannel = new RemoteControlChannel();
            _RemoteControlChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _RemoteControlChannel.setDeviceId(pCursor.getString(pCursor.getColumnIndex("device_id")));
            _RemoteControlChannel.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
            _RemoteControlChannel.setControl(pCursor.getInt(pCursor.getColumnIndex("control")));
        }
        return _RemoteControlChannel;
    }

    public ContentValues createParms(RemoteControlChannel pInfo) {
        // id is left out so that SQLite assigns it on insert; the same values also serve update,
        // where id is therefore never changed.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("device_id", pInfo.getDeviceId());
        _contentValues.put("channel_id", pInfo.getChannelId());
        _contentValues.put("control", pInfo.getControl());
        return _contentValues;
    }

    public boolean insertRemoteControlChannel(RemoteControlChannel pInfo) {
        // True when insert gives a positive row id; the entity's id is left unchanged.
        return getDataBase().insert(TABLENAME, null, createParms(pInfo)) > 0;
    }

    /**
     * 成功时把新行的编号写回并返回该对象，失败为 null
     */
    public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel pInfo, String tag) {
        long _NewID = getDataBase().insert(TABLENAME, null, createParms(pInfo));
        // A failed insert (-1) returns null and leaves pInfo's id as it was, whereas
        // insertProgramChannel writes -1 back.
        if (_NewID <= 0) {
            return null;
        }
        // The cast to int keeps only the low 32 bits of the long row id.
        pInfo.setId((int) _NewID);
        return pInfo;
    }

    /**
     * pCondition 以 and 开头，如 " AND id = 5"
     */
    public boolean deleteRemoteControlChannel(String pCondition) {
        return delete(TABLENAME, pCondition);
    }

    /**
     * pCondition 为不带 where 的条件，如 " id = 5"
     */
    public boolean updateRemoteControlChannel(String pCondition, RemoteControlChannel pInfo) {
        // No selection arguments are bound, so any values must be written into pCondition itself.
        // Each matched row gets every column except id overwritten from pInfo, and a null
        // condition would update the whole table. The result is true when at least one row
        // changed.
        return getDataBase().update(TABLENAME, createParms(pInfo), pCondition, null) > 0;
    }

    /**
     * pCondition 以 and 开头，如 " and id = 5"
     */
    public List<RemoteControlChannel> getListRemoteControlChannel(String pCondition) {
        // The where 1=1 clause lets pCondition start with AND; when Utility.isEmpty reports the
        // condition empty, every stored mapping is returned.
        String _SqlText = "SELECT * FROM live_remote_control_channel where 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
