/*
 * Fetches and posts program data over HTTP: program details, comments, article lists, weibo lists,
 * advertisement lists and column info, plus posting a comment with or without an image. Each
 * method fills placeholders in a RequestUrl template, calls the HttpUtil held by the instance, and
 * branches on the returned code. A 200 body is parsed through JsonUtil with a Gson TypeToken,
 * several readers map code 10001 to null or an empty list, and other codes become a YkanException.
 * Gson syntax errors are rethrown as YkanException with the localized error_json_resolving text.
 * Both weibo readers also pass the parsed wrapper to YKanDataUtils for storage.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.ArticleList;
import com.branovia.live.entities.LanmuInfo;
import com.branovia.live.entities.ProgramComment;
import com.branovia.live.entities.ProgramDetails;
import com.branovia.live.entities.ProgramWeibo;
import com.branovia.live.entities.ProgramWeiboList;
import com.branovia.live.entities.TaobaoAdver;
import com.branovia.live.http.ProgramDetailsService;
import com.branovia.live.utils.HttpUtil;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class ProgramDetailsServiceImpl implements ProgramDetailsService {
	private final static String tag = "ProgramDetailsServiceImpl";

	/**
	 * The context is used for three things: building the HttpUtil, looking up the provider and app
	 * ids, and reading the error string resource when parsing fails.
	 */
	private Context mContext;

	private HttpUtil httpUtil;

	public ProgramDetailsServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(mContext);
	}

	@Override
	public ProgramDetails getProgramDetailsById(int epgID, int pID)
			throws YkanException {
		// The type placeholder is always filled with 1 and rid with pID, so pID 42 requests
		// rid=42; epgID does not reach the URL.
		int type = 1;
		int tempRid = pID;
		String prov_id = YKanDataUtils.getProviderID(mContext);

		HttpBaseData hb = httpUtil.getMethod(RequestUrl.CHANEEL_PROGRAM_DETAILS
				.replace("{type}", type + "").replace("{rid}", tempRid + "")
				.replace("{app_id}", Utility.getAPPId(mContext) + "")
				.replace("{prov_id}", prov_id));
		// A 200 returns the parsed details, 10001 returns null, and any other code throws, so
		// callers must handle both a null result and an exception.
		if (hb.getCode() == 200) {
			try {
				Type type2 = new TypeToken<ProgramDetails>() {
				}.getType();
				return (ProgramDetails) JsonUtil.parseObjecta(hb.getData(),
						type2);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else if (hb.getCode() == 10001) {

			return null;
		} else {
			throw new YkanException(tag, "get program Details failed", hb);
		}
	}

	@Override
	public boolean sendProgramComment(String programId, String cookieId,
			String content) throws YkanException {
		// A null or empty cookie id becomes "" so the {uid} replace below always gets a non-null
		// replacement.
		if (Utility.isEmpty(cookieId)) {
			cookieId = "";
		}
		// pid, type and content travel as form fields, while the user id goes only into the URL
		// path.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("pid", programId));
		nameValuePairs.add(new BasicNameValuePair("type", "1"));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		// The logged text is built by hand to look like a query string; it is not the URL that is
		// sent.
		Logger.e("发微博", "post send Url weibo:" + RequestUrl.SEND_COMMENT
				+ "&uid=" + cookieId + "&pid=" + programId + "&type=" + "1"
				+ "&content=" + content);
		HttpBaseData hb = httpUtil.postMethod(
				RequestUrl.SEND_COMMENT.replace("{uid}", cookieId),
				nameValuePairs);
		Logger.i(tag, "send code: " + hb.getCode() + " request Data"
				+ hb.getData());
		// Success returns true and every other code throws, so this overload never returns false.
		if (hb.getCode() == 200) {
			return true;
		} else {
			throw new YkanException(tag, "send Comment", hb);
		}
	}

	@Override
	public boolean sendProgramComment(String programId, String cookieId,
			String content, String filePath) throws YkanException {
		if (Utility.isEmpty(cookieId)) {
			cookieId = "";
		}
		// BROWSER_COMPATIBLE multipart carries the same pid, type and content fields as the form
		// overload, plus the image file.
		MultipartEntity mulentity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		FileBody filebody = new FileBody(new File(filePath));
		try {
			mulentity.addPart("pid", new StringBody(programId));
			mulentity.addPart("type", new StringBody("1"));
			// Only content gets an explicit UTF-8 charset; the pid and type bodies use the
			// StringBody default.
			mulentity.addPart("content",
					new StringBody(content, Charset.forName("UTF-8")));
			// The file goes in under the part name weibo_img.
			mulentity.addPart("weibo_img", filebody);
			Logger.e("发微博", "post Calvirio:" + RequestUrl.SEND_COMMENT + "&uid="
					+ cookieId + "&pid=" + programId + "&type=" + "0"
					+ "&content=" + content + "filePath:" + filePath);
			HttpBaseData hb = httpUtil.postMethod(
					RequestUrl.SEND_COMMENT.replace("{uid}", cookieId),
					mulentity);
			if (hb.getCode() == 200) {
				return true;
			} else {
				throw new YkanException(tag, "send Comment", hb);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.i(tag, "" + e.getMessage());
		}
		// This false is reached only when building a StringBody throws
		// UnsupportedEncodingException and the catch above logs it; a non-200 reply throws
		// instead.
		return false;
	}

	@Override
	public List<ProgramComment> getListProgramComment(String programId,
			String lanmu_id, String pageNum, String pageSize)
			throws YkanException {

		// programId is concatenated with "" so it is turned to text, but pageNum, pageSize and
		// lanmu_id go straight into replace and must not be null.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.PROGRAM_COMMENT
				.replace("{program_id}", programId + "")
				.replace("{page_num}", pageNum)
				.replace("{page_size}", pageSize)
				.replace("{lanmu_id}", lanmu_id));
		Logger.i(tag, "" + hb.getCode());
		List<ProgramComment> _listComments = new ArrayList<ProgramComment>();
		if (hb.getCode() == 200) {
			try {
				Type type = new TypeToken<List<ProgramComment>>() {
				}.getType();
				_listComments = (List<ProgramComment>) JsonUtil
						.parseObjecta(hb.getData(), type);
				// If JsonUtil yields null for a 200 body, an empty list is returned, so callers
				// never get null on success.
				if (_listComments == null) {
					_listComments = new ArrayList<ProgramComment>();
				}
				return _listComments;
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else if (hb.getCode() == 10001) {
			return new ArrayList<ProgramComment>();
		} else {
			throw new YkanException(tag, "get program comment", hb);
		}
	}

	@Override
	public List<ProgramComment> getListModeratorComments(String programId,
			String pageNum, String pageSize) throws YkanException {
		return null;
	}

	@Override
	public ArticleList getListArticle(String programId, String articleType,
			String page, String pageSize, String lanmu_id)
			throws YkanException {
		// programId fills the {epg_id} placeholder.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE_LIST
				.replace("{epg_id}", programId).replace("{page_no}", page)
				.replace("{page_size}", pageSize).replace("{lanmu_id}", lanmu_id));
		if (hb.getCode() == 200) {
			try {
				Logger.i(tag, hb.getData());
				Type type = new TypeToken<ArticleList>() {
				}.getType();
				return (ArticleList) JsonUtil.parseObjecta(hb.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else {
			// This reader has no 10001 branch, so every non-200 code throws.
			throw new YkanException(tag, "get program Article", hb);
		}
	}

	@Override
	public List<ProgramWeibo> getListProgramWeibo(int programId,
			String pageNum, String pageSize, int mlanmu_id) throws YkanException {
		// The try wraps the whole request, so a JsonSyntaxException from anywhere inside becomes a
		// YkanException.
		try {
			int temp_id = 0;
			// A positive column id wins over the program id: mlanmu_id 12 with programId 57
			// requests pid=12, while mlanmu_id 0 requests pid=57.
			if (mlanmu_id > 0) {
				temp_id = mlanmu_id;
			} else {
				temp_id = programId;
			}
			HttpBaseData hb = httpUtil.getMethod(RequestUrl.PROGRAM_WEIBO
					.replace("{pid}", temp_id + "")
					.replace("{page_num}", pageNum)
					.replace("{page_size}", pageSize));
			Logger.i(tag, "" + hb.getCode());
			List<ProgramWeibo> _listWeibos = new ArrayList<ProgramWeibo>();
			ProgramWeiboList programWeiboList = new ProgramWeiboList();
			if (hb.getCode() == 200) {

				Type type = new TypeToken<ProgramWeiboList>() {
				}.getType();
				programWeiboList = (ProgramWeiboList) JsonUtil.parseObjecta(
						hb.getData(), type);
				// If Utility.isEmpty judges the wrapper empty, the initial empty list is kept.
				if (!Utility.isEmpty(programWeiboList)) {
					_listWeibos = programWeiboList.getProgramWeibos();
				}

				// The store step runs whenever _listWeibos is non-null at this point, including
				// when the initial empty list was kept.
				if (_listWeibos == null) {
					_listWeibos = new ArrayList<ProgramWeibo>();
				} else {
					YKanDataUtils.storeTencentSearchCondition(mContext,
							programWeiboList);
				}
				return _listWeibos;
			} else if (hb.getCode() == 10001) {
				return new ArrayList<ProgramWeibo>();
			} else {
				throw new YkanException(tag, "get program Weibo", hb);
			}
		} catch (JsonSyntaxException e) {
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}
	}

	@Override
	public List<TaobaoAdver> taobaoAdvertise(String epg_id, int cid, int width)
			throws YkanException {
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.TAOBAO_ADVERTISE
				.replace("{epg_id}", epg_id).replace("{cid}", cid + "")
				.replace("{width}", width + ""));
		if (hb.getCode() == 200) {
			try {
				Type type = new TypeToken<List<TaobaoAdver>>() {
				}.getType();
				List<TaobaoAdver> taobaoAdvers = (List<TaobaoAdver>) JsonUtil
						.parseObjecta(hb.getData(), type);
				// A parse result that Utility.isEmpty judges empty is swapped for a new ArrayList,
				// so a 200 reply never returns null.
				if (Utility.isEmpty(taobaoAdvers)) {
					taobaoAdvers = new ArrayList<TaobaoAdver>();
				}
				return taobaoAdvers;
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else {
			throw new YkanException(tag, "get program Article", hb);
		}

	}

	@Override
	public List<ProgramWeibo> getListTvoProgramWeibo(String programId,
			String pageNum, String pageSize) throws YkanException {

		// programId fills {ep_id}; the same URL is rebuilt on the next line only for logging.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.TVO_PROGRAM_WEIBO
				.replace("{ep_id}", programId + "")
				.replace("{page_num}", pageNum).replace("{page_size}", pageSize));
		Logger.e("网址", (RequestUrl.TVO_PROGRAM_WEIBO.replace("{ep_id}", programId + "")
				.replace("{page_num}", pageNum).replace("{page_size}", pageSize) + ""));
		Logger.i(tag, "" + hb.getCode());
		List<ProgramWeibo> _listWeibos = new ArrayList<ProgramWeibo>();
		ProgramWeiboList programWeiboList = new ProgramWeiboList();
		if (hb.getCode() == 200) {
			try {
				Type type = new TypeToken<ProgramWeiboList>() {
				}.getType();
				programWeiboList = (ProgramWeiboList) JsonUtil.parseObjecta(
						hb.getData(), type);
				Logger.i("wave", "" + programWeiboList);
				// A null wrapper leads to an empty list without calling the store step, unlike
				// getListProgramWeibo where the Utility.isEmpty check decides.
				_listWeibos = programWeiboList == null ? null
						: programWeiboList.getProgramWeibos();
				if (_listWeibos == null) {
					_listWeibos = new ArrayList<ProgramWeibo>();
				} else {
					YKanDataUtils.storeTencentSearchCondition(mContext,
							programWeiboList);
				}
				return _listWeibos;
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else if (hb.getCode() == 10001) {
			return new ArrayList<ProgramWeibo>();
		} else {
			throw new YkanException(tag, "get program Weibo", hb);
		}
	}

	@Override
	public ArticleList getTvoListArticle(String programId, String articleType,
			String page, String pageSize) throws YkanException {
		// Same flow as getListArticle but uses the TVO template with {ep_id} and no column id.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.TVO_PROGRAM_ARTICLE_LIST
				.replace("{ep_id}", programId).replace("{page_no}", page)
				.replace("{page_size}", pageSize));
		if (hb.getCode() == 200) {
			try {
				Logger.i(tag, hb.getData());
				Type type = new TypeToken<ArticleList>() {
				}.getType();
				return (ArticleList) JsonUtil.parseObjecta(hb.getData(), type);
			} catch (JsonSyntaxException e) {
				throw new YkanException(mContext.getResources().getString(
						R.string.error_json_resolving), e);
			}
		} else {
			throw new YkanException(tag, "get program Article", hb);
		}
	}

	@Override
	public LanmuInfo getLanmuInfo(int lid) throws YkanException {
		Logger.e("url",RequestUrl.LANMMU_INFO.replace("{lid}", String.valueOf(lid))+"");
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.LANMMU_INFO.replace("{lid}", String.valueOf(lid)));
		LanmuInfo mLanmuInfo = new LanmuInfo();
		// Any non-200 code, 10001 included, throws here before parsing is tried.
		if (200 != mHttpBaseData.getCode()) {
		    // 认证失败或服务器异常,抛出异常到上一层
			Logger.e("mHttpBaseData", "" + mHttpBaseData);
			throw new YkanException(tag, "playProgramInfo", mHttpBaseData);
		}

		try {
			Type type2 = new TypeToken<LanmuInfo>() {
			}.getType();
			// This catch takes any Exception, not just JsonSyntaxException, and rethrows it as the
			// localized parse error.
			mLanmuInfo = (LanmuInfo) JsonUtil.parseObjecta(
					mHttpBaseData.getData(), type2);
		} catch (Exception e) {
		    // 解析错误
			throw new YkanException(mContext.getResources().getString(
					R.string.error_json_resolving), e);
		}
		return mLanmuInfo;
	}
}
