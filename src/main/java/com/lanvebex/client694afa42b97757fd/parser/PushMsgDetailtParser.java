/*
 * Parses one push message from a response whose "data" field is a single object, and pairs it with
 * the response's top-level ret and msg.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.PushMsg;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgDetailtParser extends BaseParser<PushMsg> {

	@Override
	public PushMsg parseJSON(String response) throws JSONException {
		LogUtil.d("PushMsgDetailtParser", response);
		PushMsg push = new PushMsg();
		JSONObject json = new JSONObject(response);

		// "data" is fetched before ret and msg, so a response with no data object throws before
		// its ret is ever seen.
		JSONObject data = json.getJSONObject("data");

		push.ret = json.getInt("ret");
		push.msg = json.getString("msg");

		push.appUsername = data.getString("appUsername");
		push.content = data.getString("content");
		// The JSON key is "createTime" while the field is createtime.
		push.createtime = data.getString("createTime");
		push.device_type = data.getInt("device_type");
		push.id = data.getInt("id");
		push.status = data.getInt("status");
		push.title = data.getString("title");
		push.titleDescript = data.getString("titleDescript");
		push.users = data.getString("users");

		return push;
	}

}
