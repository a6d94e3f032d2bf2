/*
 * Maps a "data" array of market objects into ShopInfo instances in array order, stamping each with
 * the top-level ret and msg.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.entity.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ShopParser
 * @Description: 交易市场
 * 
 */
public class ShopParser extends BaseParser<List<ShopInfo>> {

	@Override
	public List<ShopInfo> parseJSON(String response)
			throws JSONException {
		JSONObject json = new JSONObject(response);
		ArrayList<ShopInfo> list = new ArrayList<ShopInfo>();
		JSONArray mJsonArray = json.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			ShopInfo mShopInfo = new ShopInfo();
			// Because ret and msg live on each item, an empty "data" array returns an empty list
			// and the response status is not kept.
			mShopInfo.ret = json.getInt("ret");
			mShopInfo.msg = json.getString("msg");

			JSONObject mJsonObject = mJsonArray.getJSONObject(i);
			mShopInfo.address = mJsonObject.getString("address");
			mShopInfo.id = mJsonObject.getInt("id");
			mShopInfo.thumburl = mJsonObject.getString("thumburl");
			// isTop is read as a string because ShopInfo.isTop is declared as String.
			mShopInfo.isTop = mJsonObject.getString("isTop");
			mShopInfo.telphone = mJsonObject.getString("telphone");
			// Only these six market keys are filled. Every one is required, and a missing key
			// throws JSONException for the whole list.
			mShopInfo.title = mJsonObject.getString("title");

			list.add(mShopInfo);
		}
		return list;
	}
}
