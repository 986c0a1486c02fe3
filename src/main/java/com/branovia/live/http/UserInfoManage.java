package com.branovia.live.http;

import com.branovia.live.entities.BusinessAuth;
import com.branovia.live.entities.UserEntryBackCode;
import com.branovia.live.entities.UserEntryInfo;
import com.zalsatec.ykds.sys.exception.YkanException;

/**
 * 用户资料、找回密码与商家授权的接口
 */
public interface UserInfoManage {

	/**
	 * 获取个人资料，网络错误时返回 null
	 */
	public UserEntryInfo requestUserInfo(String uid) throws YkanException;

	/**
	 * 提交修改后的个人资料，网络错误时返回 null
	 */
	public UserEntryBackCode requestSubit(String uid, UserEntryInfo userInfo) throws YkanException;

	/**
	 * 校验用户名，返回服务端的 ret_code，失败为 -1
	 */
	public int valicateUserName(String userName) throws YkanException;

	/**
	 * 请求发送验证码，返回服务端的 ret_code，失败为 -1
	 */
	public int getValicateCode(String userName, String phoneNum) throws YkanException;

	/**
	 * 校验验证码，返回服务端的 ret_code，失败为 -1
	 */
	public int valicateCode(String userName, String phoneNum, String code) throws YkanException;

	/**
	 * 凭验证码设置新密码，返回服务端的 ret_code，失败为 -1
	 */
	public int valicateCode(String userName, String phoneNum, String code, String newPwd)
			throws YkanException;

	/**
	 * 商家授权校验：1 通过，0 未通过，-1 网络错误
	 */
	public int valicateBusinessInfo(BusinessAuth auth) throws YkanException;
}
