/*
 * Reads and writes live_local_channel. createParms writes only channel_id, end_time and the whole
 * ChannelInfo as JSON. The user-setting and time columns are changed only through
 * updateChannelData with caller-built values. findModel parses the JSON, then overwrites id, the
 * user-delete flag and, when the query has it, control from columns, so column values win over
 * what the JSON holds.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.ChannelInfo;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 本地频道表 live_local_channel 的数据访问，每个频道一行。
 * 频道及其当前节目以 JSON 存在 data 列；用户设置（喜欢/隐藏）、最近收看时间、当前节目结束时间（秒）
 * 与无节目单的标记（标记时的秒数，0 为没有）各占一列。
 * 查询结果带 control 列时（与 live_area_channel 联查），以它为频道的遥控频道号。
 */
public class SQLiteDALChannelData extends SQLiteDALBase {

    private String TABLENAME = "live_local_channel";

    public SQLiteDALChannelData(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_local_channel(");
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        // NOT NULL with default 0, so a row always has a channel id to filter on.
        createTableScript.append(",channel_id INTEGER NOT NULL DEFAULT 0 ");
        createTableScript.append(",channel_user_delete INTEGER DEFAULT 0 ");
        createTableScript.append(",recent_time INTEGER DEFAULT 0 ");
        createTableScript.append(",end_time INTEGER DEFAULT 0 ");
        createTableScript.append(",no_epg INTEGER DEFAULT 0 ");
        createTableScript.append(",data text DEFAULT '') ");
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
        ChannelInfo _ChannelInfo = null;
        if (!Utility.isEmpty(pCursor)) {
            // Missing or unparseable JSON gives a blank ChannelInfo, which still gets its id and
            // flags from the columns below.
            _ChannelInfo = JsonUtil.parseObjecta(pCursor.getString(pCursor.getColumnIndex("data")), ChannelInfo.class);
            if (_ChannelInfo == null) {
                _ChannelInfo = new ChannelInfo();
            }
            // The id comes from channel_id, not the row's own id column.
            _ChannelInfo.setId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
            _ChannelInfo.setChannelUserDelete(pCursor.getInt(pCursor.getColumnIndex("channel_user_delete")));
            // getColumnIndex returns -1 when the query has no control column, and then the control
            // stored in the JSON is kept.
            int _control = pCursor.getColumnIndex("control");
            if (_control >= 0) {
                _ChannelInfo.setControl(pCursor.getInt(_control));
            }
        }
        return _ChannelInfo;
    }

    /**
     * 频道数据与当前节目结束时间；用户设置等列不在其中
     */
    public ContentValues createParms(ChannelInfo pInfo) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("channel_id", pInfo.getId());
        _contentValues.put("end_time", getEndTime(pInfo));
        // channel_user_delete, recent_time and no_epg are not written here, so an insert gets
        // their defaults and a full update leaves them as they were.
        _contentValues.put("data", JsonUtil.parseToObjecta(pInfo, ChannelInfo.class));
        return _contentValues;
    }

    /**
     * 当前节目的结束时间（秒）：开始时间加时长；没有节目时为 0
     */
    private long getEndTime(ChannelInfo pInfo) {
        // With an empty time the end time is 0; otherwise the time must be numeric, or parseLong
        // throws out of createParms and the insert.
        if (Utility.isEmpty(pInfo.getCurrTime())) {
            return 0;
        }
        // Example: current time "1000" with duration 1800 gives an end time of 2800.
        return Long.parseLong(pInfo.getCurrTime()) + pInfo.getCurrDuration();
    }

    public boolean insertChannelData(ChannelInfo pInfo) {
        return getDataBase().insert(TABLENAME, null, createParms(pInfo)) > 0;
    }

    /**
     * pWhere 为不带 where 的条件，值由 pWhereArgs 给出
     */
    public boolean updateChannelData(ContentValues pContentValues, String pWhere, String[] pWhereArgs) {
        // Each ? in pWhere is bound in order from pWhereArgs; the result is true only if a row
        // changed.
        return getDataBase().update(TABLENAME, pContentValues, pWhere, pWhereArgs) > 0;
    }
}
