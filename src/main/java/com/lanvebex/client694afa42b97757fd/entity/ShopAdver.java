package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: ShopAdver
 * @Description: 交易市场广告实体类
 * 
 */
public class ShopAdver {

	/**
	 * 地址
	 */
	public String address;
	/**
	 * 交易市场id
	 */
	public int id;
	/**
	 * 是否置顶
	 */
	public int isTop;
	/**
	 * 联系电话
	 */
	public String telphone;
	/**
	 * 交易市场名称
	 */
	public String title;
	/**
	 * 交易市场图片
	 */
	public String thumburl;

	/**
	 * 初始化所需参数
	 * @param thumburl
	 */
	public ShopAdver(String thumburl) {
		// Only the image address is set; id and isTop stay 0 and the text fields stay null.
		this.thumburl = thumburl;
	}
	
}
