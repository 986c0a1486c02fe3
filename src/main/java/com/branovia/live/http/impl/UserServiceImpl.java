/*
 * Wraps the user-facing HTTP calls of the app: login, two forms of registration, the start-up
 * image list, the usage agreement text, install and upgrade statistics, uploading a statistics
 * file and unbinding the device IMEI. Each call fills a URL template with encoded values and the
 * app id, sends it through the HttpUtil created in the constructor, and parses the reply data with
 * JsonUtil. Most methods throw YkanException when the code is not 200. The statistics calls
 * swallow their errors, and the upload and unbind calls hand the raw status code back to the
 * caller.
 */
package com.branovia.live.http.impl;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.HelpRequestUrl;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.Image;
import com.branovia.live.entities.UserInfo;
import com.branovia.live.http.UserService;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class UserServiceImpl implements UserService {

    public final String tag = "UserServiceImpl";
    public Context mContext;
    private HttpUtil httpUtil;

    public UserServiceImpl(Context pContext) {
        this.mContext = pContext;
        httpUtil = new HttpUtil(pContext);

    }

    /**
     * @throws YkanException login fail
     */
    @Override
    public UserInfo login(String username, String password) throws YkanException {
        String appid = Utility.getAPPId(mContext);
        String pwd = password;
        // For the app id "nctv", compared ignoring case, the password is sent as typed; every
        // other app sends the MD5Encrypt digest instead.
        if (!"nctv".equalsIgnoreCase(appid))
        {
        	pwd = MD5Encrypt.encryptStr(password);
        }
        // Both user name and password are Uri-encoded before substitution, so reserved characters
        // are escaped in the query.
        String url = RequestUrl.USER_LOGIN.replace("{username}", Uri.encode(username)).replace("{password}", Uri.encode(pwd))
                .replace("{appid}", appid);
        // the password stays out of the log
        Logger.e("url", "" + RequestUrl.USER_LOGIN.replace("{username}", username).replace("{appid}", appid));
        HttpBaseData hb = httpUtil.getMethod(url);
        if (hb.getCode() != 200) {
            throw new YkanException(tag, "login", hb);
        }

        return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
    }

    /**
     * @throws YkanException register fail
     */
    @Override
    public UserInfo register(String nickName, String password, String email) throws YkanException {
        // This variant fills an email placeholder and does not fill "{appid}". It sends the
        // password Uri-encoded but without the MD5Encrypt step that login applies.
        HttpBaseData hb = httpUtil.getMethod(RequestUrl.USER_REGISTER.replace("{username}", Uri.encode(nickName)).replace(
                "{password}", Uri.encode(password)).replace("{email}", Uri.encode(email)));
        if (hb.getCode() != 200) {
            throw new YkanException(tag, "register", hb);
        }
        return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
    }

    @Override
    public List<Image> getStartingImages(String pageSize, String terminalType) throws YkanException {
        String appid = Utility.getAPPId(mContext);
        String areaId = "";
        // The area id stays empty unless a stored area is found; in that case its id is appended
        // to "" to form text.
        if(!Utility.isEmpty(YKanDataUtils.findArea(mContext))){
        	areaId = YKanDataUtils.findArea(mContext).getId()+"";
        }
        HttpBaseData hb = httpUtil.getMethod(RequestUrl.APPLICATION_HOME_IMAGES.replace(
                "{terminal_type}", terminalType).replace("{size}", pageSize).replace("{appid}", appid)
                .replace("{area_id}", areaId));
        List<Image> listImage = new ArrayList<Image>();
        if (hb.getCode() != 200) {
            throw new YkanException(tag, "get starting image fails", hb);
        } else {
        	Type type = new TypeToken<List<Image>>() {
			}.getType();
            listImage = JsonUtil.parseObjecta(hb.getData(), type);
            // When Utility.isEmpty reports the parsed list empty, a fresh empty list replaces it,
            // so callers receive a new list object rather than the parser's result.
            if(Utility.isEmpty(listImage)){
            	listImage = new ArrayList<Image>();
            }
        }
        return listImage;
    }

    /**
     * @throws YkanException register fail
     */
    @Override
    public UserInfo register(String nickName, String password) throws YkanException {
        String appid = Utility.getAPPId(mContext);
        HttpBaseData hb = httpUtil.getMethod(RequestUrl.USER_REGISTER.replace("{username}", Uri.encode(nickName)).replace(
                "{password}", Uri.encode(password)).replace("{appid}", appid));

        if (hb.getCode() != 200) {
            throw new YkanException(tag, "register", hb);
        }
        return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
    }

    @Override
    public String getUseProtrol() throws YkanException {
        HttpBaseData hb = httpUtil.getMethod(RequestUrl.USER_USE_PROTROL);
        Logger.e(tag, "url:" + RequestUrl.USER_USE_PROTROL);
        if (hb.getCode() != 200) {
            throw new YkanException(tag, "register", hb);
        }
        Map<String, Object> jsonMap = new HashMap<String, Object>();

        // The agreement text is the "content" entry of the reply; the map created above is simply
        // replaced by the parsed one.
        jsonMap = JsonUtil.parseObjecta(hb.getData(), HashMap.class);
        return (String) jsonMap.get("content");
    }

	@Override
	public void downloadCount() throws YkanException
	{
		Logger.i("wave","downloadCount");
		String version = Utility.getAppVersion(mContext);
		// The previously stored version must be read before it is overwritten below, because it
		// decides whether the log says first install or upgrade.
		String oldVersion = YKanDataUtils.getKeyStrValue(mContext, YKanDataUtils.VERSION_CODE);
		String info = "第一次安装";
		
		String channel = mContext.getString(R.string.app_channel);
		String app = mContext.getString(R.string.app_name);
		if (!Utility.isEmpty(oldVersion))
		{
			// For a stored version "2.0" the final text becomes "从  2.0 升级版本 : " followed by the
			// app name and channel, joined with ": ".
			info = "从  " + oldVersion + " 升级版本 ";
		}
		info=info+": "+app+": "+channel;
		StasManager.addActionLog(StasContants.MODULE_APP, "app_install", info);
		String url = RequestUrl.APP_DOWNLOAD_COUNT.replace("{version}",version).replace("{old_version}", oldVersion).replace("{channel}", channel).replace("{app}", app);
		// The current version is saved before the request is sent. It is therefore recorded even
		// if the count request fails, and the next run reports it as the old version.
		YKanDataUtils.setKeyValue(mContext, YKanDataUtils.VERSION_CODE, version);
		// Failures of the count request are logged and swallowed; the action log entry and the
		// saved version stay in place.
		try {
			httpUtil.getMethod(url);
		} catch (Exception exp) {
			Logger.e("error","downloadCount exp:"+exp.getMessage());
		}	
	}
	
	@Override
	public int uploadCount(String file) throws YkanException
	{
		String url = RequestUrl.APP_UPLOAD_DATA.replace("{appid}", Utility.getAPPId(mContext));
		// 400 is returned when building or sending the upload throws, including when no reply
		// arrives; otherwise the server's code is returned.
		int code = 400;
		try {
			MultipartEntity mulentity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody  filebody = new FileBody(new File(file));
			// The file is sent as a multipart part named "action" in browser-compatible mode.
			mulentity.addPart("action", filebody);
			HttpBaseData httpBaseData = httpUtil.postMethod(url, mulentity);
				code = httpBaseData.getCode();
		} catch (Exception exp) {
			Logger.e(tag,"error: exp :"+exp.getMessage());
		}
		return code;
	}

    @Override
    public int unbindIMEI() throws YkanException {
        String url = HelpRequestUrl.IMEI_UNBIND;
        HttpBaseData httpBaseData = httpUtil.getMethod(url);
        // The reply code is returned as is; no reply data is parsed.
        return httpBaseData.getCode();
    }
}
