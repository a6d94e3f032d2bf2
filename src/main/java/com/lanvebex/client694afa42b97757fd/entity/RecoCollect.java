package com.lanvebex.client694afa42b97757fd.entity;

import java.util.List;

/**
 * 
 * @ClassName: RecoCollect
 * @Description: 收藏获取到的资讯集合
 * 
 */
public class RecoCollect extends Results {

	/*
	 * 资讯信息
	 * 
	 */
	public List<RecommendCollect> data;
}
