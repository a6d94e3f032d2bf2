package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: ShopProductInfo
 * @Description: 交易市场的单个商品详情
 * 
 */
public class ShopProductInfo {

	/**
	 * 用户id
	 */
	public int userId;
	/**
	 * 用户姓名
	 */
	public String userName;
	/**
	 * 商品标题
	 */
	public String title;
	/**
	 * 商品简介
	 */
	public String summary;
	/**
	 * 商品图片
	 */
	public String thumburl;
	/**
	 * 分类id
	 */
	public int categoryID;
	/**
	 * 商品价格
	 */
	public String price;
	/**
	 * 发布时间
	 */
	public String publishtime;
	/**
	 * 交易市场
	 */
	public int shopID;
	/**
	 * 是否置顶
	 */
	public int isTop;
	/**
	 * 是否有回复
	 */
	public int isReply;
	/**
	 * id
	 */
	public int id;
}
