/*
 * Turns a JSON response into a list of ZiXunCategory items, one per element of its "data" array,
 * each given the response's top-level ret and msg. nextpage, orderwz and sta are optional. id,
 * title and userName must be in every item, or JSONException is thrown and the whole parse fails.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.ZiXunCategory;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZixunCategoryParser extends BaseParser<List<ZiXunCategory>> {

	@Override
	public List<ZiXunCategory> parseJSON(String json) throws JSONException {
		LogUtil.d("ZixunCategoryParser", json);
		List<ZiXunCategory> data = new ArrayList<ZiXunCategory>();
		JSONObject jsonObj = new JSONObject(json);
		JSONArray jsonData = jsonObj.getJSONArray("data");
		ZiXunCategory info;
		// An empty data array yields an empty list, and ret and msg are then not read at all.
		for (int i = 0; i < jsonData.length(); i++) {
			info = new ZiXunCategory();
			// every item carries the response's ret and msg
			info.setRet(jsonObj.getInt("ret"));
			info.setMsg(jsonObj.getString("msg"));

			JSONObject obj = jsonData.getJSONObject(i);
			info.setId(obj.getInt("id"));
			if (obj.has("nextpage")) {
				info.setNextpage(obj.getString("nextpage"));
			}

			if (obj.has("orderwz")) {
				info.setOrderwz(obj.getInt("orderwz"));
			}

			if (obj.has("sta")) {
				info.setSta(obj.getString("sta"));
			}
			info.setTitle(obj.getString("title"));
			info.setUserName(obj.getString("userName"));
			data.add(info);
		}

		return data;
	}
}
