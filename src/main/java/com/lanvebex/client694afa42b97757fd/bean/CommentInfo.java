package com.lanvebex.client694afa42b97757fd.bean;

/**
 * One comment record: ids, author names, text and publish time kept as a string.
 */
public class CommentInfo {
	
	public int id;
	
	public String userName;
	
	public String content;
	
	public String publishtime;
	
	public int fromId;
	
	public int typeId;
	
	public int blogId;
	
	public String fromName;
	
}
