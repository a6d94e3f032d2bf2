package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: Recommend
 * @Description: 推荐资讯
 * 
 */
public class Recommend {

	/**资讯id*/
	public int id;
	/**简介*/
	public String description;
	/**封面图片*/
	public String thumburl;
	/**是否置顶*/
	public int isTop;
	/**发布时间*/
	public String publishtime;
	/**资讯名称*/
	public String title;
}
