package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: ProCollect
 * @Description: 接口获取到的商品集合
 * 
 */
public class ProCollect extends Results {

	/**
	 * 产品数据
	 */
	public List<ProductCollect> data;
}
