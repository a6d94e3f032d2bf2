package com.lanvebex.client694afa42b97757fd.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T>{
	
	/**
	 * 解析JSON字符串 
	 * @param response 要解析的字符串
	 * @return 解析得到的对象
	 * @throws JSONException 
	 */
	public abstract T  parseJSON(String response) throws JSONException;
	
	/**
	 * 检测response是否正常 
	 * @param response
	 * @return 如果不正常，返回null，正常返回其中response字段的值
	 * @throws JSONException 
	 */
	public String checkResponse(String response) throws JSONException 
	{
		// A null input returns null at once, before any JSON parsing.
		if(response==null){
			return null;
		}
		
		JSONObject jsonObj = new JSONObject(response); 
		// A missing "response" key throws JSONException instead of returning null.
		response = jsonObj.getString("response");
		// The literal value "error" is treated as a failed response and returns null.
		if(response==null||response.equals("error"))
			return null;
		
		
		return response;
	}
}
