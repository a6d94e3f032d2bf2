package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: SaleCar
 * @Description: 生成订单所需参数
 * 
 */
public class SaleCar {

	/**
	 * 订单列表
	 */
	public List<SaleCarInfo> data;
	/**
	 * 提示语
	 */
	public String msg;
	/**
	 * 错误码
	 */
	public int ret;
}
