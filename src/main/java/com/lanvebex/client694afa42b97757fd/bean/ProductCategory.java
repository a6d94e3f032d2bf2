/*
 * Holds one product category as plain setter-filled state; id, title, summary, image address, ret
 * and msg can be read back, while the rest are only stored.
 */
package com.lanvebex.client694afa42b97757fd.bean;

/**
 * 产品分类，ProductCategoryParser 填充。
 */
public class ProductCategory {
	private int id;
	private String title;
	private String summary;
	private String imgUrl;
	private String nextpage;
	private int orderwz;
	private String sta;
	private String userName;
	/**
	 * ret and msg have getters, unlike nextpage, orderwz, sta and userName, which nothing here
	 * reads back.
	 */
	private int ret;
	private String msg;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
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

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}

	public void setOrderwz(int orderwz) {
		this.orderwz = orderwz;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getRet() {
		return ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
