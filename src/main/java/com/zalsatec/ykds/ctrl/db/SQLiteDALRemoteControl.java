/*
 * Maps RemoteControl objects to rows of the live_device SQLite table and back, using the database,
 * delete and list helpers inherited from SQLiteDALBase. onCreate builds the current schema in one
 * step, while onUpgrade moves an older schema forward one step at a time. createParms turns a
 * model into ContentValues for inserts and updates, and findModel turns a cursor row back into a
 * model. Version-2 remotes also carry their key list as JSON in the rccommand column: createParms
 * writes that JSON and findModel parses it.
 */
package com.zalsatec.ykds.ctrl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class SQLiteDALRemoteControl extends SQLiteDALBase {

    /**
     * Only onUpgrade's ALTER statements use this field; the other methods spell the table name out
     * as a literal.
     */
    private String TABLENAME = "live_device";

    public SQLiteDALRemoteControl(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        // Builds the full current schema in one statement. A column added in onUpgrade needs a
        // matching entry here with the same default, so that newly created tables carry it too.
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("\t CREATE  TABLE live_device( ");
        createTableScript.append("    [id]  INTEGER  PRIMARY KEY AUTOINCREMENT ");
        createTableScript.append("   ,[device_id] [varchar(32)] NOT NULL DEFAULT '' ");
        createTableScript.append("\t ,[show_name] varchar(125) NOT NULL");
        createTableScript.append("\t ,[cn_name] varchar(100) NOT NULL");
        createTableScript.append("\t ,[en_name] VARCHAR(100)  ");
        createTableScript.append("   ,[device_name] VARCHAR(20) ");
        createTableScript.append("\t ,[device_model] VARCHAR(20) ");
        createTableScript.append("\t ,[device_type]  VARCHAR(45) ");
        createTableScript.append("\t ,[control_model] VARCHAR(20)");
        createTableScript.append("\t ,[device_desc] VARCHAR(50) ");
        createTableScript.append("\t ,[uid] integer NULL DEFAULT 0  ");
        createTableScript.append("\t ,[remote_id] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[be_rc_type] INTEGER  DEFAULT 1 ");
        createTableScript.append("\t ,[server_deviceid] varchar(32) DEFAULT '' ");
        createTableScript.append("\t ,[source] varchar(1) DEFAULT 'Y' ");
        createTableScript.append("\t ,[conn_type] text DEFAULT '' ");
        createTableScript.append("\t ,[device_addr] text DEFAULT '' ");
        createTableScript.append("\t ,[interval_time] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[provider_id] text DEFAULT '' ");
        createTableScript.append("\t ,[v] INTEGER  DEFAULT 0 ");//遥控版本
        createTableScript.append("\t ,[codeset] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[zip] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[shared_link] text DEFAULT ''  ");
        createTableScript.append("\t ,[encode] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[ui] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t ,[one] text DEFAULT ''  ");
        createTableScript.append("\t ,[zero] text DEFAULT ''  ");
        createTableScript.append("\t ,[rccommand] text DEFAULT ''  ");
        createTableScript.append("\t ,[del] INTEGER  DEFAULT 0 ");
        createTableScript.append("\t )");
        pDataBase.execSQL(createTableScript.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
                          int newVersion) {
        // The cases have no break, so a database at oldVersion runs its own step and then every
        // later one in order. For example, oldVersion 7 adds conn_type and device_addr, then
        // interval_time, then provider_id, then the five columns of case 11 and the five of case
        // 12. newVersion is not consulted, and an oldVersion below 1 or above 12 changes nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN server_deviceid VARCHAR(32) DEFAULT '' ");
            case 4:
                // Rebuilds the table through a copy: it creates live_device_tmp with the columns
                // known at this step, copies the listed columns across, drops the old table and
                // renames the copy. id is not in the copied column list, so AUTOINCREMENT gives
                // the copied rows fresh ids, while their device_id values carry over unchanged.
                pDataBase.execSQL("CREATE TABLE [live_device_tmp] ( [id]  INTEGER  PRIMARY KEY AUTOINCREMENT, [device_id] [varchar(32)] NOT NULL DEFAULT '', [show_name] [varchar(125)] NOT NULL, [cn_name] [varchar(100)] NOT NULL, [en_name] [VARCHAR(100)], [device_name] [VARCHAR(20)], [device_model] [VARCHAR(20)], [device_type] [VARCHAR(45)], [control_model] [VARCHAR(20)], [device_desc] [VARCHAR(50)], [uid] integer DEFAULT 0,  [remote_id] INTEGER DEFAULT 0,[be_rc_type] INTEGER DEFAULT 2,[server_deviceid] VARCHAR(32) DEFAULT '' ) ");
                pDataBase.execSQL("insert into live_device_tmp(device_id,show_name,cn_name,en_name,device_name,device_model,device_type,control_model,device_desc,uid,remote_id,be_rc_type,server_deviceid) select device_id,show_name,cn_name,en_name,device_name,device_model,device_type,control_model,device_desc,uid,remote_id,be_rc_type,server_deviceid from live_device");
                pDataBase.execSQL("drop table live_device");
                pDataBase.execSQL("alter table live_device_tmp rename to live_device");
            case 5:
            case 6:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN source VARCHAR(1) DEFAULT 'Y' ");
            case 7:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN conn_type text DEFAULT '' ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN device_addr text DEFAULT '' ");
            case 8:
            case 9:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN interval_time INTEGER DEFAULT 0 ");
            case 10:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN provider_id text DEFAULT '' ");
            case 11:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN v INTEGER DEFAULT  0 ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN codeset INTEGER DEFAULT  0 ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN zip INTEGER DEFAULT  0 ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN shared_link text DEFAULT '' ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN encode INTEGER DEFAULT  0 ");
            case 12:
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN ui INTEGER DEFAULT  0 ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN one text DEFAULT '' ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN zero text DEFAULT  0 ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN rccommand text DEFAULT '' ");
                pDataBase.execSQL("alter  TABLE " + TABLENAME + " ADD COLUMN del INTEGER DEFAULT 0 ");
                break;
            default:
                break;
        }
    }

    @Override
    protected String[] getTableNameAndPK() {
        // Supplies the table name and key column that SQLiteDALBase asks for. device_id is
        // reported here even though id is the declared PRIMARY KEY. Index 0 is the table name that
        // the insert, update and delete methods below pass on.
        return new String[]{"live_device", "device_id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        RemoteControl _RemoteControl = null;
        // Returns null when Utility.isEmpty reports the cursor empty. Otherwise it reads the row
        // the caller has already positioned the cursor on. Every getColumnIndex lookup needs its
        // column to exist, so this mapping depends on the fully upgraded schema.
        if (!Utility.isEmpty(pCursor)) {
            _RemoteControl = new RemoteControl();
            _RemoteControl.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _RemoteControl.setRcId(pCursor.getString(pCursor.getColumnIndex("device_id")));
            _RemoteControl.setServerId(pCursor.getString(pCursor.getColumnIndex("server_deviceid")));
            _RemoteControl.setRcName(pCursor.getString(pCursor.getColumnIndex("show_name")));
            _RemoteControl.setRcNameCH(pCursor.getString(pCursor.getColumnIndex("cn_name")));
            _RemoteControl.setRcNameEN(pCursor.getString(pCursor.getColumnIndex("en_name")));
            _RemoteControl.setRcSBName(pCursor.getString(pCursor.getColumnIndex("device_name")));
            _RemoteControl.setRcSBModel(pCursor.getString(pCursor.getColumnIndex("control_model")));
            _RemoteControl.setRcSBType(pCursor.getString(pCursor.getColumnIndex("device_type")));
            _RemoteControl.setRcModel(pCursor.getString(pCursor.getColumnIndex("device_model")));
            _RemoteControl.setRcDescription(pCursor.getString(pCursor.getColumnIndex("device_desc")));
            _RemoteControl.setRcUserID(pCursor.getInt(pCursor.getColumnIndex("uid")));
            _RemoteControl.setRcRemoteId(pCursor.getInt(pCursor.getColumnIndex("remote_id")));
            _RemoteControl.setRcType(pCursor.getInt(pCursor.getColumnIndex("be_rc_type")));
            _RemoteControl.setSource(pCursor.getString(pCursor.getColumnIndex("source")));
            _RemoteControl.setConnType(pCursor.getString(pCursor.getColumnIndex("conn_type")));
            _RemoteControl.setDeviceAddr(pCursor.getString(pCursor.getColumnIndex("device_addr")));
            _RemoteControl.setIntervalTime(pCursor.getInt(pCursor.getColumnIndex("interval_time")));
            _RemoteControl.setProvider(pCursor.getString(pCursor.getColumnIndex("provider_id")));
            _RemoteControl.setCodeset(pCursor.getInt(pCursor.getColumnIndex("codeset")));
            _RemoteControl.setVersion(pCursor.getInt(pCursor.getColumnIndex("v")));
            _RemoteControl.setZip(pCursor.getInt(pCursor.getColumnIndex("zip")));
            _RemoteControl.setSharedLink(pCursor.getString(pCursor.getColumnIndex("shared_link")));
            _RemoteControl.setEncode(pCursor.getInt(pCursor.getColumnIndex("encode")));
            _RemoteControl.setUi(pCursor.getInt(pCursor.getColumnIndex("ui")));

            _RemoteControl.setZero(pCursor.getString(pCursor.getColumnIndex("zero")));
            _RemoteControl.setOne(pCursor.getString(pCursor.getColumnIndex("one")));
            _RemoteControl.setDelete(pCursor.getInt(pCursor.getColumnIndex("del")));

            // keys starts as an empty string and is replaced only for version 2, whose rccommand
            // text is parsed as JSON into RcCommand objects. Every other version keeps the empty
            // string, whatever rccommand holds.
            _RemoteControl.setKeys("");

            if (_RemoteControl.getVersion() == 2) {
                _RemoteControl.setKeys(JsonUtil.parseObjecta(pCursor.getString(pCursor.getColumnIndex("rccommand")), RcCommand.class));
            }

        }
        return _RemoteControl;
    }

    public ContentValues createParms(RemoteControl pInfo) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("device_id", pInfo.getRcId());
        _contentValues.put("server_deviceid", pInfo.getServerId());
        _contentValues.put("show_name", pInfo.getRcName());
        _contentValues.put("cn_name", pInfo.getRcNameCH());
        _contentValues.put("en_name", pInfo.getRcNameEN());
        _contentValues.put("device_name", pInfo.getRcSBName());
        _contentValues.put("device_model", pInfo.getRcModel());
        _contentValues.put("device_type", pInfo.getRcSBType());
        _contentValues.put("control_model", pInfo.getRcSBModel());
        _contentValues.put("device_desc", pInfo.getRcDescription());
        // uid, remote_id and be_rc_type fall back to 0, 0 and 1 when Utility.isEmpty reports the
        // getter's value empty. These match the column defaults declared in onCreate.
        _contentValues.put("uid", Utility.isEmpty(pInfo.getRcUserID()) ? 0 : pInfo.getRcUserID());
        _contentValues.put("remote_id", Utility.isEmpty(pInfo.getRcRemoteId()) ? 0 : pInfo.getRcRemoteId());
        _contentValues.put("be_rc_type", Utility.isEmpty(pInfo.getRcType()) ? 1 : pInfo.getRcType());
        _contentValues.put("source", pInfo.getSource());
        _contentValues.put("conn_type", pInfo.getConnType());
        _contentValues.put("device_addr", pInfo.getDeviceAddr());
        _contentValues.put("interval_time", pInfo.getIntervalTime());
        _contentValues.put("provider_id", pInfo.getProvider());
        _contentValues.put("v", pInfo.getVersion());
        _contentValues.put("codeset", pInfo.getCodeset());
        _contentValues.put("zip", pInfo.getZip());
        _contentValues.put("shared_link", pInfo.getSharedLink());
        _contentValues.put("encode", pInfo.getEncode());
        _contentValues.put("ui", pInfo.getUi());

        _contentValues.put("zero", pInfo.getZero());
        _contentValues.put("one", pInfo.getOne());
        _contentValues.put("del", pInfo.getDelete());

        // rccommand is set to an empty string first, so every remote that is not version 2 stores
        // "". For version 2 the keys are serialized to JSON. If JsonUtil.toJson throws
        // JSONException, the stack trace is printed and the column keeps "", so the row is still
        // written but without its key list.
        _contentValues.put("rccommand", "");

        if (pInfo.getVersion() == 2) {
            try {
                _contentValues.put("rccommand", JsonUtil.toJson(pInfo.getKeys()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return _contentValues;
    }

    public RemoteControl insertRemoteControl(RemoteControl pRemoteControl, String tag, boolean isAutoUUid) {
        // When isAutoUUid is true, the model's id is replaced with a fresh 32-character value: a
        // UUID string is 36 characters, and removing its 4 dashes leaves 32, the width of
        // device_id. The tag argument is not read. Returns the same object on success, or null
        // when insert yields a row id of 0 or less (SQLiteDatabase.insert returns -1 on error).
        if (isAutoUUid)
            pRemoteControl.setRcId(UUID.randomUUID().toString().replaceAll("-", ""));
        // 字段的键值对是以哈希的形式存储
        ContentValues _ContentValues = createParms(pRemoteControl);
        // 创建一个新行,然后返回该行ID
        long id = getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues);
        if (id <= 0) {
            return null;
        }
        return pRemoteControl;
    }

    public boolean insertRemoteControl(RemoteControl pRemoteControl) {
        // Always assigns a new dashless UUID as device_id, replacing any id already on the model.
        // Success is reported as a boolean instead of by returning the model.
        pRemoteControl.setRcId(UUID.randomUUID().toString().replaceAll("-", ""));
        // 字段的键值对是以哈希的形式存储
        ContentValues _ContentValues = createParms(pRemoteControl);
        return getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) > 0;
    }

    public boolean deleteRemoteControl(String pCondition) {
        // pCondition is handed to the inherited delete as the WHERE clause text.
        return delete(getTableNameAndPK()[0], pCondition);
    }

    public boolean updateRemoteControl(String pCondition, RemoteControl pRemoteControl) {
        // Rewrites every column built by createParms, including device_id and rccommand, on each
        // row matching the raw pCondition. Returns true only if at least one row changed.
        ContentValues _ContentValues = createParms(pRemoteControl);
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues,
                pCondition, null) > 0;
    }

    public boolean updateRemoteControl(String pCondition, ContentValues pContentValues) {
        // Writes only the columns the caller supplies, so a few fields can change without
        // rebuilding the whole row.
        return getDataBase().update("live_device", pContentValues,
                pCondition, null) > 0;
    }

    public List<RemoteControl> getRemoteControl(String pCondition) {
        String _SqlText = "SELECT * FROM live_device";
        // pCondition is appended after "where 1=1", so it must begin with a connective. For
        // example, "and del=0" yields SELECT * FROM live_device where 1=1 and del=0. When
        // Utility.isEmpty reports the condition empty, no WHERE clause is added and every row is
        // returned.
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += " where 1=1 " + pCondition;
        }
        return getList(_SqlText);
    }

}
