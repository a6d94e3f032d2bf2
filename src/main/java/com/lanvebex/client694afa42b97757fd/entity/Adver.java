package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: Adver
 * @Description: 广告类
 * 
 */
public class Adver {

	/**
	 * id
	 */
	public int id;
	/**
	 * 广告图片地址
	 */
	public String thumburl;
}
