/*
 * Caches program comments in live_program_comment. Each whole ProgramComment is stored as JSON in
 * the data column, next to its comment number in c_id. createParms serializes through JsonUtil,
 * and findModel parses the JSON back, then sets id from c_id so that the column value wins over
 * any id inside the JSON. getProgramComment appends a caller's condition to a fixed SELECT and
 * reads the rows through the inherited getList.
 */
package com.branovia.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branovia.live.entities.ProgramComment;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 节目评论表 live_program_comment 的数据访问：按评论编号 c_id 保存，评论本身以 JSON 存在 data 列
 */
public class SQLiteDALProgramComment extends SQLiteDALBase {

    private String TABLENAME = "live_program_comment";

    public SQLiteDALProgramComment(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("CREATE  TABLE live_program_comment(");
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        // c_id holds the comment's own number, which is separate from the local autoincrement id.
        createTableScript.append(",c_id INTEGER DEFAULT 0 ");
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
        ProgramComment _ProgramComment = null;
        if (!Utility.isEmpty(pCursor)) {
            // When parseObjecta returns null, an empty ProgramComment is used instead, so the row
            // still yields an entity that carries its c_id.
            _ProgramComment = JsonUtil.parseObjecta(pCursor.getString(pCursor.getColumnIndex("data")), ProgramComment.class);
            if (_ProgramComment == null) {
                _ProgramComment = new ProgramComment();
            }
            _ProgramComment.setId(pCursor.getInt(pCursor.getColumnIndex("c_id")));
        }
        return _ProgramComment;
    }

    public ContentValues createParms(ProgramComment pInfo) {
        ContentValues _contentValues = new ContentValues();
        // Here getId is the comment number, stored into c_id; it is not the local row id.
        _contentValues.put("c_id", pInfo.getId());
        _contentValues.put("data", JsonUtil.parseToObjecta(pInfo, ProgramComment.class));
        return _contentValues;
    }

    public boolean insertProgramComment(ProgramComment pInfo) {
        // True when insert gives a positive row id. Nothing checks for an existing c_id, so
        // inserting the same comment twice stores two rows.
        return getDataBase().insert(TABLENAME, null, createParms(pInfo)) > 0;
    }

    /**
     * pCondition 以 and 开头，如 " AND c_id = 5"
     */
    public List<ProgramComment> getProgramComment(String pCondition) {
        // The where 1=1 clause lets pCondition start with AND; when Utility.isEmpty reports the
        // condition empty, every row is returned.
        String _SqlText = "SELECT * FROM live_program_comment where 1=1 ";
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }
        return getList(_SqlText);
    }
}
