package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: Results
 * @Description: 结果类
 * 
 */
public class Results {

	/**
	 * 错误码
	 */
	public int ret;
	/**
	 * 提示语
	 */
	public String msg;
}
