package com.zalsatec.ykds.ctrl.api;

import com.branovia.live.update.UpdateInfo;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.AllDeviceType;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.EnterParams;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.CalviRioToken;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.HashMap;
import java.util.List;

/**
 * @Description ykan 接口调用
 * 
 */
public interface IYkanCtrl {

	/**
	 * 取系统初始化数据
	 * @return
	 */
	public String getSystemInit();
	/**
	 * 取得YaoKanToken
	 * @param mAppData
	 * @param makeNew 是否强制从服务器获取
	 * @return
	 * @throws YkanException
	 */
	public CalviRioToken getCalviRioToken(AppParams mAppData,boolean makeNew) throws YkanException;

	/**
	 * 取得设备品牌列表
	 * @param dev_type
	 * @return
	 * @throws YkanException
	 */
	public Brandname getBrandname(String dev_type) throws YkanException;

	/**
	 * 根据品牌获取遥控器
	 * @param bid 品牌ID
	 * @param dev_type 设备类型
	 * @param v 遥控器版本
	 * @return
	 * @throws YkanException
	 */
	public BrandnameRemoteControl getBrandnameRemoteControl(int bid,
			String dev_type, int v, int zip) throws YkanException;

	/**
	 * 根据品牌获取遥控器
	 * @param bid 品牌ID
	 * @param dev_type 设备类型
	 * @param v 遥控器版本
	 * @param zip
	 * @return
	 * @throws YkanException
	 */
	public BrandnameRemoteControl getBrandnameOSMRemoteControl(int bid,
			String dev_type, int v, int zip) throws YkanException;

	/**
	 * 根据遥控器ID取得数据，
	 * @param rid 遥控器id
	 * @param zip
	 * @return
	 * @throws YkanException
	 */
	public RemoteControl getRemoteControl(String rid, int zip)
			throws YkanException;
	/**
	 * 提交遥控器数据
	 * @param uid
	 * @param remoteControl
	 * @param rcCommand
	 * @return
	 * @throws YkanException
	 */
	public boolean updateRemoteControl(String uid,
                                       RemoteControl remoteControl, String rcCommand)
			throws YkanException;
	/**
	 * 根据应用ID获取 主从入口
	 * @param appid
	 * @param enterid
	 * @return
	 * @throws YkanException
	 */
	public HashMap<String, List<ModelParams>> getModelParams(String appid,
			String enterid) throws YkanException;

	public List<EnterParams> getEnterParams(String appid, String pageid)
			throws YkanException;
	/**
	 * 获取支持的连接方式
	 * @return
	 * @throws YkanException
	 */
	public AllConType getAllConnect() throws YkanException;
	/**
	 * 获取所有设备类型
	 * @return
	 * @throws YkanException
	 */
	public AllDeviceType getAllDeviceType() throws YkanException;
	/**
	 * 根据 cid 获取遥控器列表
	 * @param cid
	 * @param zip
	 * @return
	 * @throws YkanException
	 */
	public List<RemoteControl> getRemoteControls(String cid, int zip)
			throws YkanException;
	/**
	 * 获得最新版本信息
	 * @return
	 * @throws YkanException
	 */
	public UpdateInfo getVersionInfo() throws YkanException;
}
