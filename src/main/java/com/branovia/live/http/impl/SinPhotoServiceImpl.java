/*
 * Fetches a single photo record for an application id over HTTP GET and turns it into a SinPhoto.
 * The id is substituted into a URL template and the request goes through the shared HttpUtil. Only
 * a 200 reply is parsed; a missing reply, a non-200 code or unparseable data all surface as
 * YkanException.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.SinPhoto;
import com.branovia.live.http.SinPhotoService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;

public class SinPhotoServiceImpl implements SinPhotoService {

    private String TAG = SinPhotoServiceImpl.class.getName();
    private HttpUtil httpUtil = null;
    private Context ctx;

    public SinPhotoServiceImpl(Context ctx) {
        this.ctx = ctx;
        httpUtil = new HttpUtil(ctx);
    }

    @Override
    public SinPhoto getSinPhotoByAppid(String app_id) {
        SinPhoto singlePhoto = new SinPhoto();
        // Every "{app_id}" occurrence in the template is replaced, so the template must contain
        // that literal placeholder for the id to reach the server.
        String url = RequestUrl.SIN_PHOTO.replace("{app_id}", app_id);
        Logger.e("url", "url:" + url);
        HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
        if (mHttpBaseData == null) {
            throw new YkanException(mHttpBaseData);
        }
        if (200 == mHttpBaseData.getCode()) {
            try {
                // The anonymous TypeToken subclass keeps the generic type at runtime, so the
                // parser knows to build a SinPhoto from the reply data.
                Type type = new TypeToken<SinPhoto>(){}.getType();
                singlePhoto = (SinPhoto) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
            } catch (Exception e) {
                throw new YkanException(
                        ctx.getResources().getString(R.string.error_json_resolving), e);
            }

        } else {
            Logger.e("mHttpBaseData",""+mHttpBaseData);
            throw new YkanException(TAG, "sinPhoto", mHttpBaseData);
        }
        return singlePhoto;
    }
}
