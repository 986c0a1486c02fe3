/*
 * Stores program comments in SQLite through SQLiteDALProgramComment. It offers lookups by comment
 * id, paged reads, and a sync that inserts only those comments whose id is not yet stored. The
 * sync holds a class-wide lock for the whole check-then-insert loop.
 */
package com.branovia.live.services.business;

import android.content.Context;

import com.branovia.live.dal.SQLiteDALProgramComment;
import com.branovia.live.entities.ProgramComment;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class BusinessProgramComment extends BusinessBase
{
    private SQLiteDALProgramComment mSqLiteDALProgramComment;

    /**
     * Static, so every instance shares it. A zero-length array is enough to serve as a monitor. It
     * only excludes code that synchronizes on this same object.
     */
    public static final byte[] _writeLock = new byte[0];

    public BusinessProgramComment(Context pContext)
    {
        super(pContext);
        mSqLiteDALProgramComment = new SQLiteDALProgramComment(pContext);
    }

    /**
     * 添加新评论
     * @param pInfo 新增评论实体
     * @return 成功失败
     */
    public boolean insertProgramComment(ProgramComment pInfo)
    {
        return mSqLiteDALProgramComment.insertProgramComment(pInfo);
    }

    /**
     * 根据搜索条件查询节目评论
     * @param pCondition 查询条件
     * @return 成功失败
     */
    public List<ProgramComment> getProgramCommentList(String pCondition) {
        return  mSqLiteDALProgramComment.getProgramComment(pCondition);
    }

    /**
     * 根据评论编号查询节目评论
     * @param pCommentId 评论编号
     * @return 评论实体
     */
    public ProgramComment getProgramComment(int pCommentId) {
        String pCondition = " AND c_id = " + pCommentId;
        List<ProgramComment> _List = getProgramCommentList(pCondition);
        // Returns the first row with this c_id, or null when none matches.
        return !Utility.isEmpty(_List) ? _List.get(0):null;
    }

    /**
     * 根据评论编号查询是否存在该数据
     * @param pCommentId
     * @return
     */
    public boolean isExistProgramCommentByCommentId(Integer pCommentId){
        String _condition = "";
        // When the id is empty, no filter is added, so the result is true as soon as any comment
        // is stored.
        if(!Utility.isEmpty(pCommentId)){
            _condition +=" AND c_id = " + pCommentId;
        }
        List<ProgramComment> _List =mSqLiteDALProgramComment.getProgramComment(_condition);
        return _List.size() > 0;
    }

    /**
     *  查询条数 program哟 comment
     * @param pageIndex 第几页
     * @param pageSize 每页查多少条
     * @return 分页的数据
     */
    public List<ProgramComment> getProgramCommentListByPage(int pageIndex,int pageSize){
        // pageIndex starts at 1; e.g. pageIndex 3 with pageSize 20 gives offset 40 and count 20,
        // written as "40,20".
        String limit = String.valueOf((pageIndex - 1) * pageSize) + "," + String.valueOf(pageSize);
        return mSqLiteDALProgramComment.getListByWhere(limit,null,null);
    }

    /**
     * 该方法用来存储服务器上获取的数据写入到数据库中。
     *
     * @param newsList 需要同步到本地的数据
     */
    public void synchronyDataToDB(List<ProgramComment> newsList)
    {
        if(!Utility.isEmpty(newsList))
        {
            // The existence check and the insert run under the lock, so two syncs through this
            // class cannot both see an id as missing and store it twice.
            synchronized(_writeLock)
            {
                int len = newsList.size();
                for(int i = 0; i < len; i++)
                {
                    int newsId = newsList.get(i).getId();
                    boolean isExist = isExistProgramCommentByCommentId(newsId);
                    if(!isExist)
                    {
                        mSqLiteDALProgramComment.insertProgramComment(newsList.get(i));
                    }
                }
            }
        }
    }
}
