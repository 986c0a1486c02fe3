/*
 * Loads one article by id from the server. The id replaces {article_id} in the URL template, and
 * the resolved URL is logged. A non-200 response code throws YkanException carrying the response.
 * Otherwise the data body is parsed into an Article, and JSON syntax errors are rethrown as
 * YkanException with a localized message.
 */
package com.branovia.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.branovia.live.RequestUrl;
import com.branovia.live.entities.Article;
import com.branovia.live.http.ArticleService;
import com.branovia.live.utils.HttpUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;

public class ArticleServiceImpl implements ArticleService {
	
	private static final String TAG = "ArticleServiceImpl";
	private Context mContext;
	private HttpUtil httpUtil;
	public ArticleServiceImpl(Context pContext){
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}


	@Override
	public Article getListAreaById(String cid) throws YkanException {
		// Success replaces this instance with the parsed result and every failure throws, so the
		// empty Article is never returned.
		Article mArticle = new Article();
		Logger.e("mHttpBaseData.getData()", RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", cid));
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", cid));
			
		if(mHttpBaseData.getCode() != 200){
			Logger.e("mHttpBaseData",mHttpBaseData +  "");
			throw new YkanException(TAG, "article", mHttpBaseData);
		}
	
		try {
			Type type = new TypeToken<Article>() {
			}.getType();
			mArticle = (Article) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
		}catch(JsonSyntaxException e){
			throw new YkanException(mContext.getResources().getString(R.string.error_json_resolving),e);
		}
		return mArticle;
	}
}
