/*
 * Handles the account calls of the live module: loading and updating a user's profile, checking a
 * user name, requesting and checking a phone verification code, setting a new password with that
 * code, and validating a business authorization code. Each method builds a URL from a template or
 * from the module base URL, sends it through the one HttpUtil made in the constructor, and reads
 * the JSON reply. The profile calls return null when no reply arrives and throw YkanException on
 * other codes. The name and code checks fold every failure into a return of -1 instead.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.BusinessAuth;
import com.branovia.live.entities.UserEntryBackCode;
import com.branovia.live.entities.UserEntryInfo;
import com.branovia.live.http.UserInfoManage;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoManageImpl implements UserInfoManage {

    private final String TAG = UserInfoManageImpl.class.getSimpleName();
    private Context mContext;
    private HttpUtil httpUtil;
    /**
     * Module base shared by the name and code checks; each one appends its own "&c=" action and
     * parameters to it.
     */
    private String baseUrl = "";

    public UserInfoManageImpl(Context context) {
        mContext = context;
        baseUrl = RequestUrl.BASE_URL + "?m=live";
        httpUtil = new HttpUtil(context);
    }

    @Override
    public UserEntryInfo requestUserInfo(String uid) throws YkanException {
        UserEntryInfo mUserInfo = null;
        String appid = Utility.getAPPId(mContext);
        HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", uid).replace("{appid}", appid));
        Logger.e("个人资料","" + RequestUrl.USER_ENTRY_INFO_URL.replace("{uid}", uid));
        if (mHttpBaseData == null) {// 请求网络错误，无法获取结果
            return null;
        } else if (mHttpBaseData.getCode() == 200) {
            try {
            	GsonBuilder mGsonBuilder = new GsonBuilder();
            	// Only fields of UserEntryInfo marked with Gson's @Expose annotation are read from
            	// the reply; any other field keeps its default value.
            	mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
            	Gson mGson = mGsonBuilder.create();
            	mUserInfo = mGson.fromJson(mHttpBaseData.getData(),UserEntryInfo.class);
            } catch (JsonSyntaxException e) {
                throw new YkanException(
                        mContext.getResources().getString(R.string.error_json_resolving), e);
            }
        } else {
            // Any code other than 200 becomes an exception labelled "register", the same label
            // requestSubit uses for its failures.
            throw new YkanException(TAG, "register", mHttpBaseData);
        }
        return mUserInfo;
    }

    /**
     * 请求修改资料
     */
    @Override
    public UserEntryBackCode requestSubit(String uid, UserEntryInfo userInfo) throws YkanException {
        UserEntryBackCode backCode = null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Each of the twelve profile fields goes into the POST form under its server field name;
        // gender is concatenated onto "" to make it text.
        nameValuePairs.add(new BasicNameValuePair("nickname", userInfo.getNickname()));
        nameValuePairs.add(new BasicNameValuePair("gender", "" + userInfo.getGender()));
        nameValuePairs.add(new BasicNameValuePair("birthday", userInfo.getBirthday()));
        nameValuePairs.add(new BasicNameValuePair("province", userInfo.getProvince()));
        nameValuePairs.add(new BasicNameValuePair("city", userInfo.getCity()));
        nameValuePairs.add(new BasicNameValuePair("phone", userInfo.getPhone()));
        nameValuePairs.add(new BasicNameValuePair("email", userInfo.getEmail()));
        nameValuePairs.add(new BasicNameValuePair("truename", userInfo.getTruename()));
        nameValuePairs.add(new BasicNameValuePair("card_type", userInfo.getCard_type()));
        nameValuePairs.add(new BasicNameValuePair("card_id", userInfo.getCard_id()));
        nameValuePairs.add(new BasicNameValuePair("address", userInfo.getAddress()));
        nameValuePairs.add(new BasicNameValuePair("postcode", userInfo.getPostcode()));
        String appid = Utility.getAPPId(mContext);
        // The uid fills the "{cookid}" placeholder of the update template, alongside the app id.
        String url = RequestUrl.USER_ENTRY_INFO_UPDATE_URL.replace("{cookid}", uid).replace("{appid}", appid);
        Logger.i("wave", "url:" + url);
        Logger.i("wave", "userInfo:" + userInfo.toString());
        HttpBaseData mHttpBaseData = httpUtil.postMethod(url, nameValuePairs);

        if (mHttpBaseData == null) {// 请求网络错误，无法获取结果
            return null;
        } else if (mHttpBaseData.getCode() == 200) {
            try {
            	GsonBuilder mGsonBuilder = new GsonBuilder();
            	mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
            	Gson mGson = mGsonBuilder.create();
            	backCode = mGson.fromJson(mHttpBaseData.getData(),UserEntryBackCode.class);
            } catch (JsonSyntaxException e) {
                throw new YkanException(
                        mContext.getResources().getString(R.string.error_json_resolving), e);
            }
        } else {
            throw new YkanException(TAG, "register", mHttpBaseData);
        }

        return backCode;
    }

    @Override
    public int valicateUserName(String userName) throws YkanException {
        int ret = -1;
        String url = baseUrl + "&c=verify_user&username={username}";
        // The user name is URL-encoded as UTF-8 so that spaces and reserved characters are escaped
        // in the query string; for example "a b&c" becomes "a+b%26c".
        url = url.replace("{username}", encodeParam(userName));
        HttpBaseData mhbd = httpUtil.getMethod(url);
        // Only a non-null 200 reply is parsed; a missing reply or any other code leaves ret at -1.
        if (mhbd != null && mhbd.getCode() == 200) {
            HashMap<String, Object> hashMap = JsonUtil
                    .parseObjecta(mhbd.getData(), HashMap.class);
            // ret_code is read from the parsed map as a Double, and intValue truncates it, so 1.0
            // gives 1.
            Double dr = (Double) hashMap.get("ret_code");
            ret = dr.intValue();
        }
        return ret;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback that returns the value
     * unencoded is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public int getValicateCode(String userName, String phoneNum) throws YkanException {
        int ret = -1;
        String url = baseUrl + "&c=verify_code&username={username}&phone={phone}";
        // Unlike the user name, the phone number is inserted without encoding, and an empty number
        // leaves "phone=" with no value.
        url = url.replace("{username}", encodeParam(userName)).replace("{phone}",
                Utility.isEmpty(phoneNum) ? "" : phoneNum);
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null && mhbd.getCode() == 200) {
            HashMap<String, Object> hashMap = JsonUtil
                    .parseObjecta(mhbd.getData(), HashMap.class);
            Double dr = (Double) hashMap.get("ret_code");
            ret = dr.intValue();
        }
        return ret;
    }

    @Override
    public int valicateCode(String userName, String phoneNum, String code) throws YkanException {
        int ret = -1;
        // Same reply handling as getValicateCode, but with the check_code action and the code
        // placed into the query exactly as given.
        String url = baseUrl + "&c=check_code&username={username}&phone={phone}&code={code}";
        url = url.replace("{username}", encodeParam(userName)).replace("{phone}",
                Utility.isEmpty(phoneNum) ? "" : phoneNum).replace("{code}", code);
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null && mhbd.getCode() == 200) {
            HashMap<String, Object> hashMap = JsonUtil
                    .parseObjecta(mhbd.getData(), HashMap.class);
            Double dr = (Double) hashMap.get("ret_code");
            ret = dr.intValue();
        }
        return ret;
    }

    @Override
    public int valicateCode(String userName, String phoneNum, String code, String newPwd)
            throws YkanException {
        int ret = -1;
        // Sets the new password with the update_pwd action; the password is passed through
        // MD5Encrypt.encryptStr, so the query carries its digest rather than the typed text.
        String url = baseUrl
                + "&c=update_pwd&username={username}&phone={phone}&code={code}&pwd={pwd}";
        url = url.replace("{username}", encodeParam(userName)).replace("{phone}",
                Utility.isEmpty(phoneNum) ? "" : phoneNum).replace("{code}", code)
                .replace("{pwd}", MD5Encrypt.encryptStr(newPwd));
        HttpBaseData mhbd = httpUtil.getMethod(url);
        if (mhbd != null && mhbd.getCode() == 200) {
            @SuppressWarnings ( "unchecked" )
			HashMap<String, Object> hashMap = JsonUtil
                    .parseObjecta(mhbd.getData(), HashMap.class);
            Double dr = (Double) hashMap.get("ret_code");
            ret = dr.intValue();
        }
        return ret;
    }

    @Override
    public int valicateBusinessInfo(BusinessAuth auth) throws YkanException {
        int ret = -1;
        // The auth code and the name from BusinessAuth fill the "{authcode}" and "{authappid}"
        // placeholders of the help-service template.
        String url = HelpRequestUrl.BUSINESS_AUTH.replace("{authcode}", auth.getAuthCode());
        url = url.replace("{authappid}", auth.getAuthName());
        HttpBaseData mhbd = httpUtil.getMethod(url);
        // Returns -1 when no reply arrives, 0 for any non-200 code, and otherwise the integer
        // value of the reply's status field.
        if (mhbd == null) {
            ret = -1;
        } else if (mhbd.getCode() == 200) {
            HashMap<String, Object> hashMap = JsonUtil.parseObjecta(mhbd.getData(), HashMap.class);
            Double dr = (Double) hashMap.get("status");
            // Status 1 marks a valid authorization; only then is the appid from the reply stored
            // under Shop.BAPP.
            if (dr.intValue() == 1) {
                YKanDataUtils.setKeyValue(mContext, Shop.BAPP, (String) hashMap.get("appid"));
            }
            ret = dr.intValue();
        } else {
            ret = 0;
        }
        return ret;
    }
}
