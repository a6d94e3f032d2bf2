package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: ShopDetail
 * @Description: 交易市场详情
 * 
 */
public class ShopDetail {

	/**
	 * 错误码
	 */
	public int ret;
	/**
	 * 提示语
	 */
	public String msg;
	/**
	 * 市场详情
	 */
	public ShopDetailInfo data;
}
