package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: ProductCollect
 * @Description: 用于收藏的商品详情
 * 
 */
public class ProductCollect {

	/**产品id*/
	public int id;
	/**产品标题*/
	public String title;
	/**简单描述*/
	public String summary;
	/**分类id*/
	public int categoryID;
	/**产品价格*/
	public String price;
	/**产品图片*/
	public String thumburl;
	/**是否置顶*/
	public int isTop;
	/**市场id*/
    public int shopID;
}
