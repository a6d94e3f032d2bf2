package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: MyOrderDetail
 * @Description: 订单详情
 * 
 */
public class MyOrderDetail {

	/**
	 * id
	 */
	public int id;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 订单号
	 */
	public int orderno;
	/**
	 * 订单状态
	 */
	public int status;
	/**
	 * 用户id
	 */
	public int userId;
	/**
	 * 用户名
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
	 * 发布时间
	 */
	public String publishtime;
	/**
	 * 购买总价
	 */
	public double totalPrice;
}
