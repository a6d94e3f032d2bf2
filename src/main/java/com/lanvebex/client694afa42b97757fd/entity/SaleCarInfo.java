package com.lanvebex.client694afa42b97757fd.entity;

/**
 * 
 * @ClassName: SaleCarInfo
 * @Description: 订单详情实体类，用于生成订单时携带所需参数
 * 
 */
public class SaleCarInfo {

	/**
	 * 订单id
	 */
	public int id;
	/**
	 * 订单携带商品id
	 */
	public int productId;
	/**
	 * 订单携带商品数量
	 */
	public int amount;
	/**
	 * 用户id
	 */
	public int userId;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 交易市场id
	 */
	public int fromId;
	/**
	 * 交易市场名
	 */
	public String fromName;
	/**
	 * 订单生成时间
	 */
	public String publishtime;

	/**
	 * 初始化所需参数
	 * @param productId
	 * @param amount
	 */
	public SaleCarInfo(int productId, int amount) {
		// Only the product and amount are set; every other field keeps its default, 0 or null.
		this.productId = productId;
		// The amount is stored as given, with no check for zero or negative values.
		this.amount = amount;
	}

	/**
	 * 
	 * @ClassName: Info
	 * @Description: 商品详细信息
	 * 
	 */
	public class Info {

		/**
		 * 商品主图片
		 */
		public String product_pic;
		/**
		 * 商品价格
		 */
		public String product_price;
		/**
		 * 商品标题
		 */
		public String product_title;
		/**
		 * 市场信息
		 */
		public String shop_title;
	}
}
