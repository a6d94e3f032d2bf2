/*
 * Builds one ZiXunDetail news article from a response whose "data" field is a single object, plus
 * the top-level ret and msg.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.ZiXunDetail;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ZiXunDetailParser
 * @Description: 资讯
 * 
 */
public class ZiXunDetailParser extends BaseParser<ZiXunDetail> {

	@Override
	public ZiXunDetail parseJSON(String response)
			throws JSONException {
		LogUtil.v("ZiXunDetailParser", response);
		ZiXunDetail mZiXunDetail = new ZiXunDetail();
		JSONObject json = new JSONObject(response);
		mZiXunDetail.setRet(json.getInt("ret"));
		mZiXunDetail.setMsg(json.getString("msg"));
		// getJSONObject throws if "data" is absent or not an object, so error responses without
		// data surface as JSONException rather than as a bean whose ret holds the error.
		JSONObject mJsonObject = json.getJSONObject("data");
		// The JSON key "categoryID" maps to setCategoryId.
		mZiXunDetail.setCategoryId(mJsonObject.getInt("categoryID"));
		mZiXunDetail.setContent(mJsonObject.getString("content"));
		mZiXunDetail.setDescription(mJsonObject.getString("description"));
		mZiXunDetail.setId(mJsonObject.getInt("id"));
		mZiXunDetail.setIsCollect(mJsonObject.getInt("isCollect"));
		mZiXunDetail.setIsReply(mJsonObject.getInt("isReply"));
		mZiXunDetail.setIsTop(mJsonObject.getInt("isTop"));
		mZiXunDetail.setPublishtime(mJsonObject.getString("publishtime"));
		// The key and setter are spelled "ssource" and setSsource exactly, so renaming either side
		// breaks the match.
		mZiXunDetail.setSsource(mJsonObject.getString("ssource"));
		mZiXunDetail.setThumburl(mJsonObject.getString("thumburl"));
		mZiXunDetail.setTitle(mJsonObject.getString("title"));
		mZiXunDetail.setUserId(mJsonObject.getInt("userId"));
		// All fourteen article keys are required: one missing key aborts the parse.
		mZiXunDetail.setUserName(mJsonObject.getString("userName"));
		return mZiXunDetail;
	}
}
