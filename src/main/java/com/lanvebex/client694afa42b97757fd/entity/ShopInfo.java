package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: ShopInfo
 * @Description: 市场详情
 * 
 */
public class ShopInfo {

	/**地址*/
	public String address;
	/**市场ID*/
	public int id;
	/**市场图片*/
	public String thumburl;
	/**是否置顶*/
	public String isTop;
	/**市场电话*/
	public String telphone;
	/**市场名称*/
	public String title;
	/**错误码*/
	public int ret;
	/**提示语*/
	public String msg;
}
