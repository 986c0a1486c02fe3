/*
 * Stores recommended programs in live_column_recommend. Each row keeps the whole object as JSON
 * plus a few columns copied out for queries. createParms fills those columns and the JSON for
 * insert and update. findModel parses the JSON and then replaces its id with the row's id. Queries
 * and deletes take raw SQL fragments from the caller.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.RecommendPlayProgramInfo;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 栏目推荐表 live_column_recommend 的数据访问：id 为本地编号，tag_id、cat_id、display、datetime 供查询，
 * 推荐的节目本身以 JSON 存在 data 列
 */
public class SQLiteDALColumnRecommend extends SQLiteDALBase {

    private String TABLENAME = "live_column_recommend";

    public SQLiteDALColumnRecommend(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_column_recommend(");
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        // tag_id defaults to an empty string, which matches what createParms writes for a null
        // tag.
        createTableScript.append(",tag_id varchar(100) DEFAULT '' ");
        createTableScript.append(",cat_id INTEGER DEFAULT 0 ");
        createTableScript.append(",display INTEGER DEFAULT 0 ");
        createTableScript.append(",datetime varchar(20) DEFAULT '' ");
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
        RecommendPlayProgramInfo _Info = null;
        if (!Utility.isEmpty(pCursor)) {
            // Missing or unparseable JSON yields a blank object that still gets the row id.
            _Info = JsonUtil.parseObjecta(pCursor.getString(pCursor.getColumnIndex("data")), RecommendPlayProgramInfo.class);
            if (_Info == null) {
                _Info = new RecommendPlayProgramInfo();
            }
            // 本地编号
            _Info.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
        }
        return _Info;
    }

    /**
     * 不含 id：新增时由表生成
     */
    public ContentValues createParms(RecommendPlayProgramInfo pInfo) {
        ContentValues _contentValues = new ContentValues();
        // tag_id 为 NULL 时 "tag_id=''" 查不到，按空串保存
        _contentValues.put("tag_id", pInfo.getTagId() == null ? "" : pInfo.getTagId());
        _contentValues.put("cat_id", pInfo.getCatId());
        _contentValues.put("display", pInfo.getDisplay());
        // A null datetime is stored as SQL NULL, unlike tag_id, which is turned into an empty
        // string.
        _contentValues.put("datetime", pInfo.getDatetime());
        // The JSON also holds whatever id the object had when saved; findModel ignores it in
        // favour of the row id.
        _contentValues.put("data", JsonUtil.parseToObjecta(pInfo, RecommendPlayProgramInfo.class));
        return _contentValues;
    }

    public boolean insertColumnRecommend(RecommendPlayProgramInfo pInfo) {
        // A successful insert returns a positive rowid, so true; -1 on failure gives false.
        return getDataBase().insert(TABLENAME, null, createParms(pInfo)) > 0;
    }

    /**
     * pCondition 为不带 where 的条件，如 " id=5"
     */
    public boolean updateColumnRecommend(String pCondition, RecommendPlayProgramInfo pInfo) {
        // Rewrites every column except id in all matching rows.
        return getDataBase().update(TABLENAME, createParms(pInfo), pCondition, null) > 0;
    }

    /**
     * pCondition 以 and 开头，如 " and id=5"；为空串时删除全部
     */
    public boolean deleteColumnRecommend(String pCondition) {
        return delete(TABLENAME, pCondition);
    }

    /**
     * pCondition 接在 "SELECT * FROM live_column_recommend " 之后，带自己的 where 或 order by，
     * 如 "where display=1 order by id asc"
     */
    public List<RecommendPlayProgramInfo> getColumnRecommend(String pCondition) {
        // Unlike the other tables there is no "where 1=1" here, so the fragment supplies its own
        // where; an empty one returns all rows with no guaranteed order.
        String _SqlText = "SELECT * FROM live_column_recommend ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
