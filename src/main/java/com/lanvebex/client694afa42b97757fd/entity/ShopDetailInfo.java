package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: ShopDetailInfo
 * @Description: 继承ShopInfo的市场详情
 * 
 */
public class ShopDetailInfo extends ShopInfo {

	/**
	 * 内容
	 */
	public String content;
	/**
	 * 图片
	 */
	public String imgUrl;
	/**
	 * 是否收藏过
	 */
	public int isCollect;
	/**
	 * 纬度
	 */
	public String lat;
	/**
	 * 经度
	 */
	public String lng;
	/**
	 * 发布时间
	 */
	public String publishtime;
	/**
	 * 网址
	 */
	public String website;
}
