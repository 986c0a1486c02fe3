/*
 * Reads and writes live_area_channel. Each row ties an area, a channel, a provider and a label to
 * a sort position and a remote number. createParms writes every column except id for inserts or
 * full updates. updateControl and updateSort build single-column values for the ContentValues form
 * of updateAreaChannel, so other columns stay as they are. getAreaChannel returns rows for a raw
 * "and" condition.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.AreaChannel;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 区域频道关系表 live_area_channel 的数据访问：某区域、某运营商、某标签下频道的排序与遥控频道号
 */
public class SQLiteDALAreaChannel extends SQLiteDALBase {

    private String TABLENAME = "live_area_channel";

    public SQLiteDALAreaChannel(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_area_channel(");
        // The table assigns ids itself, so createParms leaves id out.
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        createTableScript.append(",area_id INTEGER DEFAULT 0 ");
        createTableScript.append(",channel_id INTEGER DEFAULT 0 ");
        // The provider is kept as text, unlike the integer columns around it.
        createTableScript.append(",provider varchar(100) DEFAULT '' ");
        createTableScript.append(",label INTEGER DEFAULT 0 ");
        createTableScript.append(",channel_sort INTEGER DEFAULT 0 ");
        createTableScript.append(",control INTEGER DEFAULT 0 ");
        // Stored as an integer flag and read back with getInt.
        createTableScript.append(",is_custom_channel INTEGER DEFAULT 0) ");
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
        AreaChannel _AreaChannel = null;
        if (!Utility.isEmpty(pCursor)) {
            _AreaChannel = new AreaChannel();
            _AreaChannel.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
            _AreaChannel.setAreaId(pCursor.getInt(pCursor.getColumnIndex("area_id")));
            // Column names are looked up from the cursor, which relies on SELECT * returning every
            // column.
            _AreaChannel.setChannelId(pCursor.getInt(pCursor.getColumnIndex("channel_id")));
            _AreaChannel.setProvider(pCursor.getString(pCursor.getColumnIndex("provider")));
            _AreaChannel.setLabel(pCursor.getInt(pCursor.getColumnIndex("label")));
            _AreaChannel.setChannel_sort(pCursor.getInt(pCursor.getColumnIndex("channel_sort")));
            _AreaChannel.setControl(pCursor.getInt(pCursor.getColumnIndex("control")));
            _AreaChannel.setIsCustomChannel(pCursor.getInt(pCursor.getColumnIndex("is_custom_channel")));
        }
        return _AreaChannel;
    }

    public ContentValues createParms(AreaChannel pInfo) {
        ContentValues _contentValues = new ContentValues();
        // With id omitted, a full update through updateAreaChannel(String, AreaChannel) rewrites
        // every other column but keeps each row's id.
        _contentValues.put("area_id", pInfo.getAreaId());
        _contentValues.put("channel_id", pInfo.getChannelId());
        _contentValues.put("provider", pInfo.getProvider());
        _contentValues.put("label", pInfo.getLabel());
        _contentValues.put("channel_sort", pInfo.getChannel_sort());
        _contentValues.put("control", pInfo.getControl());
        _contentValues.put("is_custom_channel", pInfo.getIsCustomChannel());
        return _contentValues;
    }

    /**
     * 只含遥控频道号的更新值
     */
    public ContentValues updateControl(AreaChannel pInfo) {
        // Takes only the control from pInfo; every other field is ignored.
        return updateControl(pInfo.getControl());
    }

    /**
     * 只含遥控频道号的更新值
     */
    public ContentValues updateControl(int pControl) {
        // Example: updateControl(12) with the condition " area_id=3 and channel_id=7" sets control
        // to 12 in matching rows and leaves sort, label and the rest unchanged.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("control", pControl);
        return _contentValues;
    }

    /**
     * 只含排序的更新值
     */
    public ContentValues updateSort(int pSort) {
        // Used the same way as updateControl to change only the sort position.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("channel_sort", pSort);
        return _contentValues;
    }

    public boolean insertAreaChannel(AreaChannel pAreaChannel) {
        ContentValues _ContentValues = createParms(pAreaChannel);
        // AUTOINCREMENT ids start at 1, so a successful insert gives a positive rowid and a failed
        // one gives -1.
        return getDataBase().insert(TABLENAME, null, _ContentValues) > 0;
    }

    /**
     * pCondition 为不带 where 的条件，如 " id = 5"
     */
    public boolean updateAreaChannel(String pCondition, AreaChannel pAreaChannel) {
        // The overload is chosen by the second argument's type: an AreaChannel rewrites all
        // columns, ContentValues rewrites only those it holds.
        ContentValues _ContentValues = createParms(pAreaChannel);
        return getDataBase().update(TABLENAME, _ContentValues, pCondition, null) > 0;
    }

    /**
     * 只写 pContentValues 中的列；pCondition 为不带 where 的条件
     */
    public boolean updateAreaChannel(String pCondition, ContentValues pContentValues) {
        // Returns true only if at least one row matched and changed.
        return getDataBase().update(TABLENAME, pContentValues, pCondition, null) > 0;
    }

    /**
     * pCondition 以 and 开头，如 " and area_id = 5"
     */
    public List<AreaChannel> getAreaChannel(String pCondition) {
        // The "where 1=1" prefix means the fragment must begin with "and"; an empty fragment
        // returns every row.
        String _SqlText = "SELECT * FROM live_area_channel where 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
