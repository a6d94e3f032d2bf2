package com.lanvebex.client694afa42b97757fd.bean;

/**
 * Post record holding title, content, publish time, author and three int flag fields.
 */
public class QuanziWInfo {
	public int id;
	public String title;
	public String publishtime;
	public int typeId;
	public int isTop;
	public int isReply;
	public int isCheck;
	public String content;
	/**
	 * 发表者
	 */
	public int fromId;
	
	public String fromName;
	
}
