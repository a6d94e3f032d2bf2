package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: AdverInfo
 * @Description: 广告详情
 * 
 */
public class AdverInfo {

	/**
	 * 广告id
	 */
	public int id;
	/**
	 * 用户id
	 */
	public int userId;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 广告标题
	 */
	public String title;
	/**
	 * 广告详情
	 */
	public String content;
	/**
	 * 信息发布时间
	 */
	public String publishtime;
	/**
	 * 广告图片
	 */
	public String thumburl;
}
