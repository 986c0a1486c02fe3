/*
 * Finds resource ids by name through Resources.getIdentifier in the app's own package. The
 * constants are the type names it takes; for example, getIdByName(ctx, string, "app_uid") resolves
 * the string app_uid.
 */
package com.zalsatec.ykds.sys.utils;

import android.content.Context;

/**
 * 按名称取资源编号
 */
public class ResourceManager {
	public static final String id = "id";
	public static final String string = "string";
	public static final String layout = "layout";
	public static final String drawable = "drawable";
	public static final String array = "array";
	public static final String style = "style";
	public static final String color = "color";
	public static final String anim = "anim";
	public static final String raw = "raw";

	/**
	 * 没有该资源时返回 0
	 */
	public static int getIdByName(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
