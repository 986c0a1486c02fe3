/*
 * Keeps program reservations in the local SQLite table live_program_channel. onCreate builds the
 * table, createParms turns a ProgramChannel into column values, and findModel turns a cursor row
 * back into a ProgramChannel. insertProgramChannel writes a row and copies the generated id onto
 * the entity, which lets deleteProgramChannel later remove that same row by id.
 * getListChannelByPID reads every reservation of one program through the inherited getList, with
 * pid passed as a bound argument.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.ProgramChannel;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 节目预约表 live_program_channel 的数据访问：预约的节目（pid）在某频道（cid）某时间（秒）的播出
 */
public class SQLiteDALProgramChannel extends SQLiteDALBase {

    /**
     * Used as the target of insert and delete and as the first element of getTableNameAndPK, so it
     * must match the name hard-coded in onCreate and in the query of getListChannelByPID.
     */
    private String TABLENAME = "live_program_channel";

    public SQLiteDALProgramChannel(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_program_channel(");
        // id is the autoincrement key that insertProgramChannel copies back to the entity; the
        // other columns fall back to 0 or an empty string when a value is left out.
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        createTableScript.append(",pid INTEGER DEFAULT 0 ");
        createTableScript.append(",cid INTEGER DEFAULT 0 ");
        createTableScript.append(",cname varchar(50) DEFAULT '' ");
        createTableScript.append(",img_url text DEFAULT '' ");
        createTableScript.append(",time varchar(20) DEFAULT '' ");
        createTableScript.append(",status INTEGER DEFAULT 0) ");
        pDataBase.execSQL(createTableScript.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion, int newVersion) {
        // 表结构没有变化
    }

    @Override
    protected String[] getTableNameAndPK() {
        // The order matters: the table name comes first and the primary-key column second.
        return new String[]{TABLENAME, "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        ProgramChannel _ProgramChannel = null;
        // An empty cursor yields null; otherwise the current row is read by column name, so the
        // column order of the table does not matter here.
        if (!Utility.isEmpty(pCursor)) {
            _ProgramChannel = new ProgramChannel();
            _ProgramChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _ProgramChannel.setPid(pCursor.getInt(pCursor.getColumnIndex("pid")));
            _ProgramChannel.setCid(pCursor.getInt(pCursor.getColumnIndex("cid")));
            _ProgramChannel.setCname(pCursor.getString(pCursor.getColumnIndex("cname")));
            _ProgramChannel.setImgUrl(pCursor.getString(pCursor.getColumnIndex("img_url")));
            _ProgramChannel.setTime(pCursor.getString(pCursor.getColumnIndex("time")));
            _ProgramChannel.setStatus(pCursor.getInt(pCursor.getColumnIndex("status")));
        }
        return _ProgramChannel;
    }

    public ContentValues createParms(ProgramChannel pInfo) {
        // id is left out so that SQLite assigns it on insert.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("pid", pInfo.getPid());
        _contentValues.put("cid", pInfo.getCid());
        _contentValues.put("cname", pInfo.getCname());
        _contentValues.put("img_url", pInfo.getImgUrl());
        _contentValues.put("time", pInfo.getTime());
        _contentValues.put("status", pInfo.getStatus());
        return _contentValues;
    }

    /**
     * 保存预约，并把新行的编号写回 pInfo
     */
    public boolean insertProgramChannel(ProgramChannel pInfo) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        long _NewID = getDataBase().insert(TABLENAME, null, createParms(pInfo));
        // The id is written back even on failure, so a failed insert leaves the entity's id at -1;
        // the cast to int keeps only the low 32 bits of the long.
        pInfo.setId((int) _NewID);
        return _NewID > 0;
    }

    /**
     * 按编号删除预约
     */
    public boolean deleteProgramChannel(ProgramChannel pInfo) {
        // Matches on id alone and is true when at least one row was removed; an entity never
        // inserted (id 0 or -1) deletes nothing, since autoincrement ids start at 1.
        return getDataBase().delete(TABLENAME, "id = ?", new String[]{String.valueOf(pInfo.getId())}) > 0;
    }

    /**
     * 某节目的全部预约
     */
    public List<ProgramChannel> getListChannelByPID(int pPid) {
        // Returns one entry per reserved channel and time of the program, or an empty match when
        // none are stored.
        return getList("SELECT * FROM live_program_channel WHERE pid = ?", new String[]{String.valueOf(pPid)});
    }
}
