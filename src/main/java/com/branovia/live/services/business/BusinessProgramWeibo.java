/*
 * Stores program microblog entries in SQLite through SQLiteDALProgramWeibo, keyed by topic id as
 * text. It offers lookups, paged reads, and a sync that inserts only entries whose topic id is not
 * yet stored. The sync runs its check-then-insert loop under a class-wide lock, which is separate
 * from the comment lock.
 */
package com.branovia.live.services.business;

import android.content.Context;

import com.branovia.live.dal.SQLiteDALProgramWeibo;
import com.branovia.live.entities.ProgramWeibo;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class BusinessProgramWeibo extends BusinessBase
{
    private SQLiteDALProgramWeibo mSqLiteDALProgramWeibo;

    /**
     * Static and shared by every instance. It only excludes code that synchronizes on this same
     * object.
     */
    public static final byte[] _writeLock = new byte[0];

    public BusinessProgramWeibo(Context pContext)
    {
        super(pContext);
        mSqLiteDALProgramWeibo = new SQLiteDALProgramWeibo(pContext);
    }

    /**
     * 添加新微博
     * @param pInfo 新增微博实体
     * @return 成功失败
     */
    public boolean insertProgramWeibo(ProgramWeibo pInfo)
    {
        return mSqLiteDALProgramWeibo.insertProgramWeibo(pInfo);
    }

    /**
     * 根据搜索条件查询节目微博
     * @param pCondition 查询条件
     * @return 成功失败
     */
    public List<ProgramWeibo> getProgramWeiboList(String pCondition) {
        return  mSqLiteDALProgramWeibo.getProgramWeibo(pCondition);
    }

    /**
     * 根据话题编号查询节目微博
     * @param pWeiboId 话题编号
     * @return 微博实体
     */
    public ProgramWeibo getProgramWeibo(int pWeiboId) {
        // The int id is quoted, so topic_id is compared as a string literal.
        String pCondition = " AND topic_id = '" + pWeiboId+"'";
        List<ProgramWeibo> _List = getProgramWeiboList(pCondition);
        return !Utility.isEmpty(_List) ? _List.get(0):null;
    }

    /**
     * 根据话题编号查询是否存在该数据
     * @param pWeiboId
     * @return
     */
    public boolean isExistProgramWeiboByWeiboId(String pWeiboId){
        String _condition = "";
        if(!Utility.isEmpty(pWeiboId)){
            // Only a non-empty id is escaped and added. Otherwise no filter applies, and any
            // stored entry makes the result true.
            _condition +=" AND topic_id = '" + escapeSql(pWeiboId)+"'";
        }
        List<ProgramWeibo> _List =mSqLiteDALProgramWeibo.getProgramWeibo(_condition);
        return _List.size() > 0;
    }

    // 单引号转义，避免拼接SQL出错
    private static String escapeSql(String value){
        // Doubles each single quote so the quoted topic id stays one literal, e.g. a'b becomes
        // a''b. Null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     *  查询条数 program hot weibo
     * @param pageIndex 第几页
     * @param pageSize 每页查多少条
     * @return 分页的数据
     */
    public List<ProgramWeibo> getProgramWeiboListByPage(int pageIndex,int pageSize){
        // pageIndex starts at 1; e.g. pageIndex 1 with pageSize 10 gives "0,10", the first ten
        // rows.
        String limit = String.valueOf((pageIndex - 1) * pageSize) + "," + String.valueOf(pageSize);
        return mSqLiteDALProgramWeibo.getListByWhere(limit,null,null);
    }

    /**
     * 该方法用来存储服务器上获取的数据写入到数据库中。
     *
     * @param newsList 需要同步到本地的数据
     */
    public void synchronyDataToDB(List<ProgramWeibo> newsList)
    {
        if(!Utility.isEmpty(newsList))
        {
            // Check and insert run together under the lock, so concurrent syncs through this class
            // do not store the same topic id twice.
            synchronized(_writeLock)
            {
                int len = newsList.size();
                for(int i = 0; i < len; i++)
                {
                    String newsId = newsList.get(i).getTopicId();
                    boolean isExist = isExistProgramWeiboByWeiboId(newsId);
                    if(!isExist)
                    {
                        mSqLiteDALProgramWeibo.insertProgramWeibo(newsList.get(i));
                    }
                }
            }
        }
    }
}
