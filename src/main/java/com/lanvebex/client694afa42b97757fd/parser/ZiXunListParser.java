/*
 * Turns a JSON response into a list of ZixunList items, one per element of its "data" array, with
 * the response's top-level ret and msg copied into each. Keys checked with has() are optional.
 * description, id, isTop, publishtime, thumburl and title are read with the throwing getters, so
 * if any item lacks one of them a JSONException is thrown and no list is returned.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.ZixunList;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunListParser extends BaseParser<List<ZixunList>> {

	@Override
	public List<ZixunList> parseJSON(String json) throws JSONException {

		LogUtil.v("ZiXunListParser", json);
		List<ZixunList> data = new ArrayList<ZixunList>();
		JSONObject jsonObj = new JSONObject(json);
		// A missing or non-array "data" throws. An empty array gives an empty list, and then ret
		// and msg are never read.
		JSONArray jsonData = jsonObj.getJSONArray("data");
		ZixunList info;
		for (int i = 0; i < jsonData.length(); i++) {
			info = new ZixunList();
			// every item carries the response's ret and msg
			info.setRet(jsonObj.getInt("ret"));
			info.setMsg(jsonObj.getString("msg"));

			JSONObject obj = jsonData.getJSONObject(i);
			if (obj.has("categoryID")) {
				info.setCategoryId(obj.getInt("categoryID"));
			}

			if (obj.has("content")) {
				info.setContent(obj.getString("content"));
			}
			info.setDescription(obj.getString("description"));
			info.setId(obj.getInt("id"));
			if (obj.has("isCollect")) {
				info.setIsCollect(obj.getInt("isCollect"));
			}

			if (obj.has("isReply")) {
				info.setIsReply(obj.getInt("isReply"));
			}

			// isTop is read as a string and set straight on the field, so every item must carry
			// it.
			info.isTop = obj.getString("isTop");
			info.setPublishtime(obj.getString("publishtime"));
			if (obj.has("ssource")) {
				info.setSsource(obj.getString("ssource"));
			}

			info.setThumburl(obj.getString("thumburl"));
			info.setTitle(obj.getString("title"));
			if (obj.has("userId")) {
				info.setUserId(obj.getInt("userId"));
			}

			if (obj.has("userName")) {
				info.setUserName(obj.getString("userName"));
			}
			data.add(info);
		}
		return data;
	}
}
