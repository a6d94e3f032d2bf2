package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: MyOrderList
 * @Description: 订单集合
 * 
 */
public class MyOrderList extends Results {

	/**
	 * 订单详情
	 */
	public List<MyOrderDetail> data;
}
