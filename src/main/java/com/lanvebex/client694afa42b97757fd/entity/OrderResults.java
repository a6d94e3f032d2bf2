package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: OrderResults
 * @Description: 生成订单后返回的订单id封装类
 * 
 */
public class OrderResults extends Results {

	/**订单id*/
	public int data;
}
