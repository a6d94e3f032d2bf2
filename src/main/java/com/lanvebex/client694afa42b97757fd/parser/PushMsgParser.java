/*
 * Parses a "data" array of push messages into a list of PushMsg objects in array order, logging
 * the array length first.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.PushMsg;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgParser extends BaseParser<List<PushMsg>> {

	@Override
	public List<PushMsg> parseJSON(String response) throws JSONException {
		LogUtil.d("PushMsgParser", response);
		List<PushMsg> list = new ArrayList<PushMsg>();
		JSONObject json = new JSONObject(response);

		JSONArray array = json.getJSONArray("data");

		// The count is logged before the loop, so it shows how many messages arrived even when a
		// later element fails to parse.
		LogUtil.d("PushMsgParser", "推送消息数：" + array.length());

		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			PushMsg push = new PushMsg();
			// Each message repeats the top-level ret and msg. With an empty array the list is
			// empty and carries neither.
			push.ret = json.getInt("ret");
			push.msg = json.getString("msg");

			// All nine message keys are required, and one missing key throws JSONException for the
			// entire list.
			push.appUsername = data.getString("appUsername");
			push.content = data.getString("content");
			push.createtime = data.getString("createTime");
			push.device_type = data.getInt("device_type");
			push.id = data.getInt("id");
			push.status = data.getInt("status");
			push.title = data.getString("title");
			push.titleDescript = data.getString("titleDescript");
			push.users = data.getString("users");

			list.add(push);
		}

		return list;
	}
}
