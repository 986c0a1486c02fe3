/*
 * Wraps SQLiteDALRemoteControl with SQL condition strings for remote-control rows, keyed by the
 * device_id column. Deletion is a soft delete: deleteRemoteControlByRcID loads the row, sets its
 * delete flag to 1 and writes it back through updateRemoteControlByID, and getRemoteControlList
 * then filters such rows out with del = 0.
 */
package com.zalsatec.ykds.ctrl.business;

import android.content.Context;

import com.zalsatec.ykds.ctrl.db.SQLiteDALRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class BusinessRemoteControl extends BusinessBase {

    public static final String TAG = BusinessRemoteControl.class.getSimpleName();
    private SQLiteDALRemoteControl mSqLiteDALRemoteControl;

    public BusinessRemoteControl(Context pContext) {
        super(pContext);
        mSqLiteDALRemoteControl = new SQLiteDALRemoteControl(pContext);
    }

    /**
     * 添加数据
     */
    public boolean insertRemoteControl(RemoteControl pInfo) {
        return mSqLiteDALRemoteControl.insertRemoteControl(pInfo);
    }

    /**
     * 添加数据
     */
    public RemoteControl insertRemoteControl(RemoteControl pInfo, String tag, boolean isAutoUUid) {
        return mSqLiteDALRemoteControl.insertRemoteControl(pInfo, "", isAutoUUid);
    }


    /**
     * 根据设备ID删除数据（标记为已删除）
     */
    public boolean deleteRemoteControlByRcID(String pRcID) {

        String _condition = " AND device_id = '" + pRcID + "'";
        String s = " DELETE  FROM live_control_data WHERE 1=1 " + _condition;

        boolean _result = false;
        try {
            //标记遥控器为已删除
            RemoteControl pRemoteControl = getRemoteControl(pRcID);
            pRemoteControl.setDelete(1);
            _result = updateRemoteControlByID(pRemoteControl);
        } catch (Exception e) {

        }
        return _result;
    }

    /**
     * 根据编号更新数据
     */
    public boolean updateRemoteControlByID(RemoteControl pRemoteControl) {
        // Update conditions are passed without a leading AND, unlike the query conditions in this
        // class.
        String _condition = " device_id = '" + escapeSql(pRemoteControl.getRcId()) + "'";
        return mSqLiteDALRemoteControl.updateRemoteControl(_condition, pRemoteControl);
    }

    /**
     * 查询未删除的遥控器列表
     */
    public List<RemoteControl> getRemoteControlList(String pCondition) {
        if (Utility.isEmpty(pCondition)) {
            // A caller's condition must begin with a connector such as AND, because it is appended
            // after the del filter. For example, " and name='x'" becomes " and del = 0  and
            // name='x'".
            pCondition = " and del = 0 ";
        } else {
            pCondition = " and del = 0 " + pCondition;
        }
        return mSqLiteDALRemoteControl.getRemoteControl(pCondition);
    }

    /**
     * 根据设备ID查询遥控器
     */
    public RemoteControl getRemoteControl(String pRcID) {
        String _condition = " and device_id = '" + escapeSql(pRcID) + "'";
        List<RemoteControl> _List = mSqLiteDALRemoteControl.getRemoteControl(_condition);

        // Zero matching rows and several matching rows both give null; deleted rows are not
        // excluded here.
        if (_List.size() == 1) {
            return _List.get(0);
        }
        return null;
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays one SQL string literal, e.g. O'Neil becomes
        // O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
