package com.zalsatec.wifi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonParser {
    private GsonBuilder gsonb;
    private Gson gson;
    public JsonParser(){
        gsonb = new GsonBuilder();
        // Only fields marked @Expose are written or read; all other fields are skipped both ways.
        gsonb.excludeFieldsWithoutExposeAnnotation();
        gson = gsonb.create();
    }

    /**
     * 从json字符串中解析出单个对象
     * @param jsonData json字符串
     * @param fooType 目标类型
     * @return 解析出来的对象
     * @throws JsonSyntaxException
     */
    public <T> T parseObject(String jsonData, Type fooType) throws JsonSyntaxException {
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return gson.fromJson(jsonData, fooType);
    }

    /**
     * 将对象按指定类型转换为json字符串
     * @param jsonData 要转换的对象
     * @param fooType Type
     * @return json字符串
     * @throws JsonSyntaxException
     */
    public String parseToObject(Object jsonData, Type fooType) throws JsonSyntaxException {
        return gson.toJson(jsonData, fooType);
    }

    /**
     * Uses the runtime class, so generic type arguments are lost; pass a Type to parseToObject to
     * keep them.
     */
    public String toJson(Object object){
        return gson.toJson(object);
    }


    public Gson getGson(){
        return gson;
    }
}
