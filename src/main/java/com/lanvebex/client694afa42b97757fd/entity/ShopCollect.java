package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: ShopCollect
 * @Description: 收藏交易市场的集合
 * 
 */
public class ShopCollect extends Results {

	/**
	 * 市场信息
	 */
	public List<ShopInfo> data;
}
