/*
 * Base for business classes; the constructor ignores its context and the class keeps no state.
 */
package com.zalsatec.ykds.sys.business;

import android.content.Context;

/**
 * 业务层基类，子类以应用程序上下文构造
 */
public class BusinessBase {

	public BusinessBase(Context pContext) {
	}
}
