/*
 * Selects and stores module configurations (ModelParams) for each remote control. Server module
 * names are mapped to local keys through the string array yk_ctrl_app_nav_corresponding.
 * getStandardModel keeps, in order, only the modules whose key prefixes an entry of
 * yk_ctrl_app_nav_module. getenterid builds the per-control key. setModelParams saves the list as
 * JSON under that key in the "model" SharedPreferences file, and getModelParams(Context, String)
 * reads it back. The other getModelParams overload looks up the same key in an in-memory map.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShowModelUtils {

    /**
     * Name of the SharedPreferences file; it is public and not final, so reassigning it redirects
     * both the save and the load.
     */
    public static String MODEL="model";
    /**
     *获取本地模块的modelparams
     * @param enterid
     * @param mModelParamsMap
     * @return
     */
    public static List<ModelParams> getModelParams(String enterid,HashMap<String,List<ModelParams>> mModelParamsMap){
        // An empty map yields a new empty list, but a non-empty map without enterid yields null,
        // so callers must handle both.
        if(Utility.isEmpty(mModelParamsMap)) {
            return new ArrayList<ModelParams>();
        }else {
            return mModelParamsMap.get(enterid);
        }

    }

    /**
     *
     * @param key
     * @return 该模块是否存在
     */
    public static boolean isHaveModelByKey(Context context,String key){
        // An empty key is rejected here, which drops modules whose type or name could not be
        // mapped in getStandardModel.
        if(Utility.isEmpty(key)) {
            return false;
        }else {
            List<String> navModule=new ArrayList<String>();
            String[] entries=context.getResources().getStringArray(ResourceManager.getIdByName(context,ResourceManager.array,"yk_ctrl_app_nav_module"));
            navModule= Arrays.asList(entries);
            for (String s:navModule){
                // Prefix match: key "module_webview" is accepted for an entry "module_webview_x"
                // as well as for an exact entry.
                if(s.startsWith(key)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * 按顺序筛选出本地具有的模块
     * @param modelParams
     */
    public static List<ModelParams> getStandardModel(Context context,List<ModelParams> modelParams){
        List<ModelParams> mPhoneModelParams;
        if(Utility.isEmpty(modelParams)) {
            return new ArrayList<ModelParams>();
        }else {
            mPhoneModelParams=new ArrayList<>();
            int i=0;
            int len=modelParams.size();
            // Keeps the input order and mutates the input objects by setting their standard key.
            for (;i<len;i++){
                ModelParams mModelParams=modelParams.get(i);
                String key="";
                // Local modules are mapped by name, link and content types use fixed keys, and any
                // other type keeps "" and is dropped.
                if(mModelParams.getMod_type()==ModelParams.TYPE_LOCAL){
                    key=getLocalModel(context,mModelParams.getMod_name());
                }else if (mModelParams.getMod_type()==ModelParams.TYPE_LINK){
                    key="module_webview";
                }else if (mModelParams.getMod_type()==ModelParams.TYPE_CONTENT){
                    key="module_richtext";
                }

                //只有本地也配置了该模块的时候才把该模块添加
                if(isHaveModelByKey(context,key)) {
                    mModelParams.setStandardModel(key);
                    mPhoneModelParams.add(mModelParams);
                }


            }
            return mPhoneModelParams;
        }
    }

    /**
     * 获取和本地模块相同的key
     * @param context
     * @param serverModelStr 服务器对应的key值
     * @return
     */
    public static String getLocalModel(Context context,String serverModelStr){

        if(!Utility.isEmpty(serverModelStr)) {
            String[] localcorrespodingServermodel;
            localcorrespodingServermodel=context.getResources().getStringArray(ResourceManager.getIdByName(context,ResourceManager.array,"yk_ctrl_app_nav_corresponding"));
            for (String s:localcorrespodingServermodel){
                // Entries have the form "server,local"; the trailing comma stops "tv" from
                // matching "tvbox,...". Example: "tv,module_tv" with "tv" gives "module_tv".
                if(s.startsWith(serverModelStr+",")) {
                    return s.split(",")[1];
                }
            }
        }

        return "";
    }


    /**
     * 生成存储用的key：_rc@类型@品牌@服务器id
     * @param mRemoteControl
     * @return
     */
    public static String getenterid( RemoteControl mRemoteControl){
        String _rc="_rc";
        String con="@";
        String rc_type=mRemoteControl.getRcSBType();
        String rc_brand=mRemoteControl.getRcNameCH();
        String rc_id=mRemoteControl.getServerId();

        // Example: type "T", name "N", id "12" gives "_rc@T@N@12"; a null part appears as "null".
        return _rc+con+rc_type+con+rc_brand+con+rc_id;
    }

    /**
     * 保存模块参数到SharedPreferences
     * @param modelParams
     */
    public static void setModelParams(Context context,String enterid,List<ModelParams> modelParams){
        SharedPreferences preferences = context
                .getSharedPreferences(MODEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // An anonymous TypeToken subclass keeps the generic List<ModelParams> type for
        // serialization.
        Type type= new TypeToken<List<ModelParams>>(){}.getType();
        final String mModelParamsStr=JsonUtil.parseToObjecta(modelParams,type);
        editor.putString(enterid, mModelParamsStr);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static List<ModelParams> getModelParams(Context context,String enterid){
        SharedPreferences preferences = context
                .getSharedPreferences(MODEL, Context.MODE_PRIVATE);
        // A key that was never saved yields "", which is passed to JsonUtil.parseObjecta as is.
        String modelParamsStr=preferences.getString(enterid,"");
        Type type= new TypeToken<List<ModelParams>>(){}.getType();
        return JsonUtil.parseObjecta(modelParamsStr,type);
    }
}
