/*
 * Turns a response whose "data" field is an array of category objects into a list of
 * ProductCategory beans, one per array element and in array order.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.ProductCategory;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ProductCategoryParser
 * @Description: 产品类型
 * 
 */
public class ProductCategoryParser extends
		BaseParser<List<ProductCategory>> {

	@Override
	public List<ProductCategory> parseJSON(String response)
			throws JSONException {
		LogUtil.v("ProductCategoryParser", response);
		ArrayList<ProductCategory> list = new ArrayList<ProductCategory>();
		JSONObject json = new JSONObject(response);
		// getJSONArray throws JSONException if "data" is missing or is not an array, so the caller
		// gets an exception rather than an empty list.
		JSONArray mJsonArray = json.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			ProductCategory mProductCategory = new ProductCategory();
			// The top-level ret and msg are copied into every item, so an empty "data" array
			// yields an empty list that carries no ret or msg at all.
			mProductCategory.setRet(json.getInt("ret"));
			mProductCategory.setMsg(json.getString("msg"));

			JSONObject mJsonObject = mJsonArray.getJSONObject(i);
			mProductCategory.setId(mJsonObject.getInt("id"));
			mProductCategory.setImgUrl(mJsonObject.getString("imgUrl"));
			// Every key here is required: a single absent key throws JSONException and the whole
			// list is lost.
			mProductCategory.setNextpage(mJsonObject.getString("nextpage"));

			mProductCategory.setOrderwz(mJsonObject.getInt("orderwz"));
			mProductCategory.setSta(mJsonObject.getString("sta"));
			mProductCategory.setSummary(mJsonObject.getString("summary"));
			mProductCategory.setTitle(mJsonObject.getString("title"));
			mProductCategory.setUserName(mJsonObject.getString("userName"));
			list.add(mProductCategory);
		}
		return list;
	}
}
