/*
 * Holds the names of the two parameter files and the keys under which the user, statistics and
 * server-exchange class names are looked up.
 */
package com.zalsatec.ykds.sys;

/**
 *   系统常量
 */
public class SysContants {

    /**客户化参数*/
    public static final String CUSTOMIZE_PARAMTER_PROPERTIES = "cust_paramter.properties";
    /**参数*/
    public static final String PARAMTER_PROPERTIES = "paramter.properties";

    /**
     * This prefix makes the keys "system.paramter.user", "system.paramter.statistics" and
     * "system.paramter.sysserver".
     */
    private static final String SYSTEM_PARAMTER = "system.paramter.";
    /**
     * 系统参数：用户客户化
     * */
    public static final String SYSTEM_PARAMTER_USER = SYSTEM_PARAMTER + "user";
    /**
     * 系统参数：统计
     * */
    public static final String SYSTEM_PARAMTER_STATISTICS = SYSTEM_PARAMTER + "statistics";

    /**
     * 服务端数据转入客户端。
     */
    public static final String SYSTEM_PARAMTER_SYSSERVER = SYSTEM_PARAMTER + "sysserver";

}
