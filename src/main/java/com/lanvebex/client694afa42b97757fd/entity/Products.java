package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: Products
 * @Description: 产品实体类
 * 
 */
public class Products {

	/**
	 * 商品数据
	 */
	public Producs data;
	/**
	 * 错误码
	 */
	public int ret;
	/**
	 * 接口返回提示语
	 */
	public String msg;
}
