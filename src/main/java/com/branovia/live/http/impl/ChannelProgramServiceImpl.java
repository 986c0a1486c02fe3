/*
 * Fetches a channel's program schedule for one date from the server. channelId and dateTime
 * replace {channelid} and {pdate} in the URL template. Code 200 is parsed into a ChannelProgram
 * list. Code 10001 returns null without an error, and any other code throws YkanException with the
 * response.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.ChannelProgram;
import com.branovia.live.http.ChannelProgramService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class ChannelProgramServiceImpl implements ChannelProgramService {
	private static final String tag = "ChannelProgramServiceImpl";
	private Context mContext;
	private HttpUtil httpUtil;

	public ChannelProgramServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	@Override
	public List<ChannelProgram> getListChannelProgramsByDateTime(
			String channelId, String dateTime) throws YkanException {
		// Only the 200 branch assigns the list, so callers must expect null when the server
		// answers 10001.
		List<ChannelProgram> list = null;
		
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.CHANNEL_PROGRAM_DATA.replace("{channelid}", channelId).replace("{pdate}",dateTime));
			Logger.i(tag, hb.getCode() + "");
			if (hb.getCode() == 200) {
				try {
					// The anonymous TypeToken keeps List<ChannelProgram> at runtime, so the parser
					// builds typed elements.
					Type type = new TypeToken<List<ChannelProgram>>() {
					}.getType();
					list = (List<ChannelProgram>) JsonUtil.parseObjecta(hb.getData(), type);
				} catch (JsonSyntaxException e) {
					// Malformed JSON is rethrown as YkanException with the localized parse-error
					// message and the cause attached.
					throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving), e);
				}
			} else if(hb.getCode() == 10001){
				// code 10001: no error, the result stays null
			}else {
				throw new YkanException(tag, "register", hb);
			}
		return list;
	}
}
