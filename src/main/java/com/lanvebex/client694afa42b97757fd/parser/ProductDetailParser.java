/*
 * Builds one ProductDetail from a response whose "data" field is a single product object, copying
 * the top-level ret and msg alongside the product fields.
 */
package com.lanvebex.client694afa42b97757fd.parser;

import com.lanvebex.client694afa42b97757fd.bean.ProductDetail;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ProductDetailParser
 * @Description: 商品详情
 * 
 */
public class ProductDetailParser extends BaseParser<ProductDetail> {

	@Override
	public ProductDetail parseJSON(String response)
			throws JSONException {
		LogUtil.v("ProductDetailParser", response);
		ProductDetail productDetailEntry = new ProductDetail();
		JSONObject json = new JSONObject(response);
		// ret and msg are read before "data", so a response without ret or msg fails here even if
		// its product data is complete.
		productDetailEntry.setRet(json.getInt("ret"));
		productDetailEntry.setMsg(json.getString("msg"));
		JSONObject mJsonObject = json.getJSONObject("data");
		// JSON keys and setter names differ in case here and at shopID: "categoryID" goes to
		// setCategoryId and "shopID" to setShopId.
		productDetailEntry.setCategoryId(mJsonObject.getInt("categoryID"));
		productDetailEntry.setContent(mJsonObject.getString("content"));
		productDetailEntry.setId(mJsonObject.getInt("id"));
		productDetailEntry.setImgUrl(mJsonObject.getString("imgUrl"));
		productDetailEntry.setIsCollect(mJsonObject.getInt("isCollect"));
		productDetailEntry.setIsReply(mJsonObject.getInt("isReply"));
		productDetailEntry.setIsTop(mJsonObject.getInt("isTop"));
		productDetailEntry.setPrice(mJsonObject.getString("price"));
		productDetailEntry.setPublishtime(mJsonObject.getString("publishtime"));
		productDetailEntry.setShopId(mJsonObject.getInt("shopID"));
		productDetailEntry.setSummary(mJsonObject.getString("summary"));
		productDetailEntry.setThumburl(mJsonObject.getString("thumburl"));
		productDetailEntry.setTitle(mJsonObject.getString("title"));
		productDetailEntry.setUserId(mJsonObject.getInt("userId"));
		productDetailEntry.setUserName(mJsonObject.getString("userName"));
		// All seventeen product keys are read with getX, so a missing field such as collectCount
		// throws JSONException instead of leaving a default.
		productDetailEntry.setCollectCount(mJsonObject.getInt("collectCount"));
		return productDetailEntry;
	}
}
