package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: RegisterInfo
 * @Description: 注册用户信息实体类
 * 
 */
public class RegisterInfo {

	/**
	 * 用户id
	 */
	public int id;
	/**
	 * 用户名
	 */
	public String uername;
	/**
	 * 密码
	 */
	public String pwd;
	/**
	 * 手机号
	 */
	public String telphone;
	/**
	 * 邮箱
	 */
	public String email;
	/**
	 * 设备类型
	 */
	public int mobileType;
	/**
	 * 设备id
	 */
	public String driveID;
	/**
	 * 推送匹配id
	 */
	public String appUsername;
	/**
	 * 注册时间
	 */
	public String registTime;
}
