/*
 * Holds one product's detail as plain setter-filled state. Getters exist for shop id, title,
 * content, price, image address, collect flag and collect count; the other fields, including id,
 * summary, thumbnail and the user fields, are stored but not read back here.
 */
package com.lanvebex.client694afa42b97757fd.bean;

/**
 * 商品详情，ProductDetailParser 填充。
 */
public class ProductDetail {
	private int id;
	private int categoryId;
	private int shopId;
	private String title;
	private String summary;
	private String content;
	/**
	 * Price is text, not a number, so any sum or comparison needs parsing first.
	 */
	private String price;
	private String imgUrl;
	private String thumburl;
	private String publishtime;
	private int isCollect;
	private int isReply;
	private int isTop;
	/**
	 * collectCount is a separate int from the isCollect flag; both can be read back.
	 */
	private int collectCount;
	private int userId;
	private String userName;
	private int ret;
	private String msg;

	public void setId(int id) {
		this.id = id;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	/**
	 * The shop id is readable here, while ProList stores one without a getter.
	 */
	public int getShopId() {
		return shopId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
