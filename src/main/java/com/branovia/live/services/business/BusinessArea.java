package com.branovia.live.services.business;

import android.content.Context;

import com.branovia.live.dal.SQLiteDALArea;
import com.branovia.live.entities.Area;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 业务层区域，与数据交互
 */
public class BusinessArea extends BusinessBase
{
	/**
	 * 区域接口
	 */
	private SQLiteDALArea mSqLiteDALArea;

	/**
	 * 建构数
	 * @param pContext 应用程序上下文
	 */
	public BusinessArea(Context pContext)
	{
		// Query conditions in this class start with AND, while the update condition is a bare
		// where clause. Keep each form when adding callers.
		super(pContext);
        mSqLiteDALArea = new SQLiteDALArea(pContext);
	}
	
	/**
	 * 添加新区域
	 * @param pInfo 新增区域实体
	 * @return 成功失败
	 */
	public boolean insertArea(Area pInfo)
	{
		boolean _result;
		
		_result = mSqLiteDALArea.insertArea(pInfo);
		
		return _result;
	}
	
	/**
	 * 根据主键区域编号修改区域信息
	 * @param pArea 修改区域实体
	 * @return 成功失败
	 */
	public boolean updateAreaByID(Area pArea)
	{
		boolean _result;
		
		String _condition = " id = " + pArea.getId();
		_result = mSqLiteDALArea.updateArea(_condition, pArea);
		
		return _result;
	}
	
	/**
	 * 根据sql查询语句查询区域实体
	 * 
	 * @param pCondition 查询条件
	 * @return 成功失败
	 */
	public List<Area> getAreaList(String pCondition)
	{
		return mSqLiteDALArea.getArea(pCondition);
	}
	
	/**
	 * 根据主键区域编号查询区域信息
	 * @param pAreaID 主键区域编号
	 * @return 区域实体
	 */
	public Area getAreaByID(String pAreaID)
	{
		List<Area> _List = mSqLiteDALArea.getArea(" and id = " + pAreaID);
        // Returns null both when nothing matches and when more than one row matches.
        return _List.size() == 1 ? _List.get(0) : null;
	}

	/**
	 * 查询所有省份信息
	 * @return 所有省份信息
	 */
	public List<Area>  getListAllProvinceArea(){
		//所有省份信息
		String _condition = " AND level = 1 ";
		return getAreaList(_condition);
	}

    /**
     * 查询某个省份下的所有城市信息
     * @return 所有城市信息
     */
    public List<Area>  getListAreaByProvinceId(Integer provinceId){
        //查询某个省份下的城市信息
        String _condition = " AND level = 2 and parent_id = "+provinceId;
        return getAreaList(_condition);
    }

    /**
     * 根据区域名称查询数据库
     * @param areaName 查询区域名称
     * @return 区域实体
     */
    public Area getAreaByAreaName(String areaName){
        // Doubling quotes keeps a name such as Xi'an inside the literal. When several rows match,
        // the first one is returned.
        String _condition = " AND name='" +escapeSql(areaName)+"'";
        List<Area> listAreas = getAreaList(_condition);
        return !Utility.isEmpty(listAreas) ? listAreas.get(0):null;
    }

    /**
     * 根据搜索条件查询数据库
     * @param areaName 查询区域名称
     * @return 查询所有城市信息
     */
    public List<Area>  getListAreaByAreaNameSearch(String areaName){
         //按名称模糊查询城市信息
        String _condition = " AND level = 2 ";
        // With no search text, every level 2 area is returned.
        if(!Utility.isEmpty(areaName)){
            _condition+=" AND name like '%"+escapeSql(areaName)+"%'";
        }
        return getAreaList(_condition);
    }

    // 单引号转义，避免拼接SQL出错
    private static String escapeSql(String value){
        // Use this only for values placed inside single quotes. Null comes back as null, and
        // concatenation then writes the text "null".
        return value == null ? null : value.replace("'", "''");
    }

}
