/*
 * Reads only the top-level msg and ret of a response into a Result; both keys are required.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ResultParser
 * @Description: 结果
 * 
 */
public class ResultParser extends BaseParser<Result> {

	@Override
	public Result parseJSON(String response) throws JSONException {
		Result mResult = new Result();
		JSONObject json = new JSONObject(response);
		mResult.msg = json.getString("msg");
		mResult.ret = json.getInt("ret");
		return mResult;
	}
}
