package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: OrderDetailReturnInfo
 * @Description: 单个订单详情
 * 
 */
public class OrderDetailReturnInfo {

	/**
	 * 订单关联商品id
	 */
	public int id;
	/**
	 * 订单id
	 */
	public int orderid;
	/**
	 * 商品id
	 */
	public int productId;
	/**
	 * 商品数量
	 */
	public int amount;
	/**
	 * 商品价格
	 */
	public double price;
	/**
	 * 商品购买用户id
	 */
	public int userId;
	/**
	 * 商品购买用户姓名
	 */
	public String userName;
	/**
	 * 交易市场id
	 */
	public int fromId;
	/**
	 * 交易市场名称
	 */
	public String fromName;
	/**
	 * 订单生成时间
	 */
	public String publishtime;
}
