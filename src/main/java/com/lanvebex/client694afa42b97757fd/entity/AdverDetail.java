package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: AdverDetail
 * @Description: 广告详情
 * 
 */
public class AdverDetail extends Results {

	/**广告内容*/
	public AdverInfo data;
}
