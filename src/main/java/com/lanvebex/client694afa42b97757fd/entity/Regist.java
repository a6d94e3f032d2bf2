package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: Regist
 * @Description: 注册
 * 
 */
public class Regist {

	/**信息实体类*/
	public RegisterInfo data;
	/**
	 * Error code and message from the server, read alongside data.
	 */
	public int ret;
	public String msg;
}
