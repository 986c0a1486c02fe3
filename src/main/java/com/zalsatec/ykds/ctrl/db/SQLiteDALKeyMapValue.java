/*
 * Provides data access for the live_keymapvalue table, which maps an integer key_id to a short
 * key_value string. The table is built and seeded from the asset uei.txt when the database is
 * first created, or when it is upgraded from versions 1 to 6. The base class provides getDataBase,
 * delete and getList, and getList relies on getTableNameAndPK and findModel to turn rows into
 * KeyMapValue objects. The query methods append raw SQL condition text to their statements.
 */
package com.zalsatec.ykds.ctrl.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.ctrl.model.KeyMapValue;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

/**
 * 键值映射表数据访问
 *
 */
public class SQLiteDALKeyMapValue extends SQLiteDALBase {

    public SQLiteDALKeyMapValue(Context pContext) {
        super(pContext);
    }

    @Override
    public void onCreate(SQLiteDatabase pDataBase) {
        createMapValue(pDataBase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDataBase,
                          int pOldVersion, int pNewVersion) {
        // The empty cases fall through, so an old version of 1 to 6 creates and seeds the table;
        // any other old version leaves the schema unchanged.
        switch (pOldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                createMapValue(pDataBase);
                break;
            default:
                break;
        }
    }

    private void createMapValue(SQLiteDatabase pDataBase) {
        StringBuilder createTableScript = new StringBuilder();

        //键值信息表
        createTableScript.append("CREATE  TABLE live_keymapvalue(");
        createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
        createTableScript.append(",key_id INTEGER NOT NULL ");
        createTableScript.append(",key_value varchar(20) NOT NULL DEFAULT '') ");

        pDataBase.execSQL(createTableScript.toString());
        // Seeding uses the same database handle right after CREATE, inside onCreate or onUpgrade.
        initData(pDataBase);
    }

    // 从 uei.txt 导入初始键值，每行第 1 列为 key_id，第 3 列为 key_value
    private void initData(SQLiteDatabase pDataBase) {
        AssetManager assetManager = getContext().getAssets();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = assetManager.open("uei.txt");
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line;
            String insertSQL;
            String ss[];
            // The second column is ignored, so "5,x,power" inserts key_id 5 with key_value
            // 'power'. A line with fewer than three fields, or a non-numeric first field, throws
            // an unchecked exception that the IOException catch below does not handle.
            while ((line = br.readLine()) != null) {
                ss = line.split(",");
                insertSQL = " INSERT INTO live_keymapvalue(key_id,key_value) values("
                        + Integer.parseInt(ss[0]) + ",'" + ss[2] + "');";
                pDataBase.execSQL(insertSQL);
            }


        } catch (IOException e) {
            // If the asset cannot be opened or read, the table remains with whatever rows were
            // inserted before the error.
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String[] getTableNameAndPK() {
        // Element 0 is the table name used by the insert, update and delete methods; element 1 is
        // its primary-key column.
        return new String[]{"live_keymapvalue", "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        KeyMapValue _keyMapValue = null;

        // Returns null when the cursor is empty; otherwise it maps the row the cursor currently
        // points at.
        if (Utility.isEmpty(pCursor)) {
            return _keyMapValue;
        }
        _keyMapValue = new KeyMapValue();
        _keyMapValue.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
        _keyMapValue.setKeyId(pCursor.getInt(pCursor.getColumnIndex("key_id")));
        _keyMapValue.setKeyValue(pCursor.getString(pCursor.getColumnIndex("key_value")));
        return _keyMapValue;
    }

    /**
     * The model's id is included, so inserts and updates write that id explicitly instead of
     * leaving it to AUTOINCREMENT.
     */
    public ContentValues createParms(KeyMapValue pInfo) {

        ContentValues _contentValues = new ContentValues();

        _contentValues.put("id", pInfo.getId());
        _contentValues.put("key_id", pInfo.getKeyId());
        _contentValues.put("key_value", pInfo.getKeyValue());

        return _contentValues;
    }

    public KeyMapValue insertKeyMapValue(KeyMapValue pKeyMapValue, String tag) {

        ContentValues _ContentValues = this.createParms(pKeyMapValue);

        // SQLiteDatabase.insert returns -1 on failure, so this yields null; on success the caller
        // gets back the same object it passed in.
        if (getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) <= 0)
            return null;

        return pKeyMapValue;
    }

    public boolean insertKeyMapValue(KeyMapValue pKeyMapValue) {

        ContentValues _ContentValues = this.createParms(pKeyMapValue);

        return (getDataBase().insert(getTableNameAndPK()[0], null, _ContentValues) > 0);

    }

    public boolean deleteKeyMapValue(String pCondition) {
        // The condition is passed to the base class's delete as it stands, for example "id=3".
        return this.delete(getTableNameAndPK()[0], pCondition);
    }

    public boolean updateKeyMapValue(String pCondition, KeyMapValue pKeyMapValue) {

        ContentValues _ContentValues = this.createParms(pKeyMapValue);

        // The condition is a WHERE clause with no bound arguments, and every column is written,
        // including id.
        return getDataBase().update(getTableNameAndPK()[0], _ContentValues, pCondition, null) > 0;
    }

    public boolean updateKeyMapValue(String pCondition, ContentValues pContentValues) {
        return getDataBase().update("live_keymapvalue", pContentValues, pCondition, null) > 0;
    }

    public List<KeyMapValue> getKeyMapValue(String pCondition) {
        String _SqlText = "SELECT * FROM live_keymapvalue ";
        // The condition is appended raw, so it must begin with its own "where"; a null or empty
        // condition selects every row.
        if (!Utility.isEmpty(pCondition)) {
            _SqlText += pCondition;
        }

        return this.getList(_SqlText);
    }

    public KeyMapValue getKeyMapValueByValue(String value) {
        // 单引号转义，避免破坏 SQL 语句
        String condition = " where key_value='"
                + value.toLowerCase(Locale.getDefault()).replace("'", "''") + "'";
        List<KeyMapValue> listMap = getKeyMapValue(condition);
        if (!Utility.isEmpty(listMap))
            return listMap.get(0);

        return null;
    }

}
