/*
 * Plain data holder for one news item in a favorites list: its id, category, description, cover
 * image, top flag, publish time and title.
 */
package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: RecommendCollect
 * @Description: 资讯界面推荐资讯
 * 
 */
public class RecommendCollect {

	public int id;
	public int categoryID;
	public String description;
	public String thumburl;
	public int isTop;
	public String publishtime;
	public String title;
}
