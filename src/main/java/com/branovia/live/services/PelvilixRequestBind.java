/*
 * Wraps the account-binding HTTP calls made through HttpUtil. One is a GET that asks whether a
 * user is bound, and two are POST variants that bind an account, one from separate token fields
 * and one from a TencenUser. Every response goes through getChannelInfoList. That method gives
 * null when there is no response, throws YkanException for a non-200 code or bad JSON, and
 * otherwise parses the data into a UserInfo.
 */
package com.branovia.live.services;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.TencenUser;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发送请求绑定
 */
public class PelvilixRequestBind {
    /**
     * Used as the tag in the YkanException thrown for non-200 responses.
     */
    private final String TAG = "@@@";
    private HttpUtil httpUtil;
    private Context ctx;
    /***
     * 微博的默认构造方法
     * @param ctx
     * */
    public PelvilixRequestBind(Context ctx){
        this.ctx = ctx;
        httpUtil = new HttpUtil(ctx);
    }

    /***
     * 查询是否绑定新浪微博账号
     * @param type
     * @param user
     * */
    public String isUserBindingWeibo(String type,String user){
        // The result stays null when there is no response, when the code is not 200, when parsing
        // fails or when the server returns no user info. All of these errors are swallowed below.
        String mCookId = null;
        // String.replace throws NullPointerException when type or user is null.
        HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.USER_WEIBO_BINDING_URL.replace("{type}",type).replace("{user}",user));
        try {
            UserInfo weiboInfo = getChannelInfoList(mHttpBaseData);
            if (weiboInfo != null)
                mCookId = weiboInfo.getCookId();
        } catch (YkanException ye){

        }

        return mCookId;
    }

    /**
     * 绑定微博/微信 账号
     * @param uid 当前登陆用户的ID号
     * @param token 返回的Token令牌
     * @param openid 返回的用户ID
     * */
    public UserInfo bindingWeiboUser(String type,String uid,String user,String token,String expires,String openid) throws YkanException {
        // An empty or null uid becomes "", so {uid} is replaced with nothing. String.replace would
        // throw on a null replacement.
        if(Utility.isEmpty(uid))
            uid = "";
        if(Utility.isEmpty(openid))
            openid = "";
        Logger.i("wave","type:"+type+"uid:"+uid+"user:"+user+"expires"+expires+"openId:"+openid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type",type));
        params.add(new BasicNameValuePair("user",user));
        params.add(new BasicNameValuePair("token",token));
        params.add(new BasicNameValuePair("expires",expires));
        params.add(new BasicNameValuePair("openid",openid));
        params.add(new BasicNameValuePair("tsecret",openid));
        params.add(new BasicNameValuePair("user",user));
        // Unlike isUserBindingWeibo, errors are passed on to the caller as YkanException.
        HttpBaseData mHttpBaseData = httpUtil.postMethod(RequestUrl.BINDING_WEIBO_URL.replace("{uid}",uid), params);
       return getChannelInfoList(mHttpBaseData);
    }

    private  UserInfo getChannelInfoList(HttpBaseData mHttpBaseData) throws YkanException{

        // No response at all gives null rather than an exception.
        if(mHttpBaseData == null)
            return null;

        // Any status other than 200 fails, with the server's error text and the raw response
        // attached.
        if(mHttpBaseData.getCode()!=200){
            throw new YkanException(TAG,"error:"+mHttpBaseData.getError(),mHttpBaseData);
        }

        try {
            // The anonymous TypeToken subclass captures the target type for the JSON parser. For a
            // plain class like UserInfo it is the same as UserInfo.class.
            Type type = new TypeToken<UserInfo>(){}.getType();
            return  (UserInfo) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
        }catch (JsonSyntaxException exp){
            throw new YkanException(exp);
        }
    }
    /**
     * Takes every field from mTencenUserInfo, so a null argument throws. The openid is sent as
     * openid, user and tsecret, and the nickname and face URL are added as well.
     */
    public UserInfo bindingWeiboUser(String type,String uid,TencenUser mTencenUserInfo){
        if(Utility.isEmpty(uid))
            uid = "";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type",type));
        params.add(new BasicNameValuePair("token",mTencenUserInfo.getAccessToken()));
        params.add(new BasicNameValuePair("expires",mTencenUserInfo.getExpiresIn()));
        params.add(new BasicNameValuePair("openid",mTencenUserInfo.getOpenid()));
        params.add(new BasicNameValuePair("user",mTencenUserInfo.getOpenid()));
        params.add(new BasicNameValuePair("tsecret",mTencenUserInfo.getOpenid()));
        params.add(new BasicNameValuePair("nickname",mTencenUserInfo.getNick()));
        params.add(new BasicNameValuePair("face",mTencenUserInfo.getFaceUrl()));
        Logger.i("@@@","Url:" + RequestUrl.BINDING_WEIBO_URL.replace("{uid}", uid)+"&type="+type+"&expires="+mTencenUserInfo.getExpiresIn()+
                "&tsecret="+mTencenUserInfo.getOpenid()+"&nickname="+mTencenUserInfo.getNick()+"&face="+mTencenUserInfo.getFaceUrl()+"&user="+mTencenUserInfo.getOpenid()+"&openid="+mTencenUserInfo.getOpenid());
         HttpBaseData mHttpBaseData = httpUtil.postMethod(RequestUrl.BINDING_WEIBO_URL.replace("{uid}",uid), params);
        return getChannelInfoList(mHttpBaseData);
    }
}
