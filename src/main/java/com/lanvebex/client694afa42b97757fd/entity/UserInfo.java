package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: UserInfo
 * @Description: 用户信息
 * 
 */
public class UserInfo {

	/**
	 * 数量
	 */
	public int amount;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 用户头像
	 */
	public String thumbUrl;
}
