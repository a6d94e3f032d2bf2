package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: OrderDetailReturn
 * @Description: 返回的订单详情封装实体
 * 
 */
public class OrderDetailReturn extends Results {

	/**
	 * 订单详情
	 */
	public List<OrderDetailReturnInfo> data;
}
