/*
 * Holds one product row as plain state written through setters. Only id, title, summary, price and
 * thumbnail have getters, and ProductListAdapter reads the last four of them; the other fields are
 * stored but not read back here.
 */
package com.lanvebex.client694afa42b97757fd.bean;

/**
 * 产品列表项，ProductParser 填充。
 */
public class ProList {
	/**
	 * Public and assigned directly, unlike every other field, which goes through a setter.
	 */
	public String imgUrl;
	private int id;
	private int categoryId;
	private int shopId;
	private String title;
	private String summary;
	/**
	 * Price is kept as text and shown unchanged in the list row's note line, so any arithmetic
	 * needs parsing first.
	 */
	private String price;
	private String thumburl;
	private String publishtime;
	private int isTop;
	private int isReply;
	private int userId;
	private String userName;
	private int ret;
	private String msg;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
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

	public String getSummary() {
		return summary;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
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
