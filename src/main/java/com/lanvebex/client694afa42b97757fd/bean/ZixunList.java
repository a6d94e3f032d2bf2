/*
 * Holds one news list item; ZixunListAdapter reads its title, description, publish time and
 * thumbnail through getters and its isTop field directly. Fields without getters, such as content,
 * source and the user fields, are only stored here.
 */
package com.lanvebex.client694afa42b97757fd.bean;

/**
 * 资讯列表项，ZiXunListParser 填充。
 */
public class ZixunList {
	/**
	 * Public string set without a setter; the adapter shows the top badge only when it equals "1",
	 * so null or any other value means not top.
	 */
	public String isTop;
	private int id;
	private int categoryId;
	private String title;
	private String description;
	private String content;
	private String publishtime;
	private String ssource;
	private String thumburl;
	private int isCollect;
	private int isReply;
	private int userId;
	private String userName;
	private int ret;
	private String msg;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The id is readable, though RowAdapter uses the row position as item id.
	 */
	public int getId() {
		return id;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setSsource(String ssource) {
		this.ssource = ssource;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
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
