package com.branovia.live.http;

import com.branovia.live.entities.Image;
import com.branovia.live.entities.UserInfo;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

/**
 * 用户登录注册与应用统计的接口
 */
public interface UserService {

	/**
	 * 登录，失败时抛出 YkanException
	 */
	public UserInfo login(String username, String password) throws YkanException;

	/**
	 * 注册（带邮箱），失败时抛出 YkanException
	 */
	public UserInfo register(String nickName, String password, String email) throws YkanException;

	/**
	 * 注册，失败时抛出 YkanException
	 */
	public UserInfo register(String nickName, String password) throws YkanException;

	/**
	 * 启动页图片
	 */
	public List<Image> getStartingImages(String pageSize, String terminalType) throws YkanException;

	/**
	 * 用户使用协议的内容
	 */
	public String getUseProtrol() throws YkanException;

	/**
	 * 上报安装或升级
	 */
	public void downloadCount() throws YkanException;

	/**
	 * 上传统计文件，返回 HTTP 状态码
	 */
	public int uploadCount(String file) throws YkanException;

	/**
	 * 解除 IMEI 绑定，返回 HTTP 状态码
	 */
	public int unbindIMEI() throws YkanException;
}
