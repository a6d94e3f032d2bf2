package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: Producs
 * @Description: 商品实体类
 * 
 */
public class Producs {

	/**
	 * 接口返回的图片Url
	 */
	public String imgUrl;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 价格
	 */
	public String price;
}
