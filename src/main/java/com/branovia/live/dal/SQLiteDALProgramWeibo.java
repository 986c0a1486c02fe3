/*
 * Caches weibo posts in live_program_weibo. Each whole ProgramWeibo is stored as JSON in the data
 * column, next to its topic number in topic_id. createParms serializes through JsonUtil, and
 * findModel parses the JSON back, then sets topicId from the column so the stored key wins over
 * the JSON. getProgramWeibo appends a caller's condition to a fixed SELECT and reads the rows
 * through the inherited getList.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.ProgramWeibo;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 节目微博表 live_program_weibo 的数据访问：按话题编号 topic_id 保存，微博本身以 JSON 存在 data 列
 */
public class SQLiteDALProgramWeibo extends SQLiteDALBase {

    private String TABLENAME = "live_program_weibo";

    public SQLiteDALProgramWeibo(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_program_weibo(");
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        // topic_id is a text column, so conditions on it need quoted values, as in " AND topic_id
        // = '5'".
        createTableScript.append(",topic_id varchar(50) DEFAULT '' ");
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
        ProgramWeibo _ProgramWeibo = null;
        if (!Utility.isEmpty(pCursor)) {
            // When parseObjecta returns null, an empty ProgramWeibo is used instead, so the row
            // still yields an entity that carries its topic id.
            _ProgramWeibo = JsonUtil.parseObjecta(pCursor.getString(pCursor.getColumnIndex("data")), ProgramWeibo.class);
            if (_ProgramWeibo == null) {
                _ProgramWeibo = new ProgramWeibo();
            }
            _ProgramWeibo.setTopicId(pCursor.getString(pCursor.getColumnIndex("topic_id")));
        }
        return _ProgramWeibo;
    }

    public ContentValues createParms(ProgramWeibo pInfo) {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("topic_id", pInfo.getTopicId());
        // The topic id is written both into topic_id and inside the JSON; on reading, the column
        // value is the one kept.
        _contentValues.put("data", JsonUtil.parseToObjecta(pInfo, ProgramWeibo.class));
        return _contentValues;
    }

    public boolean insertProgramWeibo(ProgramWeibo pInfo) {
        // True when insert gives a positive row id; nothing prevents two rows with the same
        // topic_id.
        return getDataBase().insert(TABLENAME, null, createParms(pInfo)) > 0;
    }

    /**
     * pCondition 以 and 开头，如 " AND topic_id = '5'"
     */
    public List<ProgramWeibo> getProgramWeibo(String pCondition) {
        // The where 1=1 clause lets pCondition start with AND; when Utility.isEmpty reports the
        // condition empty, every row is returned.
        String _SqlText = "SELECT * FROM live_program_weibo where 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
