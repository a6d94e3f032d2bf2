package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: Start
 * @Description: 程序启动获取的广告，资讯，交易市场集合
 * 
 */
public class Start {

	/**
	 * 广告
	 */
	public List<Adver> adbanners;
	/**
	 * 资讯
	 */
	public List<Recommend> zixuns;
	/**
	 * 交易市场
	 */
	public List<ShopAdver> shops;
	/**
	 * 错误码
	 */
	public int ret;
	/**
	 * 提示语
	 */
	public String msg;
}
