package com.zalsatec.ykds.ctrl.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 按 @Expose 注解解析 JSON：只读写标注了 @Expose 的字段
 */
public class AnnotationJsonParser {

	private Gson gson;

	public AnnotationJsonParser() {
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	}

	/**
	 * 从 json 字符串解析出对象，type 可为 Class 或带泛型参数的类型；格式不对时抛出 JsonSyntaxException
	 */
	public Object parseObjecta(String jsonData, Type type) {
		return gson.fromJson(jsonData, type);
	}
}
