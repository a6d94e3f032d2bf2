package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: ShopProduct
 * @Description: 交易市场的商品信息
 * 
 */
public class ShopProduct {

	/**
	 * 错误码
	 */
	public int ret;
	/**
	 * 提示语
	 */
	public String msg;
	/**
	 * 商品信息列表
	 */
	public List<ShopProductInfo> data;
}
