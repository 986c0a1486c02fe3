/*
 * Stores RemoteControlData entries in the live_control_data SQLite table, one key with its value
 * and type per row, tied to a device_id. It follows the same SQLiteDALBase pattern as the remote
 * table. Values are written and read through the text column c_value_new, while c_value, a NOT
 * NULL BLOB, gets an empty string on each write. onUpgrade renames older key and type values and
 * moves old blob values into c_value_new.
 */
package com.zalsatec.ykds.ctrl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 遥控头集合
 */
public class SQLiteDALRemoteControlData extends SQLiteDALBase {

    private String TABLE_NAME = "live_control_data";

    public SQLiteDALRemoteControlData(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        // Creates the current schema with c_key_name and c_value_new already present; older
        // databases gain these two columns only through onUpgrade.
        String s = "\t CREATE  TABLE " + TABLE_NAME + "( ";
        s += "\t [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL\t ,[c_key] varchar(45) NOT NULL\t " +
                ",[c_value] BLOB NOT NULL\t ,[c_value_new] TEXT \t " +
                ",[type]  varchar(10)  DEFAULT '1' \t " +
                ",[device_id] varchar(32) NOT NULL DEFAULT '0' \t " +
                ",[c_key_name] varchar(45) \t" +
                ");";
        pDataBase.execSQL(s);
        initDefaultData(pDataBase);
    }

    private void initDefaultData(SQLiteDatabase pDataBase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
                          int newVersion) {
        // The cases fall through. oldVersion 1 or 2 runs the key migration, then the type rewrite
        // of case 3, then the c_key_name column of case 5. oldVersion 4 or 5 only adds c_key_name.
        switch (oldVersion) {
            case 1:
            case 2:// 如果升级来源为2,需要将数据修改一下
                Logger.e("wave", "SQLiteDALRemoteControlData onUpgrade()");
                // The version-2 migration runs in one transaction. If any step throws, the message
                // is logged, setTransactionSuccessful is skipped and endTransaction rolls the
                // changes back, but control still falls through into case 3. Adding c_value_new
                // must come before updateDataValue, which writes into that column.
                pDataBase.beginTransaction();
                try {
                    // Rewrites several stored c_key spellings to the short names vol+, vol-, ch+
                    // and ch-. Each WHERE clause must match the stored text exactly, including its
                    // leading characters.
                    String sql_voladd = "update " + TABLE_NAME + " set c_key='vol+' where c_key='\uFEFFval+' or c_key='\uFEFF\uFEFFval_add' ";
                    pDataBase.execSQL(sql_voladd);
                    String sql_volsub = "update " + TABLE_NAME + " set c_key='vol-' where c_key='\uFEFF\uFEFFval_sub' ";
                    pDataBase.execSQL(sql_volsub);
                    String sql_chadd = "update " + TABLE_NAME + " set c_key='ch+' where c_key='\uFEFF\uFEFF\uFEFFchannel_add' ";
                    pDataBase.execSQL(sql_chadd);
                    String sql_chsub = "update " + TABLE_NAME + " set c_key='ch-' where c_key='\uFEFF\uFEFF\uFEFFchannel_sub' ";
                    pDataBase.execSQL(sql_chsub);
                    String sql_alter = "alter table " + TABLE_NAME + " add column  c_value_new TEXT ";
                    pDataBase.execSQL(sql_alter);
                    updateDataValue(pDataBase);
                    String sql_back = "update " + TABLE_NAME + " set c_key='back' where c_key='\uFEFF\uFEFF\uFEFFcancel' ";
                    pDataBase.execSQL(sql_back);
                    Logger.e("wave", "SQLiteDALRemoteControlData success()");
                    pDataBase.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.e("SQLiteDALRemoteControlData", e.getMessage() + "");
                } finally {
                    pDataBase.endTransaction();
                }
            case 3:
                String sql_updatetype = "update " + TABLE_NAME + " set type='1' where type='\uFEFFL' ";
                pDataBase.execSQL(sql_updatetype);
            case 4:
            case 5:// 新增一个字段
                pDataBase.execSQL("alter  TABLE " + TABLE_NAME + " ADD COLUMN c_key_name VARCHAR(32) DEFAULT '' ");
            default:
                break;
        }
    }

    /**
     * 转换数据为新的STRING数据
     *
     * @param pDataBase 数据库
     */
    private void updateDataValue(SQLiteDatabase pDataBase) {
        // Reads only id and c_value from every row and writes Utility.byte2Str of the blob into
        // c_value_new for the same id. A single ContentValues is reused; each put replaces the
        // previous c_value_new entry, so each update carries only that row's string. Rows are
        // updated while the cursor is still open over the table.
        Cursor pCursor = pDataBase.query(TABLE_NAME,
                new String[]{"id", "c_value"}, null, null, null, null, null);
        if (pCursor != null) {
            int dataId;
            byte[] oldValue;
            String pCondition;
            ContentValues _ContentValues = new ContentValues();
            while (pCursor.moveToNext()) {
                dataId = pCursor.getInt(pCursor.getColumnIndex("id"));
                oldValue = pCursor.getBlob(pCursor.getColumnIndex("c_value"));
                pCondition = " id = " + dataId;
                _ContentValues.put("c_value_new", Utility.byte2Str(oldValue));
                pDataBase.update(getTableNameAndPK()[0], _ContentValues, pCondition, null);
            }
            pCursor.close();
        }
    }

    @Override
    protected String[] getTableNameAndPK() {
        // Here the key column is the autoincrement id, unlike the remote table, which reports
        // device_id.
        return new String[]{TABLE_NAME, "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        // Unlike the remote mapper, there is no empty-cursor check, so the caller must pass a
        // cursor positioned on a row. The value is taken from c_value_new only; c_value is never
        // read back.
        RemoteControlData _remoteControlData = new RemoteControlData();
        _remoteControlData.setRcdId(pCursor.getInt(pCursor.getColumnIndex("id")));

        String type = pCursor.getString(pCursor.getColumnIndex("type"));
        _remoteControlData.setRcdType(type);
        String value = pCursor.getString(pCursor.getColumnIndex("c_value_new"));
        _remoteControlData.setRcdValue(value);
        _remoteControlData.setRcdKey(pCursor.getString(pCursor.getColumnIndex("c_key")));
        _remoteControlData.setRcDeviceId(pCursor.getString(pCursor.getColumnIndex("device_id")));
        _remoteControlData.setRcdKeyName(pCursor.getString(pCursor.getColumnIndex("c_key_name")));
        return _remoteControlData;
    }

    /**
     * 把控制头信息对象转为 ContentValues 对象
     *
     * @param pInfo 控制头信息对象
     * @return ContentValues对象
     */
    public ContentValues createParms(RemoteControlData pInfo) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("c_key", pInfo.getRcdKey());
        // c_value is NOT NULL, so an empty string fills it and the real value goes to c_value_new.
        // A value that Utility.isEmpty reports empty is stored as "".
        _contentValues.put("c_value", "");
        String value = pInfo.getRcdValue();
        Logger.e("wave", "value:" + value);
        if (Utility.isEmpty(value)) {
            value = "";
            _contentValues.put("c_value_new", value);
        } else {
            _contentValues.put("c_value_new", value);
        }
        _contentValues.put("type", pInfo.getRcdType());
        _contentValues.put("device_id", pInfo.getRcDeviceId());
        _contentValues.put("c_key_name", pInfo.getRcdKeyName());
        return _contentValues;
    }

    public ContentValues createParmsUpdateUpload() {
        // Clears c_value_new alone. Pass it to updateRemoteControlData(String, ContentValues) to
        // blank the value of matching rows while keeping their key, type and device.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("c_value_new", "");
        return _contentValues;
    }

    public boolean insertRemoteControlData(RemoteControlData pRemoteControlData) {
        ContentValues _ContentValues = createParms(pRemoteControlData);
        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null,
                _ContentValues);
        // The new row id is written back into the model before the success check. On failure
        // insert returns -1, so the model's id becomes -1 and the method returns false.
        pRemoteControlData.setRcdId((int) _NewID);
        return _NewID > 0;
    }

    public boolean deleteRemoteControlData(String pCondition) {
        return delete(getTableNameAndPK()[0], pCondition);
    }

    public boolean updateRemoteControlData(String pCondition, RemoteControlData pRemoteControlData) {
        // Rewrites every column from createParms on rows matching the raw pCondition, which resets
        // c_value to an empty string as well.
        ContentValues _ContentValues = createParms(pRemoteControlData);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues,
                pCondition, null) > 0;
    }

    public Boolean updateRemoteControlData(String pCondition, ContentValues pContentValues) {
        return getDataBase().update(TABLE_NAME, pContentValues,
                pCondition, null) > 0;
    }

    public List<RemoteControlData> getRemoteControlData(String pCondition) {
        String _SqlText = "SELECT * FROM " + TABLE_NAME;
        // Unlike getRemoteControl, pCondition goes straight after "where", so it must be a bare
        // expression. For example, "device_id='abc'" yields SELECT * FROM live_control_data where
        // device_id='abc'.
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += " where " + pCondition;
        }
        Logger.i("wave", "_SqlText:" + _SqlText);
        Logger.i("wave", "list:" + getList(_SqlText));
        return getList(_SqlText);
    }

}
