package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: Shop
 * @Description: 交易市场信息实体类
 * 
 */
public class Shop {

	/**
	 * 错误码
	 */
	public int ret;
	/**
	 * 返回信息
	 */
	public String msg;
	/**
	 * 市场信息
	 */
	public List<ShopInfo> data;
}
