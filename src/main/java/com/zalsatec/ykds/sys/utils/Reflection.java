package com.zalsatec.ykds.sys.utils;

/**
 * 反射工具
 */
public class Reflection {

	/**
	 * 按类名与构造函数参数创建对象
	 * @param className 类全名
	 * @param args 构造函数参数
	 * @param argsClass 构造函数参数类型
	 */
	public Object newInstance(String className, Object[] args, Class<?>[] argsClass) throws Exception {
		return Class.forName(className).getConstructor(argsClass).newInstance(args);
	}
}
