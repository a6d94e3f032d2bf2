/*
 * Converts a "data" array of product objects into a list of ProList beans in array order. It
 * tolerates partial objects: only id must be present, and every other field is copied only when
 * its key exists.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.ProList;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ProductParser
 * @Description: 产品
 * 
 */
public class ProductParser extends BaseParser<List<ProList>> {

	@Override
	public List<ProList> parseJSON(String response)
			throws JSONException {
		LogUtil.v("ProductParser", response);
		List<ProList> list = new ArrayList<ProList>();
		JSONObject json = new JSONObject(response);
		JSONArray mJsonArray = json.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			ProList mProList = new ProList();
			// ret and msg come from the top level and are repeated on each item, so an empty array
			// returns an empty list without them.
			mProList.setRet(json.getInt("ret"));
			mProList.setMsg(json.getString("msg"));
			JSONObject mJsonObject = mJsonArray.getJSONObject(i);
			// id is the only item field read without a has() check, so an element lacking "id"
			// makes the whole parse throw.
			mProList.setId(mJsonObject.getInt("id"));
			// Each guarded key that is absent leaves the bean's own default for that field
			// untouched, rather than failing the parse.
			if (mJsonObject.has("userId"))
				mProList.setUserId(mJsonObject.getInt("userId"));
			if (mJsonObject.has("userName"))
				mProList.setUserName(mJsonObject.getString("userName"));
			if (mJsonObject.has("title"))
				mProList.setTitle(mJsonObject.getString("title"));
			if (mJsonObject.has("summary"))
				mProList.setSummary(mJsonObject.getString("summary"));
			if (mJsonObject.has("thumburl"))
				mProList.setThumburl(mJsonObject.getString("thumburl"));
			if (mJsonObject.has("categoryID"))
				mProList.setCategoryId(mJsonObject.getInt("categoryID"));
			if (mJsonObject.has("price"))
				mProList.setPrice(mJsonObject.getString("price"));
			if (mJsonObject.has("publishtime"))
				mProList.setPublishtime(mJsonObject.getString("publishtime"));
			if (mJsonObject.has("shopID"))
				mProList.setShopId(mJsonObject.getInt("shopID"));
			if (mJsonObject.has("isTop"))
				mProList.setIsTop(mJsonObject.getInt("isTop"));
			if (mJsonObject.has("isReply"))
				mProList.setIsReply(mJsonObject.getInt("isReply"));
			// imgUrl is set through the public field rather than a setter, unlike the fields
			// above.
			if (mJsonObject.has("imgUrl"))
				mProList.imgUrl = mJsonObject.getString("imgUrl");
			list.add(mProList);
		}
		return list;
	}
}
